package tabs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import main.Main;
import main.iGlobalData;

import parser.SharePublicTable;

/**
 * Overview panel full screen
 */
public class FullScreenOverview extends JFrame implements Runnable, ActionListener, iGlobalData, KeyListener
{
	private Dimension screenSize;
	private BufferedImage img;
	private OverviewTab base;
	private volatile boolean running;

	/**
	 * Redefine the dimensions of the panel to full screen and create width and
	 * height image used for double buffering
	 */
	public FullScreenOverview(OverviewTab overviewTab)
	{
		base = overviewTab;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setUndecorated(true);
		setBounds(0, 0, screenSize.width, screenSize.height);
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		img = new BufferedImage(screenSize.width, screenSize.height, BufferedImage.TYPE_INT_ARGB);

		Main.getInstance().setBounds(0, 0, screenSize.width, screenSize.height);

		setLayout(null);
		setVisible(true);
		addKeyListener(this);
		new Thread(this).start();
	}

	/**
	 * Paints the grid of press values with row and column numbers
	 *
	 * @param g
	 */
	public void drawIt(Graphics g)
	{

		// Columns come from Split1 and rows from Split0 times two; a zero count falls back to 32.
		int noX = SharePublicTable.m.split.Split1.getValue();
		int noY = SharePublicTable.m.split.Split0.getValue() * 2;

		if (noX == 0) noX = 32;
		if (noY == 0) noY = 32;
		if (g == null) return;

		float areax = getWidth() - (getInsets().left + getInsets().right);
		float areay = getHeight() - (getInsets().top + getInsets().bottom);

		float gpx = areax / noX;
		float gpy = areay / noY;

		int press = SharePublicTable.m.senseState.pressThreshold.getValue(); // Get press trigger

		for (int y = 0; y < noY; y++)
		{
			for (int x = 0; x < noX; x++)
			{
				// A cell's value is its column score times its row score. Cells at or above half
				// the press threshold are green, zero or below are blue, and the rest are grey,
				// scaled by value/press. With press 100, a value of 40 gives grey 102.
				int val = (int) (SharePublicTable.m.graph1.Score[x] * SharePublicTable.m.graph0.Score[y]);
				if (val >= press / 2)
					g.setColor(new Color(50, 255, 50));
				else
				{
					if (val <= 0)
						g.setColor(new Color(50, 50, 255));
					else
					{
						val = (int) ((float) val / press * 255f);
						if (val > 255) val = 255;
						g.setColor(new Color(val, val, val));
					}
				}

				// Row 0 is drawn at the bottom, so y grows upward. The minus 1 leaves a one pixel
				// gap between cells.
				g.fillRect((int) (x * gpx), (int) (((noY - 1) * gpy) - (y * gpy)), (int) gpx - 1, (int) gpy - 1);
			}
		}

		g.setFont(font_tiny);

		for (int y = 0; y < noY; y++)
		{
			g.setColor(Color.black);
			// Numbers from 10 up are moved left so their wider text stays inside the margin or
			// cell. Each number sits beside its row, which is drawn from the bottom up.
			if (y < 9)
				g.drawString("" + (y + 1), 4, (int) (((noY - 1 - y) * gpy) + (gpy / 2f)) + 4);
			else
				g.drawString("" + (y + 1), 0, (int) (((noY - 1 - y) * gpy) + (gpy / 2f)) + 4);
		}

		for (int x = 0; x < noX; x++)
		{
			g.setColor(Color.black);
			if (x < 9)
				g.drawString("" + (x + 1), (int) ((x * gpx) + (gpx / 2f)) - 4, 10);
			else
				g.drawString("" + (x + 1), (int) ((x * gpx) + (gpx / 2f)) - 7, 10);
		}

		g.setColor(Color.black);
		g.setFont(font_big);
		// Two black copies offset by 1 and 2 px make a shadow under the yellow text.
		g.drawString("Press Any Key to Return", 1 + (int) areax / 2 - 180, 1 + (int) areay / 2 - 10);

		g.setColor(Color.black);
		g.setFont(font_big);
		g.drawString("Press Any Key to Return", 2 + (int) areax / 2 - 180, 2 + (int) areay / 2 - 10);

		g.setColor(Color.yellow);
		g.setFont(font_big);
		g.drawString("Press Any Key to Return", (int) areax / 2 - 180, (int) areay / 2 - 10);

	}

	/**
	 * Main loop paints the graphics etc
	 */
	@Override
	public void run()
	{
		running = true;
		while (running)
		{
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

		// Clears the owner's fullScreen flag and restores the main window, as the calibration
		// frame does.
		dispose();
		base.fullScreen = false;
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

	@Override
	public void actionPerformed(ActionEvent e)
	{

	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// Any pressed key, arrows, function and modifier keys too, ends the paint loop, which
		// closes this frame.
		running = false;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}
}
