package com.belnelio.learnCSharp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belnelio.learnCSharp.Accounts.Sign_in;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts each test signed out with an empty database, and drives the app as a user would: typing,
 * tapping, and following the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshInstall() {
        FirebaseDatabase.clearForTest();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Runs what the app posted to the main thread, waiting for its worker threads, until nothing
     * new comes for a moment.
     */
    protected static void settle() {
        for (int quiet = 0; quiet < 5; ) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            sleep(20);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The screen the app asked to start last, checked to be of the given class, now started.
     */
    protected static <T extends Activity> T opened(Class<T> screen) {
        settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        settle();
    }

    /**
     * Signs in through Sign_in as a new or known user and returns the main screen it opens.
     */
    protected static MainActivity signIn(String email, String firstname, String lastname) {
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        type(signIn, R.id.txtEmail, email);
        type(signIn, R.id.txtPassword, "secret");
        type(signIn, R.id.txtFirstname, firstname);
        type(signIn, R.id.txtLastname, lastname);
        tap(signIn, R.id.btnSignIn);
        return opened(MainActivity.class);
    }
}
