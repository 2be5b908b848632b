/*
 * Covers quiz administration and taking a quiz after signing in. The admin part adds, edits and
 * deletes quizzes (Quiz, New_Quiz) and their questions (Selected_Quiz, AddNew_Ques_For_Quiz).
 * Playing goes through AvaiableQuiz and Play_Quiz to Results and Report. Test data is written
 * straight into the database under Quiz/<key> and Answers_For_Quiz/<key>/<question key> by
 * addQuiz. The checks then read both what the screens show and which keys are stored, so each
 * change made through a screen is checked at both ends. play drives a whole quiz from MainActivity
 * and returns the Results screen for the score and report checks.
 */
package com.belnelio.learnvbnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelio.learnCSharp.AppTestCase;
import com.belnelio.learnCSharp.MainActivity;
import com.belnelio.learnCSharp.Questions.Answers;
import com.belnelio.learnvbnet.Quiz.AvaiableQuiz;
import com.belnelio.learnvbnet.Quiz.Play_Quiz;
import com.belnelio.learnvbnet.Quiz.Report;
import com.belnelio.learnvbnet.Quiz.Results;
import com.belnelio.learnvbnet.admin.AddNew_Ques_For_Quiz;
import com.belnelio.learnvbnet.admin.New_Ques_For_Quiz;
import com.belnelio.learnvbnet.admin.New_Quiz;
import com.belnelio.learnvbnet.admin.Quiz;
import com.belnelio.learnvbnet.admin.QuizeModel;
import com.belnelio.learnvbnet.admin.Selected_Quiz;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Jobs 12 to 16: quiz and quiz-question editing, taking a quiz, its results and its report.
 */
public class QuizTest extends AppTestCase {
    /**
     * Set by signedIn before each test; play and the admin tests start from its buttons.
     */
    private MainActivity main;

    @Before
    public void signedIn() {
        main = signIn("ada@mail.example", "Ada", "Lovelace");
    }

    /**
     * Goes through the grid's item-click listener with the row view and its position as both
     * position and id, then settles before the asserts.
     */
    private static void tapItem(Activity screen, int position) {
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        grid.performItemClick(row(screen, R.id.grid, position), position, position);
        settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Each question i gets "Right i" as its correct answer and the same three wrong ones, so play
     * can pick answers by text. Question 2, for example, is stamped "2026-12-01 10:00:02", so
     * stamps differ for i up to 9.
     */
    private static void addQuiz(String key, String name, String... questions) {
        write("Quiz/" + key, new QuizeModel(name, "", "2026-12-01 10:00:00"));
        for (int i = 0; i < questions.length; i++) {
            write("Answers_For_Quiz/" + key + "/q" + i, new New_Ques_For_Quiz(questions[i], "Right " + i, "Wrong a", "Wrong b", "Wrong c", "2026-12-01 10:00:0" + i));
        }
    }

    /**
     * Plays the quiz from the quiz list, answering right where right[i] says so.
     */
    private Results play(String name, boolean... right) {
        tap(main, R.id.btnTakeQuiz);
        AvaiableQuiz quizzes = opened(AvaiableQuiz.class);
        // The quiz list rows are matched on android.R.id.text1; a name not listed gives index -1.
        tapItem(quizzes, rows(quizzes, R.id.grid, android.R.id.text1).indexOf(name));
        Play_Quiz play = opened(Play_Quiz.class);
        for (int i = 0; i < right.length; i++) {
            // The titles must come in stored order, so question i is the i-th one shown.
            assertEquals("Question " + i, text(play, R.id.txtQuizName));
            HashSet<String> shown = new HashSet<>();
            Button chosen = null;
            for (int id : new int[]{R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4}) {
                Button button = (Button) play.findViewById(id);
                shown.add(button.getText().toString());
                // A right answer clicks "Right i", a wrong one always "Wrong b"; play("Basics",
                // true, true, false) clicks Right 0, Right 1, then Wrong b.
                if (button.getText().toString().equals(right[i] ? "Right " + i : "Wrong b")) {
                    chosen = button;
                }
            }
            // The four buttons must show exactly the right answer and the three wrong ones, in any
            // order across the buttons.
            assertEquals(new HashSet<>(Arrays.asList("Right " + i, "Wrong a", "Wrong b", "Wrong c")), shown);
            chosen.performClick();
        }
        // After the last answer Results opens; with no booleans, as play("Empty"), no question is
        // answered before this.
        return opened(Results.class);
    }

    @Test
    public void adminAddsEditsAndDeletesQuizzesWithNoForumQuestions() {
        tap(main, R.id.btnEditQuiz);
        Quiz quizzes = opened(Quiz.class);
        tap(quizzes, R.id.imgAdd);
        New_Quiz add = opened(New_Quiz.class);
        // Posting with no title sets the "Name is Required" error on txtTitle, and the screen
        // stays open.
        tap(add, R.id.btnPost);
        assertEquals("Name is Required", ((EditText) add.findViewById(R.id.txtTitle)).getError().toString());
        type(add, R.id.txtTitle, "Basics");
        type(add, R.id.txtDesc, "First steps");
        tap(add, R.id.btnPost);
        assertTrue(add.isFinishing());
        // The still-open quiz list shows the new quiz without being rebuilt.
        assertEquals(Arrays.asList("Basics"), rows(quizzes, R.id.grid, R.id.txtQuizName));

        // Item 0 of a row's menu edits, opening New_Quiz filled with the stored values.
        choose(row(quizzes, R.id.grid, 0).findViewById(R.id.imgMenu), 0);
        New_Quiz edit = opened(New_Quiz.class);
        assertEquals("First steps", text(edit, R.id.txtDesc));
        type(edit, R.id.txtTitle, "VB Basics");
        tap(edit, R.id.btnPost);
        assertEquals(Arrays.asList("VB Basics"), rows(quizzes, R.id.grid, R.id.txtQuizName));
        // Editing rewrites the same quiz, so Quiz still holds one key.
        assertEquals(1, keys("Quiz").size());

        // Item 1 deletes after the dialog is confirmed; afterwards both the list and the Quiz node
        // are empty.
        choose(row(quizzes, R.id.grid, 0).findViewById(R.id.imgMenu), 1);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Question is successfully removed", dialogMessage());
        assertEquals(0, count(quizzes, R.id.grid));
        assertEquals(Collections.emptyList(), keys("Quiz"));
    }

    @Test
    public void adminAddsEditsAndDeletesQuizQuestions() {
        addQuiz("k1", "Basics");
        tap(main, R.id.btnEditQuiz);
        Quiz quizzes = opened(Quiz.class);
        tapItem(quizzes, 0);
        Selected_Quiz questions = opened(Selected_Quiz.class);
        // Selected_Quiz is titled with the tapped quiz's name.
        assertEquals("Basics", questions.getTitle().toString());

        tap(questions, R.id.imgAdd);
        AddNew_Ques_For_Quiz add = opened(AddNew_Ques_For_Quiz.class);
        type(add, R.id.txtTitle, "Which keyword declares a constant?");
        tap(add, R.id.btnPost);
        // A title alone is not enough: posting without a correct answer puts "This field is
        // Required" on txtCorrect.
        assertEquals("This field is Required", ((EditText) add.findViewById(R.id.txtCorrect)).getError().toString());
        type(add, R.id.txtCorrect, "Const");
        type(add, R.id.txtInc1, "Dim");
        type(add, R.id.txtInc2, "Static");
        type(add, R.id.txtInc3, "Shared");
        tap(add, R.id.btnPost);
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("Which keyword declares a constant?"), rows(questions, R.id.grid, R.id.txtQuizName));

        choose(row(questions, R.id.grid, 0).findViewById(R.id.imgMenu), 0);
        AddNew_Ques_For_Quiz edit = opened(AddNew_Ques_For_Quiz.class);
        assertEquals("Static", text(edit, R.id.txtInc2));
        type(edit, R.id.txtTitle, "Which keyword makes a constant?");
        tap(edit, R.id.btnPost);
        assertEquals(Arrays.asList("Which keyword makes a constant?"), rows(questions, R.id.grid, R.id.txtQuizName));
        // Only the title was changed, so the stored CorrectAnswer under the one question key must
        // still be "Const".
        assertEquals("Const", read("Answers_For_Quiz/k1/" + keys("Answers_For_Quiz/k1").get(0)).getValue(New_Ques_For_Quiz.class).CorrectAnswer);

        // A plain row click, not the item-click of tapItem, opens Answers for that question.
        row(questions, R.id.grid, 0).performClick();
        Answers answers = opened(Answers.class);
        assertEquals("Which keyword makes a constant?", text(answers, R.id.txtQuizName));
        // Answers to a quiz question are posted and removed as on the forum; no forum count moves.
        type(answers, R.id.txtNewAnswr, "Const");
        tap(answers, R.id.btnPost);
        // The dialog confirms the post; the answer then shows as the one row of the answers list.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Const"), rows(answers, R.id.listView, R.id.txtQuizName));
        choose(row(answers, R.id.listView, 0).findViewById(R.id.imgMenu), 1);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Answer is successfully removed", dialogMessage());
        assertEquals(0, count(answers, R.id.listView));
        assertEquals(Collections.emptyList(), keys("Questions"));
        // The admin screen of the other package opens the answers screen the same way.
        Intent other = new Intent(main, com.belnelio.learnCSharp.admin.Selected_Quiz.class).putExtra("selectedname", "Basics");
        Activity otherQuestions = Robolectric.buildActivity(com.belnelio.learnCSharp.admin.Selected_Quiz.class, other).setup().get();
        settle();
        row(otherQuestions, R.id.grid, 0).performClick();
        opened(Answers.class);

        choose(row(questions, R.id.grid, 0).findViewById(R.id.imgMenu), 1);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Answer is successfully removed", dialogMessage());
        assertEquals(0, count(questions, R.id.grid));
        // Deleting the only question leaves no key under Answers_For_Quiz, not even k1.
        assertEquals(Collections.emptyList(), keys("Answers_For_Quiz"));
    }

    @Test
    public void openQuizQuestionsFollowTheDatabaseAndAClosedOneNoLonger() {
        addQuiz("k1", "Basics", "Question 0");
        addQuiz("k2", "Loops", "Question 0", "Question 1");
        tap(main, R.id.btnEditQuiz);
        Quiz quizzes = opened(Quiz.class);
        tapItem(quizzes, rows(quizzes, R.id.grid, R.id.txtQuizName).indexOf("Basics"));
        // Basics is opened and closed before Loops opens, so the later k1 write reaches a screen
        // that is already closed.
        close(opened(Selected_Quiz.class));
        tapItem(quizzes, rows(quizzes, R.id.grid, R.id.txtQuizName).indexOf("Loops"));
        Selected_Quiz loops = opened(Selected_Quiz.class);

        write("Answers_For_Quiz/k2/q0", null);
        write("Answers_For_Quiz/k1/q9", new New_Ques_For_Quiz("Late", "Right", "Wrong a", "Wrong b", "Wrong c", "2026-12-01 11:00:00"));
        // The removed k2/q0 leaves only "Question 1" on the open Loops screen, and "Late", written
        // under k1, does not show there.
        assertEquals(Arrays.asList("Question 1"), rows(loops, R.id.grid, R.id.txtQuizName));
    }

    @Test
    public void takingAQuizGivesResultsAndReport() {
        addQuiz("k1", "Basics", "Question 0", "Question 1", "Question 2");
        Results results = play("Basics", true, true, false);
        // 2 of 3 right is 66.7%, shown as 67%, and counts as Passed.
        assertEquals("Score :  67% - Passed", text(results, R.id.txtScore));
        assertEquals("Questions Failed :  1", text(results, R.id.txtFailed));
        assertEquals("Questions Passed :  2", text(results, R.id.txtPassed));
        assertEquals("Congratulation", text(results, R.id.txtCongrats));
        assertEquals(R.drawable.passed, shadowOf(((ImageView) results.findViewById(R.id.imgCongrats)).getDrawable()).getCreatedFromResId());
        assertTrue("Report shows below the toolbar", onScreen(results, R.id.btnReport));

        tap(results, R.id.btnReport);
        Report report = opened(Report.class);
        assertTrue("the report shows below the toolbar", onScreen(report, R.id.grid));
        // Report rows number the questions from 1 in the order they were played.
        assertEquals(Arrays.asList("1. Question 0", "2. Question 1", "3. Question 2"), rows(report, R.id.grid, R.id.txtQuizName));
        assertEquals(Arrays.asList("Your Answer : Right 0", "Your Answer : Right 1", "Your Answer : Wrong b"), rows(report, R.id.grid, R.id.txtChosenAnswer));
        assertEquals(Arrays.asList("Correct", "Correct", "In-Correct"), rows(report, R.id.grid, R.id.txtStatus));
        View wrong = row(report, R.id.grid, 2).findViewById(R.id.txtCorrectAnswer);
        assertEquals(View.VISIBLE, wrong.getVisibility());
        assertEquals("Correct Answer : Right 2", ((TextView) wrong).getText().toString());
        // The correct-answer line shows only on wrong rows; on right ones it is INVISIBLE, keeping
        // its space, not GONE.
        assertEquals(View.INVISIBLE, row(report, R.id.grid, 0).findViewById(R.id.txtCorrectAnswer).getVisibility());

        tap(results, R.id.btnFinish);
        assertTrue(results.isFinishing());
    }

    @Test
    public void noRightAnswerOrNoQuestionIsASorryResult() {
        addQuiz("k1", "Basics", "Question 0", "Question 1", "Question 2");
        addQuiz("k2", "Empty");
        Results results = play("Basics", false, false, false);
        assertEquals("Sorry", text(results, R.id.txtCongrats));
        // With 0 of 3 right the score is 0% and Failed, with the failed image.
        assertEquals("Score :  0% - Failed", text(results, R.id.txtScore));
        assertEquals(R.drawable.failed, shadowOf(((ImageView) results.findViewById(R.id.imgCongrats)).getDrawable()).getCreatedFromResId());

        // A quiz with no questions opens Results at once, still says Sorry, and its report has no
        // rows.
        results = play("Empty");
        assertEquals("Sorry", text(results, R.id.txtCongrats));
        tap(results, R.id.btnReport);
        assertEquals(0, count(opened(Report.class), R.id.grid));
    }
}
