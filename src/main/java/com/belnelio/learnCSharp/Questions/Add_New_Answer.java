package com.belnelio.learnCSharp.Questions;

/**
 * An answer as kept under Answers/<author uid>/<question key>/<key>, with its like and dislike
 * counts.
 */
public class Add_New_Answer {
    public String Answer;
    public String DisplayName;
    public String Date_Added;
    public int No_of_Likes;
    public int No_of_Dislikes;

    /**
     * Leaves every field empty, for the database to fill.
     */
    public Add_New_Answer() {
    }

    public Add_New_Answer(String Answer, String DisplayName, String Date_Added, int No_of_Likes, int No_of_Dislikes) {
        this.Answer = Answer;
        this.DisplayName = DisplayName;
        this.Date_Added = Date_Added;
        this.No_of_Likes = No_of_Likes;
        this.No_of_Dislikes = No_of_Dislikes;
    }
}
