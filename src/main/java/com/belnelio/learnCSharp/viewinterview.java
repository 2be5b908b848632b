/*
 * Displays one interview question and its answer, both taken from the starting intent's extras, in
 * two text views under a toolbar with the up arrow shown. Nothing is loaded or saved.
 */
package com.belnelio.learnCSharp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * Shows one interview question, passed in "question", with its answer, passed in "solution".
 */
public class viewinterview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewinterview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.txtQuizName)).setText(getIntent().getStringExtra("question"));
        ((TextView) findViewById(R.id.txtDesc)).setText(getIntent().getStringExtra("solution"));
    }
}
