/*
 * Drives the app's launch under Robolectric: afterSplash builds the splash screen, polls for the
 * first activity it starts and checks that 2.4 s went by first. Signed out, that start is Sign_in,
 * where entering an e-mail and password opens MainActivity; signed in beforehand, it is
 * MainActivity directly.
 */
package com.belnelio.learnCSharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belnelio.learnCSharp.Accounts.Sign_in;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher screen, splash, under Robolectric.
 */
public class StartTest extends AppTestCase {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), for the first activity the application
     * starts; elapsed time is measured from before splash is built.
     */
    private static Intent afterSplash() {
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(splash.class).setup();
        for (int waited = 0; waited < 100; waited++) {
            sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // Timed, not checked once after setup: a cold start's setup alone may take 2.4 s.
                assertTrue("splash waits 2.4 s", System.currentTimeMillis() - start >= 2400);
                return next;
            }
        }
        // Reached only when all 100 polls found no start.
        throw new AssertionError("splash opened nothing");
    }

    @Test
    public void signedOutStartReachesSignInAndSigningInReachesMain() {
        Intent next = afterSplash();
        assertEquals(Sign_in.class.getName(), next.getComponent().getClassName());

        Sign_in signIn = Robolectric.buildActivity(Sign_in.class, next).setup().get();
        type(signIn, R.id.txtEmail, "ada@mail.example");
        type(signIn, R.id.txtPassword, "secret");
        tap(signIn, R.id.btnSignIn);
        opened(MainActivity.class);
    }

    @Test
    public void signedInStartReachesMain() {
        signIn("ada@mail.example", "Ada", "Lovelace");
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
