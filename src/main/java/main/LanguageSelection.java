/*
 * Builds and shows a modal language chooser. The constructor turns each loaded language into a
 * flag icon and a display name, and doLanguageSelection shows them in a combo box inside an option
 * dialog with OK and Cancel buttons. The combo holds integer positions into the icon and name
 * arrays, and the renderer is given both arrays. Changing the combo switches the parser's language
 * at once and relabels the dialog; OK keeps the choice, while Cancel exits the program. The
 * constructor must run first, since it fills the arrays the dialog reads.
 */
package main;

import controls.JTabButton;
import controls.JTabLabel;
import controls.RenderComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import parser.SharePublicTable;

import tools.images;

import xlsreader.Language;
import xlsreader.XLSParser;

public class LanguageSelection {

    Object[] possibilities = null;

    String[] possibilitiesString = null;

    /**
     * Holds 0 to n-1, one entry per language; each value maps back to icon and possibilitiesString
     * at the same position.
     */
    Integer[] ImageIndex = null;

    ImageIcon[] icon = null;

    private JButton yesButton = null;

    private JButton noButton = null;

    private JTabLabel Label = null;

    private int result;

    private JPanel Panel;

    private JComboBox combo;

    private RenderComboBox render;

    public LanguageSelection() {
	this.yesButton = new JTabButton(XLSParser.getString("OK"));
	this.noButton = new JTabButton(XLSParser.getString("CANCEL"));
	this.possibilities = new Object[XLSParser.languages.size()];
	this.possibilitiesString = new String[XLSParser.languages.size()];

	this.icon = new ImageIcon[XLSParser.languages.size()];

	for (int i = 0; i < XLSParser.languages.size(); i++) {
	    try {
		Language l = XLSParser.languages.get(i);
		// A language without a short name leaves null slots in possibilities, icon and
		// possibilitiesString, though ImageIndex still lists its position.
		if (l.getShortName() != null) {
		    // The flag file is found relative to the working directory by short name, e.g. short
		    // name xx gives ../tools/Images/flags/xx.png; a missing file falls back to NoFlag.png.
		    File f = new File("../tools/Images/flags/"+l.getShortName()+".png");

		    if(f.exists())
		    icon[i]= images.createImageIconWithoutPath("../tools/Images/flags/"+l.getShortName()+".png");
		    else
		    icon[i]= images.createImageIconWithoutPath("../tools/Images/flags/NoFlag.png");

		    // The description carries the short name, which is what is later passed to
		    // XLSParser.setLanguage.
		    icon[i].setDescription(l.getShortName());

		    this.possibilities[i] = icon[i];
		    if (l.getLongName() != null) {
			this.possibilitiesString[i] = l.getLongName();
		    } else
			this.possibilitiesString[i] = l.getShortName();
		}
	    } catch (Exception e) {e.printStackTrace();}

	}

	ImageIndex = new Integer[this.possibilities.length];
	for (int i = 0; i < ImageIndex.length; i++)
	    ImageIndex[i] = Integer.valueOf(i);
    }

    public void doLanguageSelection() {
	try {
	    if (XLSParser.languages.size() > 0) {
		this.render = new RenderComboBox();

		this.combo = new JComboBox(this.ImageIndex);
		this.render.SetValues(this.icon, this.possibilitiesString);
		this.render.setPreferredSize(new Dimension(100, 25));

		this.combo.setMaximumRowCount(this.ImageIndex.length);
		this.combo.setRenderer(this.render);

		Panel = new JPanel();
		Panel.setSize(150, 150);

		// Button Panel
		yesButton.addActionListener(this.buttonListener);
		noButton.addActionListener(this.buttonListener);

		yesButton.setPreferredSize(new Dimension(75, 25));
		noButton.setPreferredSize(new Dimension(75, 25));

		Panel.add(yesButton);
		Panel.add(noButton);
		Panel.setPreferredSize(new Dimension(200, 35));

		// Group the panels
		this.Label = new JTabLabel(XLSParser.getString("Select Language"), false);

		this.combo.addActionListener(this.languageListener);
		Object[] array = {Label, this.combo, Panel};
		// With an empty options array the dialog has no built-in buttons, so it closes through the
		// custom buttons, which hide its window, or through the window frame.
		this.result = JOptionPane.showOptionDialog(null, array, XLSParser.getString("MA9 Control V")+":"+SharePublicTable.versionnumber, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new Object[0], null);
		// Reads the combo's current position after the dialog closes; a position whose icon slot
		// is null ends the program with status 1.
		Object res = this.icon[((Integer) this.combo.getSelectedItem()).intValue()];
                
                if(res == null) System.exit(1);
                
		if (res instanceof ImageIcon) {
		    XLSParser.setLanguage(((ImageIcon) res).getDescription());
		}
	    }
	} catch(Exception e) {	e.printStackTrace(); }
    }

    ActionListener buttonListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    // Hiding the dialog window lets showOptionDialog return, so doLanguageSelection goes on to
	    // apply the choice.
	    if (LanguageSelection.this.yesButton == e.getSource()) {
		Window w = SwingUtilities.getWindowAncestor(LanguageSelection.this.yesButton);
		w.setVisible(false);
	    }
	    // Cancel hides the dialog and then ends the program with status 1.
	    if (LanguageSelection.this.noButton == e.getSource()) {
		Window w = SwingUtilities.getWindowAncestor(LanguageSelection.this.yesButton);
		w.setVisible(false);
		System.exit(1);
	    }
	}
    };

    ActionListener languageListener = new ActionListener() {
	public void actionPerformed(ActionEvent actionEvent) {
	    try {
		ItemSelectable is = (ItemSelectable) actionEvent.getSource();
		// The selected item is an Integer position; an empty selection yields the string "null",
		// whose cast fails and is caught, so the language stays unchanged.
		int index = ((Integer) selectedString(is)).intValue();
		XLSParser.setLanguage(icon[index].getDescription());
		// The title and every label are read again from XLSParser, so they switch to the newly
		// chosen language at once.
		Window w = SwingUtilities.getWindowAncestor(LanguageSelection.this.combo);
		((JDialog) w).setTitle(XLSParser.getString("MA9 Control V")+":"+SharePublicTable.versionnumber);
		LanguageSelection.this.Label.setText(XLSParser.getString("Select Language"));
		LanguageSelection.this.yesButton.setText(XLSParser.getString("OK"));
		LanguageSelection.this.noButton.setText(XLSParser.getString("CANCEL"));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	private Object selectedString(ItemSelectable is) {
	    Object[] selected = is.getSelectedObjects();
	    return selected.length == 0 ? "null" : selected[0];
	}
    };

    /**
     * These accessors hand out the internal arrays themselves, so a caller sees and can change the
     * same entries this class uses.
     */
    public Object[] PossibleValue() {
	return this.possibilities;
    }

    public Integer[] ImageIndex() {
	return this.ImageIndex;
    }

    public ImageIcon[] Images() {
	return this.icon;
    }

    public String[] Description() {
	return this.possibilitiesString;
    }
}
