/*
 * Builds the main tabbed view: one tab per settings or display page plus an About panel, and
 * passes resize and refresh calls on to those pages. The constructor creates each page, adds ten
 * tabs in a fixed order and then sets the completed flag that reposition checks. Refreshing is
 * split between doFastUpdate, which updates only the graph page, and doSlowUpdate, which
 * retranslates the tab titles and then refreshes five other pages. SetTabTitles addresses tabs by
 * index, so its indices depend on the addTab order in the constructor.
 */
package main;

import controls.JTabLabel;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import tabs.AdminTab;
import tabs.CalibrateTab;
import tabs.CommsTab;
import tabs.EdgeTab;
import tabs.GraphTab;
import tabs.HelpTab;
import tabs.MonitorTab;
import tabs.OutputTab;
import tabs.SystemsTab;

import tools.images;

import xlsreader.XLSParser;

public class Tabs extends JTabbedPane implements iGlobalData{

	private static final long serialVersionUID = 6785399315087719155L;

	public EdgeTab edge;
	public GraphTab graph;
	public CommsTab comms;
	public AdminTab admin;
	public MonitorTab monitor;
	public OutputTab output;
	public CalibrateTab calibrate;
	public HelpTab help;
	public SystemsTab system_tab;

	/**
	 * Icons for the tab headers, loaded through the images helper once for each Tabs instance.
	 */
	private final Icon sysicon  = images.createImageIcon("images/Settings.png");
	private final Icon commsicon  = images.createImageIcon("images/comms.png");
	private final  Icon graphicon = images.createImageIcon("images/graph.png");
	private final  Icon keyicon = images.createImageIcon("images/key.png");
	private final Icon calibicon = images.createImageIcon("images/calib.png");
	private final  Icon infoIcon = images.createImageIcon("images/info.png");
	private final Icon mouseicon = images.createImageIcon("images/mouse.png");
	private final Icon edgeicon = images.createImageIcon("images/edge.png");
	private final Icon monitoricon = images.createImageIcon("images/monitor.png");
	private final Icon helpicon = images.createImageIcon("images/help.png");

	/**
	 * Set true only as the last step of the constructor; reposition prints a message if it is
	 * called before then.
	 */
	private boolean completed;
	/**
	 * Language applied at the last translation; it starts null, so the first SetTabTitles call
	 * translates unless the language itself is null.
	 */
	private String PrevLang=null;
	JComponent aboutPanel;

	//Panel holding a single centred text label.
	protected JComponent makeTextPanel(String text) {
		// The false argument turns off double buffering for this panel; the 1x1 grid makes the
		// label fill the panel, so centring applies across its whole width.
		JPanel panel = new JPanel(false);
		JTabLabel filler = new JTabLabel(text);
		filler.setHorizontalAlignment(JLabel.CENTER);
		panel.setLayout(new GridLayout(1, 1));
		panel.add(filler);
		return panel;
	}

	//Use to create a image in the tab.
	protected JComponent makeIconPanel(ImageIcon topIcon, ImageIcon bottomIcon) {
		// Stacks two icon labels in a two-row grid, topIcon above bottomIcon, each centred and
		// given a white background.
		final JPanel panel = new JPanel(false);
		JTabLabel filler = new JTabLabel(topIcon);
		filler.setHorizontalAlignment(JLabel.CENTER);
		JTabLabel filler2 = new JTabLabel(bottomIcon);
		filler2.setHorizontalAlignment(JLabel.CENTER);

		filler.setBackground(Color.white);			//Make background white
		filler2.setBackground(Color.white);			//Make background white
		panel.setLayout(new GridLayout(2, 1));
		panel.add(filler);
		panel.add(filler2);


		return panel;
	}

	Tabs(Main base)	{
		// Scroll layout keeps the tabs in a single run with scroll arrows instead of wrapping them
		// into extra rows.
		setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		String os = System.getProperty("os.name").toLowerCase();

		// On macOS the tabs go across the top; on every other OS they run down the left side.
		if(os.contains("mac"))
		{
			setTabPlacement(JTabbedPane.TOP);
		}
		else
		{
			setTabPlacement(JTabbedPane.LEFT);
		}
		setFont(iGlobalData.font_small);


		// Only the graph and monitor pages receive the Main window; the others are built without
		// it.
		system_tab   = new SystemsTab();
		comms  = new CommsTab();
		graph = new GraphTab(base);
		calibrate = new CalibrateTab();
		output = new OutputTab();
		monitor = new MonitorTab(base);
		edge = new EdgeTab();
		admin = new AdminTab();
		help = new HelpTab();

		// Resulting tab indices: 0 System, 1 Comms, 2 Sense/Graph, 3 Calibrate, 4 Output, 5
		// Monitor, 6 Edge, and below them 7 Admin, 8 About, 9 Help; SetTabTitles relies on this
		// order.
		addTab("System", sysicon,system_tab, "Logger");
		addTab("Comms", commsicon,comms, "Settings for Communications ports and Mux");
		addTab("Sense/Graph", graphicon, graph, "Graphical representation of the wires");
		addTab("Calibrate", calibicon, calibrate, "Calibrate the Screen");
		addTab("Output", mouseicon, output, "Output settings");
		addTab("Monitor", monitoricon, monitor,"Monitor");
		addTab("Edge", edgeicon, edge,"Edge");
		// Main receives the key events typed while the graph page has focus.
		graph.addKeyListener(base);

		ImageIcon aboutIcon = images.createImageIcon("images/topabout.png");				//Special about tab.
		// Unlike the other icons, the backdrop is read by ImageIcon's path constructor from a file
		// relative to the working directory.
		ImageIcon backdropIcon = new ImageIcon("./backdrop.png");
		aboutPanel  = makeIconPanel(backdropIcon,aboutIcon);
		addTab("Admin", keyicon,admin=new AdminTab(), "Engineer Settings");
		addTab("About", infoIcon,aboutPanel,"Show copyright information");
		addTab("Help",helpicon,help,"Help");
		// Index 8 is the About tab, so the program starts on it.
		setSelectedIndex(8);
		completed = true;

	}
	public void reposition(int w, int h) {
		if(!completed)
		{
			System.out.println("Whoopl");
		}
		// A size of 400 pixels or less in either direction is ignored, and the pages keep their
		// last layout.
		if(w > 400 && h > 400)
		{
			edge.reposition(w,h);
			graph.reposition(w,h);
			comms.reposition(w,h);
			admin.reposition(w,h);
			monitor.reposition(w,h);
			output.reposition(w,h);
			calibrate.reposition(w,h);
			system_tab.reposition(w,h);
			help.reposition(w,h);
			aboutPanel.setSize(w,h);
		}
	}

	public void doFastUpdate() {
			graph.doUpdate();				//Responsive graphs.
	}

	public void doSlowUpdate() {
		// Titles are refreshed before the page values; the monitor, calibrate and help pages get
		// no slow update here.
		SetTabTitles();
		admin.doUpdate();
		comms.doUpdate();
		output.doUpdate();
		edge.doUpdate();
		system_tab.doUpdate();
	}
	//Set the translated tab titles and tool tips when the language changes.
	public void SetTabTitles() {
		// Work is done only when the language differs from PrevLang, so repeated slow updates cost
		// one comparison. The calibrate and admin pages retranslate their own texts first, and
		// each index below must match the addTab order in the constructor.
		if (XLSParser.getLanguage() != PrevLang) {
			calibrate.ModifyButtonName();
			admin.ModifyName();
			setTitleAt(0, XLSParser.getString("System"));
			setToolTipTextAt(0, XLSParser.getString("System Settings"));
			setTitleAt(1, XLSParser.getString("Comms"));
			setToolTipTextAt(1,
					XLSParser
							.getString("Settings for Communications ports and Mux"));
			setTitleAt(2, XLSParser.getString("Sense/Graph"));
			setToolTipTextAt(2,
					XLSParser.getString("Graphical representation of the wires"));
			setTitleAt(3, XLSParser.getString("Calibrate"));
			setToolTipTextAt(3, XLSParser.getString("Calibrate the Screen"));
			setTitleAt(4, XLSParser.getString("Output"));
			setToolTipTextAt(4, XLSParser.getString("Output settings"));
			setTitleAt(5, XLSParser.getString("Monitor"));
			setToolTipTextAt(5, XLSParser.getString("Test Touch Operation"));
			setTitleAt(6, XLSParser.getString("Edge"));
			setToolTipTextAt(6, XLSParser.getString("Edge Gain"));
			setTitleAt(7, XLSParser.getString("Admin"));
			setToolTipTextAt(7, XLSParser.getString("Engineer Settings"));
			setTitleAt(8, XLSParser.getString("About"));
			setToolTipTextAt(8,
					XLSParser.getString("Show copyright information"));
			setTitleAt(9, XLSParser.getString("Help"));
			setToolTipTextAt(9,
					XLSParser.getString("Show Help Information"));
			PrevLang = XLSParser.getLanguage();
		}
	}

}
