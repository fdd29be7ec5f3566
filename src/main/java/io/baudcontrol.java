/*
 * Radio-button control that adds itself to a panel and a button group, reading and setting
 * selection through the inherited radio component.
 */
package io;

import controls.JTabRadioButton;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import parser.settables.SettableInt;

public class baudcontrol extends JTabRadioButton {
private static final long serialVersionUID = -4798281287535984156L;
public String name;

public baudcontrol(ButtonGroup group,String profilename,JPanel con, String shortName,boolean selected,SettableInt readcontrol, SettableInt writecontrol,int value) {
   super(profilename,shortName,writecontrol,value);
   name=shortName;
   setSize(200,20);
   con.add(this);
   // Grouping the inner radio, not this wrapper, is what makes selection exclusive.
   group.add(radio);
}

public boolean isSelected() {
  return radio.isSelected();
}

public void setSelected(boolean b) {
  radio.setSelected(b);
}
}
