package com.belnelio.learnCSharp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belnelio.learnCSharp.Accounts.AddNewUser;
import com.belnelio.learnCSharp.Questions.Queations;
import com.belnelio.learnCSharp.admin.Registered_users;
import com.belnelio.learnCSharp.admin.WriteNote;
import com.belnelio.learnvbnet.Quiz.AvaiableQuiz;
import com.belnelio.learnvbnet.admin.Quiz;

/**
 * The main screen: opens every part of the app, keeps the signed-in user's name and credits, and
 * asks for a rating once the app has been started often enough.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Follow Users/<uid> while the app runs. Get_credits shows the credits, and forum answers are
     * posted under the name.
     */
    public static int No_of_Credits = 0;
    public static String strDisplayName = "";
    /**
     * How many more starts pass before a user who chose Later is asked again.
     */
    public static final int intRateEvery = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String strUser_id = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference().child("Users").child(strUser_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                AddNewUser user = dataSnapshot.getValue(AddNewUser.class);
                if (user != null) {
                    No_of_Credits = user.No_of_Credits;
                    strDisplayName = user.Firstname + " " + user.Lastname;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        OpenOnClick(R.id.btnTutorials, SelectedMenu.class);
        OpenOnClick(R.id.btnInterview, InterViewQuestions.class);
        OpenOnClick(R.id.btnQuestions, Queations.class);
        OpenOnClick(R.id.btnTakeQuiz, AvaiableQuiz.class);
        OpenOnClick(R.id.btnCredits, Get_credits.class);
        OpenOnClick(R.id.btnUsers, Registered_users.class);
        OpenOnClick(R.id.btnWriteNote, WriteNote.class);
        OpenOnClick(R.id.btnEditQuiz, Quiz.class);

        AskToRate();
    }

    private void OpenOnClick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    /**
     * Rate_Data holds one row, dataid 0: the starts so far, the start count at which to ask, and
     * whether the user has rated. The first start makes the row.
     */
    private void AskToRate() {
        final Database db = new Database(this);
        if (db.getRateStatus(this).length() == 0) {
            db.InsertRateDate("0", "0", String.valueOf(intRateEvery), "Not rated");
        }
        db.UpdateactualCount("1");
        final int intCount = Integer.parseInt(db.getActualcount(this));
        if (!db.getRateStatus(this).equals("Rated") && intCount >= Integer.parseInt(db.getAcReeachcount(this))) {
            new AlertDialog.Builder(this).setTitle("Rate Learn VB.NET")
                    .setMessage("If you enjoy this app, please take a moment to rate it")
                    .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            db.UpdateRateStatus("Rated");
                            new commonMethods().RateUs(MainActivity.this);
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            db.UpdateTotaltoreach(String.valueOf(intCount + intRateEvery));
                        }
                    }).show();
        }
    }
}
