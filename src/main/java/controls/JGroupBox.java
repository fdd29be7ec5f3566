/*
 * Panel with a titled border whose title follows the language strings looked up through XLSParser.
 * The constructor registers the panel under its key and builds the border through newBorder, so
 * the border field exists before changeText, modifyText or the read-only methods use it.
 * changeText re-registers under a new key, modifyText updates the existing registration, and both
 * set the title to the looked-up string and repaint.
 */
package controls;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import main.iGlobalData;

import xlsreader.XLSParser;
import xlsreader.iTextChange;

public class JGroupBox extends JPanel implements iGlobalData, iTextChange {

	private static final long serialVersionUID = 3938660098942379743L;

	TitledBorder border;

	public JGroupBox(String text) {
		XLSParser.registerString(this, text);
		setName(XLSParser.getString(text));
		newBorder(text);
		setFont(font_small);

	}

	public void modifyText(String string) {
		XLSParser.modifyregisteredString(this, string);
		border.setTitle(XLSParser.getString(string));
		repaint();

	}

	public void newBorder(String text) {
		border = BorderFactory.createTitledBorder(text);
		border.setTitleFont(font_med);
		border.setTitleColor(BlackColour);
		setBorder(border);
	}

	@Override
	public void changeText(String text) {
		XLSParser.registerString(this, text);
		border.setTitle(XLSParser.getString(text));
		repaint();
	}

	/**
	 * Greys both the panel foreground and the border title; DisableReadOnly sets both back to
	 * black.
	 */
	public void EnableReadOnly() {
		setEnabled(false);
		setForeground(GrayColour);
		border.setTitleColor(GrayColour);

	}

	public void DisableReadOnly() {

		setEnabled(true);
		setForeground(BlackColour);
		border.setTitleColor(BlackColour);

	}

}
