/*
 * Labelled text field for a float held in a SettableFloat, limited to a minimum and maximum.
 * Pressing Enter, or leaving the field with changed text, runs validateit: getVal parses and saves
 * the typed number, then validateit clamps it and saves the final value. updateit is a polling
 * call that copies a changed stored value into the field.
 */
package controls;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import main.iGlobalData;

import parser.settables.SettableFloat;

import xlsreader.XLSParser;
import xlsreader.iTextChange;

public class JTabFloatValue extends JPanel implements iGlobalData,
		ActionListener, iTextChange, FocusListener {
	private static final long serialVersionUID = 217761156873140211L;
	JTextField data = new JTextField();
	JLabel label = new JLabel();
	SettableFloat value;
	private final float min;
	private final float max;
	float oldsvrValue;
	private Object oldvalue;

	public JTabFloatValue(String string, SettableFloat val, float min, float max) {
		XLSParser.registerString(this, string);
		setLayout(null);
		value = val;
		label.setText(string);
		this.min = min;
		this.max = max;
		label.setFont(font_small);
		data.setFont(font_small);
		add(data);
		add(label);
		// oldvalue gets this same text, so focus loss before any edit does not save.
		data.setText("" + val.getValue());
		label.setBounds(0, 0, 200, 20);
		data.setBounds(220, 2, 50, 20);
		data.setPreferredSize(new Dimension(50, 20));
		data.addActionListener(this);
		data.addFocusListener(this);
		label.setBounds(0, 0, 200, 20);
		// Overrides the x of 220 set above; the field ends up at x 180.
		data.setLocation(180, 2);
		oldvalue = "" + val.getValue();

	}

	public void updateit() {
		// oldsvrValue starts at 0.0, so a stored value of 0 does not rewrite the field on the
		// first call.
		if (oldsvrValue != value.getValue()) {
			oldsvrValue = value.getValue();
			data.setText("" + oldsvrValue);
		} else
			return;

	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		validateit();
	}

	/**
	 * Example with min 0 and max 10 and text "-3": getVal saves -3 and returns it, the lower check
	 * raises it to 0 and shows "0.0", and 0 is saved.
	 */
	private void validateit() {
		float val = getVal();
		if (val < min) {
			val = min;
			data.setText("" + min);
		}
		// Tests the stored value, which getVal has just set to the parsed number when parsing
		// succeeded.
		if (value.getValue() > max) {
			val = max;
			data.setText("" + max);
		}
		value.saveValue(val);
	}

	/**
	 * Unparsable text yields the stored value, which the field shows again, and saves nothing
	 * here.
	 */
	private float getVal() {
		float val = 0;
		String str = data.getText();
		try {
			val = Float.parseFloat(str);
			value.saveValue(val);
		} catch (Exception e) {
			val = value.getValue();
			data.setText("" + val);
		}
		return val;
	}

	@Override
	public void changeText(String text) {
		XLSParser.registerString(this, text);
		label.setText(XLSParser.getString(text));
	}

	@Override
	public void focusGained(FocusEvent arg0) {

	}

	@Override
	public void focusLost(FocusEvent arg0) {
		String d = data.getText();
		// Enter does not update oldvalue, so text confirmed with Enter is validated again on the
		// next focus loss.
		if (d.equals(oldvalue))
			return;
		oldvalue = d;
		validateit();
	}

}
