/*
 * Runs a quiz over the shared question list. ShowQuestion draws the question at intIndex. Each
 * answer tap records the button text, scores it against CorrectAnswer, advances the index and
 * calls ShowQuestion again. Once the index passes the end, Results is started and this screen
 * finishes. onCreate resets the static score and answers, so they describe only the latest run.
 */
package com.belnelio.learnvbnet.Quiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnelio.learnvbnet.R;
import com.belnelio.learnvbnet.admin.New_Ques_For_Quiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Asks the questions of AvaiableQuiz.QuestionList one at a time, each with its four answers in
 * random order. A tapped answer is recorded in SelectedAnswers, at the question's index, and a
 * right one counts a point. After the last question Results opens.
 */
public class Play_Quiz extends AppCompatActivity {
    public static int points = 0;
    public static ArrayList<String> SelectedAnswers = new ArrayList<>();
    int intIndex = 0;
    TextView txtQuestion;
    Button[] btnAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_quiz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        points = 0;
        SelectedAnswers.clear();
        txtQuestion = (TextView) findViewById(R.id.txtQuizName);
        btnAnswers = new Button[]{(Button) findViewById(R.id.btnAnswer1), (Button) findViewById(R.id.btnAnswer2),
                (Button) findViewById(R.id.btnAnswer3), (Button) findViewById(R.id.btnAnswer4)};
        for (final Button btnAnswer : btnAnswers) {
            btnAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer is judged by the button's text, so the check works whatever order
                    // the shuffle gave.
                    String strChosen = btnAnswer.getText().toString();
                    SelectedAnswers.add(strChosen);
                    // intIndex still points at the question on screen, because it is advanced only
                    // after scoring.
                    if (strChosen.equals(AvaiableQuiz.QuestionList.get(intIndex).CorrectAnswer)) {
                        points++;
                    }
                    intIndex++;
                    ShowQuestion();
                }
            });
        }
        ShowQuestion();
    }

    private void ShowQuestion() {
        if (intIndex >= AvaiableQuiz.QuestionList.size()) {
            startActivity(new Intent(Play_Quiz.this, Results.class));
            finish();
            return;
        }
        New_Ques_For_Quiz question = AvaiableQuiz.QuestionList.get(intIndex);
        // intIndex + 1 gives a 1-based number; for example, index 2 of 5 questions shows "Question
        // 3 of 5".
        setTitle("Question " + (intIndex + 1) + " of " + AvaiableQuiz.QuestionList.size());
        txtQuestion.setText(question.Quistion);
        // Arrays.asList gives a fixed-size list backed by an array, which shuffle can reorder in
        // place. It holds exactly four entries to match the four buttons.
        List<String> answers = Arrays.asList(question.CorrectAnswer, question.Incorrect1, question.InCorrect2, question.InCorrect3);
        Collections.shuffle(answers);
        for (int x = 0; x < btnAnswers.length; x++) {
            btnAnswers[x].setText(answers.get(x));
        }
    }
}
