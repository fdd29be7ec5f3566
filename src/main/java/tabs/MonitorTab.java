/*
 * Live monitor tab drawing a trace of sensed positions and a scroll-wheel indicator. The
 * constructor starts a thread that, every 50 ms while tab index 5 is selected, renders the shared
 * monitor ring buffer into the off-screen img and copies it onto drawArea; img comes from
 * reposition, which must run first. Wheel deltas move a block drawn directly on the wheel panel.
 */
package tabs;

import controls.JTabPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import main.Main;

import parser.MonitorQueue;
import parser.SharePublicTable;

public class MonitorTab extends JTabPanel implements Runnable {

	private static final long serialVersionUID = -3715285804390465049L;
	private final Main base;
	private boolean running;
	JPanel drawArea;
	JPanel wheel;
	private BufferedImage img;
	float wheelval = 0;
	public MonitorTab(Main base) {
		setLayout(null);
		this.base = base;
		drawArea = new JPanel();
		wheel = new JPanel();
	    add(drawArea);
	    add(wheel);
		wheel.setBorder(blackline);
		drawArea.setBorder(blackline);
		drawArea.setBackground(Color.white);
	    new Thread(this).start();
	}

	@Override
	public void run(){

		running = true;
		boolean refreshed=true;
		while (running){
			 if (base.tabs != null && base.tabs.getSelectedIndex() == 5){
				refreshed=false;
				draw();
			 }else{
				// Drawing bypasses normal painting, so after leaving the tab the window is
				// repainted once to clear it.
				if (refreshed == false){
					base.repaint();
					base.tabs.repaint();
					refreshed=true;
				}
			    // When the tab is not selected, the loop waits an extra 10 ms, 60 ms in all.
			    try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			 }
		    try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	
	}
	

	Point[] p = new Point[256];
	private float lastwheel;
	
	private void draw() {
		Graphics2D g = (Graphics2D) img.getGraphics();
		MonitorQueue data = SharePublicTable.m.monitorQueue;
		g.setColor(new Color(250,250,250));g.fillRect(0, 0, drawArea.getWidth(), drawArea.getHeight());
		
		// Starts at the slot after lastsave and wraps at 256.
		int i = SharePublicTable.m.monitorQueue.lastsave;
		i++;
		i%=256;
		
		g.setStroke(new BasicStroke(3f));

		int lastgoodx = -1, lastgoody=-1;
		for (int pos = 0; pos < data.rawdata.length; pos++){
			int val = data.rawdata[i].baseState0;
			// A zero baseState0 ends the stroke and the next non-zero sample starts a new one.
			// Coordinates scale by the area size: sX0 0.5 on a 400 px width gives x 200.
			if (val != 0){
				g.setColor(Color.blue);
				if (lastgoodx == -1){
				    lastgoodx = (int) (drawArea.getWidth() * data.rawdata[i].sX0);
				    lastgoody = (int) (drawArea.getHeight() * data.rawdata[i].sY0);
				}else{
					int px = (int) (drawArea.getWidth() * data.rawdata[i].sX0);
					int py = (int) (drawArea.getHeight() * data.rawdata[i].sY0);
					g.drawLine(px, py, lastgoodx, lastgoody);
					lastgoodx = px; lastgoody = py;
				}

			}else{
				lastgoodx = lastgoody = -1;
			}
			
			i++;
			i%=256;
		}
		
		// Adds the newest wheel delta each frame and wraps: below 0 jumps to height+50, past
		// height+50 back to 0.
		wheelval += data.rawdata[SharePublicTable.m.monitorQueue.lastsave].wheel;
		// Only when the position changed, the old 50 px block is erased and the new one drawn.
		if (lastwheel != wheelval){
			Graphics gr = wheel.getGraphics();
			if (wheelval < 0)  wheelval = wheel.getHeight()+50;
			if (wheelval > (wheel.getHeight()+50))  wheelval = 0;
			gr.setColor(new Color(240,240,240));gr.fillRect(1, (int)(lastwheel), 26, 50);
			gr.setColor(new Color(0,0,0));gr.fillRect(1, (int)(wheelval), 26, 50);
			lastwheel = wheelval;
			gr.dispose();
		}
		g.dispose();
		
		Graphics out = drawArea.getGraphics();
		out.drawImage(img, 0, 0, null);
		out.dispose();
		
	}
	
	

	@Override
	public void init() {
		
	}


	public void reposition(int width, int height) {
		// The wheel sits at the right edge of this panel, which is narrower than the window.
		if (getWidth() > 50) width = getWidth();
		int w=width - (getInsets().left + getInsets().right);
		int h= height - (getInsets().top + getInsets().bottom);
		
		drawArea.setBounds(0, 0, w-30, h);
		// The 28 px wheel strip takes the right edge; img covers the full size.
		wheel.setBounds(w-30, 0, 28, h);

		img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

	}

}
