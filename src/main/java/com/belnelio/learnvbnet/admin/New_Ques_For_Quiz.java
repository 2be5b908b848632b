package com.belnelio.learnvbnet.admin;

/**
 * A quiz question with its right answer and three wrong ones, as kept under
 * Answers_For_Quiz/<quiz key>/<key>.
 */
public class New_Ques_For_Quiz {
    public String Quistion;
    public String CorrectAnswer;
    public String Incorrect1;
    public String InCorrect2;
    public String InCorrect3;
    public String Date_Added;

    /**
     * Leaves every field empty, for the database to fill.
     */
    public New_Ques_For_Quiz() {
    }

    public New_Ques_For_Quiz(String Quistion, String CorrectAnswer, String Incorrect1, String InCorrect2, String InCorrect3, String Date_Added) {
        this.Quistion = Quistion;
        this.CorrectAnswer = CorrectAnswer;
        this.Incorrect1 = Incorrect1;
        this.InCorrect2 = InCorrect2;
        this.InCorrect3 = InCorrect3;
        this.Date_Added = Date_Added;
    }
}
