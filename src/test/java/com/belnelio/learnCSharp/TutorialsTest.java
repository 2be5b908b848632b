/*
 * Signs in before each test and, starting from the MainActivity that gives, checks the tutorials
 * list (SelectedMenu), the interview questions (InterViewQuestions) and the toolbar menu actions
 * that both screens share. The private helpers fix the shared AppTestCase helpers to the R.id.grid
 * list and the R.id.toolbar menu. With them the tests read row titles as string lists, tap rows by
 * position and check which search item shows. Most checks compare what a screen shows with fixed
 * titles and counts, or inspect the intent that a tap or menu click starts.
 */
package com.belnelio.learnCSharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Jobs 4 to 6: tutorials, interview questions and the menu actions of both screens.
 */
public class TutorialsTest extends AppTestCase {
    /**
     * The MainActivity returned by the sign-in in signedIn; each test taps its buttons to reach
     * the screen under test.
     */
    private MainActivity main;

    @Before
    public void signedIn() {
        main = signIn("ada@mail.example", "Ada", "Lovelace");
    }

    /**
     * Texts of the view textId in each row of R.id.grid, in row order, so they compare directly
     * with lists of titles.
     */
    private static List<String> rows(Activity screen, int textId) {
        return rows(screen, R.id.grid, textId);
    }

    /**
     * Clicks the row view itself rather than going through the grid's item-click, unlike
     * QuizTest's tapItem.
     */
    private static void tapRow(Activity screen, int position) {
        row(screen, R.id.grid, position).performClick();
    }

    /**
     * The menu lives on the Toolbar, so visibility of the search and cancel items is read from
     * there.
     */
    private static Menu toolbarMenu(Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void tutorialsFilterAndOpenOnePagePerTopic() throws Exception {
        tap(main, R.id.btnTutorials);
        SelectedMenu menu = opened(SelectedMenu.class);
        List<String> all = rows(menu, R.id.apptext);
        // all keeps the unfiltered 46 titles; it is the baseline after cancelling the search and
        // gives row positions by title.
        assertEquals(46, all.size());
        assertTrue("the topics show below the toolbar", onScreen(menu, R.id.grid));

        // Opening search swaps the items: Search22 hides and Cancel_Search shows, and cancelling
        // swaps them back.
        shadowOf(menu).clickMenuItem(R.id.Search22);
        assertFalse(toolbarMenu(menu).findItem(R.id.Search22).isVisible());
        assertTrue(toolbarMenu(menu).findItem(R.id.Cancel_Search).isVisible());
        type(menu, R.id.txtSearch, "loop");
        // Matching ignores case: "Loops" stays in for the typed "loop" although it starts with a
        // capital L.
        assertEquals(Arrays.asList("Loops", "For Loop", "Do while Loop", "Nested Loops"), rows(menu, R.id.apptext));
        shadowOf(menu).clickMenuItem(R.id.Cancel_Search);
        assertTrue(toolbarMenu(menu).findItem(R.id.Search22).isVisible());
        // Cancelling brings back all 46 titles in their first order, not just the same set.
        assertEquals(all, rows(menu, R.id.apptext));

        // The position comes from the unfiltered list, which holds only because the search was
        // cancelled just before.
        tapRow(menu, all.indexOf("Encapsulation"));
        webview page = opened(webview.class);
        // opened has consumed the one expected start, so any further started activity means the
        // tap launched twice.
        assertNull("one tap opens one page", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Encapsulation", page.getTitle().toString());
        assertEquals("file:///android_asset/C22.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // Every topic opens a page that the app ships, headed by its title, with an example.
        for (int i = 0; i < all.size(); i++) {
            // These taps are read straight off the application's started intents, so each intent
            // is consumed before the next tap.
            tapRow(menu, i);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The \A delimiter makes the whole asset one token, so next() returns the full HTML;
            // the failure message names the file.
            String html = new Scanner(menu.getAssets().open(intent.getStringExtra("filename")), "UTF-8").useDelimiter("\\A").next();
            assertTrue(intent.getStringExtra("filename"), html.contains("<h1>" + all.get(i) + "</h1>") && html.contains("<pre>"));
        }
    }

    @Test
    public void interviewQuestionsSearchFavouritesAndAnswers() {
        tap(main, R.id.btnInterview);
        InterViewQuestions questions = opened(InterViewQuestions.class);
        // 37 questions are expected, restored again when the search is cancelled.
        assertEquals(37, rows(questions, R.id.txtQuizName).size());
        assertTrue("the questions show below the toolbar", onScreen(questions, R.id.grid));

        // Row 2, zero-based, is the third question; its heart starts unlike and one click turns it
        // to like.
        ImageView heart = (ImageView) row(questions, R.id.grid, 2).findViewById(R.id.imgfavor);
        assertEquals(R.drawable.unlike, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.like, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // A newly built InterViewQuestions still shows like, so the favourite outlives the screen
        // that set it.
        InterViewQuestions again = Robolectric.buildActivity(InterViewQuestions.class).setup().get();
        heart = (ImageView) row(again, R.id.grid, 2).findViewById(R.id.imgfavor);
        assertEquals("the favourite is kept", R.drawable.like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        // The second click clears the favourite, and Database.getstatus, asked by question text,
        // confirms it for "3. What are shared methods?".
        assertFalse(new Database(again).getstatus(again, "3. What are shared methods?"));

        // Position 1 of the full list is question 2, whose title and answer the viewinterview
        // screen shows.
        tapRow(questions, 1);
        viewinterview view = opened(viewinterview.class);
        assertEquals("2. What is entry point of VB.NET program ?", ((TextView) view.findViewById(R.id.txtQuizName)).getText().toString());
        assertEquals("Sub Main indicates the entry point of Console VB.NET program.", ((TextView) view.findViewById(R.id.txtDesc)).getText().toString());

        shadowOf(questions).clickMenuItem(R.id.Search22);
        type(questions, R.id.txtSearch, "shared");
        assertEquals(Arrays.asList("3. What are shared methods?", "4. What are shared variables?", "36. What is the purpose of Shared keyword in VB.NET?"),
                rows(questions, R.id.txtQuizName));
        // Position 1 now counts within the filtered list, so it opens question 4, not question 2
        // as in the full list.
        tapRow(questions, 1);
        view = opened(viewinterview.class);
        assertEquals("4. What are shared variables?", ((TextView) view.findViewById(R.id.txtQuizName)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.txtDesc)).getText().toString().startsWith("Shared declares a shared variable"));
        shadowOf(questions).clickMenuItem(R.id.Cancel_Search);
        assertEquals(37, rows(questions, R.id.txtQuizName).size());
    }

    @Test
    public void menuActionsOnBothScreens() {
        tap(main, R.id.btnTutorials);
        Activity tutorials = opened(SelectedMenu.class);
        tap(main, R.id.btnInterview);
        Activity interview = opened(InterViewQuestions.class);
        // The same feedback, about, rate and share checks run on each screen.
        for (Activity screen : new Activity[]{tutorials, interview}) {
            shadowOf(screen).clickMenuItem(R.id.action_feedback);
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            // Feedback starts a chooser that wraps the mailto intent in EXTRA_INTENT.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("mailto:feedback@mail.example", mail.getDataString());

            shadowOf(screen).clickMenuItem(R.id.aboutus);
            opened(Aboutus.class);

            shadowOf(screen).clickMenuItem(R.id.rate);
            assertEquals("market://details?id=com.belnelio.learnCSharp", shadowOf(screen).getNextStartedActivity().getDataString());

            shadowOf(screen).clickMenuItem(R.id.Share_apps);
            // Share is wrapped in a chooser the same way; its text ends with the store path for
            // the app's package id.
            Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.belnelio.learnCSharp"));
        }

        // With no store app to handle market: links, Rate says so instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(tutorials).clickMenuItem(R.id.rate);
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }
}
