/*
 * Builds and runs the controller's main window. Standard output and error are sent to a log file,
 * then the shared-memory link, properties and tabs are created and an update thread is started.
 * The constructor then waits up to three seconds for the static live flag. On a first run, with no
 * saved properties, it asks for the language and the hardware type, writes split, flip and mux
 * values into the shared table, and offers to start the driver if it is still not live. The update
 * thread (run) keeps signalling client presence and refreshing the tabs. Closing the window goes
 * through dispose, which may offer a save and then exits the process.
 */
package main;

import CheckOs.CheckOsVersion;

import controls.JTabLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jni.ISharedMemory;

import parser.DataManipulation;
import parser.Parser;
import parser.SharePublicTable;

import xlsreader.PropertiesData;
import xlsreader.XLSParser;

/**
 * A single frame that is also its own listener for component, window, focus, state and key events,
 * and the Runnable for the update thread; most of the listener methods are empty.
 */
public class Main extends JFrame implements ComponentListener, WindowListener,
                                            WindowFocusListener, WindowStateListener,Runnable,KeyListener {
    private static final long      serialVersionUID = -2441826997780560646L;

    /**
     * Set in the constructor before Tabs is created; getInstance() returns it.
     */
    public static Main instance;

    public Tabs tabs;
    
    public PropertiesData props;
    
    public ISharedMemory sharedMemory = null;
    
    /**
     * Static flag read by the startup wait and by both driver prompts; in the code shown it
     * becomes true only after the user agrees to start the driver and a fixed four-second pause
     * has passed.
     */
    public static boolean live = false;
    
    Parser p = null;
    
    public boolean firstRun;
    
    private boolean ininit =true;
    
    private XLSParser language;
    
    /**
     * Set when the hardware-type dialog is entered.
     */
    private boolean splitChange = false;
    
    /**
     * The log streams are static so the static nested ShutdownHook can reach them; all three stay
     * null if controller.log cannot be opened.
     */
    static FileOutputStream   fos;
    static BufferedOutputStream   bos;
    static PrintStream ps;
    
    private LanguageSelection l;
    /**
     * Static because the static startDriver reads it; it is assigned only in the constructor, so
     * startDriver needs a Main to have been built first.
     */
    private static CheckOsVersion ChkOs;
 
    static class ShutdownHook extends Thread 
    {
      
      public void run() 
      {
        // The PrintStream is closed first so that buffered log text is flushed through bos before
        // the file stream goes; each stream is skipped if it is null.
        if(ps!=null)
        {
            ps.close();
        }
        if(bos!=null)
        {
          try {
              bos.close();
              if(fos!=null)
              {
                fos.close();
              }
            } catch (IOException e) { 
              e.printStackTrace(); 
            }
        } 
      } 
    } 

	/**
	 * Runs the whole startup sequence on the calling thread and returns only once the frame is
	 * shown; several steps block on sleeps and modal dialogs.
	 */
	Main() {
	
		super("MA9 Control V:" + SharePublicTable.versionnumber);
		// Must come before any call to startDriver, which reads ChkOs to pick a script.
		ChkOs = new CheckOsVersion();
		sharedMemory = new ISharedMemory(false);
		
		 try {
		        fos   = new   FileOutputStream("./controller.log");
		        bos = new BufferedOutputStream(fos);
		        ps = new PrintStream(bos);
		        // From here on, everything this process prints, stack traces included, goes to
		        // controller.log in the working directory; if the file cannot be opened, output
		        // stays on the original console.
		        System.setOut(ps);  
		        System.setErr(ps);  
		        // Registered only when the log file opened.
		        ShutdownHook shutdownHook = new ShutdownHook(); 
		        Runtime.getRuntime().addShutdownHook(shutdownHook);    
		 }
		 catch(FileNotFoundException e)
		 {
			 e.printStackTrace();
		 }
		 System.out.println("Logging");
		 
		 p = new Parser();
		 
		 setIconImage(Toolkit.getDefaultToolkit().getImage("icon.png")); 
		 
		instance = this;
		setBounds(0,0,750,550);
		setMinimumSize(new Dimension(750,550));
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// The later call wins: closing the window disposes it, which runs the overridden dispose()
		// below with its save prompt and exit.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Listeners are added before tabs exists, which is why componentResized checks tabs for
		// null.
		addComponentListener(this);
		addWindowFocusListener(this);
		addWindowListener(this);
		addWindowStateListener(this);
		addKeyListener(this);
			 	
		ininit =false;

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		props = new PropertiesData();
		tabs = new Tabs(this);
		add(tabs);
		
		// The update thread starts before the first-run dialogs and calls into tabs straight away,
		// so tabs must already exist at this point.
		new Thread(this).start();
			
		long timeout =System.currentTimeMillis();
		
		// Polls every 10 ms for at most 3000 ms and stops early once live turns true; if it times
		// out, live stays false and the driver prompt is shown.
		while(System.currentTimeMillis()-timeout <3000 && !live)
		{
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// First run: with no saved properties, language and hardware are chosen before the
		// properties are loaded, the chosen language is stored, and the shared table's save action
		// is triggered.
		if(props.exists()==false)
		{
			doLanguageSelection();
			doSplitsSelection();
			 props.getProperties();
	    	 props.setProperty("language", XLSParser.getLanguage());
	    	 props.save();
	    	 SharePublicTable.m.doSave.  activate();
	    
	    	// In the first-run path, declining to start the driver exits the process with status
	    	// 1; accepting starts it, waits four seconds and sets live.
	    	if ((!live))
			{
				String Title = XLSParser.getString("MA9 Control V") + ":"
						+ SharePublicTable.versionnumber;
				String RestartDriverMessage = XLSParser.getString("The Driver is not currently running."
						+ "Do you like to start the driver now?");
				String AppCloseMessage = XLSParser.getString("You must run the driver before starting the controller."
						+ "The Application will now close.");

				Object[] options = {XLSParser.getString("OK"),
									XLSParser.getString("CANCEL") };
				Object[] options2 = {XLSParser.getString("OK")};

				int Result = JOptionPane.showOptionDialog(null,
						RestartDriverMessage, Title,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options,
						options[0]);
				// Only the first button (OK, index 0) equals YES_OPTION; CANCEL gives 1 and
				// closing the dialog gives -1, and both take the else branch.
				if (Result == JOptionPane.YES_OPTION)
				{		
					startDriver();
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Setting live here makes the second driver prompt below skip itself.
					live = true;
				}
				else
				{
					JOptionPane.showOptionDialog(null, AppCloseMessage, Title,
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options2,
							options2[0]);
					System.exit(1);
				}
			}
	    	 
	   
		}
		
       // Runs on every start: a stored language overrides the current one; otherwise the current
       // language is written back so that later runs find it.
       props.getProperties();
       String lang = props.getProperty("language");
       if(lang != null)
       {
         XLSParser.setLanguage(lang);
       }
       else
       {
    	 props.setProperty("language", XLSParser.getLanguage());
    	 props.save();
       }

	   
	   // Tab titles are set only after the language is settled, so they appear in the chosen
	   // language.
	   tabs.SetTabTitles();
		
		// live can be false here only on a non-first run, because the first-run branch either sets
		// live or exits; here, declining only warns that changes won't be saved, and startup goes
		// on.
		if ((!live))
		{
			String Title = XLSParser.getString("MA9 Control V") + ":"
					+ SharePublicTable.versionnumber;
			String RestartDriverMessage = XLSParser.getString("The Driver is not currently running."
					+ "Do you like to start the driver now?");
			String WillNotSaveMsg = XLSParser.getString("Any changes you make will not be saved until the driver is started.");

			Object[] options = {XLSParser.getString("OK"),
								XLSParser.getString("CANCEL") };
			Object[] options2 = {XLSParser.getString("OK")};

			int Result = JOptionPane.showOptionDialog(null,
					RestartDriverMessage, Title,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options,
					options[0]);
			if (Result == JOptionPane.YES_OPTION)
			{		
				startDriver();
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				live = true;
			}
			else
			{
				JOptionPane.showOptionDialog(null, WillNotSaveMsg, Title,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options2,
						options2[0]);
			}
		}
		
		// The frame becomes visible only after all prompts; the final change to 751x601 alters the
		// size, so componentResized fires and tabs.reposition lays out against the real
		// dimensions.
		setVisible(true);
	    setBounds(0,0,750,600);
	    repaint();
		invalidate();
		setSize(751,601);
		
	}


	/**
	 * Uses a local LanguageSelection and then updates a system-tab button's text, so tabs must
	 * already exist.
	 */
	private void doLanguageSelection()
	{
		 LanguageSelection l = new LanguageSelection();
		 l.doLanguageSelection();
		 tabs.system_tab.changeToggleButtonText();
	}
	
	/**
	 * Repeats the hardware dialog until a driver entry is picked; "Unknown / Help" opens a help
	 * screen and asks again. Each driver entry writes Split0, Split1 and flip values and saves
	 * them, and entries ending in 80 also set MuxSize to 80. For example, 2-1B80 sets Split0=16,
	 * Split1=48, Flip2=1 and MuxSize=80.
	 */
	private void doSplitsSelection()	
	{
		 splitChange = true;    
		 boolean unknown = true;

		     String selectThis = XLSParser.getString("Please select Hardware Type");
		     String title      = XLSParser.getString("Driver Initial Setup");
		     String unknownHelpString = XLSParser.getString("Unknown / Help");
		     String DriverName = XLSParser.getString("Driver:");

		     // Every item carries the translated prefix, and the checks below compare against
		     // these same strings, so matching works in any language.
		     String Driver64  = DriverName+"0-64";
		     String Driver80  = DriverName+"0-80";
		     
		     String Driver2B64 = DriverName+"2-1B64"; /* d = (12) l= (40)   */
	         String Driver3S64 = DriverName+"3-1S64";
	     	 String Driver4B64 = DriverName+"4-1B64"; /* d = (08) l= (48)   */
	     	 String Driver5S64 = DriverName+"5-1S64"; /* d = (24) l= (16)   */
	     	 
	     	 String Driver2B80 = DriverName+"2-1B80"; /* d = (16) l= (48)   */
	     	 String Driver3S80 = DriverName+"3-1S80"; /* d = (24) l= (32)   */
	     	 String Driver4B80 = DriverName+"4-1B80"; /* d = (10) l= (60)   */
	     	 String Driver5S80 = DriverName+"5-1S80"; /* d = (30) l= (20)   */	     	 
	     	 

		     Object[] possibilities = {unknownHelpString,Driver64,Driver80,Driver2B64,Driver3S64,Driver4B64,Driver5S64,Driver2B80,Driver3S80,Driver4B80,Driver5S80};

		     while(unknown)
		     {
		    	 // A new combo on each pass resets the selection to the first item, Unknown /
		    	 // Help.
		    	 @SuppressWarnings("unchecked")
		    	 JComboBox combo = new JComboBox(possibilities);

		    	 Component [] array = new Component[]{new JTabLabel(XLSParser.getString("Please select Hardware Type"),false),combo};

		    	 Object[] options = {XLSParser.getString("OK"), XLSParser.getString("CANCEL")};

		    	 // The pressed button is not read; only the combo's selection decides what
		    	 // follows, so CANCEL or closing the dialog acts on the shown item just as OK
		    	 // does.
		    	 JOptionPane.showOptionDialog(null, array,XLSParser.getString("MA9 Control V") + ":"
		    	            + SharePublicTable.versionnumber,JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,null,options,options[0]);
		    	
		    	 String s = (String)combo.getSelectedItem();

		    	 // A null selection ends the process with status 1.
		    	 if ( s == null ) 
		    	 {
		    	     System.exit(1);
		    	 }
		    	       
		         if (s.equals(unknownHelpString))
		         {
		           new HelpScreen(this);
		         }

		         // Both plain entries clear the two splits and all three flips; the 64 form leaves
		         // MuxSize unchanged.
		         if (s.equals(Driver64))
		         {
		        	SharePublicTable.m.split.Split0.setValue(0);
		        	SharePublicTable.m.split.Split1.setValue(0);
		        	SharePublicTable.m.split.Flip0.setValue(0);
		        	SharePublicTable.m.split.Flip1.setValue(0);
		        	SharePublicTable.m.split.Flip2.setValue(0);
		        	SharePublicTable.m.split.save();
		            unknown = false;
		         }
		         
		         if (s.equals(Driver80))
		         {
		        	SharePublicTable.m.split.Split0.setValue(0);
		        	SharePublicTable.m.split.Split1.setValue(0);
		        	SharePublicTable.m.split.Flip0.setValue(0);
		        	SharePublicTable.m.split.Flip1.setValue(0);
		        	SharePublicTable.m.split.Flip2.setValue(0);
		        	SharePublicTable.m.split.save();
		        	SharePublicTable.m.reqcommState.MuxSize.setValue(80);
		        	SharePublicTable.m.reqcommState.MuxSize.save();
		        	unknown = false;
		         }

		         // The 2-1B entries set only Split0, Split1 and Flip2; Flip0 and Flip1 keep
		         // whatever values they already held.
		         if (s.equals(Driver2B64))
		         {     
		             SharePublicTable.m.split.Split0.setValue(12);
		        	 SharePublicTable.m.split.Split1.setValue(40);
		        	 SharePublicTable.m.split.Flip2.setValue(1);
			         SharePublicTable.m.split.save();
			         unknown = false;
		         }
		         
		         if (s.equals(Driver2B80))
		         {     
		             SharePublicTable.m.split.Split0.setValue(16);
		        	 SharePublicTable.m.split.Split1.setValue(48);
		        	 SharePublicTable.m.split.Flip2.setValue(1);
			         SharePublicTable.m.split.save();
			         SharePublicTable.m.reqcommState.MuxSize.setValue(80);
			         SharePublicTable.m.reqcommState.MuxSize.save();
		        	 unknown = false;
		         }

		         if (s.equals(Driver3S64))
		         {
		           SharePublicTable.m.split.Split0.setValue(20);
		           SharePublicTable.m.split.Split1.setValue(24);
		           SharePublicTable.m.split.Flip0.setValue(0);
		           SharePublicTable.m.split.Flip1.setValue(0);
		           SharePublicTable.m.split.Flip2.setValue(1);
		           SharePublicTable.m.split.save();
		           unknown = false;
		         }

		         if (s.equals(Driver3S80))
		         {
			           SharePublicTable.m.split.Split0.setValue(24);
			           SharePublicTable.m.split.Split1.setValue(32);
			           SharePublicTable.m.split.Flip0.setValue(0);
			           SharePublicTable.m.split.Flip1.setValue(0);
			           SharePublicTable.m.split.Flip2.setValue(1);
			           SharePublicTable.m.split.save();
			           SharePublicTable.m.reqcommState.MuxSize.setValue(80);
			           SharePublicTable.m.reqcommState.MuxSize.save();
			           unknown = false;
		         }

		         if (s.equals(Driver4B64))
		         {
		        	 SharePublicTable.m.split.Split0.setValue(8);
		        	 SharePublicTable.m.split.Split1.setValue(48);
		        	 SharePublicTable.m.split.Flip0.setValue(0);
		        	 SharePublicTable.m.split.Flip1.setValue(0);
		        	 SharePublicTable.m.split.Flip2.setValue(1);
		        	 SharePublicTable.m.split.save();
		             unknown = false;
		         }
		         
		         if (s.equals(Driver4B80))
		         {
		        	 SharePublicTable.m.split.Split0.setValue(10);
		        	 SharePublicTable.m.split.Split1.setValue(60);
		        	 SharePublicTable.m.split.Flip0.setValue(0);
		        	 SharePublicTable.m.split.Flip1.setValue(0);
		        	 SharePublicTable.m.split.Flip2.setValue(1);
		        	 SharePublicTable.m.split.save();
		        	 SharePublicTable.m.reqcommState.MuxSize.setValue(80);
		        	 SharePublicTable.m.reqcommState.MuxSize.save();
		             unknown = false;
		         }

		         if (s.equals(Driver5S64))
		         {
		        	 SharePublicTable.m.split.Split0.setValue(24);
		        	 SharePublicTable.m.split.Split1.setValue(16);
		        	 SharePublicTable.m.split.Flip0.setValue(0);
		        	 SharePublicTable.m.split.Flip1.setValue(0);
		        	 SharePublicTable.m.split.Flip2.setValue(1);
		        	 SharePublicTable.m.split.save();
		             unknown = false;
		         }

		         if (s.equals(Driver5S80))
		         {
		        	 SharePublicTable.m.split.Split0.setValue(30);
		        	 SharePublicTable.m.split.Split1.setValue(20);
		        	 SharePublicTable.m.split.Flip0.setValue(0);
		        	 SharePublicTable.m.split.Flip1.setValue(0);
		        	 SharePublicTable.m.split.Flip2.setValue(1);
		        	 SharePublicTable.m.split.save();
		        	 SharePublicTable.m.reqcommState.MuxSize.setValue(80);
		        	 SharePublicTable.m.reqcommState.MuxSize.save();
		             unknown = false;
		         }
		         
		     }
		
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);

	}


	/**
	 * Window listeners run before the default close operation, so properties are saved before
	 * dispose() is called.
	 */
	@Override
	public void windowClosing(WindowEvent e)
	{
		props.save();		
	}


	
	/**
	 * Builds the frame on the main thread, not the Swing event thread; the constructor itself
	 * blocks until startup is done.
	 */
	public static void main(String[] args) {
		new Main();
	}


	@Override
	public void componentHidden(ComponentEvent arg0) {
		
		
	}


	@Override
	public void componentMoved(ComponentEvent arg0) {
		
		
	}


	@Override
	public void componentResized(ComponentEvent arg0) {
		// tabs is still null early in construction, and resize events can already arrive then.
		if(tabs !=null)tabs.reposition(this.getWidth(), this.getHeight());
	
	}


	@Override
	public void componentShown(ComponentEvent arg0) {
		
		
	}


	public static Main getInstance() {
		
		return instance;
	}

	@Override
	public void windowActivated(WindowEvent arg0) {
		
		
	}


	@Override
	public void windowClosed(WindowEvent arg0) {
		
		
	}
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Disposes the frame first. If data is dirty, it shows a modal choice owned by a new frame:
	 * index 0 (Exit & Save) triggers doSave, while any other answer, closing the dialog included,
	 * skips it. A two-second pause follows either way. The process always exits with status 1, so
	 * this is never a plain window close.
	 */
	@Override 
	public void dispose()
	{
		super.dispose();
	    if(DataManipulation.dirty)
	    {
	      String exitSave = XLSParser.getString("Exit & Save");
	      String exitNoSave = XLSParser.getString("Exit & No Save");
	      String uHaveMadeChanges = XLSParser.getString("You have made changes to the configuration");
	      JOptionPane pane = new JOptionPane(uHaveMadeChanges);
	      Object[] options = new String[] { exitSave, exitNoSave };
	      pane.setOptions(options);
	      JDialog dialog = pane.createDialog(new JFrame(), XLSParser.getString("MA9 Control V") + ":"
	            + SharePublicTable.versionnumber);
	      dialog.setVisible(true);
	      Object obj = pane.getValue();
	      int result = -1;
	      // getValue returns the chosen option, or a value that matches no option when the dialog
	      // is closed, which leaves result at -1.
	      for (int k = 0; k < options.length; k++)
	         if (options[k].equals(obj))
	            result = k;

	      if(result==0)
	      {
	        SharePublicTable.m.doSave.activate();
	      }
	      try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	      }
	   System.exit(1);
	}

	
	@Override
	public void windowDeactivated(WindowEvent arg0) {
		
		
	}


	@Override
	public void windowDeiconified(WindowEvent arg0) {
		
		
	}


	@Override
	public void windowIconified(WindowEvent arg0) {
		
		
	}


	@Override
	public void windowOpened(WindowEvent arg0) {
		
		
	}


	@Override
	public void windowGainedFocus(WindowEvent arg0) {
		
		
	}


	@Override
	public void windowLostFocus(WindowEvent arg0) {
		
		
	}


	@Override
	public void windowStateChanged(WindowEvent arg0) {
		
		
	}


	/**
	 * Loops forever on its own thread, about 20 ms per pass plus the time spent in updates.
	 */
	@Override
	public void run() 
	{
		int ticker = 0;
	 
		long clientpoll = System.currentTimeMillis();
		boolean hasUpdated = false;
		long started = System.currentTimeMillis(); 
		boolean ready = false;
		while(true)
		{
			// Every 2 s it sets the client-present flag and writes it with transparentSave.
			if (System.currentTimeMillis()-clientpoll >2000)
			{
				SharePublicTable.m.clientHere.here.setValue(true);
				SharePublicTable.m.clientHere.transparentSave();
				clientpoll=System.currentTimeMillis();
			}
			ticker++;
			// ticker reaches 3 on every third pass, so slow updates and title refreshes happen
			// roughly every 60 ms; " * " is added to the title while data is dirty.
			if (ticker >2)
			{
				hasUpdated = true;
				ticker = 0;
				tabs.doSlowUpdate(); 
				if(DataManipulation.dirty)
				{
					setTitle(XLSParser.getString("MA9 Control V") + ":"
							+ SharePublicTable.versionnumber +" * ");
				}
				else
				{
					setTitle(XLSParser.getString("MA9 Control V") + ":"
							+ SharePublicTable.versionnumber);
				}
			}
			
            // Fast updates start only after the first slow update.
            if(hasUpdated)
            {
            	tabs.doFastUpdate();
            }
			
			
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
            // Clears DataManipulation.initmode once, on the first pass after 1.5 s from the
            // thread's start.
            if(!ready && (System.currentTimeMillis() - started > 1500))
            {
            	DataManipulation.initmode = false;
            	ready = true;
            }

		}
	}

	@Override
	public void keyPressed(KeyEvent arg0) {
		
	}


	@Override
	public void keyReleased(KeyEvent arg0) {
		
		
	}


	@Override
	public void keyTyped(KeyEvent e) {
	
	}
	
	/**
     * This function is used to start the Driver from the Application
     */public static void startDriver()
   	{
		try {
			System.out.println("Starting Driver");
			// The script is launched on a separate thread; the callers' own four-second sleep is
			// the only wait for the driver.
			new Thread(new Runnable()
			{
				public void run ()
				{
					try
					{
						Runtime rt = Runtime.getRuntime();
						// Picks a batch script on Windows and a shell script otherwise, both
						// relative to the working directory; exec returns without waiting for the
						// script to finish.
						if (ChkOs.IsOsWindows())
						{
							rt.exec("./../tools/ViPstart.bat");
							Thread.sleep(2000);
						}
						else
						{
							rt.exec("./../ViPstartdrv.sh");
							Thread.sleep(2000);
					    }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			System.out.println("Driver Started");
		} catch (Exception e2) {
			System.out.println(e2.toString());
			e2.printStackTrace();
		}
   	}

	/**
     * This function is used to stop the running Driver
     */
    public static void stopDriver()
    {
    	// Stops the driver by activating a request in the shared table rather than by running a
    	// script.
    	SharePublicTable.m.doDriverStop2.activate();
    }
}
