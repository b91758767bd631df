/*
 * Holds one row of state for a password-change list: a selection flag plus a Bluetooth ID, name
 * and PIN, all stored as given with no checking, so nulls and empty strings pass through
 * unchanged.
 */
package com.evrenex.SmartLightB4;

public class PassChangeModel {

    boolean isSelected;
    String BlueTooth_ID;
    String BlueTooth_Name;
    String Pin_Numb;
    /**
     * Copies all four values straight into the fields; later setters can replace each one on its
     * own.
     */
    public PassChangeModel(boolean isSelected, String BlueTooth_ID, String BlueTooth_Name, String Pin_Numb) {
        this.isSelected     = isSelected;
        this.BlueTooth_ID   = BlueTooth_ID;
        this.BlueTooth_Name = BlueTooth_Name;
        this.Pin_Numb       = Pin_Numb;
    }


    public boolean isSelected() { return isSelected; }
    public String  getBlueTooth_ID() { return BlueTooth_ID; }
    public String  getBlueTooth_Name() { return BlueTooth_Name; }
    public String  getPin_Numb() { return Pin_Numb; }

    public void setSelected(boolean isSelected) {  this.isSelected = isSelected; }
    public void setBlueTooth_ID(String BlueTooth_ID)
    {
        this.BlueTooth_ID = BlueTooth_ID;
    }
    public void setBlueTooth_Name(String BlueTooth_Name)
    {
        this.BlueTooth_Name = BlueTooth_Name;
    }
    public void setPin_Numb(String Pin_Numb) { this.Pin_Numb = Pin_Numb; }


}
