/*
 * Text area whose text is replaced by XLSParser's lookup when changeText gives it a new key.
 */
package controls;

import java.awt.Color;

import javax.swing.JTextArea;

import xlsreader.XLSParser;
import xlsreader.iTextChange;

public class JTabTextArea extends JTextArea implements iTextChange {
	private static final long serialVersionUID = 1L;

	public JTabTextArea(String text) {
		super(text);
		XLSParser.registerString(this, text);
	}

	/**
	 * Only the colours change; the disabled text colour applies while the area is disabled.
	 */
	public void EnableReadOnly() {
		setForeground(Color.GRAY);
		this.setDisabledTextColor(Color.GRAY);
	}

	public void DisableReadOnly() {
		setForeground(Color.BLACK);
		this.setDisabledTextColor(Color.black);
	}

	@Override
	public void changeText(String text) {
		XLSParser.registerString(this, text);
		this.setText(XLSParser.getString(text));
	}
}
