/*
 * Shows the splash layout for a fixed delay on a background thread, then opens the main screen
 * when a signed-in user exists and the sign-in screen otherwise. The splash finishes itself
 * afterwards, and onDestroy stops a pending delay.
 */
package com.belnelio.learnCSharp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.belnelio.learnCSharp.Accounts.Sign_in;

public class splash extends Activity {
    Thread background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The wait runs off the main thread so the splash stays responsive; startActivity and
        // finish are called from this background thread.
        background = new Thread() {
            public void run() {

                // The catch covers the whole block, so a failure in the user lookup or in starting
                // a screen also ends the thread without opening anything.
                try {
                    sleep(2400);
                    FirebaseUser currentFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (currentFirebaseUser!=null) {
                        Intent i = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getBaseContext(), Sign_in.class);
                        startActivity(i);
                    }
                    // Finishing removes the splash from the back stack, so pressing back on the
                    // next screen does not return to it.
                    finish();
                } catch (Exception e) {

                }
            }
        };

        background.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the sleep ends the thread, so a left splash opens no screen.
        background.interrupt();
    }


}
