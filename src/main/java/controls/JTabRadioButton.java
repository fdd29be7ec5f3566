package controls;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

import main.iGlobalData;

import parser.settables.SettableInt;

import xlsreader.XLSParser;
import xlsreader.iTextChange;

/**
 * Radio button plus label; selecting it writes this instance's id to a shared SettableInt, so
 * instances sharing one SettableInt act as a group.
 */
public class JTabRadioButton extends JPanel implements iGlobalData,
		ActionListener, iTextChange {
	private static final long serialVersionUID = -5386203116054665986L;
	String propertyName;
	String thisName;
	private final int id;
	private final SettableInt writecontrol;
	public JRadioButton radio;
	public JTabLabel txt;
	/**
	 * Dirty trick to check if resize changes size of text.
	 */
	int lastWidth = 100;

	/**
	 * Constructor of class
	 * 
	 * @param propValue
	 *            reference to property value that this radio use for store id.
	 * @param text
	 *            Text shown by radio
	 * @param writecontrol
	 *            Settable object to write radio value
	 * @param id
	 *            id of that instance
	 */
	public JTabRadioButton(String propValue, String text,
			SettableInt writecontrol, int id) {
		setLayout(null);
		thisName = text;
		propertyName = propValue;
		this.writecontrol = writecontrol;
		this.id = id;

		radio = new JRadioButton();
		radio.setForeground(Color.black);
		radio.setFont(font_small);
		radio.addActionListener(this);
		radio.setBounds(0, 0, 30, 18);

		txt = new JTabLabel(text, true);
		txt.setFont(font_small);
		txt.setBounds(30, 0, 100, 18);

		// Translation is registered on the label, which also registered itself in its constructor.
		XLSParser.registerString(txt, text);

		add(radio);
		add(txt);

	}

	/**
	 * Action when radio is changed by pushing
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only selection writes; deselection never does, since the newly selected radio writes its
		// own id.
		if (radio.isSelected()) {
			writecontrol.setValue(id);
			writecontrol.save();
		}
	}

	/**
	 * Method to update radio it need to be repeatedly called by update methods
	 * to check if value is changed.
	 */
	public void update() {
		if (getWidth() != lastWidth) {
			txt.setBounds(30, 0, getWidth() - 30, 18);
			lastWidth = getWidth();
		}

		// Only ever selects; deselecting the others is left to a button group or their own
		// updates.
		if (id == writecontrol.getValue())
			if (!radio.isSelected())
				radio.setSelected(true);

	}

	public void setText(String string) {
		txt.setText(string);

	}

	public void modifyText(String string) {
		XLSParser.modifyregisteredString(this, string);
		setText(XLSParser.getString(string));

	}

	public void EnableReadOnly() {

		radio.setEnabled(false);
		txt.setForeground(GrayColour);

	}

	public void DisableReadOnly() {
		radio.setEnabled(true);
		txt.setForeground(BlackColour);
	}

	@Override
	public void changeText(String text) {
		// Uses modifyregisteredString on this panel, unlike the constructor, which registers the
		// label.
		XLSParser.modifyregisteredString(this, text);
		txt.setText(XLSParser.getString(text));

	}

}
