package com.belnelio.learnCSharp.Questions;

/**
 * A forum question as kept under Questions/<owner uid>/<key>.
 */
public class Add_New_Question {
    public String Question;
    public String Desc;
    public String DisplayName;
    public String Date_Added;
    public int No_of_Answers;

    /**
     * Leaves every field empty, for the database to fill.
     */
    public Add_New_Question() {
    }

    public Add_New_Question(String Question, String Desc, String DisplayName, String Date_Added, int No_of_Answers) {
        this.Question = Question;
        this.Desc = Desc;
        this.DisplayName = DisplayName;
        this.Date_Added = Date_Added;
        this.No_of_Answers = No_of_Answers;
    }
}
