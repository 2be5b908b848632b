/*
 * Scores a finished quiz and shows the result, with a banner ad and a preloaded interstitial ad.
 * The percentage comes from Play_Quiz.points over the size of AvaiableQuiz.QuestionList and is
 * rounded once. That rounded value drives the pass or fail image and heading, and getStatus turns
 * it into the status text. The passed and failed counts are shown with it. The report button opens
 * Report, which reads the same static quiz state. The finish button and back both close the screen
 * and show the interstitial if it has loaded by then.
 */
package com.belnelio.learnvbnet.Quiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.belnelio.learnvbnet.R;

public class Results extends AppCompatActivity {
    ImageView imgCongrats;
    TextView txtScore, txtFailed, txtPassed, txtCongrats;
    Button btnDone;
    /**
     * Unrounded percentage; only the rounded copy is displayed or compared.
     */
    double percn;
    InterstitialAd interstitialAd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The interstitial is requested as soon as the screen opens, so it may be ready by the
        // time the user leaves.
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        interstitialAd2.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd2.loadAd(new AdRequest.Builder().build());


        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                // As in Report, the banner grows to its content only after an ad loads.
                mAdView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }

            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                super.onAdLeftApplication();
            }

            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                // A failed banner collapses to zero height.
                mAdView.getLayoutParams().height = 0;
            }

            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);


        imgCongrats = (ImageView) findViewById(R.id.imgCongrats);
        txtScore = (TextView) findViewById(R.id.txtScore);
        txtFailed = (TextView) findViewById(R.id.txtFailed);
        txtPassed = (TextView) findViewById(R.id.txtPassed);
        txtCongrats = (TextView) findViewById(R.id.txtCongrats);

        // The double casts avoid integer division, which would give 0 for any score short of full
        // marks; e.g. 7 points of 9 questions gives 0.777..., then 77.78 after the next line,
        // which rounds to 78.
        percn = (double) Play_Quiz.points / (double) AvaiableQuiz.QuestionList.size();
        percn = percn * 100;
        // Math.round rounds halves up, so 49.5 becomes 50; with zero points and zero questions the
        // ratio is NaN and Math.round gives 0, which reads as Failed.
        int percn2 = (int) Math.round(percn);
        // This compares the rounded percn2, as the status text does, so a score from 49.5 up to
        // just under 50 gets the passed image together with the status "Passed".
        if (percn2 >= 50) {


            imgCongrats.setImageResource(R.drawable.passed);
            txtCongrats.setText("Congratulation");
        } else {
            imgCongrats.setImageResource(R.drawable.failed);
            txtCongrats.setText("Sorry");
        }
        // getStatus receives the rounded value, so the status text and the image agree; 78 shows
        // "Score :  78% - Passed with Distinction".
        txtScore.setText("Score :  " + String.valueOf(percn2) + "% - " + getStatus(percn2));
        // Failed is total minus points: 9 questions with 7 points shows 2.
        txtFailed.setText("Questions Failed :  " + String.valueOf(AvaiableQuiz.QuestionList.size() - Play_Quiz.points));
        txtPassed.setText("Questions Passed :  " + String.valueOf(Play_Quiz.points));


        final Button btnReport = (Button) findViewById(R.id.btnReport);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are needed because Report reads Play_Quiz and AvaiableQuiz directly.
                Intent intent = new Intent(Results.this, Report.class);

                startActivity(intent);
            }
        });
        btnDone = (Button) findViewById(R.id.btnFinish);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes in both branches; when the ad is ready it is also shown as the
                // screen closes.
                if (interstitialAd2.isLoaded()) {
                    finish();
                    interstitialAd2.show();
                } else
                    finish();
            }
        });


    }

    /**
     * Thresholds are checked in rising order so the higher one overwrites the lower: 49 gives
     * "Failed", 74 "Passed", 75 "Passed with Distinction".
     */
    public String getStatus(int percn) {
        String status = "Failed";
        if (percn >= 50)
            status = "Passed";
        if (percn >= 75)
            status = "Passed with Distinction";
        return status;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any exception from checking or showing the ad still ends in finish.
        try {

            if (interstitialAd2.isLoaded()) {
                finish();
                interstitialAd2.show();
            } else
                finish();
        } catch (Exception ex) {
            finish();
        }
    }
}
