package tabs;

import controls.JTabButton;
import controls.JTabPanel;
import controls.JTabSlider;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import main.Main;

import xlsreader.XLSParser;

/**
 * Page holding one large button that starts full-screen touch calibration.
 */
public class CalibrateTab extends JTabPanel {

	private static final long serialVersionUID = 4252829359930648026L;

	public JTabSlider leftScroller;
	public JTabSlider topScroller;
	public JTabSlider rightScroller;
	public JTabSlider bottomScroller;

	JTabButton calibrate;
	int stage = 0;		//The stage of the calibration
	//The buffered image
	BufferedImage img;
	public Rectangle saveBounds;

//Tab with a single button that starts the full-screen calibration.
	public CalibrateTab() {
		setLayout(null);
		calibrate = new JTabButton("<html><font size = \"10\"><center>"
				+ XLSParser.getString("Calibrate")
				+ "</center></font><br><br><center>"
				+ XLSParser.getString("Click here with Mouse") + "</center></html>");
		add(calibrate);
		calibrate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCalibrate();
			}
		});
	}

	public void reposition(int width, int height) {
		int w = getWidth()-(getInsets().left+getInsets().right);
		int h = getHeight()-(getInsets().top+getInsets().bottom);

		// The button is centred by thirds. For example, w=600 gives x=200 and a width of
		// 200+100=300.
		calibrate.setBounds(w / 3, h / 3, w / 3 + (w - w / 3) / 4, h / 3);
	}

	@Override
	public void init() {

	}

	// Set the translated text of the calibrate button.
	public void ModifyButtonName() {
		calibrate.modifyText("<html><font size = \"10\"><center>"
				+ XLSParser.getString("Calibrate")
				+ "</center></font><br><br><center>"
				+ XLSParser.getString("Click here with Mouse") + "</center></html>");
	}

	private void doCalibrate() {
		// Hide the main window and remember where it was
		saveBounds = Main.getInstance().getBounds();
		// The main window is hidden so the full-screen calibration window is the only one on
		// screen.
		Main.getInstance().setVisible(false);
		// Calibrate in a full-screen window
		new FullScreenCalibrate(this,false);
	}
}
