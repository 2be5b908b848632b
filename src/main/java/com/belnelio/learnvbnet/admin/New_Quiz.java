/*
 * Creates or replaces one quiz node under the Quiz branch. It reuses the new-question layout, with
 * the title field serving as the quiz name. A Key extra turns on edit mode and prefills the name
 * and description. Post requires only the name, writes a whole QuizeModel with the current time,
 * and closes the screen when the write succeeds.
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
 * Adds a quiz under Quiz, or, started with "Key", "Question" (the name) and "Description",
 * saves over that quiz.
 */
public class New_Quiz extends AppCompatActivity {
    EditText txtName, txtDesc;
    /**
     * Empty means add through push; otherwise this is the existing quiz's key.
     */
    String Key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_queastion);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtName = (EditText) findViewById(R.id.txtTitle);
        txtDesc = (EditText) findViewById(R.id.txtDesc);
        if (getIntent().hasExtra("Key")) {
            Key = getIntent().getStringExtra("Key");
            txtName.setText(getIntent().getStringExtra("Question"));
            txtDesc.setText(getIntent().getStringExtra("Description"));
        }

        Button btnPost = (Button) findViewById(R.id.btnPost);
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtName.getText().length() == 0) {
                    txtName.setError("Name is Required");
                    return;
                }
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Quiz");
                // Writing at the same key keeps the quiz's questions under Answers_For_Quiz
                // linked, since they are stored by quiz key. setValue replaces the name,
                // description and date together.
                ref = Key.length() > 0 ? ref.child(Key) : ref.push();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ref.setValue(new QuizeModel(txtName.getText().toString(), txtDesc.getText().toString(), sdf.format(Calendar.getInstance().getTime())))
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    finish();
                                } else {
                                    // On failure the screen stays open with the typed text, so
                                    // Post can be tried again.
                                    Toast.makeText(getApplicationContext(), "Unknown error has occurred..please try again", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
    }
}
