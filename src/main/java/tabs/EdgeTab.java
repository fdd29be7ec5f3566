/*
 * Shows four sliders, one per side, each bound to the matching left, top, right or bottom value of
 * the shared edge table with range 0 to 100 and start 50; doUpdate refreshes all four from that
 * table.
 */
package tabs;

import controls.JTabPanel;
import controls.JTabSlider;

import javax.swing.JSlider;

import parser.SharePublicTable;

public class EdgeTab extends JTabPanel
{
	private static final long serialVersionUID = -337495786059182295L;
	private JTabSlider left, top, right, bottom;

	public EdgeTab()
	{
		setLayout(null);
		// The left and bottom sliders are inverted, and left and top swap their buttons; setSize
		// gives a starting size until reposition runs.
		add( left= new JTabSlider("westEdge",JSlider.HORIZONTAL,0,100,50,true,SharePublicTable.m.edge.Left)); left.SwapButtons(true);
		left.setInverted(true);
		add( top = new JTabSlider("northEdge",JSlider.VERTICAL,0,100,50,true,SharePublicTable.m.edge.Top));
		add(right= new JTabSlider("eastEdge",JSlider.HORIZONTAL,0,100,50,true,SharePublicTable.m.edge.Right));
		add( bottom = new JTabSlider("southEdge",JSlider.VERTICAL,0,100,50,true,SharePublicTable.m.edge.Bottom));
		top.SwapButtons(true);
		bottom.setInverted(true);
		left.setSize(200, 20);
		top.setSize(20, 200);
		right.setSize(200, 20);
		bottom.setSize(20, 200);
		init();
	}

	public void reposition(int width, int height)
	{
		int w = getWidth() - (getInsets().left + getInsets().right);
		int h = getHeight() - (getInsets().top + getInsets().bottom);
		// Each slider spans a third of the panel along its axis and sits near the middle of its
		// edge; a 600 by 300 area puts the left slider at (10, 140), 200 wide.
		int sizex = w / 3;
		int sizey = h / 3;
		left.setBounds(10, h / 2 - 10, sizex, 60);
		top.setBounds(w / 2 - 10, 10, 60, sizey);
		right.setBounds(w - sizex - 10, h / 2 - 10, sizex, 60);
		bottom.setBounds(w / 2 - 10, h - sizey - 10, 60, sizey);
	}
	
	
	public void init(){
	
	}

	public void doUpdate()
	{
	   top.update();
		left.update();
		bottom.update();
		right.update();
	}

}
