/*
 * Labelled number spinner bound to a SettableInt. Every spinner change, whether typed, stepped or
 * set in code, is written to the control and saved by stateChanged. updateSpinner is a polling
 * call that copies a changed control value into the spinner. The value field holds the last value
 * passed either way, so updateSpinner only touches the spinner when the control differs from it.
 */
package controls;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.iGlobalData;

import parser.settables.SettableInt;

import xlsreader.XLSParser;
import xlsreader.iTextChange;

public class JTabSpiner extends JPanel implements iGlobalData, ChangeListener,
		iTextChange {

	private static final long serialVersionUID = 4562358696546543053L;
	private final JSpinner sp;
	JLabel lab;
	private int value;
	SpinnerModel split;
	private final SettableInt control;

	public JTabSpiner(String label, SettableInt control) {
		this.control = control;
		XLSParser.registerString(this, label);
		// Range 0 to 100, step 1, starting at 2 until the control's value replaces it below.
		split = new SpinnerNumberModel(2, 0, 100, 1);
		sp = new JSpinner(split);
		sp.setFont(font_small);
		sp.addChangeListener(this);
		lab = new JLabel(label);
		lab.setFont(font_small);
		add(lab);
		add(sp);
		// This fires stateChanged, which saves the control's own value back to it.
		sp.setValue(control.getValue());

	}

	public void changeSize(int w) {
		setPreferredSize(new Dimension(w, 25));
		this.setSize(new Dimension(w, 25));
	}

	public void updateSpinner() {
		int Mval = control.getValue();
		if (Mval != value) {
			value = Mval;
			sp.setValue(value);

		}

	}

	public int getValue() {
		// The spinner holds Integer values because it uses an integer SpinnerNumberModel.
		return (Integer) sp.getValue();

	}

	public void stateChanged(ChangeEvent arg0) {
		value = (Integer) sp.getValue();

		control.setValue(value);
		control.save();
	}

	public void changeText(String text) {
		XLSParser.registerString(this, text);
		lab.setText(XLSParser.getString(text));

	}

}
