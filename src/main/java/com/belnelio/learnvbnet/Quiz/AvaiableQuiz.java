/*
 * Keeps a live grid of quiz names from the Quiz branch, refreshed whenever that branch changes. A
 * tapped cell's position maps through Keys to the quiz key. LoadQuestions then reads that quiz's
 * children under Answers_For_Quiz into the shared static QuestionList. Only after that does it
 * start Play_Quiz, so the list is filled before the quiz screen reads it.
 */
package com.belnelio.learnvbnet.Quiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belnelio.learnvbnet.R;
import com.belnelio.learnvbnet.admin.New_Ques_For_Quiz;
import com.belnelio.learnvbnet.admin.QuizeModel;

import java.util.ArrayList;

/**
 * Lists the quizzes under Quiz. A tap loads that quiz's questions into QuestionList, which
 * Play_Quiz, Results and Report read, and starts the quiz.
 */
public class AvaiableQuiz extends AppCompatActivity {
    /**
     * This list is static so other screens can read it without passing data; each load replaces
     * its contents.
     */
    public static ArrayList<New_Ques_For_Quiz> QuestionList = new ArrayList<>();
    /**
     * Names and Keys run in parallel: Keys.get(i) is the database key of the quiz named
     * Names.get(i).
     */
    ArrayList<String> Names = new ArrayList<>();
    ArrayList<String> Keys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaiable_quiz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView grid = (GridView) findViewById(R.id.grid);
        // The adapter wraps Names itself, so refilling that list and calling notifyDataSetChanged
        // redraws the grid.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Names);
        grid.setAdapter(adapter);
        FirebaseDatabase.getInstance().getReference().child("Quiz").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are rebuilt in the same loop, so their indices stay aligned after
                // every change.
                Names.clear();
                Keys.clear();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    Names.add(data.getValue(QuizeModel.class).Name);
                    Keys.add(data.getKey());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid position equals the index in Names, and so the index in Keys.
                LoadQuestions(Keys.get(position));
            }
        });
    }

    /**
     * Reads the quiz's questions once, then starts Play_Quiz.
     */
    private void LoadQuestions(String strQuizKey) {
        // A one-shot flag: the listener stays attached, but later changes are ignored, so editing
        // the questions afterwards does not start Play_Quiz again.
        final boolean[] yesupdate = {true};
        FirebaseDatabase.getInstance().getReference().child("Answers_For_Quiz").child(strQuizKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (yesupdate[0]) {
                    yesupdate[0] = false;
                    // The list is cleared first so that questions from a previously played quiz do
                    // not carry over. A quiz with no questions still opens Play_Quiz, which then
                    // goes straight to Results.
                    QuestionList.clear();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        QuestionList.add(data.getValue(New_Ques_For_Quiz.class));
                    }
                    startActivity(new Intent(AvaiableQuiz.this, Play_Quiz.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
