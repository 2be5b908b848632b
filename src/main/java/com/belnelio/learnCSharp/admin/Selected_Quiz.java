/*
 * Admin screen that lists the questions stored under one quiz in the Firebase Realtime Database
 * and lets the admin add, edit, delete or open each one. loadQuestions attaches a value listener
 * on Answers_For_Quiz/<Quiz.StrSelectedKey> and returns the static Ques list, which the grid
 * adapter keeps as its rows. Each database event rewrites Ques and its parallel Keys list in place
 * and then refreshes the adapter. Row menus either hand a question's key and fields to the editor
 * screen or remove its database node, and a row tap opens the answers screen. A network check
 * gates the first load, the Try Again button and every delete.
 */
package com.belnelio.learnCSharp.admin;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belnelio.learnCSharp.Questions.Answers;
import com.belnelio.learnCSharp.R;
import com.belnelio.learnvbnet.admin.AddNew_Ques_For_Quiz;
import com.belnelio.learnvbnet.admin.New_Ques_For_Quiz;
import com.belnelio.learnvbnet.admin.Quiz;

import java.util.ArrayList;
import java.util.List;

public class Selected_Quiz extends AppCompatActivity {
    TextView txtError;
    Button btnTryAgain;
    ProgressBar progressBar;
    GridView grid;
    /**
     * Static, and replaced by a new list on every loadQuestions call, so an adapter built from an
     * earlier call keeps a list that is no longer written to.
     */
    public static ArrayList<String> Keys;
    /**
     * This is the same list object the adapter holds as items, so changes the listener makes here
     * show in the grid once notifyDataSetChanged runs.
     */
    public static ArrayList<New_Ques_For_Quiz> Ques;
    /**
     * The listener of the current load and the questions it listens on; the next load and
     * onDestroy remove it.
     */
    DatabaseReference myRef;
    ValueEventListener QuestionsListener;
    AppsListAdapter adapter;
    Boolean blnSearch = false;
    private Menu Mmenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected__quiz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent i = getIntent();
        // The screen title is the selectedname string passed in the starting intent.
        setTitle(i.getExtras().getString("selectedname"));
        ImageView fab = (ImageView) findViewById(R.id.imgAdd);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button opens the editor with no extras, unlike the edit menu item, which
                // passes the question's key and fields.
                Intent intent = new Intent(Selected_Quiz.this, AddNew_Ques_For_Quiz.class);
                startActivity(intent);
            }
        });
        txtError = (TextView) findViewById(R.id.txtError);
        btnTryAgain = (Button) findViewById(R.id.btnTryAhain);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        grid = (GridView) findViewById(R.id.grid);

        //Checking internet connection
        btnTryAgain.setVisibility(View.INVISIBLE);
        txtError.setVisibility(View.INVISIBLE);
        // The load starts only when a Wi-Fi or mobile network reports connected. Otherwise the
        // error text and Try Again show, the spinner hides, and nothing is fetched until the
        // button is pressed.
        if (haveNetworkConnection()) {
            btnTryAgain.setVisibility(View.INVISIBLE);
            txtError.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // loadQuestions returns the still-empty Ques before any data arrives. The adapter
            // keeps that list, so rows appear once the listener fills it and calls
            // notifyDataSetChanged.
            adapter = new AppsListAdapter(this, loadQuestions());
            grid.setAdapter(adapter);
        } else {
            btnTryAgain.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("Check your connection and try again");
            progressBar.setVisibility(View.INVISIBLE);
        }

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the first load's check. A fresh loadQuestions drops the previous
                // listener and lists, and the new adapter is bound to the new Ques.
                if (haveNetworkConnection()) {
                    btnTryAgain.setVisibility(View.INVISIBLE);
                    txtError.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);


                    grid = (GridView) findViewById(R.id.grid);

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

    }//End on create

    /**
     * Returns true when any network whose type name is WIFI or MOBILE (case-insensitive) is
     * connected. Other network types never count, so a device connected only through one of them
     * is treated as offline.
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
        return haveConnectedWifi || haveConnectedMobile;
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops callbacks from touching this screen's views after it is
        // destroyed. myRef is set in the same call that sets QuestionsListener, so it is non-null
        // here.
        if (QuestionsListener != null) {
            myRef.removeEventListener(QuestionsListener);
        }
        super.onDestroy();
    }

    public ArrayList<New_Ques_For_Quiz> loadQuestions() {
        // Each call makes new lists, so the adapter built from an earlier call keeps its own list
        // and no longer sees updates.
        Ques = new ArrayList<>();
        Keys = new ArrayList<>();
        Keys.clear();
        Ques.clear();
        final DatabaseReference ref;
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        ref = db.getReference();
        // The old listener has to be removed from the old myRef before myRef is reassigned below.
        // Otherwise a second listener would also write into the static Keys and Ques, since both
        // listeners read those fields when they fire.
        if (QuestionsListener != null) {
            myRef.removeEventListener(QuestionsListener);
        }
        myRef = ref.child("Answers_For_Quiz").child(Quiz.StrSelectedKey);
        // The listener stays registered until the next load or onDestroy, so this runs once with
        // the current children and again after every change under this quiz. Each run walks all
        // children again. A key already in Keys is replaced in place, a new key is appended, and a
        // key no longer there is dropped. This keeps Keys and Ques as parallel lists: Keys.get(i)
        // is the database key of Ques.get(i).
        QuestionsListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    // getValue maps the child's fields onto a New_Ques_For_Quiz by name.
                    New_Ques_For_Quiz q = data.getValue(New_Ques_For_Quiz.class);
                    // Keys.indexOf scans the whole list, so with 50 questions one event runs up to
                    // 50 scans of up to 50 keys.
                    if (Keys.indexOf(data.getKey()) < 0) {
                        Ques.add(q);
                        Keys.add(data.getKey());
                    } else
                        Ques.set(Keys.indexOf(data.getKey()), q);

                }
                // A question deleted elsewhere leaves both lists too.
                for (int i = Keys.size() - 1; i >= 0; i--) {
                    // Walking from the end means removing index i never shifts an index still to
                    // be checked. For example, with Keys [a, b, c] and b gone: i=2 keeps c, i=1
                    // removes b, i=0 keeps a.
                    if (!dataSnapshot.hasChild(Keys.get(i))) {
                        Keys.remove(i);
                        Ques.remove(i);
                    }
                }

                // The grid redraws straight from Ques, which the adapter reads through getCount
                // and getView.
                adapter.notifyDataSetChanged();

                adapter.notifyDataSetChanged();
                // The spinner is hidden after every event, including later updates when it is
                // already hidden.
                ProgressBar pro = (ProgressBar) findViewById(R.id.progress);
                pro.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A refused read ends the load: the spinner stops, and the reason shows with Try Again.
                progressBar.setVisibility(View.INVISIBLE);
                txtError.setText(databaseError.getMessage());
                txtError.setVisibility(View.VISIBLE);
                btnTryAgain.setVisibility(View.VISIBLE);
            }
        });
        return Ques;
    }

    //Adapter Begins here
    private class AppsListAdapter extends ArrayAdapter<PackageInfo> {
        public CompoundButton.OnCheckedChangeListener mLisner = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

            }

        };
        /**
         * Rows come from items, not from ArrayAdapter's own storage, which stays empty because
         * super receives no objects. getCount and getView both read items.
         */
        List<New_Ques_For_Quiz> items;
        PackageManager pm;
        LayoutInflater inflater;
        boolean[] itemChecked;

        private AppsListAdapter(Context context, List<New_Ques_For_Quiz> items) {
            // A resource id of 0 is passed because getView inflates its own row layout and never
            // uses the base class's.
            super(context, 0);
            this.items = items;
            inflater = LayoutInflater.from(context);
            pm = context.getPackageManager();
            itemChecked = new boolean[items.size()];
        }

        public int getCount() {
            return items.size();
        }

        public View getView(final int position, View convertview, ViewGroup parent) {
            // A recycled row is reused as it is, so every text, visibility and listener below is
            // set again to reflect the new position.
            if (convertview == null)
                convertview = inflater.inflate(R.layout.load_questions, null);
            TextView txtname = (TextView) convertview.findViewById(R.id.txtQuizName);
            TextView txtDate = (TextView) convertview.findViewById(R.id.txtDate);
            TextView txtNames = (TextView) convertview.findViewById(R.id.txtNames);
            TextView txtAnswers = (TextView) convertview.findViewById(R.id.txtAnswers);
            ImageView imgMenu = (ImageView) convertview.findViewById(R.id.imgMenu);
            ImageView imgM = (ImageView) convertview.findViewById(R.id.imageView5);

            txtname.setText(String.valueOf(items.get(position).Quistion));
            txtDate.setText(String.valueOf(items.get(position).Date_Added));
            // Three views of the row layout are hidden here. Only the question text, the date and
            // the menu icon show.
            imgM.setVisibility(View.INVISIBLE);
            imgM.setVisibility(View.INVISIBLE);
            txtNames.setVisibility(View.INVISIBLE);
            txtAnswers.setVisibility(View.INVISIBLE);
            // Each listener captures this call's final position. Setting it again on a recycled
            // view replaces the listener bound to the row's earlier position.
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        // Menu choices are handled by overriding onMenuItemSelected on the popup.
                        // Ids other than the two handled here fall through to the base class.
                        PopupMenu popupMenu = new PopupMenu(Selected_Quiz.this, v) {
                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.edit_question:
                                        // Keys and items are read at the same position, and the
                                        // two line up while this adapter's items is the current
                                        // Ques.
                                        Intent i = new Intent(getApplicationContext(), AddNew_Ques_For_Quiz.class);
                                        i.putExtra("Key", Keys.get(position));
                                        i.putExtra("Question", items.get(position).Quistion);
                                        i.putExtra("Inc1", items.get(position).Incorrect1);
                                        i.putExtra("Inc2", items.get(position).InCorrect2);
                                        i.putExtra("Inc3", items.get(position).InCorrect3);
                                        i.putExtra("correctanswer", items.get(position).CorrectAnswer);
                                        startActivity(i);
                                        return true;
                                    case R.id.delete_ques:
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Selected_Quiz.this);
                                        builder.setTitle("Remove").setCancelable(false);
                                        builder.setMessage("Are you sure you want remove this answer? ")
                                                .setNegativeButton("No", null)
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The delete proceeds only when connected. Otherwise
                                                        // an alert asks for a connection and nothing
                                                        // changes.
                                                        if (haveNetworkConnection()) {
                                                            final ProgressDialog dialog2 = new ProgressDialog(Selected_Quiz.this);
                                                            dialog2.setIndeterminate(false);
                                                            dialog2.setMessage("Removing answer...please wait");
                                                            dialog2.setCanceledOnTouchOutside(false);
                                                            dialog2.setCancelable(false);
                                                            dialog2.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                                                            dialog2.show();
                                                            // A one-element array lets the completion callback
                                                            // set the flag from inside an anonymous class.
                                                            final boolean[] isSuccess = {false};
                                                            // The key is read now, on the main thread, so later
                                                            // list changes by the listener cannot change which
                                                            // node is removed.
                                                            final String key = Keys.get(position);

                                                            // The thread only starts the asynchronous
                                                            // removeValue. The result arrives through the
                                                            // completion listener, which dismisses the progress
                                                            // dialog whether the delete succeeded or failed.
                                                            new Thread(
                                                                    new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            FirebaseDatabase.getInstance().getReference().child("Answers_For_Quiz").child(Quiz.StrSelectedKey).child(key).removeValue()
                                                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                        @Override
                                                                                        public void onComplete(Task<Void> task) {
                                                                                            if (task.isSuccessful()) {
                                                                                                isSuccess[0] = true;
                                                                                            }
                                                                                            dialog2.dismiss();
                                                                                        }
                                                                                    });
                                                                        }
                                                                    }
                                                            ).start();
                                                            // Completion listeners added without an executor run
                                                            // on the main thread, which is still inside this
                                                            // click handler, so this dismiss listener is in
                                                            // place before onComplete can dismiss the dialog.
                                                            // Dismissal then reports the outcome.
                                                            dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    if (isSuccess[0]) {
                                                                        // Entries are removed at the same index from both
                                                                        // lists, keeping them aligned, unless the listener
                                                                        // has dropped them already. Removing from Ques also
                                                                        // removes the row from the adapter, which shares
                                                                        // that list.
                                                                        if (Keys.indexOf(key) >= 0) {
                                                                            Ques.remove(Keys.indexOf(key));
                                                                            Keys.remove(key);
                                                                        }
                                                                        adapter.notifyDataSetChanged();
                                                                        AlertDialog.Builder builder = new AlertDialog.Builder(Selected_Quiz.this);
                                                                        builder.setTitle("Successfully").setCancelable(false);
                                                                        builder.setMessage("Answer is successfully removed")
                                                                                .setPositiveButton("OK", null).show();

                                                                    } else {
                                                                        AlertDialog.Builder builder = new AlertDialog.Builder(Selected_Quiz.this);
                                                                        builder.setTitle("Error").setCancelable(false);
                                                                        builder.setMessage("Unknown error has occurred..please try again ")
                                                                                .setPositiveButton("OK", null).show();
                                                                    }

                                                                }
                                                            });
                                                        } else {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Selected_Quiz.this);
                                                            builder.setTitle("Not connected");
                                                            builder.setMessage("Please ensure that you have active internet connection")
                                                                    .setPositiveButton("OK", null).show();
                                                        }
                                                    }
                                                }).show();
                                        return true;
                                }
                                return super.onMenuItemSelected(menu, item);
                            }
                        };
                        popupMenu.inflate(R.menu.questionspopupmenu);
                        popupMenu.show();
                    } catch (Exception ex) {
                        // Any exception while building or showing the popup appears as a toast
                        // instead of ending the app.
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Tapping the row itself, outside the menu icon, opens the answers screen for this
            // question's key and text, with the quiz key as the node it sits under.
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), Answers.class);
                    i.putExtra("Key", Keys.get(position));
                    i.putExtra("Question", items.get(position).Quistion);
                    i.putExtra("UserID", Quiz.StrSelectedKey);
                    startActivity(i);
                }
            });
            return convertview;
        }


    }//End of Adapter


}
