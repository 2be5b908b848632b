/*
 * Creates or edits one question node under the signed-in user's Questions branch, choosing which
 * by whether a Key extra arrived. In edit mode the fields are prefilled from the extras. Post
 * checks that the question text is present and then writes. The Saved listener closes the screen
 * on success, or shows a toast so the user can try again.
 */
package com.belnelio.learnCSharp.Questions;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belnelio.learnCSharp.MainActivity;
import com.belnelio.learnCSharp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Asks a new forum question, or, started with "Key", "Question" and "Description", edits the
 * signed-in user's question under that key.
 */
public class New_Queastion extends AppCompatActivity {
    EditText txtQuestion, txtDesc;
    /**
     * Empty means a new question; a non-empty value is the key of an existing child under the
     * user's node.
     */
    String Key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_queastion);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtQuestion = (EditText) findViewById(R.id.txtTitle);
        txtDesc = (EditText) findViewById(R.id.txtDesc);
        // Only Key decides edit mode; the Question and Description extras just prefill the fields.
        if (getIntent().hasExtra("Key")) {
            Key = getIntent().getStringExtra("Key");
            txtQuestion.setText(getIntent().getStringExtra("Question"));
            txtDesc.setText(getIntent().getStringExtra("Description"));
        }

        Button btnPost = (Button) findViewById(R.id.btnPost);
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description may be empty; only the question text is required.
                if (txtQuestion.getText().length() == 0) {
                    txtQuestion.setError("Question is Required");
                    return;
                }
                // Questions are grouped by the poster's uid, so both branches below write only
                // under the current user's node.
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Questions")
                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
                // An edit changes only the text, so the poster, date and answer count stay.
                if (Key.length() > 0) {
                    // The two fields are written separately, and Saved waits only on the Desc
                    // write.
                    ref.child(Key).child("Question").setValue(txtQuestion.getText().toString());
                    ref.child(Key).child("Desc").setValue(txtDesc.getText().toString()).addOnCompleteListener(new Saved());
                } else {
                    // The 24-hour, largest-unit-first pattern gives text that sorts in time order
                    // as plain strings.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The poster's name comes from MainActivity.strDisplayName, which
                    // MainActivity's listener fills in; a new question starts with zero answers.
                    Add_New_Question question = new Add_New_Question(txtQuestion.getText().toString(), txtDesc.getText().toString(),
                            MainActivity.strDisplayName, sdf.format(Calendar.getInstance().getTime()), 0);
                    // push creates a new unique, time-ordered child key, so each post adds a
                    // question instead of overwriting one.
                    ref.push().setValue(question).addOnCompleteListener(new Saved());
                }
            }
        });
    }

    /**
     * Closes the screen once the question is saved.
     */
    private class Saved implements OnCompleteListener<Void> {
        @Override
        public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unknown error has occurred..please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
