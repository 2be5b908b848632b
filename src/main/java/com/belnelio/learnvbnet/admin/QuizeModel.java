package com.belnelio.learnvbnet.admin;

/**
 * A quiz as kept under Quiz/<key>.
 */
public class QuizeModel {
    public String Name;
    public String Description;
    public String Date_Added;

    /**
     * Leaves every field empty, for the database to fill.
     */
    public QuizeModel() {
    }

    public QuizeModel(String Name, String Description, String Date_Added) {
        this.Name = Name;
        this.Description = Description;
        this.Date_Added = Date_Added;
    }
}
