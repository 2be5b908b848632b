/*
 * Admin screen that lists the quizzes stored under the Firebase Realtime Database "Quiz" node and
 * lets an admin open, add, edit or delete them. When a Wi-Fi or mobile network is connected,
 * loadQuestions attaches a value listener that keeps the static, index-parallel Quizes and Keys
 * lists in step with the node and refreshes the adapter built on Quizes. Without a connection, an
 * error message and a Try Again button show instead. A tapped row sets StrSelectedKey and opens
 * Selected_Quiz. Each row's popup menu opens New_Quiz with the entry's data, or deletes the node
 * after a confirmation and reports the server's result. Only one listener is attached at a time:
 * it is replaced on each load and removed in onDestroy.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.belnelio.learnvbnet.R;

import java.util.ArrayList;
import java.util.List;

public class Quiz extends AppCompatActivity {
    GridView grid;
    AppsListAdapter adapter;
    TextView txtError;
    ProgressBar progressBar;
    Button btnTryAgain;
    /**
     * Quizes and Keys are parallel: Keys.get(i) is the database key of Quizes.get(i), and every
     * add, update and removal touches both at the same index. Both are static and are replaced
     * with new lists on each load.
     */
    public static ArrayList<QuizeModel> Quizes;
    public static ArrayList<String> Keys;
    /**
     * The listener of the current load on the Quiz node; the next load and onDestroy remove it.
     */
    ValueEventListener QuizListener;
    /**
     * Key of the quiz last tapped, set just before Selected_Quiz starts; it stays empty until a
     * row is tapped.
     */
    public static String StrSelectedKey = "";
    Boolean blnSearch = false;
    private Menu Mmenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView fab = (ImageView) findViewById(R.id.imgAdd);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The add button passes no "Key" extra, while the edit menu item passes the row's
                // key and current values.
                Intent intent = new Intent(Quiz.this, New_Quiz.class);
                startActivity(intent);

            }
        });
        txtError = (TextView) findViewById(R.id.txtError);
        btnTryAgain = (Button) findViewById(R.id.btnTryAhain);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        grid = (GridView) findViewById(R.id.grid);
        btnTryAgain.setVisibility(View.INVISIBLE);
        txtError.setVisibility(View.INVISIBLE);
        // A load starts only with a connection; loadQuestions returns an empty list that the
        // listener fills later. The callback runs on the main thread after onCreate returns, so
        // adapter is assigned before onDataChange uses it.
        if (haveNetworkConnection()) {
            btnTryAgain.setVisibility(View.INVISIBLE);
            txtError.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            adapter = new AppsListAdapter(this, loadQuestions());
            grid.setAdapter(adapter);
        } else {
            btnTryAgain.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("Check your connection and try again");
            progressBar.setVisibility(View.INVISIBLE);
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because Keys and Quizes share positions, the tapped position picks both the name
                // sent as an extra and the key stored in StrSelectedKey.
                Intent intent = new Intent(getApplicationContext(), Selected_Quiz.class);
                intent.putExtra("selectedname", Quizes.get(position).Name);
                StrSelectedKey = Keys.get(position);
                startActivity(intent);


            }
        });
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (haveNetworkConnection()) {
                    btnTryAgain.setVisibility(View.INVISIBLE);
                    txtError.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Try Again repeats the whole load: loadQuestions makes new lists and swaps
                    // the listener, and a new adapter is bound to the new list.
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

    }


    @Override
    protected void onDestroy() {
        // Detaching the listener stops later callbacks from touching this screen's views after it
        // is destroyed.
        if (QuizListener != null) {
            FirebaseDatabase.getInstance().getReference().child("Quiz").removeEventListener(QuizListener);
        }
        super.onDestroy();
    }

    /**
     * True if any network reported with type name WIFI or MOBILE, in any letter case, is
     * connected; other types such as Ethernet don't count, and an empty array gives false.
     */
    private boolean haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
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

    /**
     * Each call makes new lists, so an adapter built on the previous list no longer sees updates.
     * The returned list is still empty and fills in as onDataChange runs.
     */
    public ArrayList<QuizeModel> loadQuestions() {
        Quizes = new ArrayList<>();
        Keys = new ArrayList<>();
        Keys.clear();
        Quizes.clear();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference().child("Quiz");
        // Removing the previous listener first keeps a single listener writing into the lists.
        if (QuizListener != null) {
            myRef.removeEventListener(QuizListener);
        }
        // The listener walks the whole Quiz node and fires again on every change, until the next
        // load or onDestroy. The Keys lookup below keeps exactly one entry per key.
        QuizListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot subData : dataSnapshot.getChildren()) {
                    QuizeModel q = subData.getValue(QuizeModel.class);
                    // A key not seen before is appended to both lists; a known key has its model
                    // replaced in place. E.g. Keys [a, b] and a snapshot holding a (changed) and c
                    // give Keys [a, b, c] with a's model updated.
                    if (Keys.indexOf(subData.getKey()) < 0) {
                        Quizes.add(q);
                        Keys.add(subData.getKey());
                    } else
                        Quizes.set(Keys.indexOf(subData.getKey()), q);
                }
                // A quiz removed elsewhere leaves both lists too.
                for (int i = Keys.size() - 1; i >= 0; i--) {
                    // Walking from the end means a removal never shifts an entry not yet checked;
                    // continuing the example, b is missing from the snapshot, so Keys becomes [a,
                    // c].
                    if (!dataSnapshot.hasChild(Keys.get(i))) {
                        Keys.remove(i);
                        Quizes.remove(i);
                    }
                }
                // The adapter refresh and spinner hide run on every callback, including one for an
                // empty node, which leaves an empty grid.
                adapter.notifyDataSetChanged();
                ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A refused read ends the load: the spinner stops, and the reason shows with Try Again.
                progressBar.setVisibility(View.INVISIBLE);
                // The database error's own message is shown in place of the connection text.
                txtError.setText(databaseError.getMessage());
                txtError.setVisibility(View.VISIBLE);
                btnTryAgain.setVisibility(View.VISIBLE);
            }
        });

        // This is the same list object the listener mutates, so an adapter built on it shows each
        // change after notifyDataSetChanged.
        return Quizes;
    }

    /**
     * items is the Quizes list that loadQuestions returned, so the rows track the listener's
     * updates.
     */
    private class AppsListAdapter extends ArrayAdapter<PackageInfo> {
        List<QuizeModel> items;
        LayoutInflater inflater;
        PackageManager pm;
        boolean[] itemChecked;
        public CompoundButton.OnCheckedChangeListener mLisner = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
            }
        };

        private AppsListAdapter(Context context, List<QuizeModel> items) {
            super(context, 0);
            this.items = items;
            inflater = LayoutInflater.from(context);
            pm = context.getPackageManager();
            itemChecked = new boolean[items.size()];
        }

        public View getView(final int position, View convertview, final ViewGroup parent) {
            if (convertview == null) {
                // A new row is inflated only when no recycled view is given.
                convertview = inflater.inflate(R.layout.load_questions, null);
            }
            TextView txtname = (TextView) convertview.findViewById(R.id.txtQuizName);
            TextView txtDate = (TextView) convertview.findViewById(R.id.txtDate);
            TextView txtNames = (TextView) convertview.findViewById(R.id.txtNames);
            TextView txtAnswers = (TextView) convertview.findViewById(R.id.txtAnswers);
            ImageView imgMenu = (ImageView) convertview.findViewById(R.id.imgMenu);
            ImageView imgComment = (ImageView) convertview.findViewById(R.id.imageView5);

            txtname.setText(String.valueOf(items.get(position).Name));
            txtDate.setText(String.valueOf(items.get(position).Date_Added));
            // These three views of the row layout are hidden on this screen, including in recycled
            // rows.
            txtAnswers.setVisibility(View.INVISIBLE);
            txtNames.setVisibility(View.INVISIBLE);
            imgComment.setVisibility(View.INVISIBLE);
            // Each getView sets a new click listener, replacing the one on a recycled view, so the
            // menu always acts on this row's position.
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Menu clicks are handled by overriding onMenuItemSelected in an anonymous
                        // PopupMenu subclass; ids not matched below fall through to the base
                        // handling.
                        PopupMenu popupMenu = new PopupMenu(Quiz.this, v) {
                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                                boolean handled;
                                switch (item.getItemId()) {
                                    case R.id.edit_question:
                                        // Unlike the add button, this passes the row's key, name
                                        // and description, so New_Quiz receives the existing
                                        // entry.
                                        Intent intent = new Intent(getApplicationContext(), New_Quiz.class);
                                        intent.putExtra("Key", Keys.get(position));
                                        intent.putExtra("Question", items.get(position).Name);
                                        intent.putExtra("Description", items.get(position).Description);
                                        startActivity(intent);
                                        handled = true;

                                        break;

                                    case R.id.delete_ques:
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(Quiz.this);
                                        builder.setTitle("Remove").setCancelable(false);
                                        // The "No" button has no handler and only dismisses the
                                        // dialog.
                                        builder.setMessage("Are you sure you want remove this question? ").setNegativeButton("No", null).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The connection is checked again at confirm time,
                                                // since it can change while the dialog is open.
                                                if (haveNetworkConnection()) {
                                                    final ProgressDialog dialog2 = new ProgressDialog(Quiz.this);
                                                    dialog2.setIndeterminate(false);
                                                    dialog2.setMessage("Removing question...please wait");
                                                    dialog2.setCanceledOnTouchOutside(false);
                                                    dialog2.setCancelable(false);
                                                    dialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    dialog2.show();
                                                    // A one-element array lets the completion callback
                                                    // record the result for the dismiss listener,
                                                    // because inner classes can only capture effectively
                                                    // final variables.
                                                    final boolean[] isSuccess = {false};
                                                    // The key is read now, before the asynchronous
                                                    // removal, so later shifts in Keys from the listener
                                                    // can't change which node is deleted or looked up
                                                    // afterwards.
                                                    final String key = Keys.get(position);
                                                    // The thread only starts the removal; the completion
                                                    // callback runs on the main thread after this click
                                                    // handler returns, so the dismiss listener set below
                                                    // is in place before dismiss is called.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            FirebaseDatabase.getInstance().getReference().child("Quiz").child(key).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                    // On failure isSuccess stays false, but the dialog
                                                                    // is still dismissed, so the dismiss listener shows
                                                                    // the error dialog.
                                                                    if (task.isSuccessful()) {
                                                                        isSuccess[0] = true;
                                                                    }
                                                                    dialog2.dismiss();
                                                                }
                                                            });
                                                        }
                                                    }).start();


                                                    dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            // Local entries are removed only after the server
                                                            // confirms, unless the listener has dropped them
                                                            // already. Both lists are removed at the same index
                                                            // to stay aligned.
                                                            if (isSuccess[0]) {
                                                                if (Keys.indexOf(key) >= 0) {
                                                                    // The index is found before Keys.remove(key) changes
                                                                    // positions; with Keys [a, b, c] and key b,
                                                                    // Quizes.remove(1) runs, and then "b" is removed
                                                                    // from Keys by value.
                                                                    Quizes.remove(Keys.indexOf(key));
                                                                    Keys.remove(key);
                                                                }
                                                                adapter.notifyDataSetChanged();
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(Quiz.this);
                                                                builder.setTitle("Successfully").setCancelable(false);
                                                                builder.setMessage("Question is successfully removed").setPositiveButton("OK", null).show();
                                                            } else {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(Quiz.this);
                                                                builder.setTitle("Error").setCancelable(false);
                                                                builder.setMessage("Unknown error has occurred..please try again ").setPositiveButton("OK", null).show();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(Quiz.this);
                                                    builder.setTitle("Not connected");
                                                    builder.setMessage("Please ensure that you have active internet connection").setPositiveButton("OK", null).show();
                                                }
                                            }
                                        }).show();

                                        handled = true;
                                        break;
                                    default:
                                        // Other item ids are passed to the base PopupMenu
                                        // handling.
                                        handled = super.onMenuItemSelected(menu, item);
                                }
                                return handled;
                            }

                        };
                        // The menu items are inflated into the popup after construction; show
                        // anchors it to the tapped menu icon.
                        MenuInflater inflater = popupMenu.getMenuInflater();
                        inflater.inflate(R.menu.questionspopupmenu, popupMenu.getMenu());
                        popupMenu.show();


                    } catch (Exception ex) {
                        // Any exception while building or showing the menu is reported as a toast
                        // with its message.
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();

                    }


                }
            });


            return convertview;
        }

        @Override
        public int getCount() {
            // The count follows the Quizes list, so it changes as the listener adds or removes
            // entries.
            return items.size();
        }
    }

}
