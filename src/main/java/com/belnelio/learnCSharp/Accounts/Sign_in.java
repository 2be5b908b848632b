/*
 * Checks that an email and password were typed, then signs in through Firebase Authentication. On
 * success the user's id goes to SaveUser, which reads the user's node. When no record is found,
 * SaveUser writes one from the four text fields, then OpenMain starts the main screen and closes
 * this one. A failed sign-in only shows a dialog, so the user stays here to try again. Only the
 * email and password are required; the name fields are read only when a record is written.
 */
package com.belnelio.learnCSharp.Accounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belnelio.learnCSharp.MainActivity;
import com.belnelio.learnCSharp.R;

/**
 * Signs the user in. A first sign-in also registers the user under Users/<uid> with the names
 * given and no credits.
 */
public class Sign_in extends AppCompatActivity {
    /**
     * These are fields because the click handler and SaveUser read them after onCreate returns;
     * the first and last name are used only when a new record is created.
     */
    EditText txtEmail, txtPassword, txtFirstname, txtLastname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtFirstname = (EditText) findViewById(R.id.txtFirstname);
        txtLastname = (EditText) findViewById(R.id.txtLastname);
        Button btnSignIn = (Button) findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run before deciding, so an empty email and an empty password each
                // get their own error at once.
                boolean DataIsEntered = true;
                if (txtEmail.getText().length() == 0) {
                    DataIsEntered = false;
                    txtEmail.setError("Email is Required");
                }
                if (txtPassword.getText().length() == 0) {
                    DataIsEntered = false;
                    txtPassword.setError("Password is Required");
                }
                if (DataIsEntered) {
                    // Sign-in is asynchronous, and nothing below runs until Firebase answers.
                    FirebaseAuth.getInstance().signInWithEmailAndPassword(txtEmail.getText().toString(), txtPassword.getText().toString())
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        // The uid keys the user's node, so the same account always
                                        // finds the same record.
                                        SaveUser(task.getResult().getUser().getUid());
                                    } else {
                                        new AlertDialog.Builder(Sign_in.this).setTitle("Can't sign in")
                                                .setMessage("Please check your email and password and try again")
                                                .setPositiveButton("OK", null).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Reads Users/<uid> once; only a user who is not there yet is written, so credits stay.
     */
    private void SaveUser(String strUser_id) {
        // A one-element array lets the anonymous listener flip this flag. addValueEventListener
        // keeps firing on every later change, including the setValue below. The flag makes only
        // the first snapshot act, so the main screen is not started twice.
        final boolean[] yesupdate = {true};
        final DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(strUser_id);
        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (yesupdate[0]) {
                    yesupdate[0] = false;
                    // A null value means the node does not exist yet; an existing user's stored
                    // names and credits are left untouched.
                    if (dataSnapshot.getValue(AddNewUser.class) == null) {
                        // The main screen opens only after the write completes, whether it
                        // succeeded or not, so after a successful write MainActivity's listener
                        // finds the record.
                        userRef.setValue(new AddNewUser(txtFirstname.getText().toString(), txtLastname.getText().toString(), txtEmail.getText().toString(), 0))
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        OpenMain();
                                    }
                                });
                    } else {
                        OpenMain();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * finish removes this screen, so Back from the main screen does not return to sign-in.
     */
    private void OpenMain() {
        startActivity(new Intent(Sign_in.this, MainActivity.class));
        finish();
    }
}
