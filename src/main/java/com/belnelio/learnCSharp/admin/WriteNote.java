/*
 * Screen for writing a new note or editing an existing one, saved under the Exercises node of the
 * Firebase Realtime Database. The date field is filled with today's date and cannot be focused.
 * When the Key extra is non-empty, the date, title and message from the intent fill the fields
 * instead. On save, a missing message stops the save, an empty title becomes No Title, and the
 * note goes either to Exercises/<Key> or to a new pushed child. A blocking spinner covers the
 * write, and its dismissal, triggered by the completion callback, closes the screen on success or
 * shows an error.
 */
package com.belnelio.learnCSharp.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belnelio.learnCSharp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WriteNote extends AppCompatActivity {
    private static boolean blnResume = false;
    EditText txtMessage, txtTitle;
    Button btnSave;
    public static  int intCount=3;
    EditText editTextFromDate;
    ScrollView scroll;
    /**
     * Key starts empty, so a screen opened with no extras at all saves its note through push().
     */
    String Key="";
     String Title="";
     String Date="";
     String Message="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_note);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        scroll = (ScrollView) findViewById(R.id.scroll);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        blnResume=false;

        Intent i =getIntent();
        Bundle extras=i.getExtras();

        // Touching anywhere in the scroll view focuses the message field and asks for the soft
        // keyboard. Returning false leaves the touch to the scroll view, so scrolling still works.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtMessage.setFocusableInTouchMode(true);
                txtMessage.requestFocus();

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txtMessage, InputMethodManager.SHOW_IMPLICIT);

                } catch (Exception ex) {

                }
                return false;
            }
        });


        btnSave= (Button) findViewById(R.id.btnPost);
        txtMessage= (EditText) findViewById(R.id.txtDesc);
        txtTitle= (EditText) findViewById(R.id.txtTitle);
        editTextFromDate = (EditText) findViewById(R.id.txtDate);
        // The date cannot be typed into. It holds today's date with full weekday and month names
        // and the full year in the default locale, unless an edited note's date replaces it below.
        editTextFromDate.setFocusable(false);
        editTextFromDate.setText(new SimpleDateFormat("EEEE, dd MMMM yyy").format(Calendar.getInstance().getTime()));

        // When the intent has no extras, the exception thrown here is swallowed and the fields
        // stay as they are. The fields are overwritten only when Key is non-empty.
        try {
              Key= extras.getString("Key");
              Title= extras.getString("Title");
              Date= extras.getString("Date");
              Message=extras.getString("Message");
            if (Key.length()>0)
            {
                editTextFromDate.setText(Date);
                txtTitle.setText(Title);
                txtMessage.setText(Message);
            }

            }
        catch (Exception e)
        {

        }


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            boolean DataIsEntered=true;

                // Only the message is required. The title check is an else-if, so an empty title
                // becomes No Title only when a message is present; for example, an empty title
                // with the message hi saves the title No Title.
                if (txtMessage.getText().length()==0)
                {
                    DataIsEntered=false;
                    txtMessage.setError("Message is Required");
                }
                else if (txtTitle.getText().length() == 0) {
                    txtTitle.setText("No Title");
                }
                if(DataIsEntered) {
                    // A non-empty Key overwrites the existing Exercises child with that key. The
                    // else branch uses push() to create a new child instead.
                    if (Key.length() > 0) {
                        final ProgressDialog dialog2 = new ProgressDialog(WriteNote.this);
                        dialog2.setIndeterminate(false);
                        dialog2.setMessage("Saving...please wait");
                        dialog2.setCanceledOnTouchOutside(false);
                        dialog2.setCancelable(false);
                        dialog2.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                        dialog2.show();
                        // A one-element array is used so the completion callback can set the flag
                        // while the local stays effectively final. The dismiss listener reads it to
                        // choose between closing the screen and showing an error.
                        final boolean[] isSuccess = {false};
                        // The thread only builds the NotesModel from the three fields and starts
                        // the write. Completion is reported through the listener, not by the
                        // thread.
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        FirebaseAuth auth = FirebaseAuth.getInstance();
                                        auth.getCurrentUser();
                                        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                                        // The saved title is the field's current text, which may
                                        // be the No Title filled in by the check above.
                                        NotesModel notesModel = new NotesModel(txtTitle.getText().toString(), txtMessage.getText().toString(), editTextFromDate.getText().toString());
                                        ref.child("Exercises").child(Key).setValue(notesModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                // The screen closes only once the write is
                                                // confirmed; a failed one shows the error.
                                                isSuccess[0] = task.isSuccessful();
                                                dialog2.dismiss();
                                            }
                                        });
                                    }
                                }
                        ).start();
                        // onComplete runs on the main thread, which is still inside this click
                        // handler, so this listener is attached before the dialog can be
                        // dismissed.
                        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (isSuccess[0]) {
                                    finish();

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(WriteNote.this);
                                    builder.setTitle("Error").setCancelable(false);
                                    builder.setMessage("Unknown error has occurred when saving your note..please try again ")
                                            .setPositiveButton("OK", null).show();
                                }

                            }
                        });
                    } else {
                        final ProgressDialog dialog2 = new ProgressDialog(WriteNote.this);
                        dialog2.setIndeterminate(false);
                        dialog2.setMessage("Saving...please wait");
                        dialog2.setCanceledOnTouchOutside(false);
                        dialog2.setCancelable(false);
                        dialog2.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                        dialog2.show();
                        final boolean[] isSuccess = {false};
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        FirebaseAuth auth = FirebaseAuth.getInstance();
                                        auth.getCurrentUser();
                                        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                                        NotesModel notesModel = new NotesModel(txtTitle.getText().toString(), txtMessage.getText().toString(), editTextFromDate.getText().toString());
                                        // push() generates a new unique child key, so each save
                                        // through this branch adds a separate note.
                                        ref.child("Exercises").push().setValue(notesModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                // The screen closes only once the write is
                                                // confirmed; a failed one shows the error.
                                                isSuccess[0] = task.isSuccessful();
                                                dialog2.dismiss();
                                            }
                                        });
                                    }
                                }
                        ).start();
                        // As in the edit branch, success closes the screen and a failed write
                        // leaves the typed note in place with an error alert, so it can be saved
                        // again.
                        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (isSuccess[0]) {
                                    finish();

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(WriteNote.this);
                                    builder.setTitle("Error").setCancelable(false);
                                    builder.setMessage("Unknown error has occurred when saving your note..please try again ")
                                            .setPositiveButton("OK", null).show();
                                }

                            }
                        });
                    }
                }

            }
        });




    }
    /**
     * Returns x modulo y moved into 0..y-1 for a positive y, where % alone keeps the sign of x.
     * For example, mod(-1, 3) gives -1 % 3 = -1, then -1 + 3 = 2, and mod(4, 3) gives 1.
     */
    private int mod(int x, int y)
    {
        int result = x % y;
        return result < 0? result + y : result;
    }

}
