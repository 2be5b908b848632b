/*
 * Holds a saved quiz's name, date added, score and status as public strings, set by the
 * four-argument constructor or left null by the empty one.
 */
package com.belnelio.learnvbnet.Quiz;

public class SaveQuiz {
    public String Name;
    public String Date_Added;
    public String Score;
    public String status;

    public SaveQuiz() {
    }

    public SaveQuiz(String Name, String Date_Added, String Score, String status) {
        this.Name = Name;
        this.Date_Added = Date_Added;
        this.Score = Score;
        this.status = status;

    }


}
