package controls;

import java.awt.Insets;

import javax.swing.JButton;

import main.iGlobalData;

import xlsreader.XLSParser;
import xlsreader.iTextChange;

/**
 * Button whose caption is looked up through the translator by key.
 */
public class JTabButton extends JButton implements iGlobalData, iTextChange {

	private static final long serialVersionUID = 7308981358198847175L;

	/**
	 * Constructor to class.
	 */
	public JTabButton(String name) {
		super(name);
		setFont(font_small);
		setSize(100, 20);
		setMargin(new Insets(0, 0, 0, 0));
		XLSParser.registerString(this, name);
		// Registers then modifies the same key, so the registered string always equals name before
		// translating.
		XLSParser.modifyregisteredString(this, name);
		setText(XLSParser.getString(name));
	}

	/**
	 * Method to change the language text when signale is given by translator.
	 */
	@Override
	public void changeText(String text) {
		XLSParser.registerString(this, text);
		setText(XLSParser.getString(text));
	}

	/**
	 * Modify text on the current language
	 * @param string old string
	 */
	public void modifyText(String string) {
		XLSParser.modifyregisteredString(this, string);
		setText(XLSParser.getString(string));
	}

}
