/*
 * Builds a touch-output settings panel that reads and writes the shared SharePublicTable.m output
 * state. It has an enable check box, a choice between Mouse Mode and Windows Touch, seven
 * mouse-control modes and eight pointer buttons. The constructor creates and groups the controls,
 * and reposition lays them out from the panel's current size. doUpdate runs repeatedly and uses
 * two flags so that each lock or unlock happens once per change rather than on every pass.
 * Controls are locked while output is off, and the mouse-control and pointer controls are also
 * locked while Windows Touch is chosen. Pointer labels, visibility and enabled state come from the
 * shared choice names and pointer flags.
 */
package tabs;

import CheckOs.CheckOsVersion;

import controls.JGroupBox;
import controls.JTabCheckBox;
import controls.JTabPanel;
import controls.JTabRadioButton;
import controls.JTabTextArea;

import java.util.ArrayList;

import javax.swing.ButtonGroup;

import parser.SharePublicTable;

import xlsreader.XLSParser;

public class OutputTab extends JTabPanel
{
	private static final long serialVersionUID = -4360725000455367444L;

	private final JGroupBox output_groupbox;
	/**
	 * MOrTGroup makes Mouse Mode and Windows Touch mutually exclusive, tsmcGroup does the same for
	 * the seven mouse-control modes, and pointerGroup for the eight pointer buttons.
	 */
	ButtonGroup MOrTGroup = new ButtonGroup();
	ButtonGroup tsmcGroup = new ButtonGroup();
	ButtonGroup pointerGroup = new ButtonGroup();

	private JTabRadioButton MouseMode;
	private JTabRadioButton WinTouchMode;
	private JTabRadioButton noaction;
	private JTabRadioButton clickonpress;
	private JTabRadioButton selectmoverelease;
	private JTabRadioButton selectmovereleaserc;
	private JTabRadioButton movemouseonly;
	private JTabRadioButton clickonrelease;
	private JTabRadioButton selectholdrelease;
	private final JGroupBox mousecontrol_groupbox;
	private final JGroupBox pointer_groupbox;
	private JTabCheckBox enable;
	private final ArrayList<JTabRadioButton> option = new ArrayList<JTabRadioButton>();
	ArrayList<JTabRadioButton> choices = null;
	/**
	 * Holds eight slots, and every loop over pointers uses the literal 8, so changing the size
	 * means changing those loops as well.
	 */
	private final JTabRadioButton[] pointers = new JTabRadioButton[8];
	private JTabTextArea info;

	/**
	 * EnableDoneOnce is true while the controls are locked because output is off. Win7DoneOnce is
	 * true while the mouse-control and pointer controls are locked because Windows Touch is
	 * selected. doUpdate checks both so that each transition runs ReadOnly or DisableReadOnly
	 * once.
	 */
	private boolean EnableDoneOnce;
	private boolean Win7DoneOnce;
	private CheckOsVersion ChkOs;

	public OutputTab()
	{
		setLayout(null);
		EnableDoneOnce = false;
		Win7DoneOnce = false;
		// Enable Touch Output
		output_groupbox = new JGroupBox("Enable Touch Output");
		output_groupbox.setLayout(null);
		output_groupbox.add((enable = new JTabCheckBox("Enable Touch Output", SharePublicTable.m.outputState.Enable)));
		output_groupbox.add((MouseMode = new JTabRadioButton("TouchControl", "Mouse Mode", SharePublicTable.m.outputState.Win7,
				0)));
		output_groupbox.add((WinTouchMode = new JTabRadioButton("TouchControl", "Windows Touch(Win-7/8)",
				SharePublicTable.m.outputState.Win7, 1)));
		// Starting unchecked means the first doUpdate takes the output-off branch and, with
		// EnableDoneOnce still false, locks the controls.
		enable.setSelected(false);
		// Touch Screen's Mouse Control
		MOrTGroup.add(MouseMode.radio);
		MOrTGroup.add(WinTouchMode.radio);
		mousecontrol_groupbox = new JGroupBox("Touch Screen's Mouse Control");
		mousecontrol_groupbox.setLayout(null);
		// Mode indices 0, 2, 4 and 6 go in the left column at x 10, and 1, 3 and 5 in the right
		// column at x 210, as the bounds set below place them.
		mousecontrol_groupbox.add((noaction = new JTabRadioButton("mouseControl", "No Action", SharePublicTable.m.outputState.Mode, 0)));
		mousecontrol_groupbox.add((clickonpress = new JTabRadioButton("mouseControl", "Click on Press",
				SharePublicTable.m.outputState.Mode, 2)));
		mousecontrol_groupbox.add((selectmoverelease = new JTabRadioButton("mouseControl", "Select / Move / Release",
				SharePublicTable.m.outputState.Mode, 4)));
		mousecontrol_groupbox.add((selectmovereleaserc = new JTabRadioButton("mouseControl", "Select / Move / Release / RC",
				SharePublicTable.m.outputState.Mode, 6)));

		mousecontrol_groupbox.add((movemouseonly = new JTabRadioButton("mouseControl", "Move Mouse Only",
				SharePublicTable.m.outputState.Mode, 1)));
		mousecontrol_groupbox.add((clickonrelease = new JTabRadioButton("mouseControl", "Click On Release",
				SharePublicTable.m.outputState.Mode, 3)));
		mousecontrol_groupbox.add((selectholdrelease = new JTabRadioButton("mouseControl", "Select / Hold / Release",
				SharePublicTable.m.outputState.Mode, 5)));
		tsmcGroup.add(noaction.radio);
		tsmcGroup.add(clickonpress.radio);
		tsmcGroup.add(selectmoverelease.radio);
		tsmcGroup.add(selectmovereleaserc.radio);
		tsmcGroup.add(movemouseonly.radio);
		tsmcGroup.add(clickonrelease.radio);
		tsmcGroup.add(selectholdrelease.radio);

		// Pointer Control buttons
		pointer_groupbox = new JGroupBox("Pointer Control");
		pointer_groupbox.setLayout(null);
		for (int i = 0; i < 8; ++i)
		{
			// Each pointer starts with empty text and hidden; doUpdate labels and shows it once
			// its choice name is non-empty.
			pointers[i] = new JTabRadioButton("pointerControl", "", SharePublicTable.m.outputState.Selection, i);
			pointerGroup.add(pointers[i].radio);
			pointers[i].setVisible(false);
			pointer_groupbox.add(pointers[i]);
		}

		add(output_groupbox);
		output_groupbox.add(mousecontrol_groupbox);
		output_groupbox.add(pointer_groupbox);
		noaction.setBounds(10, 30, 200, 15);
		clickonpress.setBounds(10, 50, 200, 15);
		selectmoverelease.setBounds(10, 70, 200, 15);
		selectmovereleaserc.setBounds(10, 90, 200, 15);
		movemouseonly.setBounds(210, 30, 200, 15);
		clickonrelease.setBounds(210, 50, 200, 15);
		selectholdrelease.setBounds(210, 70, 200, 15);
		CheckOsVersion ChkOs = new CheckOsVersion();
		// Below Windows 7, Windows Touch is locked at construction and Win7OrAbv stays false,
		// which also stops DisableReadOnly from unlocking it later.
		Win7OrAbv = true;
		if (!ChkOs.IsOsWin7Abv()) {
			Win7OrAbv = false;
			Readonly();
		}

	}

	private boolean Win7OrAbv;
	public void reposition(int width, int height)
	{
		int i, j;
		int w, h;
		int gp;

		// The width and height arguments are not read; the size comes from the panel minus its
		// insets. For example, an 800 by 700 panel with no insets gives w 800 and h 690, so
		// outputWidth is 780, outputHeight 680, groupBoxHeight 240 and groupBoxWidth 740.
		w = getWidth() - (getInsets().left + getInsets().right);
		h = getHeight() - (getInsets().top + getInsets().bottom) - 10;
		int subw = (w - 70) / 2;

		int outputWidth = w - 20, outputHeight = h - 10;
		int outputX = 10, outputY = 10;
		int ComponentHeight = 40, ComponentWidth = 180;
		// Each sub-group takes half the group height less 100, so an outputHeight under 200 gives a
		// zero or negative height.
		int groupBoxHeight = (outputHeight / 2) - 100;
		int groupBoxWidth = outputWidth-40;

		output_groupbox.setBounds(outputX, outputY, outputWidth, outputHeight);
		outputY += 10;
		// The increments inside the setBounds calls move outputY during layout: from 10 it becomes
		// 20 for the check box, then 60 for both mode radios. That puts the mouse-control group at
		// y 110.
		enable.setBounds(outputX + 10, outputY += 10, ComponentWidth, ComponentHeight);
		MouseMode.setBounds(outputX + 10, outputY += 40, ComponentWidth - ComponentHeight, ComponentHeight);
		WinTouchMode.setBounds(outputX + 10 + 160, outputY, ComponentWidth, ComponentHeight);

		mousecontrol_groupbox.setBounds(outputX + 10, outputY + 50, groupBoxWidth, groupBoxHeight);
		gp = 0;
		// The size check avoids a division by zero when option is empty; otherwise each entry gets
		// an equal slice of the group height, starting 20 px down.
		if (option.size() > 0)
			gp = groupBoxHeight / option.size();

		for (i = j = 0; i < option.size(); ++i)
		{
			j = 20 + i * gp;
			option.get(i).setBounds(10, j, 150, gp);
		}

		// Sits 25 px below the mouse-control group and has the same height; in the 680-px example
		// that is y 110 + 240 + 25 = 375.
		pointer_groupbox.setBounds(outputX + 10, outputY + 50 + groupBoxHeight + 25, groupBoxWidth, groupBoxHeight);
		int y = 10;
		// Pointer rows are 35 pixels apart regardless of the pointer group's height, so eight rows
		// need about 320 pixels to show fully.
		for (int k = 0; k < 8; k++) {
			pointers[k].setBounds(10, 30 + y, groupBoxWidth-30, 30);
			y += 35;
		}
	}

	/** Makes the Windows Touch option read-only and disabled
	 * 
	 */
	private void Readonly()
	{
		// Called only from the constructor, on systems below Windows 7. Unlike ReadOnly, it also
		// disables the button.
		WinTouchMode.EnableReadOnly();
		WinTouchMode.setEnabled(false);
	}

	/** Enabled Read Only Mode
	 * 
	 */
	public void ReadOnly( boolean EnableSelectedControl)
	{
		// With true (output turned off), this also locks both mode radios and sets EnableDoneOnce.
		// With false (Windows Touch chosen), the mode radios stay usable and Win7DoneOnce is set
		// instead. Both paths lock the pointers, both sub-groups and all seven mouse-control
		// radios.
		if (EnableSelectedControl) {
			int i;
			for (i = 0; i < 8; ++i)
			{
				pointers[i].EnableReadOnly();
			}
			MouseMode.EnableReadOnly();
			WinTouchMode.EnableReadOnly();
			EnableDoneOnce = true;
		}
		else {
			int i;
			for (i = 0; i < 8; ++i)
			{
				pointers[i].EnableReadOnly();
			}
			Win7DoneOnce = true;
		}
		mousecontrol_groupbox.EnableReadOnly();
		pointer_groupbox.EnableReadOnly();
		noaction.EnableReadOnly();
		clickonpress.EnableReadOnly();
		selectmoverelease.EnableReadOnly();
		selectmovereleaserc.EnableReadOnly();
		movemouseonly.EnableReadOnly();
		clickonrelease.EnableReadOnly();
		selectholdrelease.EnableReadOnly();
	}

	/** Disable Read Only Mode
	 * 
	 */
	public void DisableReadOnly(boolean EnableSelectedControl)
	{
		// Mirrors ReadOnly. With true it unlocks the mode radios too, but Windows Touch only when
		// the OS check passed, and it clears EnableDoneOnce. With false it clears Win7DoneOnce.
		if (EnableSelectedControl) {
			int i;
			for (i = 0; i < 8; ++i)
			{
				pointers[i].DisableReadOnly();
			}
			MouseMode.DisableReadOnly();
			if (Win7OrAbv)
				WinTouchMode.DisableReadOnly();
			EnableDoneOnce = false;
		}
		else {
			int i;
			for (i = 0; i < 8; ++i)
			{
				pointers[i].DisableReadOnly();
			}
			Win7DoneOnce = false;
		}
		mousecontrol_groupbox.DisableReadOnly();
		pointer_groupbox.DisableReadOnly();
		noaction.DisableReadOnly();
		clickonpress.DisableReadOnly();
		selectmoverelease.DisableReadOnly();
		selectmovereleaserc.DisableReadOnly();
		movemouseonly.DisableReadOnly();
		clickonrelease.DisableReadOnly();
		selectholdrelease.DisableReadOnly();

	}

	public void doUpdate()
	{
		int i;
		// The output on/off state is settled first. When unlocking with Windows Touch selected,
		// Win7DoneOnce is cleared so the block below locks the mouse-control and pointer controls
		// again right after DisableReadOnly(true) opened them.
		if (enable.isSelected()) {
			if (EnableDoneOnce) {
				if (WinTouchMode.radio.isSelected()) {
					Win7DoneOnce = false;
				}
				DisableReadOnly(true);	
			}
		}
		else
			if (!EnableDoneOnce)
				ReadOnly(true);

		if (Win7OrAbv)
		{
			// Choosing Windows Touch locks mouse control and pointers once, and choosing Mouse
			// Mode again unlocks them.
			if (WinTouchMode.radio.isSelected()) {
				if (!Win7DoneOnce) {
					ReadOnly(false);
					Win7DoneOnce = true;
				}
			}
			else {
				// Unlocks only while output is on; while it is off the controls stay locked.
				if (Win7DoneOnce && enable.isSelected()) {
					DisableReadOnly(false);
				}
			}

		}
		
				// A pointer is shown only when its choice name is non-null and non-empty, and its
				// label is the name passed through XLSParser.getString. Visibility is changed only
				// when it differs from the wanted state.
				for (i = 0; i < 8; ++i)
				{
					if (SharePublicTable.m.choiceNames.choice[i] != null
							&& SharePublicTable.m.choiceNames.choice[i].length() > 0) {
						pointers[i].modifyText(XLSParser.getString(SharePublicTable.m.choiceNames.choice[i]));
						if (!pointers[i].isVisible()) {
							pointers[i].setVisible(true);
						}
					}
					else if (pointers[i].isVisible()) {
						pointers[i].setVisible(false);
					}
					
				}
				
				// The enabled state follows pointer.Enable[i] for all eight pointers, hidden ones
				// included.
				for (i = 0; i < 8; ++i)
				{
					if (SharePublicTable.m.pointer.Enable[i].getValue()) {
						if (!pointers[i].isEnabled()) {
							pointers[i].setEnabled(true);
						}
					} else if (pointers[i].isEnabled())
					{
						pointers[i].setEnabled(false);
					}
				}
				
				// Sets label, visibility and enabled state in one pass; here the enabled state is
				// set only for pointers that are shown.
				for (i = 0; i < 8; ++i) {
					if (SharePublicTable.m.choiceNames.choice[i] != null
							&& SharePublicTable.m.choiceNames.choice[i].length() > 0) {
						pointers[i].modifyText(XLSParser.getString(SharePublicTable.m.choiceNames.choice[i]));
						if (!pointers[i].isVisible()) {
							pointers[i].setVisible(true);
						}
						if (!SharePublicTable.m.pointer.Enable[i].getValue()) {
							pointers[i].setEnabled(false);
						} else {
							pointers[i].setEnabled(true);
						}
					}
					else if (pointers[i].isVisible()) {
						pointers[i].setVisible(false);
					}

				}
			

		// Runs last, after the locks and pointer labels for this pass are settled.
		MouseMode.update();
		WinTouchMode.update();
		enable.update();
		noaction.update();
		clickonpress.update();
		selectmoverelease.update();
		selectmovereleaserc.update();
		movemouseonly.update();
		clickonrelease.update();
		selectholdrelease.update();
		for (i = 0; i < 8; ++i)
			pointers[i].update();

	}

	@Override
	public void init()
	{

	}
}
