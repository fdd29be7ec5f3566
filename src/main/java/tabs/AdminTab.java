/*
 * Provides the engineer settings page, which shows only a password prompt until the PBKDF2 digest
 * of the typed text matches the stored one. Its controls read and write values held in
 * SharePublicTable.m: mux size, splits, flips, driver start delay and damping ranges. doUpdate
 * refreshes these controls, tracks the driver heartbeat to set Main.live, and reselects the mux
 * entry when the stored size changes. reposition lays controls out from the panel's own size and,
 * before login, collapses the settings controls so only the prompt shows; doEnter sets loggedin
 * and lays the page out again.
 */
package tabs;

import controls.JGroupBox;
import controls.JTabButton;
import controls.JTabComboBox;
import controls.JTabFloatValue;
import controls.JTabLabel;
import controls.JTabPanel;
import controls.JTabSpiner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.swing.JLabel;
import javax.swing.JTextField;

import main.Main;

import parser.SharePublicTable;

import xlsreader.XLSParser;

public class AdminTab extends JTabPanel implements KeyListener, ActionListener {
private static final long serialVersionUID = 5305174061177023129L;
private final JGroupBox muxsize_groupbox;
private final JTabComboBox mux;
JTabLabel lost;
JTabLabel DriverStartDelay;
private final  JGroupBox lost_groupbox;
private final JGroupBox heart_groupbox;
private final   JTabLabel heart;
//Split
private final JGroupBox split_groupbox;
/**
 * Low byte of the heartbeat change counter seen at the last doUpdate.
 */
int heartBeat=0;
/**
 * Starts 8000 ms in the past, beyond the 4000 ms limit in doUpdate, so the driver is reported not
 * live until the heartbeat counter first changes.
 */
private long lastLive = System.currentTimeMillis()-8000;
JTabSpiner sp0,sp1;
//Flip.
private final JTabSpiner fl0,fl1,fl2;
/**
 * Mux size last copied from the shared table into the combo; it stays 0 until doUpdate reads a
 * nonzero size, and the second mux listener ignores selections while it is 0.
 */
private int muxvalue;
private boolean loggedin=false;
/**
 * The access secret is kept only as its PBKDF2 (HMAC-SHA256) digest with this salt.
 */
private static final byte[] ACCESS_SALT = HexFormat.of().parseHex("eff28388b750dc6694ea6d1691ca6eb1");
/**
 * Compared against the 32-byte (256-bit) key that doEnter derives from the typed text.
 */
private static final byte[] ACCESS_DIGEST = HexFormat.of().parseHex("a74ab3ef900f32697fccc64ae8c4901f5dec95f7a6756e48657cddcc46a5a93d");
JTabLabel pwdlabel;
private final JTextField password;
private final JTabButton pwdButton;
/**
 * Combo index last written by the second mux listener, so reselecting the same index does nothing;
 * it starts at 0.
 */
private int lastid;
/**
 * Listeners return early while this is false; it becomes true only at the end of the constructor,
 * after the combo has been filled.
 */
private boolean canchange;
//Driver start delay
private final JTabSpiner startdelay;

private final JTabFloatValue snap;
private final JTabFloatValue range;
private final JTabFloatValue period;
//RC driver values.
private final JTabFloatValue rcrange;
private final JTabFloatValue rcperiod;

JLabel please;

	public AdminTab() {
		// With no layout manager, every child is placed by reposition.
		setLayout(null);
		canchange = false;
		pwdlabel = new JTabLabel(
				"<html><div align=\"center\"><h3>"
				+ XLSParser.getString("To view options on this page, you must obtain a password from VisualPlanet. The settings on this page should only be changed by an Engineer.")
				+ "<br><br><strong>"
				+ XLSParser.getString("Please enter password below.")
				+ "</strong></h2></div></html>",false);
		password = new JTextField();
		password.addKeyListener(this);
		pwdButton = new JTabButton("Enter");
		// Clicking the button runs the same password check as pressing Enter in the text field.
		pwdButton.addActionListener(new ActionListener()
		{
		//Perform an action when mouse pressed and released
		public void actionPerformed(ActionEvent e)
		{
			if (!canchange)
				return;	//Initially do nothing

			doEnter();
		}
	});

		add(pwdlabel);
		add(password);
		add(pwdButton);


		muxsize_groupbox = new JGroupBox("Mux Size");
		add(muxsize_groupbox);
		mux = new JTabComboBox("muxsize");
		mux.canChange(false);
		mux.addActionListener(this);

		// Items are the text values 8 to 255, so index i holds i + 8; for example, index 8 holds
		// "16". actionPerformed relies on this mapping.
		for (int i = 8; i <= 255; i++) {
			mux.additem("" + i);
		}
		muxsize_groupbox.add(mux);
		//Add change of selection
		mux.canChange(true);

		// This second listener parses the selected item's text instead of using the index, stores
		// it as the requested mux size and saves the whole requested comm state.
		mux.addActionListener(new ActionListener()
		{
			// Perform an action when mouse pressed and released
			public void actionPerformed(ActionEvent e)
			{
				int id;
				if (!canchange)
					return;	//Initially do nothing

				if (muxvalue == 0)	//Not initialized yet
					return;
				//If re-selected same value.
				if(muxvalue == SharePublicTable.m.reqcommState.MuxSize.getValue() )
					return;//Don't do anything

				if (!canchange)
					return;	//Initially do nothing

				id = mux.getSelectedIndex();

				if (id == -1)
					return;

				// A repeat of the last applied index stops here, so the same size is not saved
				// twice.
				if (lastid == id)	//Update when not mouse event.
					return;
				lastid = id;
				String size = (String) mux.getItemAt(id);
				int val = Integer.parseInt(size);
				SharePublicTable.m.reqcommState.MuxSize.setValue(val);		//Log the mux size
				SharePublicTable.m.reqcommState.save();
			}

		});

		lost_groupbox = new JGroupBox("Lost Data");
		lost = new JTabLabel("0");
		lost.setIsValue();
		lost.setBackground(Color.lightGray);
		lost_groupbox.add(lost);
		add(lost_groupbox);

	//Heart beat
		heart_groupbox = new JGroupBox("Heart Beat");
		heart = new JTabLabel("0");
		heart.setBackground(Color.lightGray);
		heart_groupbox.add(heart);
		add(heart_groupbox);

	//Show Splits
		  sp0 = new JTabSpiner("Split 0",SharePublicTable.m.split.Split0);
		  sp1 = new JTabSpiner("Split 1",SharePublicTable.m.split.Split1);

		  fl0 =  new JTabSpiner("Flip 0",SharePublicTable.m.split.Flip0);
		  fl1 =  new JTabSpiner("Flip 1",SharePublicTable.m.split.Flip1);
		  fl2 =  new JTabSpiner("Flip 2",SharePublicTable.m.split.Flip2);


		   split_groupbox = new JGroupBox("Splits");
		   split_groupbox.add(sp0);
		   split_groupbox.add(sp1);
		   split_groupbox.add(fl0);
		   split_groupbox.add(fl1);
		   split_groupbox.add(fl2);
		   add(split_groupbox);

	//Show Driver Start Delay
		   		DriverStartDelay = new JTabLabel("Driver Start Delay(s)",false);
		   	 // The delay spinner has no label of its own; the DriverStartDelay label carries the
		   	 // text, and reposition places the spinner over that row at x 215.
		   	 startdelay = new JTabSpiner("",SharePublicTable.m.driverConfig.delay);
				add(startdelay);
				add(DriverStartDelay);

				// Each float field gets a low and a high bound that match the range written in its
				// label.
				snap = new JTabFloatValue("Snap Range 0.01 - 0.20",SharePublicTable.m.damp.snapRange,(float)0.01,(float)0.20);
				add(snap);
		   //Show Damping values
				range = new JTabFloatValue("Damp Range 0.01 - 0.10",
						SharePublicTable.m.damp.dampRange, (float) 0.01,(float)0.10);
				add(range);

				period = new JTabFloatValue("Damp Period 0.10 - 1.00",
						SharePublicTable.m.damp.dampPeriod, (float) 0.1,
						(float) 1.0);
				add(period);
		   //Show Damping RC values
				rcrange = new JTabFloatValue("RC Range 0.01 - 0.50",SharePublicTable.m.damp.rcRange,(float)0.01,(float)0.50);
				add(rcrange);

				rcperiod = new JTabFloatValue("RC Period1.00 - 10.0",SharePublicTable.m.damp.rcPeriod,(float)1.0,(float)10.0);
				add(rcperiod);

				init();
				canchange = true;

				addKeyListener(this);
				repaint();

	}

	public void reposition(int width, int height) {
		// The width and height arguments are not used; the layout comes from the panel's current
		// size less its insets, then less a 40 px side margin and a 20 px bottom margin.
		int w = getWidth()-(getInsets().left+getInsets().right);
		int h = getHeight()-(getInsets().top+getInsets().bottom);
		w = w-40;
		h = h-20;//bottom

		if(loggedin)
		{
			//Only do this if we logged in.
			password.setVisible(false);
			pwdlabel.setVisible(false);
			pwdButton.setVisible(false);

		}
		else
		{
			//move the text box
			password.setBounds(w/2-50,h/2-10,100,20);
			// With a 940x620 panel and no insets, w=900 and h=600, so the field sits at (400,290),
			// the label at (300,150) and the button at (400,330).
			pwdlabel.setBounds(w/2-150,h/2-150,300,130);
			pwdButton.setBounds(w/2-50,h/2+30,100,20);
		}


		if (!loggedin)
		{

			// Before login both become 0, so the group boxes below get a width of 0 or less and
			// none of them shows; the w != 0 block is skipped as well.
			w=0;h=0;
		}
		// When logged in with w=900 and h=600, wd=300 and hd=300, which gives columns at x 20, 320
		// and 620 and puts the splits box at y 340.
		int wd = w/3;		//Howmany chunks do we want.
		int hd = h/2;		//Howmany chunks do we want.

		int ofsx = 20;		//Gap
		//Size up the Muxsize group box

		muxsize_groupbox.setBounds(ofsx,20,wd -(ofsx/2),60);
		// The inner widths of all three top boxes follow the mux box width minus 20.
		mux.setPreferredSize(new Dimension(muxsize_groupbox.getWidth()-ofsx,20));

		//Lost group box
		lost_groupbox.setBounds(ofsx+wd*1,20,wd,60);
		lost.setPreferredSize(new Dimension(muxsize_groupbox.getWidth()-ofsx,20));
		heart_groupbox.setBounds(ofsx+wd*2, 20, wd, 60);
		heart.setPreferredSize(new Dimension(muxsize_groupbox.getWidth()-ofsx,20));
		split_groupbox.setBounds(ofsx,40+hd,wd,200);		//New Split group box
	    sp0.changeSize(split_groupbox.getWidth()-20);
	    sp1.changeSize(split_groupbox.getWidth()-20);
	    fl0.changeSize(split_groupbox.getWidth()-20);
	    fl1.changeSize(split_groupbox.getWidth()-20);
	    fl2.changeSize(split_groupbox.getWidth()-20);
	    if(w != 0)
	    {
	    	//Drive Start Delay goes here.
			DriverStartDelay.setBounds(0+50,100,500,25);
			startdelay.setBounds(215, 100, 60,25);
			// yy grows by 30 before each call, placing the five float fields at y 140, 170, 200,
			// 230 and 260, below the delay row at y 100.
			int yy=110;
			int xx = 50;
			int h2 = 10;
			snap.setBounds(xx,yy+=h2*3,500,25);
			range.setBounds(xx,yy+=h2*3,500,25);
			period.setBounds(xx, yy+=h2*3, 500, 25);
			rcrange.setBounds(xx, yy+=h2*3, 500, 25);
			rcperiod.setBounds(xx, yy+=h2*3, 500, 25);
	    }
	}

	//Set the mux from the store value.
	void setMux(String muxs) {
		// Selects the item whose text equals muxs; a null or unmatched value leaves the selection
		// unchanged.
		if (muxs != null)
		for(int i=0;i<mux.model.getSize();i++)
		{
			String val = (String) mux.model.getElementAt(i);
			if(val.equals(muxs))
			{
				mux.setSelectedIndex(i);
				mux.repaint();
			}
		}

	}

	@Override
	public void init() {

	}

	//Set the translated texts of this page.
		public void ModifyName() {
			// Only the prompt, the button, the group box titles and the delay label pass through
			// XLSParser; the float, split and flip labels are reset to fixed English text.
			pwdlabel.changeText(
					"<html><div align=\"center\"><h3>"
					+ XLSParser.getString("To view options on this page, you must obtain a password from VIsual Planet. The settings on this page should only be changed by an Engineer.")
					+ "<br><br><strong>"
					+ XLSParser.getString("Please enter password below.")
					+ "</strong></h2></div></html>");
			pwdButton.changeText(XLSParser.getString("Enter"));
			muxsize_groupbox.modifyText(XLSParser.getString("Mux Size"));
			lost_groupbox.modifyText(XLSParser.getString("Lost Data"));
			heart_groupbox.modifyText(XLSParser.getString("Heart Beat"));
			DriverStartDelay.changeText(XLSParser.getString("Driver Start Delay(s)"));
			snap.changeText("Snap Range 0.01 - 0.20");
			range.changeText("Damp Range 0.01 - 0.10");

			period.changeText("Damp Period 0.10 - 1.00");

			rcperiod.changeText("RC Period  1.00 - 10.0");
			rcrange.changeText("RC Range 0.01 - 0.50");

			split_groupbox.modifyText("Splits");
			sp0.changeText("Split 0");
			sp1.changeText("Split 1");

			fl0.changeText("Flip 0");
			fl1.changeText("Flip 1");
			fl2.changeText("Flip 2");

		}

	//Refresh the values shown on this page.
	public void doUpdate() {
		snap.updateit();
		range.updateit();
		period.updateit();
		rcrange.updateit();
		rcperiod.updateit();

		//Driver is live while the heart beat keeps changing.
		if(System.currentTimeMillis() - lastLive > 4000 )
			Main.live  = false;
		else
			Main.live  = true;

		//Update the lost data
		lost.setText("0");

		//Update the heartbeat
		if(SharePublicTable.m.heartBeat.header != null)
		{
			// Only the low 8 bits are kept (0 to 255). When the value differs from heartBeat, the
			// time goes into lastLive, and a change at t=10000 keeps Main.live true until t=14000.
			// The live test above runs before this check, so a new change shows on the next
			// doUpdate.
			int newHeart = (SharePublicTable.m.heartBeat.header.changeCounter & 0xff);
			heart.setText(""+ newHeart);
			if(newHeart != heartBeat)
			{
				heartBeat = newHeart;
				lastLive = System.currentTimeMillis();
			}
		}

		sp0.updateSpinner();
		sp1.updateSpinner();
		fl0.updateSpinner();
		fl1.updateSpinner();
		fl2.updateSpinner();


		// The combo is reselected only when the stored size changes, so the selection is not reset
		// on every update.
		int nvalue = SharePublicTable.m.reqcommState.MuxSize.getValue();
		if(nvalue != muxvalue)
		{
			setMux(""+nvalue);
			muxvalue=nvalue;
		}



	}
	/**
	 * This listener is registered on both the password field and the panel; a typed newline from
	 * the Enter key triggers the check.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		  if(e.getKeyChar() == '\n')
			  doEnter();		//Enter the password.
	}
	/**
	 * The typed text is upper-cased first, so the check ignores letter case. It derives a 256-bit
	 * key with PBKDF2-HMAC-SHA256 at 600000 iterations and the stored salt, then compares it using
	 * MessageDigest.isEqual. A mismatch or a derivation error leaves loggedin false and changes
	 * nothing on screen.
	 */
	private void doEnter() {
		//If the password matches the access secret then apply
		  byte[] typed;
		  try {
			  typed = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
					  new PBEKeySpec(password.getText().toUpperCase().toCharArray(), ACCESS_SALT, 600000, 256)).getEncoded();
		  } catch (GeneralSecurityException e) {
			  e.printStackTrace();
			  return;
		  }
		  if(MessageDigest.isEqual(typed, ACCESS_DIGEST))
		   {
			   loggedin  = true;
			   // The arguments are ignored; this lays the page out again at its current size,
			   // hiding the prompt and placing the settings.
			   reposition(0,0);	//This will resize the page.
		   }
	}
	@Override
	public void keyReleased(KeyEvent arg0) {

	}
	@Override
	public void keyTyped(KeyEvent arg0) {

	}
	//Mux combo box
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Maps the index back to its value by adding 8; index 0 (value 8) and a value equal to the
		// stored size are ignored, otherwise only MuxSize is set and saved.
		int idx = mux.getSelectedIndex();
		int val = idx+8;
		if(val == 8)
			return;
		if(val ==  SharePublicTable.m.reqcommState.MuxSize.getValue())
			return;

		SharePublicTable.m.reqcommState.MuxSize.setValue(val);
		SharePublicTable.m.reqcommState.MuxSize.save();
	}

}
