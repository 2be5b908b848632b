/*
 * Drives the sign-in, main, credits, registered-users, note-writing and rate-prompt screens
 * through Robolectric and checks what each leaves on screen and in the database. Every test starts
 * from the state that freshInstall sets up: signed out, empty database, on line. It signs in
 * through the signIn helper, then taps views and follows started screens with opened, which
 * settles the main looper before reading the next started intent. The read, write and keys helpers
 * each settle too, so a value the test writes reaches the app's listeners before the next
 * assertion.
 */
package com.belnelio.learnCSharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelio.learnCSharp.Accounts.AddNewUser;
import com.belnelio.learnCSharp.Accounts.Sign_in;
import com.belnelio.learnCSharp.Questions.Queations;
import com.belnelio.learnCSharp.admin.NotesModel;
import com.belnelio.learnCSharp.admin.Registered_users;
import com.belnelio.learnCSharp.admin.WriteNote;
import com.belnelio.learnvbnet.Quiz.AvaiableQuiz;
import com.belnelio.learnvbnet.admin.Quiz;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Jobs 2, 3, 9, 10, 11 and 17: sign-in, the main screen, credits, the admin users and notes
 * screens, and the rate prompt.
 */
public class AccountsTest extends AppTestCase {

    @Test
    public void signInRefusesEmptyFieldsRegistersOnceAndFollowsTheUser() {
        // Tapping Sign In with every field blank must set an error on both email and password. No
        // intent is sent, so getNextStartedActivity returns null.
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        tap(signIn, R.id.btnSignIn);
        assertEquals("Email is Required", ((EditText) signIn.findViewById(R.id.txtEmail)).getError().toString());
        assertEquals("Password is Required", ((EditText) signIn.findViewById(R.id.txtPassword)).getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The first sign-in for an address creates Users/<uid> with the typed names and zero
        // credits. The main screen's display name is the first name, a space, then the last name.
        signIn("ada@mail.example", "Ada", "Lovelace");
        AddNewUser user = read("Users/" + uid()).getValue(AddNewUser.class);
        assertEquals(Arrays.asList("Ada", "Lovelace", "ada@mail.example", 0), Arrays.<Object>asList(user.Firstname, user.Lastname, user.Email, user.No_of_Credits));
        assertEquals("Ada Lovelace", MainActivity.strDisplayName);

        // Changing the stored credit count from the test shows that MainActivity keeps following
        // the user's record: its static No_of_Credits becomes 7 without any tap.
        write("Users/" + uid() + "/No_of_Credits", 7);
        assertEquals(7, MainActivity.No_of_Credits);
        // Signing in again does not register the user anew.
        signIn("ada@mail.example", "", "");
        // The second sign-in passes blank names, so these two checks show the stored record keeps
        // its 7 credits and its names.
        assertEquals(7, read("Users/" + uid()).getValue(AddNewUser.class).No_of_Credits);
        assertEquals("Ada Lovelace", MainActivity.strDisplayName);
    }

    @Test
    public void mainScreenOpensEveryScreen() {
        MainActivity main = signIn("ada@mail.example", "Ada", "Lovelace");
        // Buttons and screen classes are paired by index, so both arrays must keep the same order
        // and length. Each tap is checked against the class name of the intent the main screen
        // starts.
        int[] buttons = {R.id.btnTutorials, R.id.btnInterview, R.id.btnQuestions, R.id.btnTakeQuiz,
                R.id.btnCredits, R.id.btnUsers, R.id.btnWriteNote, R.id.btnEditQuiz};
        Class<?>[] screens = {SelectedMenu.class, InterViewQuestions.class, Queations.class, AvaiableQuiz.class,
                Get_credits.class, Registered_users.class, WriteNote.class, Quiz.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(main, buttons[i]);
            // asSubclass is needed because the array is typed Class<?> while opened takes a Class
            // of an Activity.
            opened(screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void watchingTheVideoAddsItsReward() {
        MainActivity main = signIn("ada@mail.example", "Ada", "Lovelace");
        // Credits are set to 3 before the screen opens, so its button must show the stored count
        // as text.
        write("Users/" + uid() + "/No_of_Credits", 3);
        tap(main, R.id.btnCredits);
        Get_credits credits = opened(Get_credits.class);
        assertEquals("3", ((Button) credits.findViewById(R.id.btnCredits)).getText().toString());

        // The expected total is the stored 3 plus RewardedVideoAd.REWARD. It is checked three
        // times: in the user's record, on the credits button and in the reward dialog's message.
        tap(credits, R.id.btnWatchV);
        int total = 3 + RewardedVideoAd.REWARD;
        assertEquals(total, read("Users/" + uid()).getValue(AddNewUser.class).No_of_Credits);
        assertEquals(String.valueOf(total), ((Button) credits.findViewById(R.id.btnCredits)).getText().toString());
        assertEquals("You are rewarded by " + RewardedVideoAd.REWARD + " credits", dialogMessage());
    }

    @Test
    public void registeredUsersAreListedCountedAndMailed() {
        // Ada gets 4 credits before Alan signs in, so the two rows differ in names and in credits.
        // The list is then opened while Alan is the signed-in user.
        signIn("ada@mail.example", "Ada", "Lovelace");
        write("Users/" + uid() + "/No_of_Credits", 4);
        MainActivity main = signIn("alan@mail.example", "Alan", "Turing");
        tap(main, R.id.btnUsers);
        Registered_users users = opened(Registered_users.class);

        // Each row is flattened to email, names and credits, joined by spaces and ended by a
        // semicolon. The names view holds last name then first name. contains is used because the
        // test does not fix the grid's order.
        assertEquals("You have 2 Users", ((Button) users.findViewById(R.id.btnNumUsers)).getText().toString());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count(users, R.id.grid); i++) {
            android.view.View row = row(users, R.id.grid, i);
            rows.append(((TextView) row.findViewById(R.id.txtQuizName)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.txtNames)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.txtAnswers)).getText()).append(';');
        }
        assertTrue(rows.toString(), rows.toString().contains("ada@mail.example Lovelace Ada 4;"));
        assertTrue(rows.toString(), rows.toString().contains("alan@mail.example Turing Alan 0;"));

        // Each mail menu item starts a chooser, and its wrapped EXTRA_INTENT is a send intent. The
        // first addresses both users; with only two users, the second addresses none.
        shadowOf(users).clickMenuItem(R.id.SendEmail);
        Intent mail = shadowOf(users).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(2, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        shadowOf(users).clickMenuItem(R.id.SendEmail2);
        mail = shadowOf(users).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("the second batch is empty", 0, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        // close pauses, stops and destroys the list; then a third user signs in. The destroyed
        // screen must still read 2, so it no longer follows Users.
        close(users);
        signIn("grace@mail.example", "Grace", "Hopper");
        assertEquals("a closed list gets no more users", "You have 2 Users", ((Button) users.findViewById(R.id.btnNumUsers)).getText().toString());
    }

    @Test
    public void writeNoteRefusesEmptyMessageAndSavesNewOrOverKey() {
        // Posting an empty message sets the field's error and writes nothing, so reading Exercises
        // gives a null value.
        MainActivity main = signIn("ada@mail.example", "Ada", "Lovelace");
        tap(main, R.id.btnWriteNote);
        WriteNote note = opened(WriteNote.class);
        tap(note, R.id.btnPost);
        assertEquals("Message is Required", ((EditText) note.findViewById(R.id.txtDesc)).getError().toString());
        assertNull(read("Exercises").getValue(Object.class));

        // A note with a message but no title is saved under a new key as "No Title", and the
        // screen finishes. keys(...).get(0) is that only key.
        type(note, R.id.txtDesc, "Loops repeat");
        tap(note, R.id.btnPost);
        assertTrue(note.isFinishing());
        String key = keys("Exercises").get(0);
        NotesModel saved = read("Exercises/" + key).getValue(NotesModel.class);
        assertEquals("No Title", saved.Title);
        assertEquals("Loops repeat", saved.Message);

        // Key, Title, Date and Message extras open WriteNote for editing, and the title field is
        // filled from the extra. Posting saves over the same key, so Exercises still holds exactly
        // that one key, now with the new message.
        Intent edit = new Intent(main, WriteNote.class).putExtra("Key", key).putExtra("Title", "Loops")
                .putExtra("Date", saved.Date).putExtra("Message", "Loops repeat");
        note = Robolectric.buildActivity(WriteNote.class, edit).setup().get();
        assertEquals("Loops", ((EditText) note.findViewById(R.id.txtTitle)).getText().toString());
        type(note, R.id.txtDesc, "For and While repeat");
        tap(note, R.id.btnPost);
        assertEquals(Arrays.asList(key), keys("Exercises"));
        assertEquals("For and While repeat", read("Exercises/" + key).getValue(NotesModel.class).Message);

        // A write that the database refuses keeps the note on screen with the error, edited or new.
        FirebaseDatabase.denyForTest("Exercises");
        // The refusal is checked twice: for the edit intent, which writes under an existing key,
        // and for a plain intent, which makes a new one. Each must show the error dialog and leave
        // the screen unfinished.
        for (Intent intent : new Intent[]{edit, new Intent(main, WriteNote.class)}) {
            note = Robolectric.buildActivity(WriteNote.class, intent).setup().get();
            type(note, R.id.txtDesc, "Lost?");
            tap(note, R.id.btnPost);
            assertEquals("Unknown error has occurred when saving your note..please try again ", dialogMessage());
            assertFalse(note.isFinishing());
        }
    }

    @Test
    public void rateIsAskedEveryFifthStartUntilRated() {
        signIn("ada@mail.example", "Ada", "Lovelace");
        // signIn already started MainActivity once. Starts 2 to intRateEvery - 1 follow it, and no
        // dialog shows yet. The next start is the one that asks: with an intRateEvery of 5, starts
        // 2 to 4 pass quietly and the fifth asks.
        for (int start = 2; start < MainActivity.intRateEvery; start++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Answering Later with the negative button starts a new wait. ShadowDialog.reset clears
        // the latest dialog, so the next null check sees only dialogs from the new starts.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);

        ShadowDialog.reset();
        // Starting from 1 gives one start fewer than a full round, so no dialog shows yet. The
        // start after the loop asks again, and the positive answer opens this package's store
        // page.
        for (int start = 1; start < MainActivity.intRateEvery; start++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertNull("Later waits five more starts", ShadowDialog.getLatestDialog());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.belnelio.learnCSharp", shadowOf(main).getNextStartedActivity().getDataString());

        ShadowDialog.reset();
        // Two full rounds of starts after rating must show no dialog at all. Rating stops the
        // prompt for good, not only for one round.
        for (int start = 0; start < 2 * MainActivity.intRateEvery; start++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertNull("a user who rated is not asked again", ShadowDialog.getLatestDialog());
    }
}
