/*
 * Writes one question node under Answers_For_Quiz for the quiz whose key is in
 * Quiz.StrSelectedKey, which must be set before this screen opens. In edit mode the fields are
 * prefilled from the extras and the same child key is written again; otherwise push makes a new
 * child. Once all five fields are filled, the whole record is written with a fresh timestamp. The
 * screen closes on success or shows a toast on failure.
 */
package com.belnelio.learnvbnet.admin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belnelio.learnvbnet.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adds a question to the quiz in Quiz.StrSelectedKey, or, started with "Key", "Question",
 * "correctanswer" and "Inc1" to "Inc3", saves over that question.
 */
public class AddNew_Ques_For_Quiz extends AppCompatActivity {
    EditText txtQuestion, txtCorrect, txtInc1, txtInc2, txtInc3;
    /**
     * Empty means add; otherwise this is the key of the question to replace.
     */
    String Key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_ques_for_quiz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtQuestion = (EditText) findViewById(R.id.txtTitle);
        txtCorrect = (EditText) findViewById(R.id.txtCorrect);
        txtInc1 = (EditText) findViewById(R.id.txtInc1);
        txtInc2 = (EditText) findViewById(R.id.txtInc2);
        txtInc3 = (EditText) findViewById(R.id.txtInc3);
        if (getIntent().hasExtra("Key")) {
            Key = getIntent().getStringExtra("Key");
            txtQuestion.setText(getIntent().getStringExtra("Question"));
            txtCorrect.setText(getIntent().getStringExtra("correctanswer"));
            txtInc1.setText(getIntent().getStringExtra("Inc1"));
            txtInc2.setText(getIntent().getStringExtra("Inc2"));
            txtInc3.setText(getIntent().getStringExtra("Inc3"));
        }

        Button btnPost = (Button) findViewById(R.id.btnPost);
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is required; the first empty one gets the error.
                for (EditText field : new EditText[]{txtQuestion, txtCorrect, txtInc1, txtInc2, txtInc3}) {
                    if (field.getText().length() == 0) {
                        field.setError("This field is Required");
                        return;
                    }
                }
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Answers_For_Quiz").child(Quiz.StrSelectedKey);
                // setValue replaces the entire child, so an edit also resets Date_Added to now.
                // The child key is kept, so the question's place in the quiz's child order stays
                // the same.
                ref = Key.length() > 0 ? ref.child(Key) : ref.push();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Field order matters: the constructor takes the question, the right answer, the
                // three wrong ones, and then the date.
                New_Ques_For_Quiz question = new New_Ques_For_Quiz(txtQuestion.getText().toString(), txtCorrect.getText().toString(),
                        txtInc1.getText().toString(), txtInc2.getText().toString(), txtInc3.getText().toString(), sdf.format(Calendar.getInstance().getTime()));
                ref.setValue(question).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            finish();
                        } else {
                            // On failure the screen stays open with the typed text, so Post can be
                            // tried again.
                            Toast.makeText(getApplicationContext(), "Unknown error has occurred..please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
