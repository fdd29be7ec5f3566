/*
 * Slider with a minus and a plus button, bound to a SettableInt. Moving the slider or pressing a
 * button changes its value, and stateChanged writes and saves that value. update is a polling call
 * that copies the setting back into the slider and refreshes the optional value label.
 * componentResized places the buttons at the two ends and the slider between them, and
 * isButtonSwitched and isButtonSwapped decide which end each button takes and which way it moves
 * the value.
 */
package controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.iGlobalData;

import parser.settables.SettableInt;

import tools.images;

public class JTabSlider extends JPanel implements ChangeListener, iGlobalData,
		ComponentListener, ActionListener {

	private static final long serialVersionUID = 4721418900062660918L;
	SettableInt intObject;
	/**
	 * Static, so one minus icon is loaded once and shared by all sliders; each instance loads its
	 * own plus icon.
	 */
	static ImageIcon minus = images.createImageIcon("images/minus.png");
	private final ImageIcon plus = images.createImageIcon("images/plus.png");
	private JButton minb;
	private JButton maxb;
	private JLabel SliderLbl;

	/**
	 * True only when the second constructor's IsEdgeTab is set; then SliderLbl exists and update
	 * refreshes it.
	 */
	private boolean DisEdgeGainSliderVal = false;

	private JButton temp = null;
	public JSlider slider;
	/**
	 * Stays true until the end of a constructor, so the setValue calls made while building do not
	 * write the setting.
	 */
	boolean nochange = true;

	/**
	 * If buttons are switched this will stay true so button positions and functions will reverse.
	 */
	private boolean isButtonSwitched=false;
	
	/**
	 * When set, buttons keep their normal functions even if their positions are swapped.
	 */
	private boolean isButtonSwapped=false;

	public JTabSlider(SettableInt sint) {
		this.setLayout(null);
		slider = new JSlider();
		this.addComponentListener(this);
		minb = new JButton(minus);
		maxb = new JButton(plus);

		add(minb);
		add(maxb);
		maxb.addActionListener(this);
		minb.addActionListener(this);

		minb.setBounds(0, 0, 40, 40);
		maxb.setBounds(200, 0, 40, 40);

		intObject = sint;
		slider.addChangeListener(this);
		setFont(font_small);
		slider.setMinorTickSpacing(5);
		slider.setMajorTickSpacing(10);
		slider.setPaintTicks(true);
		slider.setSnapToTicks(false);
		slider.setPaintTrack(true);
		slider.setPaintLabels(true);
		slider.setValue(sint.getValue());
		add(slider);
		nochange = false;

	}

	public JTabSlider(String propertyName, int type, int min, int max,
			int initial, boolean IsEdgeTab, SettableInt sint) {
		this.setLayout(null);
		// Here the slider range comes from the arguments, and sint may be null, which leaves the
		// slider unbound.
		slider = new JSlider(type, min, max, initial);
		minb = new JButton(minus);
		maxb = new JButton(plus);
		minb.addActionListener(this);
		maxb.addActionListener(this);
		DisEdgeGainSliderVal = IsEdgeTab;
		if (DisEdgeGainSliderVal) {
			SliderLbl = new JLabel("0");
			add(SliderLbl);

		}
		add(minb);
		add(maxb);

		minb.setBounds(0, 0, 40, 40);
		maxb.setBounds(200, 0, 40, 40);
		this.addComponentListener(this);
		intObject = sint;
		slider.addChangeListener(this);
		slider.setMinorTickSpacing(5);
		slider.setMajorTickSpacing(10);

		// Edge tabs show the value in SliderLbl and paint no ticks.
		if (!DisEdgeGainSliderVal)
			slider.setPaintTicks(true);

		if (sint != null)
			slider.setValue(sint.getValue());

		add(slider);
		nochange = false;

	}

	/**
	 * Any value change after construction is saved, whether it comes from a drag, a button or
	 * setValue.
	 */
	public void stateChanged(ChangeEvent e) {
		if (nochange)
			return;

		if (intObject != null) {
			intObject.setValue(slider.getValue());
			intObject.save();
		}

	}

	/**
	 * Needs SliderLbl, which only the second constructor with IsEdgeTab creates; update calls this
	 * only in that case.
	 */
	public void UpdateLabel() {
		slider.setToolTipText(Integer.toString(slider.getValue()));
		SliderLbl.setText(Integer.toString(slider.getValue()));
	}

	public void update() {
		if (intObject != null) {
			int val = intObject.getValue();
			int val2 = slider.getValue();
			// Setting the slider here triggers stateChanged, which saves the same value back to
			// the setting.
			if (val != val2)
				slider.setValue(val);
		}
		if (DisEdgeGainSliderVal)
			UpdateLabel();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {

		// Lays out slider and buttons to the new size: buttons 40 pixels square at the two ends,
		// slider between them.
		// Horizontal: positioning buttons left and right
		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			// Both branches give the same bounds. Example: a horizontal panel 300 wide gets the
			// slider at x 40 with width 220.
			if(slider.getInverted())
				slider.setBounds(40, 0, getWidth() - 80, 40);
			else
				slider.setBounds(40, 0, getWidth() - 80, 40);
			// With isButtonSwitched the plus button goes to the start and minus to the end.
			if(isButtonSwitched){
				// Switched layout: plus at the start, minus at the end. At width 300 minus sits at
				// x 260 and the label at x 130, below the buttons.
				maxb.setBounds(0, 0, 40, 40);
				minb.setBounds(getWidth() - 40, 0, 40, 40);
				if (DisEdgeGainSliderVal)
					SliderLbl.setBounds(minb.getX() / 2, 40, 40, 20);
					
				
			}else{
				minb.setBounds(0, 0, 40, 40);
				maxb.setBounds(getWidth() - 40, 0, 40, 40);
				if (DisEdgeGainSliderVal)
					SliderLbl.setBounds(maxb.getX() / 2, 40, 40, 20);
			}
		} else {
			if(slider.getInverted()){
				slider.setBounds(0, 40, 40, getHeight() - 80);
				}
			else{
				slider.setBounds(0, 40, 40, getHeight() - 80);
				}
			if(isButtonSwitched){
				maxb.setBounds(0, 0, 40, 40);
				minb.setBounds(0, getHeight() - 40, 40, 40);
				if (DisEdgeGainSliderVal)
					SliderLbl.setBounds(38, minb.getY() / 2, 40, 20);
			}else{
				// Vertical example with height 300: minus at y 0, plus at y 260, slider from y 40
				// with height 220, label at x 38, y 130.
				minb.setBounds(0, 0, 40, 40);
				maxb.setBounds(0, getHeight() - 40, 40, 40);
				if (DisEdgeGainSliderVal)
					SliderLbl.setBounds(38, maxb.getY() / 2, 40, 20);
			}
		}

	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	public int getValue() {
		return slider.getValue();
	}

	public void setInverted(boolean b) {
		slider.setInverted(b);

	}

	public void setMinorTickSpacing(int i) {
		slider.setMinorTickSpacing(i);

	}

	public void setMajorTickSpacing(int i) {
		slider.setMajorTickSpacing(i);

	}

	public void setPaintTicks(boolean b) {
		slider.setPaintTicks(b);

	}

	public void setSnapToTicks(boolean b) {
		slider.setSnapToTicks(b);

	}

	public void setPaintTrack(boolean b) {
		slider.setPaintTrack(b);

	}

	public void setPaintLabels(boolean b) {
		slider.setPaintLabels(b);

	}
	
	/**
	 * Sets both flags. The layout still follows isButtonSwitched, but isButtonSwapped is checked
	 * first in actionPerformed, so each button keeps its normal direction.
	 */
	public void SwapButtons(boolean b){
		setButtonSwitched(b);
		isButtonSwapped=true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (minb == e.getSource()) {

			// Minus lowers the value unless only isButtonSwitched is set, in which case it raises
			// it.
			int val = slider.getValue();
			if (isButtonSwapped)
				val--;
			else 
			if (isButtonSwitched)
				val++;
			else
				val--;
			// The lower limit here is 0, not the slider's minimum. Example: with maximum 100 and
			// value 100, the increase gives 101, which is clamped to 100.
			if (val < 0)
				val = 0;
			if (val > slider.getMaximum())
				val = slider.getMaximum();
			// The change reaches stateChanged, which saves it to the setting.
			slider.setValue(val);

		}
		if (maxb == e.getSource()) {
			int val = slider.getValue();
			if (isButtonSwapped)
				val++;
			else 
				if (isButtonSwitched)
					val--;
				else
					val++;
			if (val < 0)
				val = 0;
			if (val > slider.getMaximum())
				val = slider.getMaximum();
			slider.setValue(val);
		}
	}

	public void setButtonSwitched(boolean b) {
		// The buttons only move at the next componentResized; the value direction changes at once.
		isButtonSwitched = b;

		
	}
}
