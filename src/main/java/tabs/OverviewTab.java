/*
 * Shows a coarse-sensitivity slider and paints a live grid straight onto the panel through
 * getGraphics. Each cell is the product of a column score from graph1 and a row score from graph0,
 * coloured against the press threshold. doUpdate repaints the grid only while tab index 8 is
 * selected and full-screen mode is off. The Full Screen button hides the main window and hands
 * this tab to FullScreenOverview.
 */
package tabs;

import controls.JTabLabel;
import controls.JTabPanel;
import controls.JTabSlider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import main.Main;

import parser.SharePublicTable;

public class OverviewTab extends JTabPanel implements ActionListener
{
	private Main base;
	private JTabLabel coarseLabel;
	JTabSlider coarse;
	int coarseValue;
	
	private JButton full;
	
	public OverviewTab(Main base)
	{
		this.base = base;
		
		setLayout(null);
		
		coarseLabel=new JTabLabel("Coarse Sensitivity", false);
		add(coarseLabel);
		
		coarse=new JTabSlider(SharePublicTable.m.senseState.coarseValue);
		coarse.setBounds(0,20,200,70);
		add(coarse);
		
		full=new JButton("Full Screen");
		full.addActionListener(this);
		add(full);
	}
	
	int maxv = 0;
	Rectangle saveBounds;
	boolean fullScreen=false;
	private void drawpointers()
	{
		int y,x;
		
		String s = "Coarse Sensitivity";
		coarseLabel.setText(s+" ("+coarse.getValue()+")");
		
		// There are Split1 columns and twice Split0 rows; a zero from either falls back to 32.
		int noX=SharePublicTable.m.split.Split1.getValue();
		int noY=SharePublicTable.m.split.Split0.getValue()*2;
		if (noX==0) noX=32;
		if (noY==0) noY=32;
		
		Graphics g=getGraphics();
		// getGraphics returns null while the panel is not displayable, and nothing is drawn then.
		if (g==null) return;
		
		float areax=getWidth()-(20+getInsets().left+getInsets().right);
		float areay=getHeight()-(70+getInsets().top+getInsets().bottom);

		// 70 px of height is reserved for the slider area and column labels. For example, a 660-px
		// usable width with 32 columns gives 20.625 px per cell.
		float gpx=areax/noX;
		float gpy=areay/noY;

		int val,press;


		press=SharePublicTable.m.senseState.pressThreshold.getValue();
		for (y=0;y<noY;y++)
		{
			for (x=0;x<noX;x++)
			{
				val = (int)(SharePublicTable.m.graph1.Score[x]*SharePublicTable.m.graph0.Score[y]);
				// maxv keeps the largest product seen over all redraws and prints the previous
				// maximum each time it rises.
				if(val > maxv)
				{
					System.out.println(maxv+"");
					maxv = val;
				}

				// With press 100, a val of 60 is green, 0 is blue, and 30 becomes grey level 76
				// (30/100*255).
				if (val>=press/2) g.setColor(new Color(50,255,50));
				else if (val<=0) g.setColor(new Color(50,50,255));
				else
				{
					val=(int)(((float)val)/press*255);
					if (val>255) val=255;
					g.setColor(new Color(val,val,val));
				}

				// Row 0 is drawn at the bottom, at 65+(noY-1)*gpy, and each cell is one pixel
				// smaller than its slot, which leaves gaps between cells.
				g.fillRect((int)(10+x*gpx),(int)(65+(noY-1)*gpy-y*gpy),(int)gpx-1,(int)gpy-1);
			}
		}

		g.setFont(font_tiny);
		for (y=0;y<noY;y++)
		{
			g.setColor(Color.black);
			// Single-digit labels are moved right so they line up with two-digit ones. Each label
			// sits beside its row, which is drawn from the bottom up.
			if (y<9) g.drawString(""+(y+1),4,(int)((noY-1-y)*gpy+67+gpy/2.0f));
			else     g.drawString(""+(y+1),0,(int)((noY-1-y)*gpy+67+gpy/2.0f));
		}

		for (x=0;x<noX;x++)
		{
			g.setColor(Color.black);
			if (x<9) g.drawString(""+(x+1),(int)(x*gpx+7+gpx/2.0f),64);
			else     g.drawString(""+(x+1),(int)(x*gpx+4+gpx/2.0f),64);
		}
		// The Graphics object came from getGraphics, so it is released here after drawing.
		g.dispose();
	}
	
	public void init()
	{
		
	}
	
	public void reposition(int w,int h)
	{
		// Centres the 300-px slider, places the label 150 px to its left, and puts the button 50
		// px past its right edge.
		int pos = getWidth()/2-150;
		coarse.setBounds(pos,5,300,80);
		coarseLabel.setBounds(pos-150,20,150,20);
		
		full.setBounds(pos+350,20,100,20);
	}
	
	
	public void doUpdate()
	{	
		// The slider is refreshed on every call, even when the grid is not drawn.
		if (base.tabs != null && base.tabs.getSelectedIndex() == 8 && !fullScreen)
		{
			drawpointers();			
		}
		coarse.update();
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// Setting fullScreen stops doUpdate from drawing on this panel, and the main window's
		// bounds are stored in saveBounds before it is hidden.
		fullScreen=true;
		saveBounds=Main.getInstance().getBounds();
		Main.getInstance().setVisible(false);
		new FullScreenOverview(this);
	}
}
