/*
 * Shows a question-by-question review of the quiz just played, in a grid with a banner ad below
 * it. getPackages copies each question's text and correct answer from AvaiableQuiz.QuestionList,
 * and the answer picked from Play_Quiz.SelectedAnswers at the same index, into three parallel
 * lists. The adapter reads all three by row position. The adapter is wrapped in AvocarrotInstream
 * before it reaches the grid. The lists must be filled before any row is drawn, which happens
 * because getPackages is evaluated as the adapter's constructor argument.
 */
package com.belnelio.learnvbnet.Quiz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.avocarrot.androidsdk.AvocarrotInstream;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.belnelio.learnvbnet.R;

import java.util.ArrayList;
import java.util.List;

public class Report extends AppCompatActivity {
    /**
     * The three lists are parallel: index i holds question i, the answer chosen for it and its
     * correct answer, and getView reads all three with the same row position.
     */
    public ArrayList<String> QuestionS = new ArrayList<>();
    public ArrayList<String> ChosenAnswer = new ArrayList<>();
    public ArrayList<String> CorrectAnswer = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        GridView grid;
        grid = (GridView) findViewById(R.id.grid);

        // getPackages runs first, as an argument, so the lists are full before the adapter exists;
        // the grid is given the AvocarrotInstream wrapper, not the question adapter itself.
        AvocarrotInstream gridAdapter = new AvocarrotInstream(new AppsListAdapter(this, getPackages()), this, "YOUR_AVOCARROT_API_KEY", "YOUR_AVOCARROT_PLACEMENT_KEY");
        gridAdapter.setLogger(false, "ALL");
        gridAdapter.setSandbox(false);
        gridAdapter.setFrequency(1, 8);

        grid.setAdapter(gridAdapter);


        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner takes its content height only once an ad has loaded.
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
                // Setting the height to 0 keeps a failed banner from leaving blank space under the
                // grid.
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

    }

    /**
     * Rebuilds the three lists from the static quiz state and returns QuestionS, which the adapter
     * keeps as its items; with 3 questions each list ends with 3 entries and the grid shows 3
     * rows. Play_Quiz.SelectedAnswers needs an entry for every question index.
     */
    public ArrayList<String> getPackages() {
        // Clearing first keeps a repeated call from appending a second copy of every row.
        QuestionS.clear();
        CorrectAnswer.clear();
        ChosenAnswer.clear();
        for (int x = 0; x < AvaiableQuiz.QuestionList.size(); x++) {
            QuestionS.add(AvaiableQuiz.QuestionList.get(x).Quistion);
            CorrectAnswer.add(AvaiableQuiz.QuestionList.get(x).CorrectAnswer);
            ChosenAnswer.add(Play_Quiz.SelectedAnswers.get(x));
        }
        return QuestionS;
    }

    /**
     * The ArrayAdapter base is given no data; getCount and getView are overridden, so rows come
     * from items and the outer answer lists instead.
     */
    private class AppsListAdapter extends ArrayAdapter<PackageInfo> {
        List<String> items;
        LayoutInflater inflater;
        PackageManager pm;
        boolean[] itemChecked;
        public CompoundButton.OnCheckedChangeListener mLisner = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
            }
        };

        /**
         * Resource id 0 is passed because getView inflates its own row layout.
         */
        private AppsListAdapter(Context context, List<String> items) {
            super(context, 0);
            this.items = items;
            inflater = LayoutInflater.from(context);
            pm = context.getPackageManager();
            itemChecked = new boolean[items.size()];
        }

        public View getView(final int position, View convertview, final ViewGroup parent) {
            // A recycled row view is reused; a new one is inflated only when none is given.
            if (convertview == null) {
                convertview = inflater.inflate(R.layout.load_report, null);
            }
            TextView txtname = (TextView) convertview.findViewById(R.id.txtQuizName);
            TextView txtChosen = (TextView) convertview.findViewById(R.id.txtChosenAnswer);
            TextView txtCorr = (TextView) convertview.findViewById(R.id.txtCorrectAnswer);
            TextView txtS = (TextView) convertview.findViewById(R.id.txtStatus);


            // Rows are numbered from 1: position 0 shows "1. " followed by the question text.
            txtname.setText((position + 1) + ". " + items.get(position));
            txtChosen.setText("Your Answer : " + ChosenAnswer.get(position));


            // Correctness is an exact, case-sensitive string match, so "Dim" chosen against a
            // correct "dim" shows as In-Correct.
            if (ChosenAnswer.get(position).equals(CorrectAnswer.get(position))) {
                // Both branches set the visibility explicitly because a recycled view keeps the
                // state of its last row; INVISIBLE still reserves the line's space.
                txtCorr.setVisibility(ViewGroup.INVISIBLE);
                txtS.setText("Correct");
            } else {
                txtCorr.setVisibility(ViewGroup.VISIBLE);
                txtS.setText("In-Correct");
                txtCorr.setText("Correct Answer : " + CorrectAnswer.get(position));
            }


            return convertview;
        }

        @Override
        public int getCount() {
            // The count follows QuestionS, so ChosenAnswer and CorrectAnswer must be at least as
            // long.
            return items.size();
        }
    }

}
