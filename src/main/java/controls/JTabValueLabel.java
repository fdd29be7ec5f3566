/*
 * Label showing a looked-up caption followed by a value. setValue stores the value and shows it
 * after the looked-up text. changeText shows the lookup for the given key plus the stored value.
 */
package controls;

import java.awt.Color;

import javax.swing.JLabel;

import main.iGlobalData;

import xlsreader.XLSParser;
import xlsreader.iTextChange;

public class JTabValueLabel extends JLabel implements iGlobalData, iTextChange {
	private static final long serialVersionUID = 3549965292063232845L;
	String text;
	String value = "";

	public JTabValueLabel(String text, boolean noborder, boolean center) {
		super(text);
		this.text = text;

		XLSParser.registerString(this, text);
		// init sets a grey opaque background and a black border, and the two calls below then
		// remove both.
		init();
		setBorder(null);
		setOpaque(false);
	}

	private void init() {
		setOpaque(true);
		this.setBackground(Color.LIGHT_GRAY);
		setBorder(blackline);
		this.setFont(font_small);
	}

	public void changeText(final String newtext) {
		// Keeps the last value that setValue showed.
		setText(XLSParser.getString(newtext) + " " + value);
		repaint();
	}

	/**
	 * Example: with text "Speed" and string "12", the label shows the lookup of "Speed" followed
	 * by " 12".
	 */
	public void setValue(String string) {
		value = string;
		this.setText(XLSParser.getString(text) + " " + string);
	}

	/**
	 * Shows the string as given, without lookup or value, until the next setValue or changeText;
	 * setValue then looks up this string.
	 */
	public void modifyText(String string) {
		XLSParser.modifyregisteredString(this, string);
		text = string;
		this.setText(string);
	}
}
