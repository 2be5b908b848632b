/*
 * Shows a scrollable grid of questions stored in the Firebase Realtime Database under
 * Questions/<owner id>/<question key>, with menu filters for all questions, the signed-in user's
 * own questions, questions they answered, unanswered questions, and a text search. Each load
 * method drops the previous listeners, replaces the three static lists Ques, Keys and User_Ids
 * with new ones and returns Ques while it is still empty. The listeners it attaches fill that list
 * later and call notifyDataSetChanged on the current adapter. The adapter reads row i from its
 * items and the matching key and owner from Keys and User_Ids at the same index, so those lists
 * must stay aligned. Owners get a popup to edit or delete their question, and tapping a row opens
 * Answers.
 */
package com.belnelio.learnCSharp.Questions;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belnelio.learnCSharp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose menu choice decides which load method fills the grid; the loaded rows live in
 * static fields, so they always belong to the most recent load.
 */
public class Queations extends AppCompatActivity {

    /**
     * Callbacks notify whatever adapter this field holds when they run; each menu branch assigns a
     * new adapter built around the list its load method returned.
     */
    AppsListAdapter adapter;
    GridView grid;

    Button btnTryAgain;
    TextView txtError;
    ProgressBar progressBar;
    /**
     * Rows shown in the grid; entry i belongs with Keys[i] and User_Ids[i], and a load returns
     * this same object so the adapter sees later additions.
     */
    public static ArrayList<Add_New_Question> Ques;
    /**
     * Database key of each listed question; indexOf on this list tells a new question from a
     * repeat, which replaces the existing row instead of adding a second one.
     */
    public static ArrayList<String> Keys;

    /**
     * Key of the parent node each question came from; it is compared with the signed-in uid to
     * show the owner menu and forms part of the delete and Answers paths.
     */
    public static ArrayList<String> User_Ids;

    /**
     * The listeners of the current load: a new load and onDestroy remove them all, so no old
     * listener writes into the new lists.
     */
    final ValueListeners Listeners = new ValueListeners();

    /**
     * Set in onCreateOptionsMenu; UpdateMenu reads it, so that method depends on the menu having
     * been created.
     */
    private Menu Mmenu;
    /**
     * True while search results are shown; UpdateMenu shows Cancel Search instead of Search while
     * it is set.
     */
    Boolean blnSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queations);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       // The ads SDK is initialised before the banner below requests an ad.
       MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        // Banner ad view from the layout.
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The listener resizes the banner: it wraps its content once an ad loads and drops to zero
        // height on failure, so a missing ad takes no space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                mAdView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                super.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                mAdView.getLayoutParams().height = 0;
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
            }

        });
        AdRequest adRequest = new AdRequest.Builder()
            .build();
        mAdView.loadAd(adRequest);

        txtError = (TextView)findViewById(R.id.txtError);
        btnTryAgain = (Button)findViewById(R.id.btnTryAhain);
        progressBar = (ProgressBar)findViewById(R.id.progress);


        // Both error views start hidden; the connection check below decides whether they appear.
        btnTryAgain.setVisibility(View.INVISIBLE);
        txtError.setVisibility(View.INVISIBLE);

        // A load starts only with a connected Wi-Fi or mobile network; otherwise the spinner is
        // hidden and the error text with Try Again is shown instead.
        if (haveNetworkConnection()) {
            //we are connected to a network
            btnTryAgain.setVisibility(View.INVISIBLE);
            txtError.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            grid = (GridView) findViewById(R.id.grid);
            // loadQuestions returns an empty list at once; the adapter wraps that same object, so
            // rows appear as the listeners append to it.
            adapter = new AppsListAdapter(this, loadQuestions());
            grid.setAdapter(adapter);
        } else {
            btnTryAgain.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("Check your connection and try again");
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Try Again repeats the connection check and reload; because loadQuestions removes the old
        // listeners first, repeated taps do not stack them.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (haveNetworkConnection()) {
                    //we are connected to a network
                    btnTryAgain.setVisibility(View.INVISIBLE);
                    txtError.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    grid = (GridView) findViewById(R.id.grid);
                    // Here the adapter is built with the application context, while onCreate
                    // passes the activity itself.
                    adapter = new AppsListAdapter(getApplicationContext(), loadQuestions());
                    grid.setAdapter(adapter);
                } else {
                    btnTryAgain.setVisibility(View.VISIBLE);
                    txtError.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    txtError.setText("Check your connection and try again");
                }
            }
        });

        // The add icon opens New_Queastion with no extras, unlike the edit path, which passes the
        // row's key and text.
        ImageView fab = (ImageView) findViewById(R.id.imgAdd);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Queations.this, New_Queastion.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Removing the listeners first stops database callbacks from reaching this activity's
        // views and lists after it is gone.
        Listeners.removeAll();
        super.onDestroy();
    }

    /**
     * A refused read ends the load: the spinner stops, and the reason shows with Try Again.
     */
    private void showError(DatabaseError databaseError) {
        progressBar.setVisibility(View.INVISIBLE);
        txtError.setText(databaseError.getMessage());
        txtError.setVisibility(View.VISIBLE);
        btnTryAgain.setVisibility(View.VISIBLE);
    }

    /**
     * Loads every question: the root listener finds one child per owner, and a second listener per
     * owner, ordered by Date_Added, adds or updates that owner's questions.
     */
    public  ArrayList<Add_New_Question> loadQuestions(){
        // The previous load's listeners go before the lists are replaced, so they cannot write
        // into the new lists.
        Listeners.removeAll();
        // Fresh list objects are created rather than clearing the old ones, so an older adapter
        // keeps its own list.
        Ques = new ArrayList<Add_New_Question>();
        Keys = new ArrayList<>();
        User_Ids = new ArrayList<>();

        User_Ids.clear();
        Keys.clear();
        Ques.clear();

        // A value listener stays attached and calls back on every later change, not once, until
        // the next load or onDestroy removes it. The callbacks read the static fields when they
        // run, so they write into the lists of this load.
        Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions"), new ValueEventListener() {
             @Override
             public void onDataChange(DataSnapshot dataSnapshot) {

                 // Children of the Questions node are owner nodes; data is final because the inner
                 // listener reads its key for User_Ids.
                 Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                 for (final DataSnapshot data : children) {
                     try {
                         // Each run of the root callback attaches one listener per owner node,
                         // registered with Listeners so the next load can remove it.
                         Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions").child(data.getKey()).orderByChild("Date_Added"), new ValueEventListener() {
                             @Override
                             public void onDataChange(DataSnapshot dataSnapshot) {

                                 Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                                 for (DataSnapshot subData : children) {
                                     Add_New_Question value = subData.getValue(Add_New_Question.class);

                                     // A question whose key is new is appended to all three lists;
                                     // a known key replaces its row. With Keys = [a, b], an update
                                     // to b sets Ques[1], and a new c goes to index 2 in every
                                     // list.
                                     if (Keys.indexOf(subData.getKey()) < 0) {
                                         Ques.add(value);
                                         User_Ids.add(data.getKey());
                                         Keys.add(subData.getKey());
                                     } else {
                                         Ques.set(Keys.indexOf(subData.getKey()), value);
                                     }
                                 }
                                 // The grid is refreshed after each owner's batch, so rows appear
                                 // owner by owner.
                                 adapter.notifyDataSetChanged();
                             }

                             @Override
                             public void onCancelled(DatabaseError databaseError) {

                             }
                         });
                     }catch (Exception ex){
                         // An exception while attaching a listener is shown as a toast, and the
                         // loop moves on to the next owner.
                         Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_LONG).show();
                     }
                 }
                 // The spinner is hidden once the per-owner listeners are attached; their rows
                 // arrive in later callbacks.
                 adapter.notifyDataSetChanged();
                 ProgressBar bar = (ProgressBar) findViewById(R.id.progress);

                 bar.setVisibility(View.INVISIBLE);
             }

             @Override
             public void onCancelled(DatabaseError databaseError) {
                 // A refused read of the root node ends this load with the error message and Try
                 // Again.
                 showError(databaseError);
             }
         });

        // Returned while still empty; the adapter is built around this object so the callbacks'
        // additions show up.
        return Ques;
    }

    /**
     * Set to 0 for All or Cancel Search and to 1 for the other filters in onOptionsItemSelected.
     */
    public int intFilterIndex = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.questionsmenu, menu);
        // The menu is kept so UpdateMenu can switch the search items later.
        Mmenu = menu;
        UpdateMenu();
        return true;
    }

    /**
     * Every filter branch rebuilds the adapter around the list its load method returns and leaves
     * search mode; Search instead opens a dialog that loads only on confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        intFilterIndex = 0;
        // Cancel Search shares the All branch, so ending a search reloads every question.
        if (id == R.id.mAll || id == R.id.Cancel_Search) {
            intFilterIndex = 0;
            progressBar.setVisibility(View.VISIBLE);
            grid = (GridView) findViewById(R.id.grid);
            adapter = new AppsListAdapter(getApplicationContext(), loadQuestions());
            grid.setAdapter(adapter);
            blnSearch = false;
        }
        // Only questions stored under the signed-in user's own node are loaded.
        if (id == R.id.mMyQuestions) {
                intFilterIndex = 1;
                progressBar.setVisibility(View.VISIBLE);
                grid = (GridView) findViewById(R.id.grid);
                adapter = new AppsListAdapter(getApplicationContext(), MyQuestions());
                grid.setAdapter(adapter);
                blnSearch = false;
        }
        // Loads questions whose keys appear under the signed-in user's Answers node.
        if (id == R.id.mMyAnswers) {
            intFilterIndex = 1;
            progressBar.setVisibility(View.VISIBLE);
            grid = (GridView) findViewById(R.id.grid);
            adapter = new AppsListAdapter(getApplicationContext(), MyAnswers());
            grid.setAdapter(adapter);
            blnSearch = false;
        }

        // Loads questions whose answer count is zero.
        if (id == R.id.mNotAnsw) {
            intFilterIndex = 1;
            progressBar.setVisibility(View.VISIBLE);
            grid = (GridView) findViewById(R.id.grid);
            adapter = new AppsListAdapter(getApplicationContext(), Unswered());
            grid.setAdapter(adapter);
            blnSearch = false;
        }

        // The second setNegativeButton call replaces the first, so Cancel clears the field's
        // focus; the dialog closes on either button.
        if (id == R.id.Search22) {
            final EditText txturl = new EditText(this);
            new AlertDialog.Builder(this)
                    .setTitle("Enter text to search")
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty entry does nothing, leaving the current list and menu as
                            // they were.
                            if (txturl.getText().toString().length() > 0) {
                                // Search mode is set and the menu switched before loading, so
                                // Cancel Search is offered while results load.
                                blnSearch = true;
                                UpdateMenu();
                                grid = (GridView) findViewById(R.id.grid);
                                adapter = new AppsListAdapter(getApplicationContext(), SearchQuestions(txturl.getText().toString()));

                                grid.setAdapter(adapter);
                            }

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    txturl.clearFocus();
                }
            }).setView(txturl)
                    .show();
        }
        // Runs after every item to keep the search items in step with blnSearch; for Search it
        // runs before the dialog is answered, so the menu changes only on confirmation.
        UpdateMenu();
        return super.onOptionsItemSelected(item);
    }



    /**
     * Holds its own items list and overrides getCount, so the ArrayAdapter's own list, created
     * empty by the constructor, goes unused for rows; getView pairs items with Keys and User_Ids
     * by position.
     */
    private class AppsListAdapter extends ArrayAdapter<PackageInfo> {

        List<Add_New_Question> items;
        LayoutInflater inflater;
        PackageManager pm;
        boolean[] itemChecked;

        private AppsListAdapter(Context context, List<Add_New_Question> items) {
            super(context, 0);
            this.items = items;
            inflater = LayoutInflater.from(context);
            pm = context.getPackageManager();
            itemChecked = new boolean[items.size()];
        }

        @Override
        public int getCount() {

            // The count follows the live list, so rows appear as callbacks append to it and
            // notify.
            return items.size();
        }

        public CompoundButton.OnCheckedChangeListener mLisner = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

            }
        };

        /**
         * Binds one row: fills the texts, shows the owner menu, and sets the tap and menu handlers
         * for this position.
         */
        @Override
        public View getView(final int position,
                            View convertview, ViewGroup parent) {

            // A recycled view is reused as is; only a null view is inflated from load_questions.
            if (convertview == null) {
                convertview = inflater.inflate(R.layout.load_questions, null);
            }

             final   TextView txtname = (TextView) convertview.findViewById(R.id.txtQuizName);
             final   TextView txtDate = (TextView) convertview.findViewById(R.id.txtDate);
             final   TextView  txtNames   = (TextView) convertview.findViewById(R.id.txtNames);
             final   TextView  txtAnswers   = (TextView) convertview.findViewById(R.id.txtAnswers);
            ImageView imgMenu = (ImageView) convertview.findViewById(R.id.imgMenu);

            txtname.setText(String.valueOf(items.get(position).Question));
            // The date ends with "  by  " so, beside txtNames, the row reads as date by display
            // name.
            txtDate.setText(String.valueOf(items.get(position).Date_Added + "  by  "));
            txtNames.setText(String.valueOf(items.get(position).DisplayName));
            txtAnswers.setText(String.valueOf(items.get(position).No_of_Answers));

            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            // The menu icon is shown only when the row's owner key equals the signed-in uid; both
            // branches set visibility because a recycled view keeps its last state.
            if (User_Ids.get(position).equals(user.getUid())) {
                imgMenu.setVisibility(View.VISIBLE);
            } else {
                imgMenu.setVisibility(View.INVISIBLE);

            }

            // A new listener is set on every bind, capturing this position and replacing the one
            // from the view's earlier row.
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // An anonymous PopupMenu subclass handles its own item clicks by
                        // overriding onMenuItemSelected.
                        PopupMenu popupMenu = new PopupMenu(Queations.this, v) {
                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                                switch (item.getItemId()) {

                                    // Edit opens New_Queastion with the row's key, question and
                                    // description as extras.
                                    case R.id.edit_question:

                                        Intent intent = new Intent(getApplicationContext(), New_Queastion.class);
                                        intent.putExtra("Key", Keys.get(position));
                                        intent.putExtra("Question", items.get(position).Question);
                                        intent.putExtra("Description", items.get(position).Desc);

                                        startActivity(intent);
                                        return true;

                                    // Delete asks for confirmation in a non-cancelable dialog;
                                    // only Yes continues.
                                    case R.id.delete_ques:
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Queations.this);
                                        builder.setTitle("Remove")
                                                .setCancelable(false);

                                        builder.setMessage("Are you sure you want remove this question? ")
                                                .setNegativeButton("No", null)
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // The network is checked before removing; without
                                                        // one, a Not connected dialog is shown and nothing
                                                        // is removed.
                                                        if (haveNetworkConnection()) {
                                                            // The spinner dialog cannot be dismissed by the
                                                            // user, so it stays until the remove completes.
                                                            final ProgressDialog dialog2 = new ProgressDialog(Queations.this);
                                                            dialog2.setIndeterminate(false);
                                                            dialog2.setMessage("Removing question...please wait");
                                                            dialog2.setCanceledOnTouchOutside(false);
                                                            dialog2.setCancelable(false);
                                                            dialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                            dialog2.show();

                                                            // A one-element array lets the completion callback
                                                            // set a flag the dismiss listener reads, since
                                                            // captured locals must be effectively final.
                                                            final boolean[] isSuccess = {false};

                                                            Thread thread = new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    final DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                                                                    // Removes Questions/<owner>/<key>; only after that
                                                                    // succeeds is Answers/<owner>/<key> removed and the
                                                                    // flag set. The dialog is dismissed on success or
                                                                    // failure.
                                                                    ref.child("Questions").child(User_Ids.get(position)).child(Keys.get(position)).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                        @Override
                                                                        public void onComplete(Task<Void> task) {
                                                                            if (task.isSuccessful()) {
                                                                                ref.child("Answers").child(User_Ids.get(position)).child(Keys.get(position)).removeValue();
                                                                                isSuccess[0] = true;
                                                                            }
                                                                            // Dismissing triggers the dismiss listener, which
                                                                            // reads the flag to choose the result dialog.
                                                                            dialog2.dismiss();
                                                                        }
                                                                    });


                                                                }
                                                            });
                                                            thread.start();

                                                            dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    // On success the row is removed from all three lists
                                                                    // at the same index so they stay aligned; rows after
                                                                    // it move up by one, so position 2 removed turns old
                                                                    // row 3 into row 2.
                                                                    if (isSuccess[0]) {
                                                                        Keys.remove(position);
                                                                        User_Ids.remove(position);
                                                                        Ques.remove(position);
                                                                        adapter.notifyDataSetChanged();

                                                                        AlertDialog.Builder builder = new AlertDialog.Builder(Queations.this);
                                                                        builder.setTitle("Successfully")
                                                                                .setCancelable(false);

                                                                        builder.setMessage("Question is successfully removed")
                                                                                .setPositiveButton("OK", null)
                                                                                .show();
                                                                    } else {
                                                                        AlertDialog.Builder builder = new AlertDialog.Builder(Queations.this);
                                                                        builder.setTitle("Error")
                                                                                .setCancelable(false);

                                                                        builder.setMessage("Unknown error has occurred..please try again ")
                                                                                .setPositiveButton("OK", null)
                                                                                .show();

                                                                    }

                                                                }
                                                            });

                                                        } else {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Queations.this);
                                                            builder.setTitle("Not connected");
                                                            builder.setMessage("Please ensure that you have active internet connection")
                                                                    .setPositiveButton("OK", null)
                                                                    .show();

                                                        }


                                                    }
                                                })
                                                .show();
                                        return true;
                                }

                                // Items other than edit and delete fall through to the default
                                // handling.
                                return super.onMenuItemSelected(menu, item);
                            }
                        };

                        popupMenu.inflate(R.menu.questionspopupmenu);
                        popupMenu.show();

                    } catch (Exception ex) {
                        // Any exception while building or showing the popup is shown as a toast.
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }


            });


            // Tapping a row opens Answers with the question's key, text, description, owner key
            // and answer count, the count converted to a String.
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), Answers.class);
                    intent.putExtra("Key", Keys.get(position));
                    intent.putExtra("Question", items.get(position).Question);
                    intent.putExtra("Description", items.get(position).Desc);
                    intent.putExtra("UserID", User_Ids.get(position));
                    intent.putExtra("No_of_Answers", String.valueOf(items.get(position).No_of_Answers));


                    startActivity(intent);
                }
            });

            return (convertview);
        }
    }


    /**
     * Scans every network the system reports and returns true when one whose type name is WIFI or
     * MOBILE, in any case, is connected; other types do not count.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        // For example, Wi-Fi disconnected and mobile connected gives false || true, so true.
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Same two-level load as loadQuestions, but keeps only questions from the owner node whose key
     * equals the signed-in uid.
     */
    public ArrayList<Add_New_Question> MyQuestions() {
        Listeners.removeAll();
       Ques = new ArrayList<Add_New_Question>();
        Keys = new ArrayList<String>();
        User_Ids = new ArrayList<String>();

        User_Ids.clear();
        Keys.clear();
        Ques.clear();


        Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                for (final DataSnapshot data : children) {
                    try {
                        Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions").child(data.getKey()).orderByChild("Date_Added"), new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                                for (DataSnapshot subData : children) {

                                    Add_New_Question value = subData.getValue(Add_New_Question.class);

                                    boolean blnAdd = false;

                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                                    // The test uses the owner node's key, which is the same for
                                    // every child in one callback, so a whole owner node is kept
                                    // or skipped together.
                                    if (user.getUid().equals(data.getKey())) {
                                        blnAdd = true;
                                    }

                                    if (blnAdd) {
                                        // Matching questions are appended or, for a known key,
                                        // replaced, exactly as in loadQuestions.
                                        if (Keys.indexOf(subData.getKey()) < 0) {
                                            Ques.add(value);
                                            User_Ids.add(data.getKey());
                                            Keys.add(subData.getKey());
                                        } else {
                                            Ques.set(Keys.indexOf(subData.getKey()), value);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                        /*
                        databaseError is the reason your operation was not able to complete. For example, if there is a permission error, like if you tried to access a path that you were not allowed to,
                         you will get a databaseError object stating as such.
                         */
                            }
                        });

                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                adapter.notifyDataSetChanged();
                ProgressBar bar = (ProgressBar) findViewById(R.id.progress);

                bar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                showError(databaseError);

            }
        });



        return Ques;
    }

    /**
     * Runs in two phases: it collects the child keys under the signed-in user's Answers node, then
     * loads questions whose keys are in that set.
     */
    public ArrayList<Add_New_Question> MyAnswers() {
        Listeners.removeAll();
        // Local to this load and read by the nested callbacks; it is filled by the Answers
        // listeners and read by the Questions listeners.
        final ArrayList<String> AnswersKeys = new ArrayList<>();

        Ques = new ArrayList<>();
        Keys = new ArrayList<>();
        User_Ids = new ArrayList<>();

        User_Ids.clear();
        Keys.clear();
        Ques.clear();

        // The Answers root listener's children are per-user nodes, each given its own listener
        // ordered by Date_Added.
        Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Answers"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                for (final DataSnapshot data : children) {
                    try {
                        Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Answers").child(data.getKey()).orderByChild("Date_Added"), new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                                for (DataSnapshot subData : children) {

                                    Add_New_Answer value = subData.getValue(Add_New_Answer.class);

                                    boolean blnAdd = false;

                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                    // Only children under the signed-in user's node are collected.
                                    if (user.getUid().equals(data.getKey())) {
                                        blnAdd = true;
                                    }

                                    if (blnAdd) {
                                        // A key is added once; repeat callbacks leave the set
                                        // unchanged.
                                        if (AnswersKeys.indexOf(subData.getKey()) < 0) {
                                            AnswersKeys.add(subData.getKey());
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                        /*
                        databaseError is the reason your operation was not able to complete. For example, if there is a permission error, like if you tried to access a path that you were not allowed to,
                         you will get a databaseError object stating as such.
                         */
                            }
                        });
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

                // The Questions listener is attached from inside the Answers root callback, after
                // the per-user answer listeners; a question is kept only if its key is already in
                // AnswersKeys when its own callback runs.
                Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions"), new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                        for (final DataSnapshot data : children) {
                            try {
                                Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions").child(data.getKey()).orderByChild("Date_Added"), new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                                        for (DataSnapshot subData : children) {

                                            Add_New_Question value = subData.getValue(Add_New_Question.class);

                                            boolean blnAdd = false;

                                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                            // The question's key is matched against the collected
                                            // Answers keys, so the two nodes are linked by sharing
                                            // keys.
                                            if (AnswersKeys.indexOf(subData.getKey()) >= 0) {
                                                blnAdd = true;
                                            }

                                            if (blnAdd) {
                                                if (Keys.indexOf(subData.getKey()) < 0) {
                                                    Ques.add(value);
                                                    User_Ids.add(data.getKey());
                                                    Keys.add(subData.getKey());
                                                } else {
                                                    Ques.set(Keys.indexOf(subData.getKey()), value);
                                                }
                                            }

                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                        /*
                        databaseError is the reason your operation was not able to complete. For example, if there is a permission error, like if you tried to access a path that you were not allowed to,
                         you will get a databaseError object stating as such.
                         */
                                    }
                                });
                            } catch (Exception ex) {
                                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                        // As in the other loads, the spinner is hidden once the per-owner
                        // listeners are attached.
                        adapter.notifyDataSetChanged();
                        ProgressBar bar = (ProgressBar) findViewById(R.id.progress);
                        bar.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A refused read of the Questions root ends this load with the error
                        // message.
                        showError(databaseError);
                /*
                databaseError is the reason your operation was not able to complete. For example, if there is a permission error, like if you tried to access a path that you were not allowed to,
                 you will get a databaseError object stating as such.
                 */
                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A refused read of the Answers root ends the load before any question is read.
                showError(databaseError);
                /*
                databaseError is the reason your operation was not able to complete. For example, if there is a permission error, like if you tried to access a path that you were not allowed to,
                 you will get a databaseError object stating as such.
                 */
            }
        });

        return Ques;
    }

    /**
     * Same two-level load as loadQuestions, but keeps only questions whose No_of_Answers is 0.
     */
    public ArrayList<Add_New_Question> Unswered() {
        Listeners.removeAll();

        Ques = new ArrayList<>();
        Keys = new ArrayList<>();
        User_Ids = new ArrayList<>();

        User_Ids.clear();
        Keys.clear();
        Ques.clear();


        Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                for (final DataSnapshot data : children) {
                    try {
                        Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions").child(data.getKey()).orderByChild("Date_Added"), new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                                for (DataSnapshot subData : children) {

                                    Add_New_Question value = subData.getValue(Add_New_Question.class);

                                    boolean blnAdd = false;

                                    // A question with 3 answers gives blnAdd false and is skipped.
                                    // Entries whose count is no longer 0 are skipped entirely,
                                    // including ones already listed, which keep their earlier
                                    // values.
                                    if (value.No_of_Answers == 0) {
                                        blnAdd = true;
                                    }

                                    if (blnAdd) {
                                        if (Keys.indexOf(subData.getKey()) < 0) {
                                            Ques.add(value);
                                            User_Ids.add(data.getKey());
                                            Keys.add(subData.getKey());
                                        } else {
                                            if (value.No_of_Answers == 0) {
                                                Ques.set(Keys.indexOf(subData.getKey()), value);
                                            }
                                        }
                                    }

                                }
                                // The grid is refreshed after each owner's batch.
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                        /*
                        databaseError is the reason your operation was not able to complete. For example, if there is a permission error, like if you tried to access a path that you were not allowed to,
                         you will get a databaseError object stating as such.
                         */
                            }
                        });
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                adapter.notifyDataSetChanged();
                ProgressBar bar = (ProgressBar) findViewById(R.id.progress);
                bar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A refused read of the root node ends this load with the error message.
                showError(databaseError);
                /*
                databaseError is the reason your operation was not able to complete. For example, if there is a permission error, like if you tried to access a path that you were not allowed to,
                 you will get a databaseError object stating as such.
                 */
            }
        });

        return Ques;
    }

    /**
     * Loads questions whose text matches strSearch; with empty text nothing is attached and the
     * returned list stays empty.
     */
    public ArrayList<Add_New_Question> SearchQuestions(String strSearch) {
        Listeners.removeAll();

        // The spinner is shown here because the Search dialog path does not show it before
        // calling.
        progressBar.setVisibility(View.VISIBLE);

        Ques = new ArrayList<Add_New_Question>();
        Keys = new ArrayList<String>();
        User_Ids = new ArrayList<String>();

        User_Ids.clear();
        Keys.clear();
        Ques.clear();

        // The search text is held in an EditText that the callbacks read when they run.
        final EditText txturl = new EditText(this);
        txturl.setText(strSearch);

        if (txturl.getText().toString().length() > 0) {
            Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions"), new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    for (final DataSnapshot data : children) {
                        try {
                            // UpdateMenu runs once for each owner node, keeping Cancel Search
                            // visible while results load.
                            UpdateMenu();
                            Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Questions").child(data.getKey()).orderByChild("Date_Added"), new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                                    for (DataSnapshot subData : children) {

                                        Add_New_Question value = subData.getValue(Add_New_Question.class);

                                        // Match test: the lowercased question starts with the raw
                                        // text or contains the lowercased text. Searching Loop on
                                        // For loop basics fails the first test but passes the
                                        // second, so it is kept.
                                        if (Keys.indexOf(subData.getKey()) < 0) {
                                            // Only new questions are filtered by the search text
                                            if (value.Question.toLowerCase().startsWith(txturl.getText().toString())
                                                    || value.Question.toLowerCase().contains(txturl.getText().toString().toLowerCase())) {
                                                Ques.add(value);
                                                User_Ids.add(data.getKey());
                                                Keys.add(subData.getKey());
                                            }
                                        } else {
                                            // A known key replaces its row even when the new text
                                            // no longer matches.
                                            Ques.set(Keys.indexOf(subData.getKey()), value);

                                        }

                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                        /*
                        databaseError is the reason your operation was not able to complete. For example, if there is a permission error, like if you tried to access a path that you were not allowed to,
                         you will get a databaseError object stating as such.
                         */
                                }
                            });
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                    // The spinner is hidden once the per-owner listeners are attached.
                    adapter.notifyDataSetChanged();
                    ProgressBar bar = (ProgressBar) findViewById(R.id.progress);
                    bar.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A refused read of the root node ends the search with the error message.
                    showError(databaseError);
                /*
                databaseError is the reason your operation was not able to complete. For example, if there is a permission error, like if you tried to access a path that you were not allowed to,
                 you will get a databaseError object stating as such.
                 */
                }
            });
        }
        return Ques;
    }

    /**
     * Shows exactly one of Search and Cancel Search, chosen by blnSearch; it reads Mmenu, so it
     * needs the menu to exist.
     */
    private void UpdateMenu() {

        if (blnSearch) {
            Mmenu.findItem(R.id.Cancel_Search).setVisible(true);
            Mmenu.findItem(R.id.Search22).setVisible(false);
        } else {
            Mmenu.findItem(R.id.Search22).setVisible(true);
            Mmenu.findItem(R.id.Cancel_Search).setVisible(false);
        }
    }

}
