/*
 * Settings tab with coarse-sensitivity and press-threshold sliders above a bar graph of sensor
 * scores. doUpdate refreshes the slider captions and, while tab index 2 is selected, redraws
 * through drawpointers into the off-screen imgbase, which reposition creates and so must run
 * first. drawpointers draws a finger-pressure bar with a threshold marker, then doLines draws
 * graph0 scores in the left half and graph1 scores in the right half, colouring rows by the press
 * slider. lineData1 and lineData2 keep per-row peaks for the peak display mode.
 */
package tabs;

import controls.JTabLabel;
import controls.JTabPanel;
import controls.JTabSlider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JSlider;

import main.Main;

import parser.SharePublicTable;

import xlsreader.XLSParser;

public class GraphTab extends JTabPanel{

int coarseValue = 0;
int pressValue = 0;

private int noLinesA;
private int noLinesB;
private BufferedImage imgbase;

private final Main base;

JTabSlider coarse;
private final JTabSlider press;
int tgap;
JTabLabel coarseLabel;
private final JTabLabel pressLabel;

private static final long serialVersionUID = 4311623797715657651L;
private float[] lineData1;
private float[] lineData2;

public GraphTab(Main base){
	setLayout(null);
	this.base = base;

	coarseLabel = new JTabLabel("Coarse Sensitivity", false);
	add(coarseLabel);


    coarse = new JTabSlider("coarseSensitivity", JSlider.HORIZONTAL, 0, 50, 25,false, SharePublicTable.m.senseState.coarseValue);
    coarse.setBounds(0,20,100,70);
    coarse.setMinorTickSpacing(2);     coarse.setMajorTickSpacing(5);     coarse.setPaintTicks(true);     coarse.setSnapToTicks(false);     coarse.setPaintTrack(true);     coarse.setPaintLabels(true);
    add(coarse);

    
	pressLabel = new JTabLabel( "Press Threshold", false);
	add(pressLabel);
	
    press = new JTabSlider("pressThreshold", JSlider.HORIZONTAL, 0, 50, 25,false, SharePublicTable.m.senseState.pressThreshold);
    press.setBounds(0,20,100,70);
    press.setMinorTickSpacing(2);    press.setMajorTickSpacing(5);    press.setPaintTicks(true);    press.setSnapToTicks(false);    press.setPaintTrack(true);    press.setPaintLabels(true);
    add(press);
    
    tgap=70;
    
    if (SharePublicTable.m.split.Split0.getValue() != 0){
    	// doLines indexes lineData1 and lineData2 up to the noLinesA and noLinesB values that
    	// drawpointers computes; drawpointers grows the arrays when the splits ask for more lines.
    	lineData1 = new float[SharePublicTable.m.split.Split0.getValue()*2];
    	lineData2 = new float[SharePublicTable.m.split.Split1.getValue()];
    }else {
    	// With no split set, each side gets half the mux size, e.g. 80 gives 40 rows each.
    	lineData1 = new float[SharePublicTable.m.reqcommState.MuxSize.getValue()/2];
    	lineData2 = new float[SharePublicTable.m.reqcommState.MuxSize.getValue()/2];
    }
    Arrays.fill(lineData1, 0);
    Arrays.fill(lineData2, 0);
}

public void reposition(int w, int h){
    String os = System.getProperty("os.name").toLowerCase();
    // Off macOS, once the panel has a real width (over 50) that width replaces the passed one.
    if (!os.contains("mac") && getWidth() > 50){
    	w = getWidth();
    }
    coarseLabel.setBounds(60,0,w/2-30,20);
    pressLabel.setBounds(50+w/2+10,0,w/2-30,20);

    coarse.setBounds(10,20,w/2-30,50);
    press.setBounds(w/2,20,w/2-10,50);

    // The new image replaces the old, so nothing shows until the next drawpointers.
    imgbase = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
}

private void drawpointers (){

	// re-Render coarse sensitivity and pressure sensitivity
	tgap=120;
	// Side A rows are twice Split0 and side B rows are Split1; with both zero each side falls back
	// to 40 rows for a mux size of 80 and 32 otherwise.
	noLinesA = SharePublicTable.m.split.Split0.getValue()*2;
	noLinesB = SharePublicTable.m.split.Split1.getValue();
	if (noLinesA == 0 && noLinesB == 0)
		if (SharePublicTable.m.reqcommState.MuxSize.getValue() == 80){
			noLinesA = 40; noLinesB = 40;
		}else{
			noLinesA = 32; noLinesB = 32;
		}
	if (lineData1.length < noLinesA) lineData1 = new float[noLinesA];
	if (lineData2.length < noLinesB) lineData2 = new float[noLinesB];
	
	renderPressThreashold();
	renderCoarseSensitivity();
	
	  
	// imgbase is created only in reposition, so this needs reposition to have run.
	Graphics g = imgbase.getGraphics();
	  int w=getWidth() - (getInsets().left + getInsets().right);
	  int h=getHeight() - (getInsets().top + getInsets().bottom);

	g.setColor(new Color(230,230,230));g.fillRect(0,tgap-50, this.getWidth(), getHeight() - (tgap-50));
	
	// finger pressure box at top
	g.setColor(Color.white);g.fillRect(150,tgap-40, w-160,30);
	
	g.setColor(Color.black);g.drawRect(150,tgap-40, w-160,30);        

	
	String FingerPressure = XLSParser.getString("Finger Pressure");
	g.drawString(FingerPressure, 5, tgap - 20);
	
	
	// draw pressure bar
	float pressure = SharePublicTable.m.senseStatus.pressure;
	// Pressure is capped at 50 and mapped over the box width: pressure 25 with dist 400 gives pos2
	// 300, a fill 199 px wide from x 151, drawn only while the port is open.
	if (pressure > 50) pressure = 50;
	int dist = w-160;
	int pos2 = (int) ((100+((pressure/50f)*dist)));
	if (pressure < press.getValue())
		g.setColor(Color.red);
	else
		g.setColor(Color.green);
	
	if (SharePublicTable.m.comsStatus.portOpen.getValue()){
		g.fillRect(151,tgap-39, pos2-101, 29);    
	}
	
	g.setColor(Color.black);

	// Threshold marker on the same scale: press 25 with dist 400 puts it at x 350.
	pos2 = (int) (150+((press.getValue()/50f)*dist));
	g.drawLine(pos2,tgap-40,pos2,tgap-10);

	g.setColor(new Color(0,0,0));
	g.drawLine(w/2-1,tgap,w/2-1,h);
	g.drawLine(w/2+1,tgap,w/2+1,h);
	g.setColor(new Color(90,90,90));
	
	g.drawLine(w/2,tgap,w/2,h);
	
	g.setColor(new Color(200,90,90));
	
	// With the port closed, peaks are cleared and both graphs reset to initial data before
	// drawing.
	if (! SharePublicTable.m.comsStatus.portOpen.getValue()){
	    Arrays.fill(lineData1, 0);
	    Arrays.fill(lineData2, 0);
	    SharePublicTable.m.graph1.populateInitialData();
	    SharePublicTable.m.graph0.populateInitialData();
	    
		doLines(SharePublicTable.m.graph1.Score, noLinesB, w/2+2, w/2, g,false);	
		doLines(SharePublicTable.m.graph0.Score, noLinesA, 2, w/2, g, true);	
	}else{
		doLines(SharePublicTable.m.graph1.Score, noLinesB, w/2+2, w/2, g, false);	
		doLines(SharePublicTable.m.graph0.Score, noLinesA, 2, w/2, g, true);	
	}

	// pressure threshold
	float pos = (press.getValue()/100f)*(w-2);
	g.setColor(new Color(0,0,90));
	
	g.drawLine((int) (pos+1), tgap ,(int) (pos+1), h + tgap);
    g.drawLine((int) (w/2+1+pos), tgap , (int) (w/2+1+pos), h + tgap);

    
    // The finished image is copied straight onto the panel; getGraphics returns null while the
    // panel is not displayable, and the copy is then skipped.
    Graphics out = getGraphics();
    if (out != null) {
    	out.drawImage(imgbase, 0, 0, null);
    	out.dispose();
    }
    g.dispose();

    
}

/**
 * Draws noLines rows from tgap to the panel bottom in a strip of width w starting at x, so
 * lineData needs at least noLines entries. Bar length is the value as a fraction of 10 of w: value
 * 5 with w 400 gives 200 px, clamped to between 1 and w-3. Bars longer than pos, press/50 of w,
 * are green, others red.
 */
private void doLines(float[] lineData, int noLines, int x, int w, Graphics g, boolean AorB) {

	float pos = (press.getValue()/50f)*(w);

	    int h = this.getHeight() - (getInsets().top + getInsets().bottom) - tgap;

	
	  float gap = (float) h / (float) noLines;
	  
	  for(int i=0;i<noLines;i++) {
	      int ytop = (int) ((i)*gap);
	      int yh = (int) (((i+1)*gap) - ((i)*gap));
		  
	      int posA = (int) (w*(lineData[i] / 10));
	      
	      if (posA > w-4) posA = w-3;
	      if (posA < 1) posA=1;
	      if (posA > pos){
	    	g.setColor(new Color(90,200,90));
	      }else{
		  	g.setColor(new Color(200,90,90));
	      }
	      g.fillRect(x,tgap+((int)((i)*gap))+1,posA,yh);

	      
	      
	      g.setColor(new Color(90,90,90));
		  g.drawLine(x,tgap+ytop,x+w-1,tgap+ytop);
		  
		  g.setColor(new Color(0,0,0));
		  // Mode 1 prints each live value; mode 2 prints the row's kept peak instead.
		  if (SharePublicTable.m.graph4.EnableGraphValues.getValue() == 1){
			  g.drawString(String.valueOf(lineData[i]), x + (w-100), tgap +	((int)((i+1)*gap))+1);
		  }else if (SharePublicTable.m.graph4.EnableGraphValues.getValue() == 2){
			  // Only values above half the press threshold raise the peak; the halving is integer,
			  // so press 25 gives 12.
			  if (lineData[i] > (float)(press.getValue()/2))
			  {
				  if (AorB == true){
					  lineData1[i] = CompareValues(lineData[i], lineData1[i]);				  
				  }else{
					  lineData2[i] = CompareValues(lineData[i], lineData2[i]);				  

				  }
			  }
			  
			  int offset = (int) (gap/4);
			  if (AorB == true)	
			  g.drawString(String.valueOf(lineData1[i]), x + (w-100), tgap +	((int)((i+1)*gap)-offset));
			  else
				  g.drawString(String.valueOf(lineData2[i]), x + (w-100), tgap +	((int)((i+1)*gap)-offset));
		  }
	      

	  }

	
}

@Override
public void init(){
	}

/**
 * Captions update on every call, but the graph is redrawn only while tab index 2 is selected.
 */
public void doUpdate(){
	renderPressThreashold();
	renderCoarseSensitivity();
	 if (base.tabs != null && main.Main.getInstance().tabs.getSelectedIndex() == 2){
		 drawpointers();
	 }
	 coarse.update();
	 press.update();

}


private float CompareValues(float lineData, float PrevlineData) {
	
	if (PrevlineData < lineData)
		PrevlineData = lineData;
	
	return PrevlineData;
}


private void renderCoarseSensitivity() {
	String coarseSensitivity = XLSParser.getString("Coarse Sensitivity");
	coarseLabel.setText(coarseSensitivity + " ("+ coarse.getValue()+")");
	
}

private void renderPressThreashold() {
	String pressThreashold= XLSParser.getString("Press Threshold");
	pressLabel.setText (pressThreashold + " ("+ press.getValue()+")");	
}
}
