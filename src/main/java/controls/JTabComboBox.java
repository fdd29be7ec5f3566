/*
 * Combo box whose chosen string is written to a named entry in the application's property set.
 * Items are appended with additem. canChange(false) suspends the property writes until it is
 * called again with true.
 */
package controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import main.Main;
import main.iGlobalData;

public class JTabComboBox extends JComboBox implements iGlobalData,ActionListener {
	
	private static final long serialVersionUID = -7398969702732878185L;
	public DefaultComboBoxModel model;
	private final String propertyName;
	boolean canchange=true;
	
	public JTabComboBox(String propname) {
		propertyName=propname;
		model=new DefaultComboBoxModel();
		this.setModel(model);
		this.setFont(font_small);
		this.setMaximumRowCount(20);
		addActionListener(this);
		
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// Adding the first element to the empty model selects it, which makes JComboBox fire an
		// action event; while canchange is false, such programmatic selections leave the property
		// untouched.
		if(!canchange)
			return;
		String item=(String)model.getSelectedItem();
		if(item!=null)
			Main.getInstance().props.setProperty(propertyName, item);
	}

	public void additem(String value) {
		model.addElement(value);
		
	}

	public void canChange(boolean b) {
		canchange=b;
		
	}

}
