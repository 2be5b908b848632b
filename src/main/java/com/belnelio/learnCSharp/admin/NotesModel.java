package com.belnelio.learnCSharp.admin;

/**
 * A note as kept under Exercises/<key>.
 */
public class NotesModel {
    public String Title;
    public String Message;
    public String Date;

    /**
     * Leaves every field empty, for the database to fill.
     */
    public NotesModel() {
    }

    public NotesModel(String Title, String Message, String Date) {
        this.Title = Title;
        this.Message = Message;
        this.Date = Date;
    }
}
