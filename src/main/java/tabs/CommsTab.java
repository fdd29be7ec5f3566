/*
 * Builds and refreshes a communications status panel: a driver presence banner, a hidden
 * fixed-baud box, a sample-time control with an arrow over a stack of bars, and a status box with
 * open, valid, size and rate readouts. The constructor creates every widget under null layouts,
 * forces the requested port index to 0 and saves it, then calls init to choose which boxes show.
 * reposition must run before doUpdate places the arrow, because it sets the arrow's scale.
 * doUpdate copies the shared request and status tables into the labels on each call. The thicker
 * and thinner buttons write the sample index back to the shared request state, save it and
 * activate a driver reset.
 */
package tabs;

import controls.JGroupBox;
import controls.JTabLabel;
import controls.JTabPanel;
import controls.JTabValueLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import main.Main;

import parser.SharePublicTable;
import parser.iStructsizes;

import tools.images;

public class CommsTab extends JTabPanel implements iStructsizes
{

	private static final long serialVersionUID = 8663981798209483520L;
	private final JGroupBox driver_groupbox;
	private final JPanel port_innerPanel;
	private final JGroupBox baud_groupbox;
	private final JPanel baud_innerPanel;	
	private final JGroupBox samples_groupbox;
	private final JPanel samples_innerPanel;
	private final JGroupBox status_groupbox;
	private final JTabLabel presentLabel;
	private final ButtonGroup portGroup = new ButtonGroup();
	private final ButtonGroup baudGroup = new ButtonGroup();
	private final JRadioButton ports[] = new JRadioButton[16];
	private final ArrayList<JTabLabel> samples = new ArrayList<JTabLabel>();
	private final JScrollPane port_scroller;
	private final JScrollPane baud_scroller;
	private JTabLabel openlabel;
	private JTabValueLabel sizelabel;
	private JTabValueLabel ratelabel;
	private JTabLabel validlabel;
	private JLabel sizevaluelabel;
	private JLabel ratevaluelabel;
	private final JScrollPane samples_scroller;
	ImageIcon icon;
	private final ImageIcon arrow;
	private final JLabel arrowIcon;
	/**
	 * Pixels per sample-index step for the arrow, set in reposition; until reposition runs, both
	 * this and sampletop are 0, so doUpdate puts the arrow at y 0 whatever the index.
	 */
	private float samplediv;
	/**
	 * Y origin of the arrow scale, 25 px above the first bar.
	 */
	private int sampletop;
	private ImageIcon thinner;
	private ImageIcon thicker;
	private JButton thick;
	private JButton thin;
	private int savedpidx = -1;
	private int savedbidx;
	JTabLabel ThickBtnLbl;
	JTabLabel ThinBtnLbl;
	/**
	 * Last valid state drawn; starting at -1 makes the first doUpdate redraw the label unless the
	 * table also reads -1.
	 */
	private int lastvalid = -1;
	String lastMessage;
	private long msgtimer;
	JTabLabel usblabel;
	JTabLabel serusblabel;
	JTabLabel seriallabel;
	private final JLabel[] numbers = new JLabel[8];
	JLabel sampleValue = new JLabel();
	private final long startTime = System.currentTimeMillis();
	private JCheckBox baudchk;
	

	public CommsTab()
	{
		// connections
		driver_groupbox = new JGroupBox("Driver");
		driver_groupbox.setBounds(0, 0, 400, 400);
		add(driver_groupbox);
		driver_groupbox.setLayout(null);

	

		icon = images.createImageIcon("images/tick.png");
		presentLabel = new JTabLabel("Present", icon, SwingConstants.LEFT);
		presentLabel.setBorder(BorderFactory.createLineBorder(Color.black));
		presentLabel.setOpaque(true);
		presentLabel.setBackground(Color.green);
		presentLabel.setFont(font_small);
		driver_groupbox.add(presentLabel,"West");

		port_innerPanel = new JPanel();
		port_innerPanel.setLayout(null);
		port_scroller = new JScrollPane( port_innerPanel);
		port_scroller.setBorder(null);
		
		baud_groupbox = new JGroupBox("Baud");
		add(baud_groupbox);
		baud_innerPanel = new JPanel();
		baud_innerPanel.setLayout(null);
		baud_scroller = new JScrollPane( baud_innerPanel);
		baud_scroller.setBorder(null);
		baud_groupbox.add(baud_scroller);
		
		arrow = images.createImageIcon("images/arrow.png");
		thinner = images.createImageIcon("images/thinner.png");
        thicker = images.createImageIcon("images/thicker.png");
		usblabel = new JTabLabel("USB",true);
		serusblabel = new JTabLabel("SERIAL + USB ADAPTER",false);
		seriallabel = new JTabLabel("SERIAL",false);
	
		
		samples_groupbox = new JGroupBox("Sample Time");
		samples_groupbox.setLayout(null);
		add(samples_groupbox);
		samples_innerPanel = new JPanel();
		samples_innerPanel.setLayout(null);
    	arrowIcon = new JLabel(arrow);
    	arrowIcon.setBounds(0, 0, 100, 30);
    	samples_groupbox.add(thick = new JButton(thicker));
		samples_groupbox.add(thin = new JButton(thinner));
		ThickBtnLbl = new JTabLabel("Thicker",false);
		ThickBtnLbl.setIsValue();
		ThickBtnLbl.setFont(font_small);
		ThinBtnLbl = new JTabLabel("Thinner",false);
		ThinBtnLbl.setIsValue();
		ThinBtnLbl.setFont(font_small);
		samples_groupbox.add(ThickBtnLbl);
		samples_groupbox.add(ThinBtnLbl);
		   
    	
    	
    	
       // Steps the sample index up the ladder 4, 5, 10, 15; 15 stays 15, and any value off the
       // ladder is written back unchanged, so 5 becomes 10 while 7 stays 7.
       thick.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                int val = SharePublicTable.m.reqcommState.SampleIndex.getValue();
                if(val < 15){
                    if(val==4){
                        val=5;
                    }else if(val ==5){
                        val = 10;
                    }else if(val==10){
                        val = 15;
                    }else if (val ==15){
                        val = 15;
                    }    
                }
                // Saving and activating the driver reset happen on every press, even when the
                // index did not change.
                SharePublicTable.m.reqcommState.SampleIndex.setValue(val);
                SharePublicTable.m.reqcommState.save();
                SharePublicTable.m.doDriverReset.activate();
            }
        });
        // Mirrors the thicker button downward: 15 to 10, 10 to 5, 5 to 4, 4 stays 4, and
        // off-ladder values are kept.
        thin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                int val = SharePublicTable.m.reqcommState.SampleIndex.getValue();
                if(val > 1){
                    if(val==15){
                        val=10;
                    }else if(val ==10){
                        val = 5;
                    }else if(val==5){
                        val = 4;
                    }else if (val ==4){
                        val = 4;
                    }    
                }
                SharePublicTable.m.reqcommState.SampleIndex.setValue(val);
                SharePublicTable.m.reqcommState.save();
                SharePublicTable.m.doDriverReset.activate();
                
            }
        });		
		
		samples_groupbox.add(arrowIcon);
		samples_groupbox.add(sampleValue);
		samples_scroller = new JScrollPane( samples_innerPanel); 
		samples_scroller.setBorder(null);
		samples_groupbox.add(samples_scroller);
		samples_groupbox.setEnabled(false);
		
		// Four bars and four number labels are made here; reposition lays out the same four of
		// each, so both loops must stay in step.
		for (int i = 0; i < 4; i++)
		{
			numbers[i] = new JLabel((i + 1) + "");
			numbers[i].setFont(font_small);
			JTabLabel s = new JTabLabel("");
			samples.add(s);
			samples_groupbox.add(s);
			samples_groupbox.add(numbers[i]);
		}

		status_groupbox = new JGroupBox("Status");
		status_groupbox.setLayout(null);
		add(status_groupbox);

		status_groupbox.add(openlabel = new JTabLabel("Open",icon,SwingConstants.CENTER));
		status_groupbox.add(validlabel = new JTabLabel("Valid",SwingConstants.CENTER));
		status_groupbox.add(sizelabel = new JTabValueLabel("Size",false,true));
		status_groupbox.add(ratelabel = new JTabValueLabel("Rate",false,true));
		status_groupbox.add(sizevaluelabel = new JLabel("0",SwingConstants.CENTER));
		status_groupbox.add(ratevaluelabel = new JLabel("0",SwingConstants.CENTER));
		
		port_innerPanel.add(usblabel);
		port_innerPanel.add(serusblabel);
		port_innerPanel.add(seriallabel);
	   
	   // The stored request always starts at port 0 whenever this tab is built.
	   SharePublicTable.m.reqcommState.PortIndex.setValue(0);
	   SharePublicTable.m.reqcommState.save();

	   // The baud box offers only 19200, ticked and disabled so it cannot be changed.
	   baudchk = new JCheckBox("19200");
	   baudchk.setSelected(true);
	   baudchk.setEnabled(false);
	   baud_innerPanel.add(baudchk);

		// Null layout means children only get sizes from reposition; init runs last, after every
		// box it toggles exists.
		setLayout(null);
		init();
	}
	

	public void reposition(int width, int height)
	{
		// Size comes from the panel itself minus insets, not from the width and height arguments.
		int w = getWidth() - (getInsets().left + getInsets().right);
		int h = getHeight() - (getInsets().top + getInsets().bottom);
		// The height splits into fifths: the driver box takes one, and the sample and status boxes
		// share the other four, less margins.
		int sizex = w / 9;
		int gp = h / 5;
		int y = gp / 2 - 15;
		driver_groupbox.setBounds(10, 10, w - 20, gp);
		presentLabel.setBounds(w / 3, y, sizex * 3, 30);
		int ypos = 55;
		samples_groupbox.setBounds(10, gp + 20, (w - 30) / 2, gp * 4 - 30);
		sampletop = ypos - 25;
		int yyy = ypos;
		for (int i = 0; i < samples.size(); i++)
		{
			// Bar heights grow 16, 20, 24, 28 with a 2 px gap, so the stack runs from y 55 down to
			// y 151.
			samples.get(i).setBounds(80, ypos , 100,  (i + 4) * 4);  // Vertical
			ypos += (i + 4) * 4 + 2;
		}
		// With ypos 151 and sampletop 30 this gives (151 - 30 - 1) / 20 = 6.0, so index 10 puts
		// the arrow at 10 * 6 + 30 = 90 and index 20 reaches 150, the bottom of the stack.
		samplediv = (ypos - sampletop - 1) / 20.0f;
		for (int i = 0; i < 4; i++)
		{
			// Numbers sit every 25 px from y 55, a fixed spacing that does not follow the growing
			// bar heights.
			numbers[i].setBounds(190, yyy,20, 10);
			yyy += 25;
		}
		
		// Both buttons sit 40 px below the bar stack, with their captions 70 px lower still.
		thin.setBounds(20,ypos +40,80,80);
		thick.setBounds(110,ypos +40,80,80);
		
		ThinBtnLbl.setBounds(40,ypos +110,w/3-40,45);
		ThickBtnLbl.setBounds(130,ypos +110,w/3-40,45);

		samples_scroller.setPreferredSize(new Dimension(samples_groupbox.getWidth()-20, samples_groupbox.getHeight()-35));
		samples_innerPanel.setPreferredSize(new Dimension(samples_scroller.getWidth()/2, samples.size()/2*22));

		int wd = gp * 4 - 30;
		// The status box takes the right half at the same height as the sample box.
		status_groupbox.setBounds((w - 50) / 2 + 30, gp + 20, (w - 30) / 2, gp * 4 - 30);
		h = wd -30;
		w = w / 3 - 40;
		int yy = 20;
		int itemgap = 45;
		// Two item gaps are skipped, so the open label starts at y 110, followed by valid at 155,
		// size at 200 and rate at 245.
		yy+=itemgap;
		yy+=itemgap;
		openlabel.setBounds(70, yy, w, itemgap);
		yy+=itemgap;
		validlabel.setBounds(70, yy, w, itemgap);
		yy+=itemgap;
		
		sizelabel.setBounds(70, yy, w / 2, itemgap);
		sizevaluelabel.setBounds((w / 2 + 50), yy, w / 2, itemgap);
		yy += itemgap;
		
		ratelabel.setBounds(70, yy, w / 2, itemgap);
		ratevaluelabel.setBounds((w / 2 + 50), yy, w / 2, itemgap);
	}
	
	public void init()
	{
		// The port is a fixed string, so the USB branch always runs: the baud box is hidden and
		// the sample box shown.
		String port = "USB";
		if(port.equalsIgnoreCase("USB")){
		    baud_groupbox.setVisible(false);
		    samples_groupbox.setVisible(true);
		}else{
		    baud_groupbox.setVisible(true);
		    samples_groupbox.setVisible(false);
		}
		
	}

	public void doUpdate()
	{
		sampleValue.setText(SharePublicTable.m.reqcommState.SampleIndex.getValue()+"");
		baudchk.setVisible(true);
		// When the driver is not live the banner turns red, and on the system tab Start is enabled
		// and Stop disabled; when live this is reversed.
		if (!Main.live)
		{
			presentLabel.setIcon(null);
			presentLabel.modifyText("NOT Present");
			presentLabel.setBackground(Color.red);
			Main.getInstance().tabs.system_tab.stopDButton.setEnabled(false);
			Main.getInstance().tabs.system_tab.startDButton.setEnabled(true);
			
		}
		else{
			presentLabel.setIcon(icon);
			presentLabel.modifyText("Present");
			presentLabel.setBackground(Color.green);
			Main.getInstance().tabs.system_tab.stopDButton.setEnabled(true);
			Main.getInstance().tabs.system_tab.startDButton.setEnabled(false);
		}
			
		
		if (!SharePublicTable.m.comsStatus.portOpen.getValue())
        {
			 openlabel.modifyText("CLOSED");
			 openlabel.setBackground(Color.red);
			 openlabel.setIcon(null);
        }else{
            openlabel.modifyText("OPEN");
            openlabel.setBackground(Color.green);
            openlabel.setIcon(icon);
        }
		
		
		sizevaluelabel.setText(SharePublicTable.m.comsStatus.ScanLength + "");
		ratevaluelabel.setText(SharePublicTable.m.comsStatus.ScanRate + "");
		int valid = SharePublicTable.m.comsStatus.Valid.getValue();
		// The valid label is redrawn only when the table value changes.
		if (lastvalid != valid)
		{
			doLastValid(valid);
			lastvalid = valid;
		}
        // The sample box is made visible on every update; the arrow goes to index * samplediv +
        // sampletop, with the numeric value 20 px above it.
        samples_groupbox.setVisible(true);
        arrowIcon.setBounds(190, (int) ((SharePublicTable.m.reqcommState.SampleIndex.getValue() )  * samplediv) + sampletop  , 100, 30);
        sampleValue.setBounds(240, (int) ((SharePublicTable.m.reqcommState.SampleIndex.getValue() )  * samplediv) + sampletop -20 , 100, 30);
	}

	/**
	 * Does the same banner switch as doUpdate, but when not live it also clears portOpen in the
	 * shared status and shows Not Valid without updating lastvalid, so a later doUpdate redraws
	 * only if Valid differs from lastvalid.
	 */
	private void setPresentLabel()
	{
		if (!Main.live)
		{
			presentLabel.setIcon(null);
			presentLabel.modifyText("NOT Present");
			presentLabel.setBackground(Color.red);
			SharePublicTable.m.comsStatus.portOpen.setValue(false);  // not open
			doLastValid(0);
		}
		else{
			presentLabel.setIcon(icon);
			presentLabel.modifyText("Present");
			presentLabel.setBackground(Color.green);
		}
			
	}

	/**
	 * 0 shows red Not Valid, 1 green Valid and 2 orange Validating; any other value leaves the
	 * label as it was.
	 */
	private void doLastValid(int value)
	{
		switch (value)
		{
		case 0:;
		validlabel.modifyText("Not Valid");
		validlabel.setBackground(Color.red);;
		break;
		case 1:validlabel.modifyText("Valid");
		validlabel.setBackground(Color.green);
		break;
		case 2:validlabel.modifyText("Validating");
		validlabel.setBackground(Color.orange);
		break;
		}
	}

	
}
