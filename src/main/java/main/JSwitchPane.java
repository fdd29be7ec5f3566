/*
 * Panel offering a tab-style interface; its selected index lives in a static field shared by all
 * instances.
 */
package main;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class JSwitchPane extends JPanel {
  private static final long serialVersionUID = 1L;

  ArrayList<JComponent> objs = new ArrayList<JComponent>();
  
  public void addTab(String tabName, Icon c, JComponent p, String tip) {
    
  }
  
  /**
   * Starts at 0 and is shared across panes.
   */
  private static int selectedIdx=0;
  
  public void setSelectedIndex(int newSelected) {
  
  }
  
  public int getSelectedIndex() {
    
    return selectedIdx;
  }
}
