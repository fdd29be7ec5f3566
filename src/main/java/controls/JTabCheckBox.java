/*
 * Check box plus label, bound to an optional SettableBoolean. A user click writes the box state
 * into the control and saves it. The owner is expected to call update repeatedly: it widens the
 * label to fit the panel and copies the control's value back into the box. Label text changes come
 * from XLSParser keys through changeText or modifyText.
 */
package controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import main.iGlobalData;

import parser.settables.SettableBoolean;

import xlsreader.XLSParser;
import xlsreader.iTextChange;

public class JTabCheckBox extends JPanel implements iGlobalData,
		ActionListener, iTextChange {
	private static final long serialVersionUID = -9138072325060861201L;
	String thisName;
	private final SettableBoolean control;
	JTabLabel txt;
	public JCheckBox check;
	private int lastWidth;

	public JTabCheckBox(String text, SettableBoolean control) {
		// With a null layout every child needs explicit bounds: the box takes 30 pixels and the
		// label starts at x 30.
		setLayout(null);
		this.control = control;
		thisName = text;
		setForeground(BlackColour);
		setFont(font_small);

		check = new JCheckBox();
		check.setBounds(0, 0, 30, 20);
		check.addActionListener(this);
		// With a null control the box starts unchecked, and clicks and update never touch any
		// setting.
		if (control != null)
			check.setSelected(control.getValue());

		txt = new JTabLabel(text, true);
		txt.setBounds(30, 0, 200, 20);
		txt.setFont(font_small);
		XLSParser.registerString(txt, text);

		add(check);
		add(txt);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only user actions reach here, because setSelected on a JCheckBox fires no ActionEvent,
		// so update's sync does not save again.
		if (control != null) {
			control.setValue(check.isSelected());
			control.save();
		}
	}

	public void update() {
		// lastWidth starts at 0, so the first update on a laid-out panel sizes the label; at width
		// 250 the label gets 220 pixels.
		if (getWidth() != lastWidth) {
			txt.setBounds(30, 0, getWidth() - 30, 20);
			lastWidth = getWidth();
		}
		if (control != null)
			if (check.isSelected() != control.getValue())
				check.setSelected(control.getValue());

	}

	public boolean isSelected() {
		return check.isSelected();
	}

	/**
	 * Changes only the box; the control keeps its old value, so the next update call can set the
	 * box back.
	 */
	public void setSelected(boolean b) {
		check.setSelected(b);

	}

	public void EnableReadOnly() {
		check.setEnabled(false);
		txt.setForeground(GrayColour);

	}

	public void DisableReadOnly() {
		check.setEnabled(true);
		txt.setForeground(BlackColour);

	}

	public void modifyText(String string) {
		XLSParser.modifyregisteredString(this, string);
		setText(XLSParser.getString(string));
	}

	public void setText(String string) {
		txt.setText(string);
	}

	@Override
	public void changeText(String text) {
		XLSParser.registerString(this, text);
		txt.setText(XLSParser.getString(text));
	}

}
