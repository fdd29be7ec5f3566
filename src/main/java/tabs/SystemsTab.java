/*
 * Builds a Swing settings panel that lays four group boxes over the panel's quadrants and drives
 * most of its actions through the shared model `SharePublicTable.m`. The model covers logging
 * control, driver start/stop/restart, the run-at-boot flag, backup and restore, language
 * switching, factory reset and save/exit. Button handlers change the model, while `doUpdate` reads
 * it back to set button enablement, status text and value labels. `doUpdate` also runs the
 * start-up scripts when the boot flag changes. Backups are CRLF text files of "name,value" lines
 * named `Backup_<date>.bkp` in the working directory. Restore lists those files, reads the chosen
 * one pair by pair and writes each value back into the model.
 */
package tabs;

import CheckOs.CheckOsVersion;

import controls.JGroupBox;
import controls.JTabButton;
import controls.JTabCheckBox;
import controls.JTabLabel;
import controls.JTabPanel;
import controls.JTabValueLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import main.HelpScreen;
import main.Main;

import parser.SharePublicTable;

import tools.images;

import xlsreader.XLSParser;

public class SystemsTab extends JTabPanel {

    private static final long serialVersionUID = 5341055620010304822L;
    /**
     * Relative path, resolved against the working directory, to the folder holding one flag PNG
     * per language code plus a `NoFlag.png` fallback.
     */
    private String ImagePath = "../tools/Images/flags/";
    private final JGroupBox logging_groupbox;
    private final JTabLabel status;
    private final JTabButton stopButton,recButton,playButton;
    public final JTabButton startDButton;
	final JTabButton stopDButton;
    private final JGroupBox driver_groupbox;
    private final JGroupBox loadsave_groupbox;
    private final JTabButton saveConfigButton,exitNoSaveButton,saveExitButton;
	private final JTabButton resetDButton;
    private final JGroupBox sysinfo_groupbox;
    private final JTabValueLabel splitLabel,thicknessLabel,pressureLabel,coarseLabel,scanRateLabel,driverVersionLabel;
    private final JTabButton sysBackup;
    private final JTabButton sysRestore;
    private final JTabCheckBox startonboot;
	/**
	 * Last boot-start value that `doUpdate` acted on. It starts false, so the first update that
	 * sees `bootStart` true runs the set-startup script once.
	 */
	private boolean oldboot;
    private final JTabButton toggleLocale;
	private final JTabButton factory;
	private JTabButton controllerExitButton;
	private CheckOsVersion ChkOs;

    public SystemsTab() {
        setLayout(null);
        logging_groupbox = new JGroupBox("Logging");
        logging_groupbox.setLayout(null);
        stopButton = new JTabButton("Stop Record/Play Log");
        recButton = new JTabButton("Record Log Information");
        playButton = new JTabButton("Play Log Information");
        // This local shadows the field of the same name, and the factory-reset handler below
        // captures this local.
        CheckOsVersion ChkOs = new CheckOsVersion();

        // Each logging button only activates a model action. Whether it is enabled is decided
        // later by `doUpdate` from `logState.mode`.
        stopButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				SharePublicTable.m.doStop.activate();
			}
        });

        recButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				SharePublicTable.m.doRecord.activate();
			}
        });

        playButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				SharePublicTable.m.doPlay.activate();
			}
        });

        status = new JTabLabel("Status: Stopped", false);
        logging_groupbox.add(status);
        logging_groupbox.add(stopButton);
        logging_groupbox.add(recButton);
        logging_groupbox.add(playButton);
        add(logging_groupbox);

		/////////////////////////////////////////////////
		//  Driver                                     //
		/////////////////////////////////////////////////
        driver_groupbox = new JGroupBox("Driver");
        driver_groupbox.setLayout(null);
        startDButton = new JTabButton("Start Driver");
        // Start and Stop call `Main` directly. `doUpdate` keeps exactly one of Start/Stop enabled
        // according to `Main.live`.
        startDButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		Main.startDriver();
        	}});

        stopDButton = new JTabButton("Stop Driver");
        stopDButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		Main.stopDriver();
        	}});

        resetDButton = new JTabButton("Restart Driver");
        resetDButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		// Any exception from the reset action is printed and swallowed, so the panel stays
        		// usable.
        		try {
        			SharePublicTable.m.doDriverReset.activate();
        		}
        		catch (Exception ex) {
        			ex.printStackTrace();
        		}
        	}
        });

        /////////////////////////////////////////////////
        //  Factory Reset                              //
        /////////////////////////////////////////////////
   		factory = new JTabButton("Factory Reset");
		factory.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Option 0 is Yes, so `YES_OPTION` (0) matches a click on the first button. No
				// gives 1 and leaves everything unchanged.
				Object[] options = {XLSParser.getString("YES"),XLSParser.getString("NO")};
				int res = JOptionPane.showOptionDialog(null, XLSParser.getString("Reset to Factory Settings"), XLSParser.getString("MA9 Control V") + ":" + SharePublicTable.versionnumber,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
				// Closing the dialog returns -1 and does nothing.
				if (res==JOptionPane.YES_OPTION) {
			        // Chooses the Windows batch script or the shell script by OS and runs it from
			        // the working directory without waiting for it. If launching fails, the error
			        // is printed and the driver stop and exit below still happen.
			        Runtime rt = Runtime.getRuntime();
			        try {
			            if (ChkOs.IsOsWindows())
					        rt.exec("./reset.bat");
					    else
					        rt.exec("./reset.sh");
			        } catch (IOException e1) {
					e1.printStackTrace();
				}
					Main.stopDriver();
					// Exits with status 1 right after stopping the driver, so the script started
					// above runs on after this process ends.
					System.exit(1);
				}
			}
    	});

        /////////////////////////////////////////////////
        //  Language                                   //
        /////////////////////////////////////////////////
        toggleLocale =  new JTabButton(XLSParser.getLanguageLongName());
        // Advances to the next language, saves it in the program properties so it persists, then
        // refreshes the button's name and flag icon.
        toggleLocale.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		XLSParser.nextLanguage();
        		Main.getInstance().props.setProperty("language", XLSParser.getLanguage());
				Main.getInstance().props.save();
        		changeToggleButtonText();
        	}});


		driver_groupbox.add(stopDButton);
        driver_groupbox.add(startDButton);
        driver_groupbox.add(resetDButton);

        // The checkbox is built on the model's `bootStart` value. The scripts that act on a change
        // of that value run in `doUpdate`, not here.
        startonboot = new JTabCheckBox("Run Driver at System boot",SharePublicTable.m.driverConfig.bootStart);
        driver_groupbox.add(startonboot);
        add(driver_groupbox);

        sysinfo_groupbox = new JGroupBox("System Infomation");
        sysinfo_groupbox.setLayout(null);
        splitLabel = new JTabValueLabel("Split",false,false);
        thicknessLabel = new JTabValueLabel("Thickness",false,false);
        pressureLabel = new JTabValueLabel("Finger Pressure", false, false);
        coarseLabel = new JTabValueLabel("Coarse Value",false,false);
        scanRateLabel = new JTabValueLabel("Scan Rate",false,false);
        driverVersionLabel = new JTabValueLabel("Driver Ver",false,false);
        sysBackup = new JTabButton("Backup Configuration");
        sysinfo_groupbox.add(toggleLocale);
        sysinfo_groupbox.add(factory);

        sysBackup.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		JTextField name;
        		// The text field is assigned inside the array initializer so the handler can read
        		// the typed description after the dialog returns.
        		Component[] array = {
        			new JTabLabel(XLSParser.getString("Backup Description"),false),
        			name = new JTextField(""),
        		};
        		Object[] options = {XLSParser.getString("OK"),XLSParser.getString("CANCEL")};
        		int result = JOptionPane.showOptionDialog(null,
        				array,
        				XLSParser.getString("MA9 Control V") + ":" + SharePublicTable.versionnumber,
        				JOptionPane.DEFAULT_OPTION,
        				JOptionPane.QUESTION_MESSAGE,
        				null,
        				options,
        				options[0]
        		);
        		// OK is option index 0, which equals `OK_OPTION`, so only a click on OK continues.
        		// Cancel yields 1 and closing the dialog yields -1.
        		if(result != JOptionPane.OK_OPTION) // cancel or dialog closed
        			return;
        		Calendar c = Calendar.getInstance();
        		// Builds a sortable day-month-year_HHMMSS stamp. `Calendar.MONTH` is zero-based,
        		// hence the +1, and `dd` pads single digits, so day 5, hour 9, minute 7, second 3
        		// give "05-…_090703".
        		final String date = dd(c.get(Calendar.DATE)) + "-" + dd(c.get(Calendar.MONTH)+1) + "-" + dd(c.get(Calendar.YEAR)) + "_" + dd(c.get(Calendar.HOUR_OF_DAY)) + dd(c.get(Calendar.MINUTE)) + dd(c.get(Calendar.SECOND));
        		// An empty description falls back to "Backup " plus the stamp, so the restore list
        		// always has a description line to show.
        		String description = "Backup " + date;
        		if(name.getText().length() != 0)
        			description = name.getText();
        		// A null writer means the file could not be created (the error is already
        		// printed), and then nothing is written.
        		BufferedWriter f = createBackup(date);
        		if(f != null){
        			// Date and Description must stay the first two lines, because the restore
        			// listing scans tokens only until it meets "Description".
        			saveBackup(f, "Date", date);
        			saveBackup(f, "Description", description);
        			saveBackup(f, "BaudIndex", SharePublicTable.m.reqcommState.BaudIndex.getValue());
        			saveBackup(f, "PortIndex", SharePublicTable.m.reqcommState.PortIndex.getValue());
        			saveBackup(f, "SampleIndex", SharePublicTable.m.reqcommState.SampleIndex.getValue());
        			saveBackup(f, "MuxSize", SharePublicTable.m.reqcommState.MuxSize.getValue());
        			// Booleans are written as 1 or 0 because restore treats a value as true only
        			// when its first character is '1'.
        			saveBackup(f, "Open", SharePublicTable.m.reqcommState.Open.getValue() ? 1 : 0);
        			saveBackup(f, "Output_Tune_SnapRange", SharePublicTable.m.damp.snapRange.getValue());
        			saveBackup(f, "Output_Tune_DampRange", SharePublicTable.m.damp.dampRange.getValue());
        			saveBackup(f, "Output_Tune_DampPeriod",SharePublicTable.m.damp.dampPeriod.getValue());
        			saveBackup(f, "Output_Tune_RightClickRange",SharePublicTable.m.damp.rcRange.getValue());
        			saveBackup(f, "Output_Tune_RightClickPeriod",SharePublicTable.m.damp.rcPeriod.getValue());
        			saveBackup(f, "Delay", SharePublicTable.m.driverConfig.delay.getValue());
        			saveBackup(f, "Press", SharePublicTable.m.senseState.pressThreshold.getValue());
        			saveBackup(f, "Touch", SharePublicTable.m.senseState.TouchThreshold.getValue());
        			saveBackup(f, "Coarse", SharePublicTable.m.senseState.coarseValue.getValue());
        			saveBackup(f, "Sense_State_Advanced", SharePublicTable.m.senseState.Advanced.getValue() ? 1 : 0);
        			saveBackup(f, "Output_State_Win7", SharePublicTable.m.outputState.Win7.getValue());
        			saveBackup(f, "Mode", SharePublicTable.m.outputState.Mode.getValue());
        			saveBackup(f, "Selection", SharePublicTable.m.outputState.Selection.getValue());
        			saveBackup(f, "Enable", SharePublicTable.m.outputState.Enable.getValue() ? 1 : 0);
        			saveBackup(f, "Output_Fake", SharePublicTable.m.outputState.UseFakeMouse.getValue() ? 1 : 0);
        			saveBackup(f, "CalibrationStatus", SharePublicTable.m.calibState.CalibrationStatus.getValue());
        			saveBackup(f, "exclude_edge_left", SharePublicTable.m.calibState.left.getValue());
        			saveBackup(f, "exclude_edge_top", SharePublicTable.m.calibState.top.getValue());
        			saveBackup(f, "exclude_edge_right", SharePublicTable.m.calibState.right.getValue());
        			saveBackup(f, "exclude_edge_bottom", SharePublicTable.m.calibState.bottom.getValue());
        			saveBackup(f, "edgetop", SharePublicTable.m.edge.Top.getValue());
        			saveBackup(f, "edgeleft", SharePublicTable.m.edge.Left.getValue());
        			saveBackup(f, "edgebottom", SharePublicTable.m.edge.Bottom.getValue());
        			saveBackup(f, "edgeright", SharePublicTable.m.edge.Right.getValue());
        			saveBackup(f, "Jitter_Boundary", SharePublicTable.m.jitterdata.JitterBoundary.getValue());
        			saveBackup(f, "Jitter_Delay", SharePublicTable.m.jitterdata.JitterDelay.getValue());
        			saveBackup(f, "EnableGraphValues", SharePublicTable.m.graph4.EnableGraphValues.getValue());
        			saveBackup(f, "start_at_boot", SharePublicTable.m.driverConfig.bootStart.getValue() ? 1 : 0);
        			saveBackup(f, "Split0", SharePublicTable.m.split.Split0.getValue());
        			saveBackup(f, "Split1", SharePublicTable.m.split.Split1.getValue());
        			saveBackup(f, "Flip0", SharePublicTable.m.split.Flip0.getValue());
        			saveBackup(f, "Flip1", SharePublicTable.m.split.Flip1.getValue());
        			saveBackup(f, "Flip2", SharePublicTable.m.split.Flip2.getValue());
        			saveBackup(f, "Calib_Ref_TL_SA", SharePublicTable.m.calibRefTL.SA.getValue());
        			saveBackup(f, "Calib_Ref_TL_SB", SharePublicTable.m.calibRefTL.SB.getValue());
        			saveBackup(f, "Calib_Ref_TL_SX", SharePublicTable.m.calibRefTL.SX.getValue());
        			saveBackup(f, "Calib_Ref_TL_SY", SharePublicTable.m.calibRefTL.SY.getValue());
        			saveBackup(f, "Calib_Ref_TR_SA", SharePublicTable.m.calibRefTR.SA.getValue());
        			saveBackup(f, "Calib_Ref_TR_SB", SharePublicTable.m.calibRefTR.SB.getValue());
        			saveBackup(f, "Calib_Ref_TR_SX", SharePublicTable.m.calibRefTR.SX.getValue());
        			saveBackup(f, "Calib_Ref_TR_SY", SharePublicTable.m.calibRefTR.SY.getValue());
        			saveBackup(f, "Calib_Ref_BL_SA", SharePublicTable.m.calibRefBL.SA.getValue());
        			saveBackup(f, "Calib_Ref_BL_SB", SharePublicTable.m.calibRefBL.SB.getValue());
        			saveBackup(f, "Calib_Ref_BL_SX", SharePublicTable.m.calibRefBL.SX.getValue());
        			saveBackup(f, "Calib_Ref_BL_SY", SharePublicTable.m.calibRefBL.SY.getValue());
        			// Writes one line per pointer slot, `Output_Pointer_Enable0`,
        			// `Output_Pointer_Enable1` and so on, up to the array's length at backup time.
        			// Restore matches the same names against its own array length.
        			for (int i=0; i < SharePublicTable.m.pointer.Enable.length; i++) {
        				saveBackup(f, "Output_Pointer_Enable" + i, SharePublicTable.m.pointer.Enable[i].getValue() ? 1 : 0);
        			}
        			// Closing flushes the buffered lines to disk. Without it the file could stay
        			// empty or partial.
        			closeBackup(f);
        		}
        	}
        });
        sysRestore = new JTabButton("Restore Configuration");
        sysRestore.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				restore();
			}
        });
        sysinfo_groupbox.add(sysBackup);
        sysinfo_groupbox.add(sysRestore);
        sysinfo_groupbox.add(splitLabel);
        sysinfo_groupbox.add(thicknessLabel);
        sysinfo_groupbox.add(pressureLabel);
        sysinfo_groupbox.add(coarseLabel);
        sysinfo_groupbox.add(scanRateLabel);
        sysinfo_groupbox.add(driverVersionLabel);
        add(sysinfo_groupbox);

		/////////////////////////////////////////////////
		//  Save - Exit                                //
		/////////////////////////////////////////////////
        loadsave_groupbox = new JGroupBox("Save / Exit");
        loadsave_groupbox.setLayout( null);
        saveConfigButton = new JTabButton("Save Driver Configuration");
        exitNoSaveButton = new JTabButton("Stop Driver , Exit without Save");
        saveExitButton = new JTabButton("Stop Driver , Save, and Exit");
        controllerExitButton = new JTabButton("Stop Controller - Save & Exit(Driver Running)");

        saveConfigButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				SharePublicTable.m.doSave.activate();
			}
        });

        exitNoSaveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Stops the driver and exits with status 1 without saving.
				SharePublicTable.m.doDriverStop2.activate();
				System.exit(1);
			}
        });
		
		controllerExitButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Saves but does not stop the driver, so the driver keeps running after this
				// controller exits.
				SharePublicTable.m.doSave.activate();
				System.exit(1);
			}
        });

        saveExitButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Saving comes before stopping the driver, so the configuration is written before
				// the driver goes down.
				SharePublicTable.m.doSave.activate();
				SharePublicTable.m.doDriverStop2.activate();
				System.exit(1);
			}
        });

        loadsave_groupbox.add(saveConfigButton);
        loadsave_groupbox.add(exitNoSaveButton);
        loadsave_groupbox.add(saveExitButton);
        loadsave_groupbox.add(controllerExitButton);
		
        add(loadsave_groupbox);
        setLayout( null);
		this.init();
    }

    public void changeToggleButtonText() {
		// Looks for `<language code>.png` in the flag folder and uses `NoFlag.png` when it is
		// absent, so every language gets some icon.
		File f = new File(ImagePath + XLSParser.getLanguage() + ".png");
		Icon icon;
    	if (f.exists()) {
 			icon = images.createImageIconWithoutPath(
 						ImagePath + XLSParser.getLanguage() + ".png");
      	} else {
	 	 		icon = images.createImageIconWithoutPath(
	 							ImagePath + "NoFlag" + ".png");
    	}
       	toggleLocale.setText(XLSParser.getLanguageLongName());
       	toggleLocale.setIcon(icon);
	}

    /**
     * Ignores its arguments and sizes everything from the panel's own size minus its insets. Each
     * group box takes one quadrant of that area, and child bounds are relative to their group box.
     * For w=800, h=600 every box is 380×280 and `subw` is 360.
     */
    public void reposition(int width, int height) {
        int w = getWidth() - (getInsets().left + getInsets().right);
        int h = getHeight() - (getInsets().top + getInsets().bottom);

        // The logging box has to get its bounds first, because every gap below is derived from its
        // height. With the 800×600 example, gap=(280-20)/7=37, and status, record, play and stop
        // land at y=25, 82, 139 and 196.
        logging_groupbox.setBounds(10 + w / 2, 20, w / 2 - 20, h / 2 - 20);
        int gap = (logging_groupbox.getHeight() - 20) / 7;
        int ypos = 25;
        int subw = ((w - 80) / 2);
        recButton.setSize(subw, 20);
        playButton.setSize(subw, 20);
        stopButton.setSize(subw, 20);
        status.setSize(subw, 20);
        status.setLocation(10, ypos);
        ypos += gap;
        ypos += 20;
        recButton.setLocation(10, ypos);
        ypos += gap;
        ypos += 20;
        playButton.setLocation(10, ypos);
        ypos += gap;
        ypos += 20;
        stopButton.setLocation(10, ypos);

        // The driver buttons use the logging box's gap, which works because all four boxes share
        // one size. With the example, Start, Stop and Restart sit at y=45, 102 and 159, and the
        // boot checkbox at 189.
        ypos = 25;
        loadsave_groupbox.setBounds(10, 10 + h / 2, w / 2 - 20, h / 2 - 20);
        ypos += 20;
        startDButton.setBounds(10, ypos, subw, 20);
        ypos += gap;
        ypos += 20;
        stopDButton.setBounds(10, ypos, subw, 20);
        ypos += gap;
        ypos += 20;
        resetDButton.setBounds(10, ypos, subw, 20);

        ypos += 30;
        startonboot.setBounds(10, ypos, subw, 20);
        // The save/exit column uses a tighter ninth of the height, 260/9=28 in the example. That
        // puts Save at y=45, controller exit at 93, exit-without-save at 141 and save-and-exit at
        // 189.
        gap = (logging_groupbox.getHeight() - 20) / 9;

        ypos = 25;
        driver_groupbox.setBounds(10, 20, w / 2 - 20, h / 2 - 20);
        ypos += 20;
        saveConfigButton.setBounds(10, ypos, subw, 20);
        ypos += gap;
        ypos += 20;
        controllerExitButton.setBounds(10, ypos, subw, 20);
        ypos += gap;
        ypos += 20;
        exitNoSaveButton.setBounds(10, ypos, subw, 20);
        ypos += gap;
        ypos += 20;
        saveExitButton.setBounds(10, ypos, subw, 20);

        gap = (logging_groupbox.getHeight() - 20) / 7;
        ypos = 25;
        // The info column uses fixed 20-pixel rows with 25-pixel breaks before the buttons, so its
        // positions do not depend on `gap`. In the example the rows run from y=25 to 125 and the
        // buttons sit at 150, 170, 195 and 220.
        sysinfo_groupbox.setBounds(10 + w / 2, 10 + h /2, w / 2 - 20, h / 2 - 20);
        splitLabel.setBounds(10, ypos, subw, 20);
        thicknessLabel.setBounds(10, ypos += 20, subw, 20);
        pressureLabel.setBounds(10, ypos += 20, subw, 20);
        coarseLabel.setBounds(10, ypos += 20, subw, 20);
        scanRateLabel.setBounds(10, ypos += 20, subw, 20);
        driverVersionLabel.setBounds(10, ypos += 20, subw, 20);
        sysBackup.setBounds(10, ypos += 25, subw, 20);
        sysRestore.setBounds(10, ypos += 20, subw, 20);
        toggleLocale.setBounds(10, ypos += 25, subw, 20);
		factory.setBounds(10, ypos += 25, subw, 20);
        // The language button's text and flag are refreshed on every layout pass, not only when
        // the language changes.
        changeToggleButtonText();

    }

    public void init() {
    }

    public void doUpdate() {

        // Enablement is only rewritten when Start's state disagrees with `Main.live`. Restart is
        // enabled only while the driver is live.
        if(Main.live) {
        	if ( startDButton.isEnabled() ) {
        		startDButton.setEnabled(false);
                stopDButton.setEnabled(true);
                resetDButton.setEnabled(true);
        	}
        }
        else
        {
        	if ( startDButton.isEnabled()==false ) {
        		startDButton.setEnabled(true);
                stopDButton.setEnabled(false);
                resetDButton.setEnabled(false);
        	}
        }
        driverVersionLabel.setText( XLSParser.getString("Driver Ver") + ": " + SharePublicTable.versionnumber);

        // Logging mode 0 allows record and play. Modes 1 and 2 allow only stop. Any other value
        // shows the unknown status and leaves the buttons as they were.
        switch(SharePublicTable.m.logState.mode) {
        case 0:
            status.setText(XLSParser.getString("Status: Stopped"));
            recButton.setEnabled(true);
            playButton.setEnabled(true);
            stopButton.setEnabled(false);
        break;
        case 1:
            status.setText(XLSParser.getString("Status: Recording"));
            recButton.setEnabled(false);
            playButton.setEnabled(false);
            stopButton.setEnabled(true);
        break;
        case 2:
            status.setText(XLSParser.getString("Status: Playback"));
            recButton.setEnabled(false);
            playButton.setEnabled(false);
            stopButton.setEnabled(true);
        break;
        default:
            status.setText(XLSParser.getString("Status: UNKNOWN!"));
       break;
        }
        // The leading empty string makes `+` join the three flip values as text, so values 1, 0
        // and 1 display as "101" rather than being added.
        String flip = "" + SharePublicTable.m.split.Flip0.getValue() + SharePublicTable.m.split.Flip1.getValue() + SharePublicTable.m.split.Flip2.getValue();
        String splitdata = SharePublicTable.m.split.Split0.getValue() + " / " + SharePublicTable.m.split.Split1.getValue() + "    " + XLSParser.getString("Flip") + ": " + flip ;
        String DriverName = XLSParser.getString("Driver:");
        splitdata += "  " + DriverName + getDriver() ;
        splitLabel.setValue(splitdata);
        // The thickness row displays the sample index from the communication state.
        thicknessLabel.setValue("" + SharePublicTable.m.reqcommState.SampleIndex.getValue());
        pressureLabel.setValue("" + SharePublicTable.m.senseState.pressThreshold.getValue());
        coarseLabel.setValue("" + SharePublicTable.m.senseState.coarseValue.getValue());
        scanRateLabel.setValue("" + SharePublicTable.m.comsStatus.ScanRate);
        startonboot.update();
		// Acts only when `bootStart` differs from the value last acted on. `oldboot` is updated
		// before the scripts run, so a failed launch is printed and not retried on later updates.
		// Lower-casing the OS name makes the "indows" test match "Windows".
		if(SharePublicTable.m.driverConfig.bootStart.getValue() != oldboot) {
		    oldboot = SharePublicTable.m.driverConfig.bootStart.getValue();
            try {
                Runtime rt = Runtime.getRuntime();
                if(System.getProperty("os.name").toLowerCase().contains("indows")) {
                    if(SharePublicTable.m.driverConfig.bootStart.getValue())
                        rt.exec("./setstartup.bat");
                    else
                        rt.exec("./removestartup.bat");
                }
                else {
                    if(SharePublicTable.m.driverConfig.bootStart.getValue())
                        rt.exec("./setstartup.sh");
                    else
                        rt.exec("./removestartup.sh");
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
		}
    }

    /**
     * Maps the two split values, plus the mux size in one case, to a display code. The checks run
     * in order, so 0/0 with a mux size of 80 gives "0-80" before the plain 0/0 case gives "0-64".
     * As another example, Split0=16 and Split1=48 give "2-1B80", and any unlisted pair gives
     * "UNKNOWN".
     */
    private String getDriver() {
		int spA = SharePublicTable.m.split.Split0.getValue();
		int spB = SharePublicTable.m.split.Split1.getValue();
		int Mux = SharePublicTable.m.reqcommState.MuxSize.getValue();
		if (spA == 0 && spB == 0 && Mux == 80)
			return "0-80";
		if (spA == 0   && spB == 0)
			return "0-64";
		if (spA == 12   && spB == 40)
			return "2-1B64";
		if (spA == 16   && spB == 48)
			return "2-1B80";
		if (spA == 20   && spB == 24)
			return "3-1S64";
		if (spA == 24   && spB == 32)
			return "3-1S80";
		if (spA == 8   && spB == 48)
			return "4-1B64";
		if (spA == 10   && spB == 60)
			return "4-1B80";
		if (spA == 24   && spB == 16)
			return "5-1S64";
		if (spA == 30   && spB == 20)
			return "5-1S80";
		return "UNKNOWN";
    }

	private void restore() {
		ArrayList<String> filenames = new ArrayList<String>();
		// Accepts any name containing ".bkp" anywhere, not only as the suffix.
		FilenameFilter filter = new FilenameFilter(){
			public boolean accept(File dir, String name) {
				return name.contains(".bkp");
			}
		};
		String usrDir = System.getProperty("user.dir");
		File dir = new File(usrDir);		
		// `list` returns null when the directory cannot be read, and that case then counts as
		// having no backups.
		String[] children = dir.list(filter);
		if (children != null) {
		    for (int i=0; i < children.length; i++) {
		        filenames.add(children[i]);
		    }
		}
		if (filenames.size() == 0){
			JOptionPane.showMessageDialog(null, 
					XLSParser.getString("Could not find any backups"), 
					XLSParser.getString("Warning"), 
					JOptionPane.ERROR_MESSAGE);
			return;
		}
			
		DefaultListModel lm = new DefaultListModel();
		for( int i =0;i<filenames.size();i++){
			// Files are read by bare name, relative to the working directory.
			String data = HelpScreen.readFileAsString(filenames.get(i));
			// A key ends at its comma; a value is the rest of its line, so a description may hold
			// commas.
			StringTokenizer st = new StringTokenizer(data, "\r\n,");
			while(true){
				// backups without a description are listed by file name
				if(!st.hasMoreElements()) {
					lm.addElement(filenames.get(i));
					break;
				}
				String key = st.nextToken();
				if(key.equals("Description")) {
					// Switching the delimiters to line ends makes the next token start at the
					// comma after the key, for example ",My backup". `substring(1)` drops that
					// comma.
					String desc = st.nextToken("\r\n").substring(1);
					// `substring(7)` drops the seven-character "Backup_" prefix, so "Backup_X.bkp"
					// is listed as "desc ~ X.bkp".
					lm.addElement(desc + " ~ " + filenames.get(i).substring(7));
					break;
				}
			}
		}
		
		String Title = XLSParser.getString("MA9 Control V") + ":" + SharePublicTable.versionnumber;
		String RestoreMsg = XLSParser.getString("Your settings have been restored");				
		Object[] options2 = {XLSParser.getString("OK")};
		JList list = new JList(lm);
		list.setBounds(0, 0, 300, 300);
		JScrollPane scp = new JScrollPane(list);
		JOptionPane pane = new JOptionPane(XLSParser.getString("Select Backup to Restore"));
		String optRestore = XLSParser.getString("Restore");
		String optCancel = XLSParser.getString("Cancel");
		// The scroll pane is passed as the first option, so the list appears in the option row.
		// `getValue` then returns whichever option object was clicked, or a non-string when the
		// dialog is closed.
		Object[] options = { scp, optRestore, optCancel};
		pane.setOptions(options);	
		JDialog dialog = pane.createDialog(new JFrame(), Title);
		// The dialog is modal, so this call blocks until the user picks an option or closes the
		// dialog.
		dialog.setVisible(true);
		Object obj = pane.getValue();
		// Disposing the owner frame disposes the dialog with it.
		dialog.getOwner().dispose();
		// Only a click on Restore continues. The confirmation is shown even when no list entry was
		// selected and nothing was read.
		if (optRestore.equals(obj)) {
			int id = list.getSelectedIndex();
			if (id != -1) {
				String fn = (String) list.getSelectedValue();
				if (fn.contains(" ~ ")) {
					// The last " ~ " is the one added above, so a description that itself
					// contains "~" does not shift this cut.
					fn = fn.substring(fn.lastIndexOf(" ~ ")+3);
					// Rebuilds the path the backup was written to, for example "X.bkp" becomes
					// "./Backup_X.bkp". Entries listed by raw file name skip this and are read as
					// they are.
					fn = "./Backup_" + fn;
				}
				String data = HelpScreen.readFileAsString(fn);
				StringTokenizer st = new StringTokenizer(data, "\r\n,");
				while(st.hasMoreElements()){
					// Passing the delimiters again is required because `checkkey` leaves the
					// tokenizer splitting on line ends only. Without resetting them, the next key
					// would run on to the end of its line.
					final String key = st.nextToken("\r\n,");
					checkkey(st, key);
				}
			}
			JOptionPane.showOptionDialog(this,
								RestoreMsg,
								Title,
								JOptionPane.OK_OPTION, 
								JOptionPane.WARNING_MESSAGE, 
								null, 
								options2, 
								options2[0]
							);
		}

    }

	    /**
	     * Each key is followed by exactly one value, the rest of its line, which this method always
	     * consumes, even when the key is not recognised. The caller's loop relies on that to stay
	     * aligned on key/value pairs. Every group's save() runs on each call, whatever the key was, so one
	     * restore saves each group once per line of the file.
	     */
	    private void checkkey(StringTokenizer st, final String key) {
	    	// The value is everything after the key's comma up to the line end. A numeric value
	    	// that fails to parse throws `NumberFormatException`, which nothing here catches, so
	    	// the following lines are not applied.
	    	final String value = st.nextToken("\r\n").substring(1);
				// Keys are matched without regard to case. A key matches at most one group's
				// fields, and an unknown key sets nothing.
				if(key.equalsIgnoreCase("BaudIndex"))
					SharePublicTable.m.reqcommState.BaudIndex.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("PortIndex"))
					SharePublicTable.m.reqcommState.PortIndex.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("SampleIndex"))
					SharePublicTable.m.reqcommState.SampleIndex.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("MuxSize"))
					SharePublicTable.m.reqcommState.MuxSize.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Open"))
					SharePublicTable.m.reqcommState.Open.setValue(value.charAt(0) == '1');
				SharePublicTable.m.reqcommState.save();
				if(key.equalsIgnoreCase("Output_Tune_SnapRange"))
					SharePublicTable.m.damp.snapRange.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Output_Tune_DampRange"))
					SharePublicTable.m.damp.dampRange.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Output_Tune_DampPeriod"))
					SharePublicTable.m.damp.dampPeriod.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Output_Tune_RightClickRange"))
					SharePublicTable.m.damp.rcRange.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Output_Tune_RightClickPeriod"))
					SharePublicTable.m.damp.rcPeriod.setValue(Float.parseFloat(value));
				SharePublicTable.m.damp.save();
				if(key.equalsIgnoreCase("Delay"))
					SharePublicTable.m.driverConfig.delay.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Press"))
					SharePublicTable.m.senseState.pressThreshold.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Touch"))
					SharePublicTable.m.senseState.TouchThreshold.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Coarse"))
					SharePublicTable.m.senseState.coarseValue.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Sense_State_Advanced"))
					SharePublicTable.m.senseState.Advanced.setValue(value.charAt(0) == '1');
				SharePublicTable.m.senseState.save();
				if(key.equalsIgnoreCase("Output_State_Win7"))
					SharePublicTable.m.outputState.Win7.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Mode"))
					SharePublicTable.m.outputState.Mode.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Selection"))
					SharePublicTable.m.outputState.Selection.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Enable"))
					SharePublicTable.m.outputState.Enable.setValue(value.charAt(0) == '1');
				if(key.equalsIgnoreCase("Output_Fake"))
					SharePublicTable.m.outputState.UseFakeMouse.setValue(value.charAt(0) == '1');
				SharePublicTable.m.outputState.save();
				if(key.equalsIgnoreCase("CalibrationStatus"))
					SharePublicTable.m.calibState.CalibrationStatus.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("exclude_edge_left"))
					SharePublicTable.m.calibState.left.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("exclude_edge_top"))
					SharePublicTable.m.calibState.top.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("exclude_edge_right"))
					SharePublicTable.m.calibState.right.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("exclude_edge_bottom"))
					SharePublicTable.m.calibState.bottom.setValue(Float.parseFloat(value));
				SharePublicTable.m.calibState.save();
				if(key.equalsIgnoreCase("edgetop"))
					SharePublicTable.m.edge.Top.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("edgeleft"))
					SharePublicTable.m.edge.Left.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("edgebottom"))
					SharePublicTable.m.edge.Bottom.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("edgeright"))
					SharePublicTable.m.edge.Right.setValue(Integer.parseInt(value));
				SharePublicTable.m.edge.save();
				if(key.equalsIgnoreCase("Jitter_Boundary"))
					SharePublicTable.m.jitterdata.JitterBoundary.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Jitter_Delay"))
					SharePublicTable.m.jitterdata.JitterDelay.setValue(Integer.parseInt(value));
				SharePublicTable.m.jitterdata.save();
				if(key.equalsIgnoreCase("EnableGraphValues"))
					SharePublicTable.m.graph4.EnableGraphValues.setValue(Integer.parseInt(value));
				SharePublicTable.m.graph4.save();
				if(key.equalsIgnoreCase("start_at_boot"))
					SharePublicTable.m.driverConfig.bootStart.setValue(value.charAt(0) == '1');
				SharePublicTable.m.driverConfig.save();
				
				if(key.equalsIgnoreCase("Split0"))
					SharePublicTable.m.split.Split0.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Split1"))
					SharePublicTable.m.split.Split1.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Flip0"))
					SharePublicTable.m.split.Flip0.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Flip1"))
					SharePublicTable.m.split.Flip1.setValue(Integer.parseInt(value));
				if(key.equalsIgnoreCase("Flip2"))
					SharePublicTable.m.split.Flip2.setValue(Integer.parseInt(value));
				SharePublicTable.m.split.save();
				if(key.equalsIgnoreCase("Calib_Ref_TL_SA"))
					SharePublicTable.m.calibRefTL.SA.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Calib_Ref_TL_SB"))
					SharePublicTable.m.calibRefTL.SB.setValue(Float.parseFloat(value));

				if(key.equalsIgnoreCase("Calib_Ref_TL_SX"))
					SharePublicTable.m.calibRefTL.SX.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Calib_Ref_TL_SY"))
					SharePublicTable.m.calibRefTL.SY.setValue(Float.parseFloat(value));

				if(key.equalsIgnoreCase("Calib_Ref_TR_SA"))
					SharePublicTable.m.calibRefTR.SA.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Calib_Ref_TR_SB"))
					SharePublicTable.m.calibRefTR.SB.setValue(Float.parseFloat(value));

				if(key.equalsIgnoreCase("Calib_Ref_TR_SX"))
					SharePublicTable.m.calibRefTR.SX.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Calib_Ref_TR_SY"))
					SharePublicTable.m.calibRefTR.SY.setValue(Float.parseFloat(value));

				if(key.equalsIgnoreCase("Calib_Ref_BL_SA"))
					SharePublicTable.m.calibRefBL.SA.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Calib_Ref_BL_SB"))
					SharePublicTable.m.calibRefBL.SB.setValue(Float.parseFloat(value));

				if(key.equalsIgnoreCase("Calib_Ref_BL_SX"))
					SharePublicTable.m.calibRefBL.SX.setValue(Float.parseFloat(value));
				if(key.equalsIgnoreCase("Calib_Ref_BL_SY"))
					SharePublicTable.m.calibRefBL.SY.setValue(Float.parseFloat(value));

				// The three calibration reference groups are saved together after all nine of
				// their keys are checked.
				SharePublicTable.m.calibRefTL.save();
				SharePublicTable.m.calibRefTR.save();
				SharePublicTable.m.calibRefBL.save();

				// Only indices below the current array length are tried, so a backup line with a
				// larger pointer index sets nothing.
				for (int i=0; i < SharePublicTable.m.pointer.Enable.length; i++) {
					if(key.equalsIgnoreCase("Output_Pointer_Enable" + i))
						SharePublicTable.m.pointer.Enable[i].setValue(value.charAt(0) == '1');
				}
				SharePublicTable.m.pointer.save();
    		}

    /**
     * Pads values 0–9 to two digits, for example 7 becomes "07", and returns larger values such as
     * a four-digit year unchanged.
     */
    private String dd(int i){
    	if(i < 10)
    		return "0" + i;
    	else
    		return "" + i;
    }

    private void closeBackup(BufferedWriter f) {
		try {
			f.close();
		}
		catch(IOException e) {
    		e.printStackTrace();
		}
    }

    /**
     * `FileWriter` creates the file or truncates an existing one, so two backups made in the same
     * second share a name and the later one replaces the earlier. On failure the error is printed
     * and null is returned.
     */
    private BufferedWriter createBackup(String date){
    	BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter("./Backup_" + date + ".bkp"));
		}
		catch(IOException e) {
    		e.printStackTrace();
		}
   		return out;
    }

	/**
	 * Every overload writes one "name,value" line ending in CRLF. Restore reads the name up to the
	 * first comma and the value up to the line end.
	 */
	private void saveBackup(BufferedWriter f, String name, String value){
    	try {
    		// A failed write is printed and skipped, so later lines are still attempted and the
    		// file may lack that pair.
    		f.write(name + "," + value + "\r\n");
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    }

    private void saveBackup(BufferedWriter f, String name, float value){
    	try {
    		// The float is turned into text by string concatenation, for example 2.0f becomes
    		// "2.0", which `Float.parseFloat` reads back during restore.
    		f.write(name + "," + value + "\r\n");
    	} catch(IOException e) {
    		e.printStackTrace();
    	}

    }
    private void saveBackup(BufferedWriter f, String name, int value){
    	try {
    		f.write(name + "," + value + "\r\n");
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    }
}
