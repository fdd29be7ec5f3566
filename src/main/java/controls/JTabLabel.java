/*
 * Label registered with XLSParser under its initial text, so changeText and modifyText can replace
 * that text with the looked-up string. Each constructor runs init, which gives a grey opaque
 * background, a black line border and the small font. setIsValue removes the label from
 * XLSParser's listeners so later language changes leave its text alone.
 */
package controls;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import main.iGlobalData;

import xlsreader.XLSParser;
import xlsreader.iTextChange;

public class JTabLabel extends JLabel implements iGlobalData, iTextChange {
	private static final long serialVersionUID = 3549965292063232845L;
	private boolean isValue=false;

	public JTabLabel(final String text) {
		super(text);
		init(text);
	}

	public JTabLabel(final String text, final int center) {
		super(text, center);
		init(text);
	}

	public JTabLabel(final String text, final ImageIcon icon, final int center) {
		super(text, icon, center);
		init(text);
	}

	public JTabLabel(final ImageIcon icon) {
		super(icon);
		// An icon-only label registers under the empty string.
		init("");
	}

	public JTabLabel(final String text, final boolean noborder) {
		super(text);
		init(text);
		// Reverses init's border and opacity, giving the plain label used inside the check box and
		// radio button panels.
		setBorder(null);
		setOpaque(false);
	}

	private void init(final String text) {
		XLSParser.registerString(this, text);
		setOpaque(true);
		this.setBackground(GrayColour);
		setBorder(blackline);
		this.setFont(font_small);
	}

	/**
	 * Registers under the new key before looking it up, so later language changes use that key.
	 */
	public void changeText(final String text) {
		XLSParser.registerString(this, text);
		this.setText(XLSParser.getString(text));
		repaint();
	}

	public void modifyText(String string) {
		XLSParser.modifyregisteredString(this, string);
		this.setText(XLSParser.getString(string));
	}

	public void setIsValue() {
				isValue=true;
				XLSParser.deRegisterListener(this);
	}

}
