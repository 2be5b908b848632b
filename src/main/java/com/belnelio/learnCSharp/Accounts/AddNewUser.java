package com.belnelio.learnCSharp.Accounts;

/**
 * A registered user as kept under Users/<uid>.
 */
public class AddNewUser {
    public String Firstname;
    public String Lastname;
    public String Email;
    public int No_of_Credits;

    /**
     * Leaves every field empty, for the database to fill.
     */
    public AddNewUser() {
    }

    public AddNewUser(String Firstname, String Lastname, String Email, int No_of_Credits) {
        this.Firstname = Firstname;
        this.Lastname = Lastname;
        this.Email = Email;
        this.No_of_Credits = No_of_Credits;
    }
}
