/*
 * Runs a full-screen touch calibration as a frame with its own paint thread. The constructor
 * raises the coarse sense, loads the stored edges into four percentage sliders, wires a mode
 * button that cycles CalibrationStatus 0, 1, 2 and a cancel button, then starts run(). Every 50 ms
 * run() saves changed edges, refreshes the mode label and paints an offscreen image through
 * drawIt, which advances a stage machine that shows one bullseye target per active corner
 * reference. When running turns false, run() restores the sense and the main window. The pixel
 * edges leftv..bottomv are written by drawBoundary and drawIt and read by run().
 */
package tabs;

import controls.JTabButton;
import controls.JTabLabel;
import controls.JTabSlider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JSlider;

import main.Main;

import parser.CalibrationData;
import parser.SharePublicTable;

import xlsreader.XLSParser;

/**
 * Calibration panel full screen
 *
 */
public class FullScreenCalibrate extends JFrame implements Runnable
{
	private static final long serialVersionUID = -2206279364800579743L;
	/**
	 * Read again in drawIt and run; drawBoundary scales slider percentages by it.
	 */
	private Dimension screenSize;
	/**
	 * Stage of drawIt's machine: 0 start, 1 wait, 2 pick a corner, 3 end, 10/20/30 top-left,
	 * top-right and bottom-left targets, 40 complete; drawBullsEye also sets it back to 2.
	 */
	private int stage;
	/**
	 * Offscreen buffer the size of the screen; run paints into it and copies it to the frame with
	 * one drawImage.
	 */
	private final BufferedImage img;
	boolean isexclude = false;
	/**
	 * Boundary in screen pixels, set by drawBoundary from the sliders or by drawIt in normal mode.
	 */
	private int leftv;
	private int topv;
	private int rightv;
	private int bottomv;
	private final CalibrateTab base;
	private JTabSlider leftScroller;
	private JTabSlider topScroller;
	private JTabSlider rightScroller;
	private JTabSlider bottomScroller;
	JTabButton cancelbutton;
	private final Font big_font = new Font("Arial", Font.PLAIN, 30);
	/**
	 * pen0 outlines rings at 2px, pen2 draws the 10px translucent band, pen3 the 1px black edge
	 * line.
	 */
	Stroke pen0 = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	Stroke pen2 = new BasicStroke(10.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	Stroke pen3 = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	/**
	 * Volatile because the cancel listener and drawIt clear it while run's loop reads it.
	 */
	private volatile boolean running;

	private JTabLabel modeLabel;
	JTabButton modebutton;
	/**
	 * Pixel boundary last saved; drawBoundary copies into these when it corrected a slider, so run
	 * does not save that corrected boundary by itself.
	 */
	private int oldl;
	private int oldr;
	private int oldt;
	private int oldb;
	/**
	 * Coarse sense before the +20, written back by run after the loop.
	 */
	private final int sensvalue;
	public boolean adminmode = false;

	/**
	 * Order matters: the sense and screen sizes are set first, sliders and buttons are built, the
	 * frame is shown, stage is set to 0 before the paint thread starts, and slider values are
	 * loaded again afterwards.
	 */
	public FullScreenCalibrate(CalibrateTab base, boolean DisableSwitchMode)
	{
		// Raise sense by 20 while calibrating; the original value is restored when the loop ends
		sensvalue = SharePublicTable.m.senseState.coarseValue.getValue();
		SharePublicTable.m.senseState.coarseValue.setValue(sensvalue + 20);
		SharePublicTable.m.senseState.save();

		this.base = base;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setUndecorated(true);
		setBounds(0, 0, screenSize.width, screenSize.height);
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		img = new BufferedImage(screenSize.width, screenSize.height, BufferedImage.TYPE_INT_ARGB);

		// The main window is stretched too; run later restores it from base.saveBounds.
		Main.getInstance().setBounds(0, 0, screenSize.width, screenSize.height);

		setLayout(null);
		// Range 0..100, so a slider value is a percentage of screen width or height.
		add(leftScroller = new JTabSlider("westTarget", JSlider.HORIZONTAL, 0, 100, 0, false, null));
		add(topScroller = new JTabSlider("northTarget", JSlider.VERTICAL, 0, 100, 0, false, null));
		add(rightScroller = new JTabSlider("eastTarget", JSlider.HORIZONTAL, 0, 100, 0, false, null));
		add(bottomScroller = new JTabSlider("southTarget", JSlider.VERTICAL, 0, 100, 0, false, null));

		leftScroller.setSize(200, 40);
		topScroller.setSize(40, 200);
		rightScroller.setSize(200, 40);
		bottomScroller.setSize(40, 200);

		// An inverted vertical JSlider puts its minimum at the top, matching screen y growing
		// downward.
		bottomScroller.setInverted(true);
		leftScroller.setInverted(false);
		topScroller.setInverted(true);
		rightScroller.setInverted(false);
		leftScroller.setButtonSwitched(true);
		topScroller.setButtonSwitched(true);

		// Normal mode (0) hides the sliders, since its boundary is the whole screen.
		LastValue = SharePublicTable.m.calibState.CalibrationStatus.getValue();

		if (LastValue == 0)
		{
			leftScroller.setVisible(false);
			rightScroller.setVisible(false);
			topScroller.setVisible(false);
			bottomScroller.setVisible(false);
		}

		// Stored edges are fractions; for example 0.257 becomes 25.7 and is truncated to 25.
		float l = (float) (SharePublicTable.m.calibState.left.getValue() * 100.0);
		leftScroller.slider.setValue((int) l);
		l = (float) (SharePublicTable.m.calibState.bottom.getValue() * 100.0);
		bottomScroller.slider.setValue((int) l);
		l = (float) (SharePublicTable.m.calibState.right.getValue() * 100.0);
		rightScroller.slider.setValue((int) l);
		l = (float) (SharePublicTable.m.calibState.top.getValue() * 100.0);
		topScroller.slider.setValue((int) l);

		modeLabel = new JTabLabel("grger", false);

		// Any status other than 0, 1 or 2 leaves the placeholder text.
		if (SharePublicTable.m.calibState.CalibrationStatus.getValue() == 2)
			modeLabel.modifyText("MODE : Exclusion Zone");
		else if (SharePublicTable.m.calibState.CalibrationStatus.getValue() == 1)
			modeLabel.modifyText("MODE : Foil Edge");

		if (SharePublicTable.m.calibState.CalibrationStatus.getValue() == 0)
			modeLabel.modifyText("MODE :  Normal Mode");

		add(modeLabel);

		modebutton = new JTabButton("Switch Mode");
		add(modebutton);

		// Cycles the status 0 → 1 → 2 → 0 and saves it after the sliders are updated.
		modebutton.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				LastValue = SharePublicTable.m.calibState.CalibrationStatus.getValue();

				if (LastValue == 2)
					LastValue = 0;
				else
					LastValue++;

				SharePublicTable.m.calibState.CalibrationStatus.setValue(LastValue);
				// Normal mode sets the sliders to the whole screen; leaving it, they show the stored
				// edges again.
				if (LastValue == 1)
				{
					topScroller.slider.setValue((int) (SharePublicTable.m.calibState.top.getValue() * 100));
					bottomScroller.slider.setValue((int) (SharePublicTable.m.calibState.bottom.getValue() * 100));
					leftScroller.slider.setValue((int) (SharePublicTable.m.calibState.left.getValue() * 100));
					rightScroller.slider.setValue((int) (SharePublicTable.m.calibState.right.getValue() * 100));
				}

				if (LastValue == 0)
					SetSlidersVisible(false);
				if (LastValue == 1 || LastValue == 2)
					SetSlidersVisible(true);

				SharePublicTable.m.calibState.save();
			}
		});

		cancelbutton = new JTabButton("Cancel");
		add(cancelbutton);
		// Sends calibrateStop, ends run's loop so the sense is restored and the frame closes, and
		// re-enables the mode button and sliders.
		cancelbutton.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				SharePublicTable.m.calibrateStop.activate();

				running = false;
				ResetSwitchAfterCalibrationStart();
			}
		});

		setVisible(true); // Make visible

		stage = 0;

		new Thread(this).start();

		setAlwaysOnTop(true);

		topScroller.slider.setValue((int) (SharePublicTable.m.calibState.top.getValue() * 100));
		bottomScroller.slider.setValue((int) (SharePublicTable.m.calibState.bottom.getValue() * 100));
		leftScroller.slider.setValue((int) (SharePublicTable.m.calibState.left.getValue() * 100));
		rightScroller.slider.setValue((int) (SharePublicTable.m.calibState.right.getValue() * 100));

	}

	/**
	 * Shows the sliders if bool is true, hides them otherwise
	 * 
	 * @param bool
	 */
	private void SetSlidersVisible(boolean bool)
	{
		leftScroller.setVisible(bool);
		rightScroller.setVisible(bool);
		topScroller.setVisible(bool);
		bottomScroller.setVisible(bool);
	}

	/**
	 * Draws the calibration overlay and advances the calibration stage
	 * 
	 * @param g
	 */
	public void drawIt(Graphics g)
	{
		int l, r, t, b, locx;
		float perx, pery;

		// Refreshed every frame so the layout follows the current screen size.
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// A completion flag is consumed and jumps straight to stage 40 from any stage.
		if (SharePublicTable.m.calibrateComplete.header.valid == 1)
		{
			SharePublicTable.m.calibrateComplete.deactivate();
			stage = 40;
		}

		l = leftv;
		t = topv;
		r = rightv;
		b = bottomv;

		int foilSizeX = r - l;
		int foilSizeY = b - t;

		// Only foil edge mode (1) places targets inside the slider boundary; modes 0 and 2 use the
		// full screen.
		if (SharePublicTable.m.calibState.CalibrationStatus.getValue() != 1)
		{
			l = 0;
			t = 0;
			r = screenSize.width;
			b = screenSize.height;
			foilSizeX = r - l;
			foilSizeY = b - t;
		}

		// Targets sit 10% in from the edges; on 1920x1080, perx is 192, pery 108 and the text
		// offset locx is 72. A 400-pixel foil gives locx -80, clamped to 10.
		perx = foilSizeX * 0.10f;
		pery = foilSizeY * 0.10f;
		locx = (int) perx - 120;

		if (locx < 10)
			locx = 10;

		// With no graphics nothing is drawn and the stage does not advance.
		if (g != null)
		{
			if (SharePublicTable.m.calibState.CalibrationStatus.getValue() != 0)
				drawBoundary(g);

			// Normal Mode Draw Boundary Rectangle
			//
			else
			{
				// In normal mode the boundary is reset to the full screen each frame. The sliders
				// are then set to pixel sizes, and drawBoundary reads those values back as
				// percentages. run() does not save this boundary, so the stored edges stay.
				leftv = 0;
				topv = 0;
				rightv = screenSize.width / 100;
				bottomv = screenSize.height / 100;

				leftScroller.slider.setValue(0);
				topScroller.slider.setValue(0);
				rightScroller.slider.setValue(screenSize.width);
				bottomScroller.slider.setValue(screenSize.height);
				drawBoundary(g);
			}

			switch (stage)
			{
			case 0:
				// The start request is sent once; stage 1 then waits.
				SharePublicTable.m.calibrateStart.activate();
				stage = 1;
				break;
			case 1:

				// Waits each frame until the calibration state reports active.
				if (!SharePublicTable.m.calibState.Active)
					break;

				stage = 2;
				break;
			case 2:
				// Corners are checked in a fixed priority, top-left, top-right, bottom-left; if
				// none is active, stage 3 ends the loop.
				if (SharePublicTable.m.calibRefTL.Active.getValue())
				{
					stage = 10;
				}
				else
				{
					if (SharePublicTable.m.calibRefTR.Active.getValue())
					{
						stage = 20;
					}
					else
					{
						if (SharePublicTable.m.calibRefBL.Active.getValue())
						{
							stage = 30;
						}
						else
							stage = 3;
					}
				}
				break;
			case 3:
				running = false;
				break;
			case 10:
				// drawBullsEye returns to stage 2 once this reference turns inactive, so the next
				// frame picks the next corner.
				drawBullsEye(g, (int) (l + perx), (int) (t + pery), 100, SharePublicTable.m.calibRefTL);
				g.setColor(Color.black);
				g.setFont(big_font);
				g.drawString(XLSParser.getString("Press and Hold Here"), l + locx, (int) pery + t + 100);
				break;
			case 20:
				// Text sits a fixed 320 pixels left of the right edge. This stage also locks the
				// mode button and hides the sliders until ResetSwitchAfterCalibrationStart runs at
				// stage 40 or on cancel.
				drawBullsEye(g, (int) (r - perx), (int) (t + pery), 100, SharePublicTable.m.calibRefTR);
				g.setColor(Color.black);
				g.setFont(big_font);
				g.drawString(XLSParser.getString("Press and Hold Here"), r - 320, (int) pery + t + 100);
				modebutton.setEnabled(false);
				SetSlidersVisible(false);
				break;
			case 30:
				// Text is drawn 80 pixels above the target centre.
				drawBullsEye(g, (int) (l + perx), (int) (b - pery), 100, SharePublicTable.m.calibRefBL);
				g.setColor(Color.black);
				g.setFont(big_font);
				g.drawString(XLSParser.getString("Press and Hold Here"), l + locx, (int) (b - pery) - 80);
				break;
			case 40:
				running = false;
				ResetSwitchAfterCalibrationStart();
				break;

			}
		}
	}

	/**
	 * Reset switch button & Slider Values right after calibration start
	 */
	private void ResetSwitchAfterCalibrationStart()
	{
		// Restores the controls locked at stage 20, clears the calibrateStartPlus valid flag and
		// stores it through both saveit and save.
		modebutton.setEnabled(true);
		SetSlidersVisible(true);
		SharePublicTable.m.calibrateStartPlus.header.valid = 0;
		SharePublicTable.m.calibrateStartPlus.saveit();
		SharePublicTable.m.calibrateStartPlus.save();
	}

	/**
	 * The parameters are unused; sizes come from the frame minus its insets. On 1920x1080 each
	 * horizontal slider is 640 wide at y 530, and the label and two buttons stack just above the
	 * centre.
	 */
	public void reposition(int width, int height)
	{
		int w = getWidth() - (getInsets().left + getInsets().right);
		int h = getHeight() - (getInsets().top + getInsets().bottom);
		int sizex = w / 3;
		int sizey = h / 3;
		leftScroller.setBounds(10, h / 2 - 10, sizex, 40);
		topScroller.setBounds(w / 2 - 10, 10, 40, sizey);
		rightScroller.setBounds(w - sizex - 10, h / 2 - 10, sizex, 40);
		bottomScroller.setBounds(w / 2 - 10, h - sizey - 10, 40, sizey);
		modeLabel.setBounds(w / 2 - 100, h / 2 - 110, 300, 20);
		modebutton.setBounds(w / 2 - 100, h / 2 - 80, 200, 50);
		cancelbutton.setBounds(w / 2 - 100, h / 2 - 25, 200, 50);
	}

	/**
	 * Draw Foil Edge Area(indicated in green)
	 * 
	 * @param g
	 */
	private void drawBoundary(Graphics g)
	{
		Graphics2D gr = (Graphics2D) g;
		int left;
		int top;
		int right;
		int bottom;
		boolean autochange = false;
		// Slider values, read as percentages.
		left = leftScroller.getValue();
		top = topScroller.getValue();
		right = rightScroller.getValue();
		bottom = bottomScroller.getValue();

		// Left is kept at least 5 below right; left 60 with right 50 becomes 45.
		if (left > right - 5)
		{
			left = right - 5;
			leftScroller.slider.setValue(left);
			autochange = true;
		}

		// A negative left resets to 0 with right 5; a negative top resets to 0 with bottom 95.
		if (left < 0)
		{
			left = 0;
			right = 5;
			leftScroller.slider.setValue(left);
			rightScroller.slider.setValue(right);
			autochange = true;
		}

		if (top > bottom - 5)
		{
			top = bottom - 5;
			topScroller.slider.setValue(top);
			autochange = true;
		}

		if (top < 0)
		{
			top = 0;
			bottom = 95;

			topScroller.slider.setValue(top);
			bottomScroller.slider.setValue(bottom);
			autochange = true;
		}

		// Percent to pixels: left 25 on a 1920-wide screen gives 480.
		float perX = screenSize.width;
		float perY = screenSize.height;

		leftv = (int) (left / 100.0f * perX);
		topv = (int) (top / 100.0f * perY);
		rightv = (int) (right / 100.0f * perX);
		bottomv = (int) (bottom / 100.0f * perY);

		if (autochange)
		{
			oldl = leftv;
			oldt = topv;
			oldb = bottomv;
			oldr = rightv;
		}

		// The same rectangle is drawn twice, a wide translucent green band and then a thin black
		// line on top.
		gr.setColor(new Color(0, 200, 0, 80));
		gr.setStroke(pen2);
		gr.drawLine(leftv, topv, rightv, topv);
		gr.drawLine(rightv, topv, rightv, bottomv);
		gr.drawLine(rightv, bottomv, leftv, bottomv);
		gr.drawLine(leftv, bottomv, leftv, topv);

		// Boundary of edge

		gr.setStroke(pen3);
		gr.setColor(Color.black);

		gr.drawLine(leftv, topv, rightv, topv);
		gr.drawLine(rightv, topv, rightv, bottomv);
		gr.drawLine(rightv, bottomv, leftv, bottomv);
		gr.drawLine(leftv, bottomv, leftv, topv);

	}

	/**
	 * Rings of diameter w and w - w/2.5 (100 and 60), a green ring that grows with Fill, and a
	 * crosshair reaching 10 pixels past the outer radius.
	 */
	private void drawBullsEye(Graphics g, int x, int y, int w, CalibrationData cal)
	{
		int size;

		drawRing(g, x, y, w, 20, Color.red, Color.black);
		drawRing(g, x, y, w - (int) (w / 2.5f), 10, Color.blue, Color.black);

		// Fill 0 gives 20, 50 gives 40, 100 gives 60.
		size = (int) (cal.Fill.getValue() / 100.0f * 40) + 20;

		drawRing(g, x, y, size, size, Color.green, Color.black);

		g.drawLine(x - w / 2 - 10, y, x + w / 2 + 10, y);
		g.drawLine(x, y - w / 2 - 10, x, y + w / 2 + 10);

		if (!cal.Active.getValue())
			stage = 2;

	}

	/**
	 * Draw ring
	 * 
	 * @param g
	 * 
	 * @param x
	 *            center
	 * @param y
	 *            center
	 * @param r
	 *            diameter
	 * @param w
	 *            pen width
	 * @param colouter
	 *            the colour of the ring outlines
	 * @param colinner
	 *            the colour of the ring
	 */
	private void drawRing(Graphics g, int x, int y, int r, int w, Color colinner, Color colouter)
	{
		// r is the diameter and w the stroke width; all three ovals share the centre: the coloured
		// band at r, with 2px outlines at r + w and r - w (for r 100 and w 20: 120 and 80).
		Stroke pen1 = new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		Graphics2D g2 = (Graphics2D) g;
		x = x - r / 2 - w / 2;
		y = y - r / 2 - w / 2;
		g2.setColor(colinner);
		g2.setStroke(pen1);
		int posx = x + w / 2;
		int posy = y + w / 2;
		g2.drawOval(posx, posy, r, r);
		g2.setColor(colouter);
		g2.setStroke(pen0);
		g2.drawOval(posx - w / 2, posy - w / 2, r + w, r + w);
		g2.setColor(colouter);
		g2.setStroke(pen0);
		g2.drawOval(posx + w / 2, posy + w / 2, r - w, r - w);
	}

	/**
	 * Main loop paints the graphics etc
	 */
	@Override
	public void run()
	{
		// Lays out the controls from the real frame size before the first frame.
		reposition(0, 0);

		running = true;

		while (running)
		{
			// Test to see if slider changed; normal mode's full-screen boundary is not saved

			if ((leftv != oldl || rightv != oldr || topv != oldt || bottomv != oldb)
					&& SharePublicTable.m.calibState.CalibrationStatus.getValue() != 0)
			{
				oldl = leftv;
				oldr = rightv;
				oldt = topv;
				oldb = bottomv;

				screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// Slider 25 is stored as 0.25.
				float left = leftScroller.getValue() / 100.0f;
				float top = topScroller.getValue() / 100.0f;
				float right = rightScroller.getValue() / 100.0f;
				float bottom = bottomScroller.getValue() / 100.0f;

				// Save the boundary data

				SharePublicTable.m.calibState.left.setValue(left);
				SharePublicTable.m.calibState.top.setValue(top);
				SharePublicTable.m.calibState.bottom.setValue(bottom);
				SharePublicTable.m.calibState.right.setValue(right);
				SharePublicTable.m.calibState.save();

			}// end if

			// Set mode label text
			if (SharePublicTable.m.calibState.CalibrationStatus.getValue() == 2)
				modeLabel.modifyText("MODE : Exclusion Zone");
			else if (SharePublicTable.m.calibState.CalibrationStatus.getValue() == 1)
				modeLabel.modifyText("MODE : Foil Edge");

			if (SharePublicTable.m.calibState.CalibrationStatus.getValue() == 0)
				modeLabel.modifyText("MODE : Normal Mode");

			// The frame's own components and the overlay go into img, then one copy to the screen;
			// the 50 ms sleep allows at most about 20 frames a second.
			Graphics g2 = img.getGraphics();
			super.paint(g2);
			drawIt(g2);
			g2.dispose();
			Graphics out = getGraphics();
			out.drawImage(img, 0, 0, null);
			out.dispose();

			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		// Restore the sensitivity saved at start
		//
		SharePublicTable.m.senseState.coarseValue.setValue(sensvalue);
		SharePublicTable.m.senseState.save();

		// Teardown order: close this frame, show the main window, pause, restore its bounds,
		// pause, repaint.
		dispose();
		Main.getInstance().setVisible(true);
		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		Main.getInstance().setBounds(base.saveBounds);
		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		Main.getInstance().repaint();
	}

	private int PreviousLastValue;
	/**
	 * Last CalibrationStatus read by the constructor and the mode button.
	 */
	private int LastValue;
	private int otop;
	private int oleft;
	private int obottom;
	private int oright;

}// end class
