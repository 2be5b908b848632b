/*
 * Tests the forum end to end: asking, answering, filtering and searching questions, editing and
 * deleting, and how the lists behave off line and after they are closed. The private helpers wrap
 * the common flows. openForum taps the questions button, ask posts through New_Queastion and
 * checks that it finishes, openAnswers taps a question's row found by its title, and answer posts
 * and checks the success dialog. Rows are found by title with rows(...).indexOf, so each title
 * passed in must be listed. Several users are played by signing in again, which changes the uid
 * that ownership and the row menus depend on.
 */
package com.belnelio.learnCSharp.Questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelio.learnCSharp.AppTestCase;
import com.belnelio.learnCSharp.MainActivity;
import com.belnelio.learnCSharp.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * Jobs 7 and 8: forum questions and their answers, for their authors and for other users.
 */
public class ForumTest extends AppTestCase {

    private static Queations openForum(MainActivity main) {
        tap(main, R.id.btnQuestions);
        return opened(Queations.class);
    }

    private static void ask(Queations forum, String question, String description) {
        tap(forum, R.id.imgAdd);
        New_Queastion ask = opened(New_Queastion.class);
        type(ask, R.id.txtTitle, question);
        type(ask, R.id.txtDesc, description);
        tap(ask, R.id.btnPost);
        assertTrue(ask.isFinishing());
    }

    private static Answers openAnswers(Queations forum, String question) {
        // indexOf gives the position of the first row with that title. row builds the view afresh
        // from the adapter with no recycled view, and performClick runs the click handling the
        // adapter attached to it.
        row(forum, R.id.grid, rows(forum, R.id.grid, R.id.txtQuizName).indexOf(question)).performClick();
        return opened(Answers.class);
    }

    private static void answer(Answers answers, String text) {
        type(answers, R.id.txtNewAnswr, text);
        tap(answers, R.id.btnPost);
        assertEquals("Answer is successfully added ", dialogMessage());
    }

    /**
     * Menu icon visibility is how these tests detect ownership: the signed-in user's own rows show
     * VISIBLE, and other users' rows show INVISIBLE.
     */
    private static int menuVisibility(Queations forum, String question) {
        return row(forum, R.id.grid, rows(forum, R.id.grid, R.id.txtQuizName).indexOf(question)).findViewById(R.id.imgMenu).getVisibility();
    }

    private static String answerCount(Queations forum, String question) {
        return ((TextView) row(forum, R.id.grid, rows(forum, R.id.grid, R.id.txtQuizName).indexOf(question))
                .findViewById(R.id.txtAnswers)).getText().toString();
    }

    private static java.util.List<String> sortedRows(Queations forum) {
        return sortedCopy(rows(forum, R.id.grid, R.id.txtQuizName));
    }

    /**
     * The grid's order is not asserted, so titles are compared after sorting. The copy is sorted,
     * which leaves the list from rows unchanged for callers that also use its positions.
     */
    private static java.util.List<String> sortedCopy(java.util.List<String> rows) {
        java.util.List<String> sorted = new java.util.ArrayList<>(rows);
        Collections.sort(sorted);
        return sorted;
    }

    @Test
    public void questionsAreListedFilteredAndSearchedForEachUser() {
        Queations forum = openForum(signIn("ada@mail.example", "Ada", "Lovelace"));
        tap(forum, R.id.imgAdd);
        New_Queastion ask = opened(New_Queastion.class);
        // Posting with no title sets the error on the title field. The screen is never finished,
        // and the next ask opens a fresh New_Queastion.
        tap(ask, R.id.btnPost);
        assertEquals("Question is Required", ((EditText) ask.findViewById(R.id.txtTitle)).getError().toString());
        ask(forum, "How do loops work?", "For and While");
        // An empty description is accepted, and the new question shows an answer count of "0".
        ask(forum, "What is a Module?", "");
        assertEquals(Arrays.asList("How do loops work?", "What is a Module?"), sortedRows(forum));
        assertTrue("the questions show below the toolbar", onScreen(forum, R.id.grid));
        assertEquals("0", answerCount(forum, "What is a Module?"));

        // Alan asks one question and answers Ada's first. The three questions then cover the cases
        // the filters below separate: Alan's own, answered by Alan, and unanswered.
        MainActivity alan = signIn("alan@mail.example", "Alan", "Turing");
        forum = openForum(alan);
        ask(forum, "What is a Sub?", "Sub Main");
        answer(openAnswers(forum, "How do loops work?"), "They repeat");

        forum = openForum(alan);
        assertEquals(Arrays.asList("How do loops work?", "What is a Module?", "What is a Sub?"), sortedRows(forum));
        View loops = row(forum, R.id.grid, rows(forum, R.id.grid, R.id.txtQuizName).indexOf("How do loops work?"));
        assertEquals("Ada Lovelace", ((TextView) loops.findViewById(R.id.txtNames)).getText().toString());
        // The date line must be a yyyy-MM-dd HH:mm:ss timestamp followed by two spaces, "by" and
        // two spaces, with nothing after it.
        assertTrue(((TextView) loops.findViewById(R.id.txtDate)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  by  "));
        assertEquals("1", answerCount(forum, "How do loops work?"));
        assertEquals("others' rows have no menu", View.INVISIBLE, menuVisibility(forum, "How do loops work?"));
        assertEquals(View.VISIBLE, menuVisibility(forum, "What is a Sub?"));

        // With Alan signed in, My Questions keeps only his question, My Answers only the one he
        // answered, and Not Answered the two without answers. All brings back all three.
        pick(forum, R.id.mMyQuestions);
        assertEquals(Arrays.asList("What is a Sub?"), sortedRows(forum));
        pick(forum, R.id.mMyAnswers);
        assertEquals(Arrays.asList("How do loops work?"), sortedRows(forum));
        pick(forum, R.id.mNotAnsw);
        assertEquals(Arrays.asList("What is a Module?", "What is a Sub?"), sortedRows(forum));
        pick(forum, R.id.mAll);
        assertEquals(3, count(forum, R.id.grid));

        // "SUB" finds "What is a Sub?", so this match ignores case. Cancel Search brings back
        // every row.
        pick(forum, R.id.Search22);
        typeInDialog("SUB");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("What is a Sub?"), sortedRows(forum));
        pick(forum, R.id.Cancel_Search);
        assertEquals(3, count(forum, R.id.grid));
    }

    @Test
    public void aFilterKeepsToItsRowsWhenQuestionsChangeAndAClosedForumGetsNoMore() {
        Queations forum = openForum(signIn("ada@mail.example", "Ada", "Lovelace"));
        ask(forum, "How do loops work?", "");
        // The full path of Ada's question is kept so the test can change it in the database while
        // Alan's forum is open.
        String loops = "Questions/" + uid() + "/" + keys("Questions/" + uid()).get(0);
        close(forum);

        MainActivity alan = signIn("alan@mail.example", "Alan", "Turing");
        // Alan's forum opens off line. The network returns before All is picked, and Ada's
        // question is then listed.
        network(false);
        forum = openForum(alan);
        network(true);
        pick(forum, R.id.mAll);
        assertEquals(Arrays.asList("How do loops work?"), rows(forum, R.id.grid, R.id.txtQuizName));
        ask(forum, "What is a Sub?", "");
        // While My Questions is picked, an outside change to Ada's question must not bring it back
        // into the list: only Alan's question stays.
        pick(forum, R.id.mMyQuestions);
        write(loops + "/Desc", "For and While");
        assertEquals(Arrays.asList("What is a Sub?"), rows(forum, R.id.grid, R.id.txtQuizName));

        // Once the forum is closed, a question written straight under Alan's uid must not reach
        // it, and its filtered grid still counts 1.
        close(forum);
        write("Questions/" + uid() + "/-late", new Add_New_Question("What is a Function?", "", "Alan Turing", "2026-12-17 10:00:00", 0));
        assertEquals(1, count(forum, R.id.grid));
    }

    @Test
    public void offlineForumOffersTryAgain() {
        MainActivity main = signIn("ada@mail.example", "Ada", "Lovelace");
        ask(openForum(main), "How do loops work?", "");
        // Ada's question exists before the device goes off line. Seeing it after the network
        // returns therefore shows that the retry reloaded the list.
        network(false);
        Queations forum = openForum(main);
        TextView error = (TextView) forum.findViewById(R.id.txtError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Check your connection and try again", error.getText().toString());
        // Tapping Try Again while still off line keeps the button visible. Once on line, the same
        // tap hides the error and lists the question.
        tap(forum, R.id.btnTryAhain);
        assertEquals(View.VISIBLE, forum.findViewById(R.id.btnTryAhain).getVisibility());

        network(true);
        tap(forum, R.id.btnTryAhain);
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals(Arrays.asList("How do loops work?"), rows(forum, R.id.grid, R.id.txtQuizName));
    }

    @Test
    public void ownQuestionIsEditedInPlaceAndDeletedWithItsAnswers() {
        Queations forum = openForum(signIn("ada@mail.example", "Ada", "Lovelace"));
        ask(forum, "How do loops work?", "For");
        answer(openAnswers(forum, "How do loops work?"), "They repeat");

        // Pop-up position 0 edits. New_Queastion opens with the stored description, and posting a
        // new title replaces the row in place while the answer count stays 1.
        choose(row(forum, R.id.grid, 0).findViewById(R.id.imgMenu), 0);
        New_Queastion edit = opened(New_Queastion.class);
        assertEquals("For", ((EditText) edit.findViewById(R.id.txtDesc)).getText().toString());
        type(edit, R.id.txtTitle, "How do For loops work?");
        tap(edit, R.id.btnPost);
        assertEquals(Arrays.asList("How do For loops work?"), rows(forum, R.id.grid, R.id.txtQuizName));
        assertEquals("the answer count stays", "1", answerCount(forum, "How do For loops work?"));

        // Pop-up position 1 deletes after a confirmation. Afterwards Questions and Answers are
        // both empty, so the question's answers go with it.
        choose(row(forum, R.id.grid, 0).findViewById(R.id.imgMenu), 1);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Question is successfully removed", dialogMessage());
        assertEquals(0, count(forum, R.id.grid));
        assertEquals(Collections.emptyList(), keys("Questions"));
        assertEquals(Collections.emptyList(), keys("Answers"));
    }

    // On a phone's height: Robolectric's default 470 dp, with its plain text metrics, is too short for this screen.
    @Test
    @Config(qualifiers = "h640dp")
    public void answersArePostedEditedAndDeletedByTheirAuthorOnly() {
        ask(openForum(signIn("ada@mail.example", "Ada", "Lovelace")), "How do loops work?", "For and While");
        // The question's path is kept so the test can check its stored No_of_Answers after each
        // post and delete.
        String question = "Questions/" + uid() + "/" + keys("Questions/" + uid()).get(0);

        Answers answers = openAnswers(openForum(signIn("alan@mail.example", "Alan", "Turing")), "How do loops work?");
        assertEquals("For and While", ((TextView) answers.findViewById(R.id.txtDesc)).getText().toString());
        // The header shows the question's description and "0 Answers". An empty post sets "Answer
        // is required" and writes nothing under Answers.
        assertEquals("0 Answers", ((TextView) answers.findViewById(R.id.txtNo_of_Ques)).getText().toString());
        assertTrue("the answers and Post show below the toolbar", onScreen(answers, R.id.listView) && onScreen(answers, R.id.btnPost));
        tap(answers, R.id.btnPost);
        assertEquals("Answer is required", ((EditText) answers.findViewById(R.id.txtNewAnswr)).getError().toString());
        assertEquals(Collections.emptyList(), keys("Answers"));

        answer(answers, "They repeat");
        assertEquals(Arrays.asList("They repeat"), rows(answers, R.id.listView, R.id.txtQuizName));
        assertEquals(Arrays.asList("Alan Turing"), rows(answers, R.id.listView, R.id.txtNames));
        assertEquals("1 Answers", ((TextView) answers.findViewById(R.id.txtNo_of_Ques)).getText().toString());
        // A post updates both the count on screen and the No_of_Answers stored in the question.
        assertEquals(1, read(question).getValue(Add_New_Question.class).No_of_Answers);

        // Menu position 0 edits the answer through the dialog's text field; position 1, further
        // down, removes it after a confirmation.
        choose(row(answers, R.id.listView, 0).findViewById(R.id.imgMenu), 0);
        typeInDialog("They repeat code");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Answer is successfully updated", dialogMessage());
        assertEquals(Arrays.asList("They repeat code"), rows(answers, R.id.listView, R.id.txtQuizName));

        // Ada sees the edited text but no menu, because the answer is Alan's.
        Answers asAda = openAnswers(openForum(signIn("ada@mail.example", "", "")), "How do loops work?");
        assertEquals(Arrays.asList("They repeat code"), rows(asAda, R.id.listView, R.id.txtQuizName));
        assertEquals(View.INVISIBLE, row(asAda, R.id.listView, 0).findViewById(R.id.imgMenu).getVisibility());

        // Alan signs in again so the author is once more the current user. Then the Answers screen
        // from his earlier session deletes his answer, and the count drops to 0 on screen and in
        // the question's record.
        signIn("alan@mail.example", "", "");
        choose(row(answers, R.id.listView, 0).findViewById(R.id.imgMenu), 1);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Answer is successfully removed", dialogMessage());
        assertEquals(0, count(answers, R.id.listView));
        assertEquals("0 Answers", ((TextView) answers.findViewById(R.id.txtNo_of_Ques)).getText().toString());
        assertEquals(0, read(question).getValue(Add_New_Question.class).No_of_Answers);
    }

    @Test
    public void sortedAnswersKeepTheirAuthorAndAClosedListGetsNoMore() {
        ask(openForum(signIn("ada@mail.example", "Ada", "Lovelace")), "How do loops work?", "");
        // Alan's "Zeta" is the only answer Ada did not write, so it alone must show no menu.
        answer(openAnswers(openForum(signIn("alan@mail.example", "Alan", "Turing")), "How do loops work?"), "Zeta");

        Answers answers = openAnswers(openForum(signIn("ada@mail.example", "", "")), "How do loops work?");
        answer(answers, "Alpha");
        answer(answers, "Beta");
        java.util.List<String> rows = rows(answers, R.id.listView, R.id.txtQuizName);
        assertEquals(Arrays.asList("Alpha", "Beta", "Zeta"), sortedCopy(rows));
        // Each row's menu is checked against that row's own text, so the check holds whatever
        // order the list uses.
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i), rows.get(i).equals("Zeta") ? View.INVISIBLE : View.VISIBLE,
                    row(answers, R.id.listView, i).findViewById(R.id.imgMenu).getVisibility());
        }

        // After the screen closes, an answer written directly under the first key of Ada's Answers
        // path must not reach it, and its count stays 3.
        close(answers);
        write("Answers/" + uid() + "/" + keys("Answers/" + uid()).get(0) + "/-late", new Add_New_Answer("Gamma", "Ada", "2026-12-17 10:00:00", 0, 0));
        assertEquals(3, count(answers, R.id.listView));
    }
}
