/*
 * Screen where the user watches a rewarded video ad to earn credits kept in their Firebase
 * Realtime Database user record. onCreate builds the ad with its listener, starts a first load and
 * wires a button that shows the ad when one is ready or requests another load and asks the user to
 * wait. When the ad reports a reward, the listener reads the user's current No_of_Credits once,
 * adds the reward amount, and Update_No_Answrs writes that total and shows a confirmation. The
 * on-screen credit count comes from the static MainActivity.No_of_Credits.
 */
package com.belnelio.learnCSharp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belnelio.learnCSharp.Accounts.AddNewUser;

public class Get_credits extends AppCompatActivity{
    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_get_credits);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The listener is attached before the first loadAd so its load, failure and reward
        // callbacks are in place for that request.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }
            //We could update UI or any other user feedback over here
            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }
            //We should reward our users over here
            @Override
            public void onRewarded(final RewardItem rewardItem) {

                // A fresh ad is requested as soon as a reward arrives so another video can be
                // ready for the next tap.
                rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                        new AdRequest.Builder().build());
                //update credits
                final boolean[] yesupdate    = {true};
                final int[] No_of_Answers ={-1};
                DatabaseReference updateRef = FirebaseDatabase.getInstance().getReference();
                // A signed-in user is required here, because getCurrentUser returns null when
                // nobody is signed in.
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                // addValueEventListener fires at once with the current data and again on every
                // change, including the credit write below, so the flag and removeEventListener
                // stop a second addition.
                updateRef.child("Users").child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        AddNewUser add_new_answer = dataSnapshot.getValue(AddNewUser.class);
                        // The snapshot is mapped onto AddNewUser; the -1 check skips the update
                        // while no count has been read.
                        No_of_Answers[0] = add_new_answer.No_of_Credits;
                        if(yesupdate[0] && No_of_Answers[0] != -1) {

                            // Passes the new absolute total and the reward size; for example 10
                            // stored credits and a reward amount of 5 write 15.
                            Update_No_Answrs(No_of_Answers[0] + rewardItem.getAmount(),rewardItem.getAmount());
                            yesupdate[0] = false;
                            updateRef.child("Users").child(currentUser.getUid()).removeEventListener(this);
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // On any load failure a new load is requested straight away; the error code i is
                // not examined.
                rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                        new AdRequest.Builder().build());
            }
        });

        rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());

        Button btnCredits= (Button)findViewById(R.id.btnCredits);
        // Shows the static count as it stands when the screen is created; nothing is read from the
        // database here.
        btnCredits.setText(String.valueOf(MainActivity.No_of_Credits));
        Button watchv =(Button) findViewById(R.id.btnWatchV);
        watchv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // After showing, the next ad is requested at once; when none is loaded, a load is
               // started and a dialog asks the user to retry shortly.
               if(rewardedVideoAd.isLoaded()){
                   rewardedVideoAd.show();
                   rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                           new AdRequest.Builder().build());
               }else{
                   rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                           new AdRequest.Builder().build());
                   final AlertDialog.Builder builder = new AlertDialog.Builder(Get_credits.this);
                   builder.setTitle("Sorry");
                   builder.setMessage("No video found, wait for some few seconds while video is loaded and please try again").setPositiveButton("OK",null).show();

               }
            }
        });

    }

    /**
     * Writes no_of_ans as the absolute value of Users/<uid>/No_of_Credits; reward is used only in
     * the message. A failed write shows nothing.
     */
    private void Update_No_Answrs(int no_of_ans,final int reward) {

        DatabaseReference updateRef = FirebaseDatabase.getInstance().getReference();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        updateRef.child("Users").child(currentUser.getUid()).child("No_of_Credits").setValue(no_of_ans).
                addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The dialog and button refresh happen only on a successful write.
                        if (task.isSuccessful()) {

                            final AlertDialog.Builder builder = new AlertDialog.Builder(Get_credits.this);
                            builder.setTitle("Congratulation");
                            builder.setMessage("You are rewarded by "+reward+" credits").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Button btnCredits= (Button)findViewById(R.id.btnCredits);
                                    btnCredits.setText(String.valueOf(MainActivity.No_of_Credits));
                                }
                            }).show();
                            // The button text is refreshed from MainActivity.No_of_Credits, not
                            // from no_of_ans, both here and when OK is pressed.
                            Button btnCredits= (Button)findViewById(R.id.btnCredits);
                            btnCredits.setText(String.valueOf(MainActivity.No_of_Credits));
                        }
                    }

                });
    }
}
