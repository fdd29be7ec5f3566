/*
 * Base for tab panels; subclasses build their contents in init.
 */
package controls;

import javax.swing.JComponent;
import javax.swing.JPanel;

import main.iGlobalData;

public abstract class JTabPanel extends JPanel implements iGlobalData {

	protected JTabPanel() {
	}

	public abstract void init();

	/**
	 * Example: in a 300 x 200 container with insets 5 and bx = by = 10, me gets x 15, y 15, width
	 * 270, height 160.
	 */
	public void centerControl(JComponent me, JComponent in, int bx, int by) {

		int x = in.getInsets().left + bx;
		int y = in.getInsets().top + by;
		int w = in.getWidth() - (in.getInsets().right + x) - bx;
		int h = in.getHeight() - (in.getInsets().bottom + y + 10) - by;

		me.setBounds(x, y, w, h);

	}

}
