/*
 * Shows the questions stored under the selected quiz in Firebase Realtime Database as a grid, and
 * lets the user add, edit, delete or open each one. onCreate checks connectivity, then
 * loadQuestions attaches a value listener that fills the static Ques and Keys lists, where
 * Keys.get(i) is the database key of Ques.get(i). The adapter wraps that same Ques list before any
 * data arrives, so the grid starts empty and refreshes when the listener calls
 * notifyDataSetChanged. Deleting removes the child node and then drops the row locally. Each
 * reload and onDestroy detach the previous listener.
 */
package com.belnelio.learnvbnet.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.belnelio.learnvbnet.R;

import java.util.ArrayList;
import java.util.List;

public class Selected_Quiz extends AppCompatActivity {
    GridView grid;
    AppsListAdapter adapter;
    /**
     * Questions in grid order, kept index-aligned with Keys. Each loadQuestions call replaces it
     * with a new list. Being static, it is shared by every instance of this activity.
     */
    public static ArrayList<New_Ques_For_Quiz> Ques;
    Button btnTryAgain;
    TextView txtError;
    private Menu Mmenu;
    Boolean blnSearch=false;
    ProgressBar progressBar;
    /**
     * Database keys in the same order as Ques. The edit, delete and open actions look up a row's
     * key here by grid position.
     */
    public static ArrayList<String> Keys ;
    /**
     * The listener of the current load and the questions it listens on; the next load and
     * onDestroy remove it.
     */
    DatabaseReference myRef;
    ValueEventListener QuestionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected__quiz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent i = getIntent();
        // getExtras() returns null when the starting intent carries no extras, so this screen must
        // be started with a "selectedname" extra.
        setTitle(i.getExtras().getString("selectedname"));


        ImageView fab = (ImageView) findViewById(R.id.imgAdd);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed here, unlike the edit action below, which passes the row's
                // key and fields.
                Intent intent=new Intent(Selected_Quiz.this,AddNew_Ques_For_Quiz.class);
                startActivity(intent);
            }
        });


        txtError = (TextView) findViewById(R.id.txtError);
        btnTryAgain = (Button) findViewById(R.id.btnTryAhain);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        grid = (GridView) findViewById(R.id.grid);//Initializing the grid

        // Both start hidden so that only the connectivity branch below decides what is shown.
        btnTryAgain.setVisibility(View.INVISIBLE);
        txtError.setVisibility(View.INVISIBLE);

        if (haveNetworkConnection() == true) {
            //If there is active internet connection
            btnTryAgain.setVisibility(View.INVISIBLE);
            txtError.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // loadQuestions returns its list at once, still empty. The adapter is assigned before
            // any snapshot can be delivered, because the listener's callbacks run on the main
            // thread after onCreate returns, and onDataChange relies on adapter being set.
            adapter = new AppsListAdapter(Selected_Quiz.this, loadQuestions());
            grid.setAdapter(adapter);
        } else {
            // Internet connection is not active
            btnTryAgain.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("Check your connection and try again");
            progressBar.setVisibility(View.INVISIBLE);
        }


        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (haveNetworkConnection() == true) {
                    btnTryAgain.setVisibility(View.INVISIBLE);
                    txtError.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    grid = (GridView)findViewById(R.id.grid);
                    // loadQuestions detaches the old listener and makes new lists, so a fresh
                    // adapter is needed to wrap the new Ques list.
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
    }



    @Override
    protected void onDestroy() {
        // QuestionsListener is still null when onCreate found no connection and Try Again was
        // never used, so no listener was ever attached.
        if (QuestionsListener != null) {
            myRef.removeEventListener(QuestionsListener);
        }
        super.onDestroy();
    }

    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only networks whose type name is WIFI or MOBILE count, and only when connected. A device
        // whose sole connection has any other type name gets false and sees the retry screen.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return
                haveConnectedWifi || haveConnectedMobile;
    }

    public ArrayList<New_Ques_For_Quiz> loadQuestions() {

        // New list objects each time. An adapter built on an earlier call keeps pointing at the
        // old lists.
        Ques = new ArrayList<New_Ques_For_Quiz>();
        Keys = new ArrayList<String>();
        Keys.clear();
        Ques.clear();
        //Get questions from firebase

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        // The old listener reads the static Ques and Keys fields, so if it were left attached it
        // would also write into the new lists. It must be removed before myRef is pointed
        // elsewhere.
        if (QuestionsListener != null) {
            myRef.removeEventListener(QuestionsListener);
        }
        // Each child of Answers_For_Quiz/<Quiz.StrSelectedKey> is one question, and its child key
        // is what goes into Keys.
        myRef = database.getReference().child("Answers_For_Quiz").child(Quiz.StrSelectedKey);
        // The listener fires on the first load and again on every change, each time with the
        // whole node. Rows are matched by key so a repeat snapshot does not append them twice.
        QuestionsListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    // Maps the child's fields onto a New_Ques_For_Quiz by name. Fields missing in
                    // the database stay at their defaults.
                    New_Ques_For_Quiz q = data.getValue(New_Ques_For_Quiz.class);
                    //Check if key exists already
                    if (Keys.indexOf(data.getKey()) < 0) {
                        //Key does not exist
                        Ques.add(q);
                        // Example: the first snapshot has children a and b, giving Keys [a, b]. A
                        // later snapshot with b changed and c added replaces index 1 and appends c
                        // at index 2, giving [a, b, c].
                        Keys.add(data.getKey());
                    } else {
                        //Key exists already..replace object
                        Ques.set(Keys.indexOf(data.getKey()), q);
                    }

                }
                // A question deleted elsewhere leaves both lists too.
                for (int i = Keys.size() - 1; i >= 0; i--) {
                    // The loop walks backwards so that a removal does not shift entries that are
                    // still unchecked. Example: Keys [a, b, c] and a snapshot holding only c. At
                    // i=2 c is kept, at i=1 b is removed, and at i=0 a is removed, leaving [c]. A
                    // forward walk would skip b after removing a.
                    if (!dataSnapshot.hasChild(Keys.get(i))) {
                        Keys.remove(i);
                        // i is an int, so both calls remove by index, which keeps the two lists
                        // aligned.
                        Ques.remove(i);
                    }
                }
                // The progress bar is hidden once a snapshot arrives, or by onCancelled.
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.INVISIBLE);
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

        // This returns before any snapshot arrives. The caller's adapter sees rows only after
        // onDataChange fills this same list and notifies it.
        return Ques;
    }


    /**
     * getCount and getView are overridden to read items directly, so the ArrayAdapter's own
     * storage stays empty and the layout id 0 passed to super is never used to inflate.
     */
    private class AppsListAdapter extends ArrayAdapter<PackageInfo> {

        List<New_Ques_For_Quiz> items;
        LayoutInflater inflater;//Loading the xml layout file
        PackageManager pm;
        boolean[] itemChecked;
        public CompoundButton.OnCheckedChangeListener mLisner = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        };

        private AppsListAdapter(Context context,List<New_Ques_For_Quiz> items) {
            super(context, 0);
            this.items = items;
            inflater = LayoutInflater.from(context);
            pm = context.getPackageManager();
            itemChecked = new boolean[items.size()];
            //Initializing the inflater with the context and items list
        }

        @Override
        public int getCount() {
            // The count follows the live list, so rows added or removed by the listener show up on
            // the next notifyDataSetChanged.
            return items.size();
        }

        @Override
        public View getView(final int position, View convertview, final ViewGroup parent) {
            if (convertview == null) {
                // A layout is inflated only when no recycled view is offered. Recycled views have
                // every field, visibility and listener set again below, so nothing carries over
                // from the row they showed before.
                convertview = inflater.inflate(R.layout.load_questions, null);
                //Inflating the layout
            }
            TextView txtname = (TextView) convertview.findViewById(R.id.txtQuizName);
            TextView txtDate = (TextView) convertview.findViewById(R.id.txtDate);
            TextView txtNames = (TextView) convertview.findViewById(R.id.txtNames);
            TextView txtAnswers = (TextView) convertview.findViewById(R.id.txtAnswers);
            ImageView imgMenu = (ImageView)convertview.findViewById(R.id.imgMenu);
            ImageView imgM=(ImageView)convertview.findViewById(R.id.imageView5);

            // String.valueOf prints "null" for a missing question or date instead of throwing.
            txtname.setText(String.valueOf(items.get(position).Quistion));
            txtDate.setText(String.valueOf(items.get(position).Date_Added));
            imgM.setVisibility(View.INVISIBLE);
            imgM.setVisibility(View.INVISIBLE);
            // This shared row layout is also used elsewhere. The names and answers fields and imgM
            // are hidden because a question row uses only the text and date.
            txtNames.setVisibility(View.INVISIBLE);
            txtAnswers.setVisibility(View.INVISIBLE);



            // A new listener is set on every getView call, so a recycled view always acts on its
            // current position rather than the one it was first bound to.
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //Load popup menu
                        // Loading pop up menu from xml resource
                        PopupMenu popupMenu = new PopupMenu(Selected_Quiz.this, v) {


                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.edit_question: {
                                        Intent intent = new Intent(getApplicationContext(), AddNew_Ques_For_Quiz.class);
                                        // The editor receives the row's database key along with
                                        // its current question, incorrect answers and correct
                                        // answer.
                                        intent.putExtra("Key", Keys.get(position));
                                        intent.putExtra("Question",items.get(position).Quistion);
                                        intent.putExtra("Inc1", items.get(position).Incorrect1);
                                        intent.putExtra("Inc2", items.get(position).InCorrect2);
                                        intent.putExtra("Inc3", items.get(position).InCorrect3);
                                        intent.putExtra("correctanswer", items.get(position).CorrectAnswer);
                                        startActivity(intent);
                                        return true;
                                    }
                                    case R.id.delete_ques: {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Selected_Quiz.this);
                                        builder.setTitle("Remove").setCancelable(false);
                                        // The "No" button has a null listener, so it only closes
                                        // the dialog.
                                        builder.setMessage("Are you sure you want remove this answer? ").setNegativeButton("No",null).
                                                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //Delete the answer from database
                                                        if (haveNetworkConnection()) {
                                                            final ProgressDialog dialog2 = new ProgressDialog(Selected_Quiz.this);
                                                            dialog2.setIndeterminate(false);
                                                            dialog2.setMessage("Removing answer...please wait");
                                                            dialog2.setCanceledOnTouchOutside(false);
                                                            dialog2.setCancelable(false);
                                                            dialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                            dialog2.show();
                                                            // A one-element array lets the completion callback
                                                            // set a flag that the dismiss listener reads later,
                                                            // since locals captured by anonymous classes must be
                                                            // effectively final.
                                                            final boolean[] isSuccess = {false};
                                                            // The key is captured now, so the node that gets
                                                            // removed is the one confirmed, even if the lists
                                                            // shift while the removal is in progress.
                                                            final String key = Keys.get(position);
                                                            //Delete the item now
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // removeValue runs asynchronously and returns a
                                                                    // Task. Its completion listener runs on the main
                                                                    // thread by default, which is where the dialog is
                                                                    // dismissed.
                                                                    FirebaseDatabase.getInstance().getReference().child("Answers_For_Quiz").child(Quiz.StrSelectedKey). child(key).removeValue()
                                                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                @Override
                                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                                    if (task.isSuccessful()) {
                                                                                        //Answer is successfully removed
                                                                                        isSuccess[0] = true;
                                                                                    }
                                                                                    // The dialog is dismissed on both success and
                                                                                    // failure, so it always closes and the dismiss
                                                                                    // listener always reports an outcome.
                                                                                    dialog2.dismiss();
                                                                                }
                                                                            });
                                                                }
                                                            }).start();

                                                            // This listener is added after the thread starts,
                                                            // but the completion callback cannot run until this
                                                            // onClick returns on the main thread, so the
                                                            // listener is always in place before dismiss.
                                                            dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    if (isSuccess[0] == true) {
                                                                        //Update gridview, unless the listener has dropped the row
                                                                        if (Keys.indexOf(key) >= 0) {
                                                                            // Ques is removed first, by the index Keys still
                                                                            // holds, and then Keys by value. Example: with Keys
                                                                            // [a, b, c] and key b, Ques index 1 goes, then b,
                                                                            // leaving both lists aligned at two entries.
                                                                            Ques.remove(Keys.indexOf(key));
                                                                            Keys.remove(key);
                                                                        }
                                                                        adapter.notifyDataSetChanged();
                                                                        //Show message that the answer is successfully removed
                                                                        AlertDialog.Builder builder = new AlertDialog.Builder(Selected_Quiz.this);
                                                                        builder.setTitle("Successfully").setCancelable(false);
                                                                        builder.setMessage("Answer is successfully removed").setPositiveButton("OK", null).show();
                                                                    } else {
                                                                        //Unknown error has occurred
                                                                        AlertDialog.Builder builder = new AlertDialog.Builder(Selected_Quiz.this);
                                                                        builder.setTitle("Error").setCancelable(false);
                                                                        builder.setMessage("Unknown error has occurred..please try again ").setPositiveButton("OK", null).show();
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Selected_Quiz.this);
                                                            builder.setTitle("Not connected");
                                                            builder.setMessage("Please ensure that you have active internet connection").setPositiveButton("OK", null).show();
                                                        }
                                                    }
                                                }).show();
                                        return true;
                                    }
                                    default:
                                        // Item ids other than edit and delete fall through to
                                        // PopupMenu's own handling.
                                        return super.onMenuItemSelected(menu, item);
                                }


                            }
                        };

                        popupMenu.inflate(R.menu.questionspopupmenu);
                        popupMenu.show();

                    } catch (Exception ex) {
                        // Any exception while building or showing the menu is reported as a toast
                        // instead of ending the activity.
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });


            // Tapping anywhere on the row outside the menu icon opens the answers screen for that
            // row's position.
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the answers screen for this question
                    Intent intent = new Intent(getApplicationContext(), Answers.class);
                    // The answers screen is given the database key of this question, its text,
                    // and the quiz key as the node it sits under.
                    intent.putExtra("Key", Keys.get(position));
                    intent.putExtra("Question", items.get(position).Quistion);
                    intent.putExtra("UserID", Quiz.StrSelectedKey);
                    startActivity(intent);
                }
            });
            return convertview; // Returning the item view
        }
    }
}
