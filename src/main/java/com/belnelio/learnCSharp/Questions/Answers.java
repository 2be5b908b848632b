/*
 * Shows one question handed over in the launching intent, lists its answers from Firebase Realtime
 * Database, and lets the signed-in user post, edit or delete answers. onCreate reads the question
 * key and owner id from the extras, sets up the ad banner and the Post button, and calls
 * loadAnswers when a network is up. loadAnswers fills three parallel lists (Answers, Keys,
 * User_ids) that the nested adapter reads by row position. Each write runs behind a non-cancelable
 * ProgressDialog whose dismiss listener reports the outcome, and a successful post or delete then
 * moves the question's No_of_Answers up or down by one.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.belnelio.learnCSharp.MainActivity;
import com.belnelio.learnCSharp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Answers extends AppCompatActivity {
    Button btnTryAgain;
    TextView txtError;
    ProgressBar progressBar;
    ListView grid;
    /**
     * Row data for the list; entry i belongs with Keys entry i and User_ids entry i, and every
     * add, replace, sort and remove keeps the three the same length and order.
     */
    ArrayList<Add_New_Answer> Answers;
    /**
     * Push key of each answer; it is the identity used to spot an answer seen before and the last
     * path segment when editing or deleting that answer.
     */
    ArrayList<String> Keys;
    /**
     * The user node each answer was found under in Answers; getView compares it with the signed-in
     * uid to show the row menu, and edit and delete use it to build the path.
     */
    ArrayList<String> User_ids;
    AppsListAdapter adapter;
    /**
     * Question key from the "Key" extra; it is the child looked up under every user's Answers node
     * and under the owner's Questions node.
     */
    String strQuesKey="";
    /**
     * Owner of the question, from the "UserID" extra; used only as the path segment under
     * Questions when the answer count is read and written.
     */
    String strUser_id;
    /**
     * Shows the answer count as "<n> Answers", set from the size of the Answers list after each
     * load or delete.
     */
    TextView txtNo_of_Ques;
    /**
     * The listeners of the list: a new load and onDestroy remove them all.
     */
    final ValueListeners Listeners = new ValueListeners();
    /**
     * Builds the screen: banner, question text, Post handler, first load and Try Again handler.
     * The extras must hold "Key" and "UserID"; if either is absent, or there are no extras, the
     * toString calls throw and the activity cannot start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Mobile Ads is initialized before the banner below requests its first ad.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner's height follows the load outcome: wrap content once an ad arrives, 0 when
        // loading fails, so a failed ad takes no space on screen.
        mAdView.setAdListener(new AdListener(){


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //True means show ad banner
                mAdView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.getLayoutParams().height = 0;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        AdRequest adRequest =new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Intent i =this.getIntent();
        Bundle extras = i.getExtras();
        TextView txtQuestion = (TextView) findViewById(R.id.txtQuizName);
        TextView txtDesc=(TextView) findViewById(R.id.txtDesc);
        txtNo_of_Ques=(TextView)findViewById(R.id.txtNo_of_Ques);
        txtQuestion.setText(extras.getString("Question"));
        txtDesc.setText(extras.getString("Description"));
        strQuesKey=extras.get("Key").toString();
        strUser_id=extras.get("UserID").toString();
        final EditText txtAnswer = (EditText) findViewById(R.id.txtNewAnswr);
        Button btnPost=(Button)findViewById(R.id.btnPost);

        // Posts a new answer. Only an empty field is refused, with an inline error; a field of
        // spaces has length above zero and is sent as is.
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean blnDataIsValid = true;
                if (txtAnswer.getText().toString().length()==0){
                    blnDataIsValid=false;
                    txtAnswer.setError("Answer is required");
                }
                if (blnDataIsValid){

                    // The connection check comes before any dialog, so offline the user gets only
                    // the "Not connected" alert and nothing is written.
                    if(haveNetworkConnection()) {
                        // The dialog cannot be cancelled by the user; only the write's completion
                        // callback dismisses it, so dismissal is the signal that the write has
                        // ended, whether it succeeded or failed.
                        final ProgressDialog dialog = new ProgressDialog(Answers.this);
                        dialog.setIndeterminate(false);
                        dialog.setMessage("Add new Answer...please wait");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.show();

                        // One-element array because the anonymous classes can only capture
                        // effectively final locals: the completion callback sets it, and the
                        // dismiss listener reads it.
                        final boolean[] isSuccess = {false};
                        // The thread only starts the write. The completion listener is added
                        // without an executor, so Firebase runs it on the main thread.
                        new Thread(new Runnable() {
                            public void run() {
                                // A signed-in user is required: getUid is called on the result,
                                // and getCurrentUser returns null when nobody is signed in.
                                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                DatabaseReference ref= FirebaseDatabase.getInstance().getReference();
                                //get Date format
                                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                //Get Current date
                                Calendar c = Calendar.getInstance();

                                // The date pattern puts larger units first with fixed-width
                                // fields, so plain string order equals time order; loadAnswers
                                // relies on this when it orders by Date_Added.
                                Add_New_Answer Question=new Add_New_Answer(txtAnswer.getText().toString(), MainActivity.strDisplayName,sdf.format(c.getTime()),0,0);
                                // Stores the answer under Answers/<poster uid>/<question key>/<new
                                // push key>. Answers are grouped by poster, which is why
                                // loadAnswers has to visit every user node to find one question's
                                // answers.
                                ref.child("Answers").child(user.getUid()).child(strQuesKey).push().setValue(Question)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task)
                                            {
                                                if(task.isSuccessful()){
                                                    isSuccess[0] =true;
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }).start();

                        // Attached after the thread starts, yet still in time: the completion
                        // callback runs on the main thread, which is busy with this click handler
                        // until the listener is set.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface)
                            {
                                if(isSuccess[0]){
                                    // The listener removes itself after the first snapshot, so a
                                    // later change, such as the one made by Update_No_Answrs
                                    // itself, doesn't reach it. The flag lets only that snapshot
                                    // write the count, for example 3 becomes 4 once.
                                    boolean [] yesupdate={true};
                                    // -1 means no count has been read yet; Update_No_Answrs is
                                    // only called once a real count has replaced it.
                                    final int[] No_of_Answers = {-1};
                                    // A value listener delivers the current snapshot as soon as it
                                    // is attached, so its first call carries the count as it
                                    // stands right after the post.
                                    FirebaseDatabase.getInstance().getReference().child("Questions").child(strUser_id).child(strQuesKey).addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            if(yesupdate[0]){
                                                // Read only on the first snapshot: a later one
                                                // may be the question's removal. A quiz question
                                                // has none here: the count stays -1, left alone.
                                                Add_New_Question add_new_answer = dataSnapshot.getValue(Add_New_Question.class);
                                                if(add_new_answer!=null) No_of_Answers[0]=add_new_answer.No_of_Answers;
                                                if(No_of_Answers[0]!=-1){
                                                Update_No_Answrs(No_of_Answers[0]+1);
                                                yesupdate[0]=false;
                                                }
                                            }
                                            // The removal sits outside the flag check, so the
                                            // listener is detached on its first call whether or
                                            // not a count was found.
                                            FirebaseDatabase.getInstance().getReference().child("Questions").child(strUser_id).child(strQuesKey).removeEventListener(this);

                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });

                                    AlertDialog.Builder builder =new AlertDialog.Builder(Answers.this);
                                    builder.setTitle("Successfully").setCancelable(false);
                                    builder.setMessage("Answer is successfully added ").setPositiveButton("OK",null)
                                            .show();
                                    // The field is cleared only on success, so after a failed post
                                    // the text stays for another try.
                                    txtAnswer.setText("");
                                }
                                else {
                                    AlertDialog.Builder Alertbuilder =new AlertDialog.Builder(Answers.this);
                                    Alertbuilder.setTitle("Error").setCancelable(false);
                                    Alertbuilder.setMessage("Unknown error has occurred..please try again ").setPositiveButton("OK",null)
                                            .show();

                                }
                            }
                        });
                    }else {
                        AlertDialog.Builder Alertbuilder =new AlertDialog.Builder(Answers.this);
                        Alertbuilder.setTitle("Not connected");
                        Alertbuilder.setMessage("Please ensure that you have active internet connection")
                                .setPositiveButton("OK",null).show();
                    }
                }

            }
        });
        txtError =(TextView)findViewById(R.id.txtError);
        btnTryAgain =(Button)findViewById(R.id.btnTryAgain);
        progressBar=(ProgressBar)findViewById(R.id.progress);
        btnTryAgain.setVisibility(View.INVISIBLE);
        txtError.setVisibility(View.INVISIBLE);
        // With a network the spinner shows and the list is bound. loadAnswers returns the empty
        // list straight away, and the adapter keeps that same list object, so rows appear when the
        // listeners fill it and call notifyDataSetChanged.
        if(haveNetworkConnection()){
            btnTryAgain.setVisibility(View.INVISIBLE);
            txtError.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            grid = (ListView)findViewById(R.id.listView);
            adapter = new AppsListAdapter(this, loadAnswers());
            grid.setAdapter(adapter);
        }else {
            btnTryAgain.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Try Again repeats the load branch. loadAnswers builds new lists, so a new adapter is
        // bound to the new Answers list rather than reusing the old one.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(haveNetworkConnection()){
                    btnTryAgain.setVisibility(View.INVISIBLE);
                    txtError.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    grid = (ListView)findViewById(R.id.listView);
                    adapter = new AppsListAdapter(getApplicationContext(), loadAnswers());
                    grid.setAdapter(adapter);
                }else {
                    btnTryAgain.setVisibility(View.VISIBLE);
                    txtError.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Shows the Up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Listeners are removed before the activity is torn down, so no database callback fills the
     * lists or touches views of this screen afterwards.
     */
    @Override
    protected void onDestroy() {
        Listeners.removeAll();
        super.onDestroy();
    }

    /**
     * Writes the given number as the whole value of No_of_Answers, rather than adding to it;
     * callers compute it from the count they read, e.g. 3 read gives 4 after a post. Only a failed
     * write is reported, with a toast; success is silent.
     */
    private void Update_No_Answrs(int No_of_Answers) {
        FirebaseDatabase.getInstance().getReference().child("Questions").child(strUser_id).child(strQuesKey).child("No_of_Answers").setValue(No_of_Answers).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if(!task.isSuccessful()){
                    Toast.makeText(getApplicationContext(),"The number of answers could not be updated",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Scans every network entry and returns true if any WIFI or MOBILE entry is connected. For
     * example, Wi-Fi disconnected and mobile connected gives true; a connected network of any
     * other type does not count.
     */
    private boolean haveNetworkConnection(){
        boolean haveConnectedWifi=false;
        boolean haveConnectedMobile= false;

        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo =cm.getAllNetworkInfo();
        for(NetworkInfo ni: netInfo){
            if(ni.getTypeName().equalsIgnoreCase("WIFI"))
                if((ni.isConnected()))
                    haveConnectedWifi=true;
            if(ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if((ni.isConnected()))
                    haveConnectedMobile=true;

        }
        return haveConnectedWifi||haveConnectedMobile;
    }
    /**
     * Starts an asynchronous load and returns the new Answers list while it is still empty.
     * Earlier listeners are dropped first, so a reload does not leave old listeners writing into
     * lists that are no longer bound to the adapter.
     */
    public ArrayList<Add_New_Answer>loadAnswers(){
        Listeners.removeAll();
        Answers = new ArrayList<>();
        User_ids= new ArrayList<>();
        User_ids.clear();
        Keys =new ArrayList<String>();
        Keys.clear();
        Answers.clear();
        // Listens on the whole Answers node. Each user child gets its own listener on that user's
        // answers to this question, attached once.
        Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Answers"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot occurence) {

                // Each child of Answers is one user's node, keyed by uid; that key is captured as
                // data and later stored in User_ids for each of that user's answers.
                for(final DataSnapshot data : occurence.getChildren()){
                    try{
                        // Ordering by Date_Added hands each user's answers over oldest first, so
                        // new keys are appended in date order. A failure while attaching is shown
                        // as a toast, and the loop goes on with the next user.
                        Listeners.listen(FirebaseDatabase.getInstance().getReference().child("Answers").child(data.getKey()).child(strQuesKey).orderByChild("Date_Added"), new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot child) {
                                for(DataSnapshot subData : child.getChildren()){
                                    Add_New_Answer q=subData.getValue(Add_New_Answer.class);
                                    // This listener fires again on every change to this user's
                                    // answers, so the same child can arrive many times. The push
                                    // key is the identity: a new key is appended
                                    // to all three lists, and a known key only replaces the answer
                                    // in place, which keeps the lists aligned.
                                    if(Keys.indexOf(subData.getKey())<0)
                                    {
                                        Answers.add(q);
                                        Keys.add(subData.getKey());
                                        User_ids.add(data.getKey());
                                    }else
                                    {
                                        Answers.set(Keys.indexOf(subData.getKey()), q);
                                    }

                                }
                                // Refreshes the rows and count after every delivery, including a
                                // delivery that only replaced existing answers, for example after
                                // an edit.
                                adapter.notifyDataSetChanged();
                                txtNo_of_Ques.setText(String.valueOf((Answers.size())+" Answers"));

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }catch (Exception ex){
                        Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
                // Keys and User_ids are put in the new order of Answers, so each row keeps its key
                // and author.
                ArrayList<Add_New_Answer> unsorted = new ArrayList<>(Answers);
                ArrayList<String> unsortedKeys = new ArrayList<>(Keys);
                ArrayList<String> unsortedUser_ids = new ArrayList<>(User_ids);
                // String.compareTo orders by character code, so it is case-sensitive: "Zed" sorts
                // before "apple", since capitals come first.
                Collections.sort(Answers, new Comparator<Add_New_Answer>() {
                    @Override
                    public int compare(Add_New_Answer lhs, Add_New_Answer rhs) {

                        return lhs.Answer.compareTo(rhs.Answer);
                    }
                });
                for (int i = 0; i < Answers.size(); i++) {
                    Keys.set(i, unsortedKeys.get(unsorted.indexOf(Answers.get(i))));
                    User_ids.set(i, unsortedUser_ids.get(unsorted.indexOf(Answers.get(i))));
                }
                adapter.notifyDataSetChanged();
                // The spinner stops once the Answers node has been delivered, even though the
                // per-user answers attached above may still be arriving.
                ProgressBar progressBar=(ProgressBar)findViewById(R.id.progress);
                progressBar.setVisibility(View.INVISIBLE);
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
        return Answers;
    }
    /**
     * Rows come from the items list, not from the ArrayAdapter's own storage: super gets no
     * objects, so getCount and getView are overridden to read items instead.
     */
    private class AppsListAdapter extends ArrayAdapter<PackageInfo>
    {
        // Answers shown in the list
        List<Add_New_Answer> items;
        // Provide inflation services for inflating rows
        LayoutInflater inflater;

        // PackageManager Provides information about APK's
        PackageManager pm;



        boolean itemChecked[];
        /**
         * The 0 passed to super stands in for a layout resource the base class never uses, since
         * getView inflates load_answers itself.
         */
        private AppsListAdapter(Context context,List<Add_New_Answer> items){
            super(context,0);
            this.items=items;
            this.inflater=LayoutInflater.from(context);
            this.pm=context.getPackageManager();
            itemChecked=new boolean[items.size()];

        }
        public CompoundButton.OnCheckedChangeListener mLisner = new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

            }

        };
        /**
         * Row count is the size of items, which has to match User_ids, because getView reads
         * User_ids at the same position.
         */
        @Override
        public int getCount() {
            return items.size();
        }
        /**
         * Recycles convertView when given one and rebinds every field, so no text or menu
         * visibility is left over from another answer.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //1. inflate view (layout)
            if(convertView== null){
                convertView = inflater.inflate(R.layout.load_answers, null);
            }
            TextView txtname= (TextView)convertView.findViewById(R.id.txtQuizName);
            TextView txtDate= (TextView)convertView.findViewById(R.id.txtDate);
            TextView txtNames= (TextView)convertView.findViewById(R.id.txtNames);
            final ImageView imgMenu=(ImageView)convertView.findViewById(R.id.imgMenu);
            txtname.setText(String.valueOf(items.get(position).Answer));
            // The date view ends with "  by  " and the name view follows it, so a row reads
            // "<date>  by  <name>".
            txtDate.setText(String.valueOf(items.get(position).Date_Added+"  by  "));
            txtNames.setText(String.valueOf(items.get(position).DisplayName));
            // The menu icon shows only on rows whose author node equals the signed-in uid, so only
            // a user's own answers can be edited or deleted from here.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if(User_ids.get(position).equals(user.getUid()))
            {
                imgMenu.setVisibility(View.VISIBLE);
            }else
            {
                imgMenu.setVisibility(View.INVISIBLE);
            }
            // A fresh listener is set on every bind, replacing the one from the row's last use, so
            // the captured position always matches the row on screen.
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PopupMenu is subclassed so item clicks are handled here in
                    // onMenuItemSelected; ids not handled below go to the default handling.
                    PopupMenu popupMenu = new PopupMenu(getContext(),v){
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                            boolean handled;
                            switch (item.getItemId()){
                                // Edit opens a dialog with the current answer text. Saving with an
                                // empty field does nothing except close the dialog; the later
                                // setNegativeButton call is the one that takes effect, and it
                                // clears the field's focus.
                                case R.id.edit_question:
                                    final EditText txturl=new EditText(Answers.this);
                                    txturl.setText(Answers.get(position).Answer);
                                    final boolean[] blnSent={false};
                                    AlertDialog.Builder Alertbuilder = new AlertDialog.Builder(Answers.this);
                                    Alertbuilder.setTitle("Update your Answer").setNegativeButton("Cancel",null)
                                            .setPositiveButton("Save Changes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if(txturl.getText().toString().length()>0) {
                                                        final ProgressDialog dialog3 = new ProgressDialog(Answers.this);
                                                        dialog3.setIndeterminate(false);
                                                        dialog3.setMessage("Saving changes..please wait");
                                                        dialog3.setCanceledOnTouchOutside(false);
                                                        dialog3.setCancelable(false);
                                                        dialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                        dialog3.show();
                                                        final boolean[] isSuccess = {false};
                                                        new Thread(new Runnable() {
                                                            public void run() {
                                                                // Only the Answer child is overwritten, leaving the
                                                                // other stored fields as they were. The per-user
                                                                // listener from loadAnswers then gets the change,
                                                                // finds the push key in Keys and replaces that entry
                                                                // in place, so the row updates without a reload.
                                                                FirebaseDatabase.getInstance().getReference().child("Answers").child(User_ids.get(position)).child(strQuesKey).child(Keys.get(position).toString()).child("Answer").setValue(txturl.getText().toString()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(Task<Void> task) {
                                                                        if (task.isSuccessful()) {
                                                                            blnSent[0] = true;
                                                                        }
                                                                        dialog3.dismiss();
                                                                    }
                                                                });

                                                            }
                                                        }).start();
                                                        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface arg0) {
                                                                // blnSent is set only by a successful completion
                                                                // before the dismiss, so this alert reflects the
                                                                // write's real outcome; isSuccess in this branch is
                                                                // never read.
                                                                if (blnSent[0]) {
                                                                    AlertDialog.Builder Alertbuilder = new AlertDialog.Builder(Answers.this);
                                                                    Alertbuilder.setTitle("Successfully").setCancelable(false);
                                                                    Alertbuilder.setMessage("Answer is successfully updated")
                                                                            .setPositiveButton("OK", null).show();

                                                                } else {
                                                                    AlertDialog.Builder Alertbuilder = new AlertDialog.Builder(Answers.this);
                                                                    Alertbuilder.setTitle("Can't update").setCancelable(false);
                                                                    Alertbuilder.setMessage("Unknown error has occurred , please try again").setPositiveButton("OK", null).show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            txturl.clearFocus();
                                        }
                                    }).setView(txturl ).show();
                                    handled = true;
                                    break;
                                // Delete asks for confirmation, then checks the network before
                                // removing anything.
                                case R.id.delete_ques:
                                    AlertDialog.Builder builder =new AlertDialog.Builder(Answers.this);
                                    builder.setTitle("Remove").setCancelable(false);
                                    builder.setMessage("Are you sure you want remove this question? ").setNegativeButton("No",null)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if(haveNetworkConnection()) {
                                                        final ProgressDialog dialog2 = new ProgressDialog(Answers.this);
                                                        dialog2.setIndeterminate(false);
                                                        dialog2.setMessage("Removing Answer...please wait");
                                                        dialog2.setCanceledOnTouchOutside(false);
                                                        dialog2.setCancelable(false);
                                                        dialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                        dialog2.show();
                                                        final boolean[] isSuccess = {false};
                                                        new Thread(new Runnable() {
                                                            public void run() {
                                                                // Removes the whole answer node at
                                                                // Answers/<author>/<question key>/<push key>, using
                                                                // the author and key stored for this row.
                                                                FirebaseDatabase.getInstance().getReference().child("Answers").child(User_ids.get(position)).child(strQuesKey).child(Keys.get(position)).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(Task<Void> task) {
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
                                                            public void onDismiss(DialogInterface arg0) {
                                                                if (isSuccess[0]) {
                                                                    // Same one-shot guard as when posting. Only the
                                                                    // first snapshot writes the count, so a stored 4
                                                                    // becomes 3 once; a quiz question has no count.
                                                                    boolean[] yesupdate = {true};
                                                                    final int[] No_of_Answers = {-1};
                                                                    FirebaseDatabase.getInstance().getReference().child("Questions").child(strUser_id).child(strQuesKey).addValueEventListener(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                                            if (yesupdate[0]) {
                                                                                Add_New_Question add_new_answer = dataSnapshot.getValue(Add_New_Question.class);
                                                                                if (add_new_answer != null) No_of_Answers[0] = add_new_answer.No_of_Answers;
                                                                                if (No_of_Answers[0] != -1) Update_No_Answrs(No_of_Answers[0] - 1);
                                                                                yesupdate[0] = false;
                                                                            }
                                                                            FirebaseDatabase.getInstance().getReference().child("Questions").child(strUser_id).child(strQuesKey).removeEventListener(this);
                                                                        }
                                                                        @Override
                                                                        public void onCancelled(DatabaseError databaseError) {
                                                                        }
                                                                    });
                                                                    AlertDialog.Builder builder =new AlertDialog.Builder(Answers.this);
                                                                    builder.setTitle("Successfully").setCancelable(false);
                                                                    builder.setMessage("Answer is successfully removed").setPositiveButton("OK",null)
                                                                            .show();
                                                                     // The row is dropped from all three lists at the
                                                                     // same position so they stay aligned, and the count
                                                                     // label is redrawn from the new size; the count in
                                                                     // Questions is updated separately by the listener
                                                                     // above.
                                                                     Answers.remove(position);
                                                                     Keys.remove(position);
                                                                    User_ids.remove(position);
                                                                    adapter.notifyDataSetChanged();
                                                                    txtNo_of_Ques.setText(String.valueOf((Answers.size())+" Answers"));
                                                                } else {
                                                                    AlertDialog.Builder Alertbuilder = new AlertDialog.Builder(Answers.this);
                                                                    Alertbuilder.setTitle("Error").setCancelable(false);
                                                                    Alertbuilder.setMessage("Unknown error has occurred..please try again ").setPositiveButton("OK", null)
                                                                            .show();
                                                                }
                                                            }
                                                        });
                                                    }else {
                                                        AlertDialog.Builder Alertbuilder = new AlertDialog.Builder(Answers.this);
                                                        Alertbuilder.setTitle("Not connected");
                                                        Alertbuilder.setMessage("Please ensure that you have active internet connection")
                                                                .setPositiveButton("OK", null).show();
                                                    }
                                                }
                                            }).show();
                                    handled = true;
                                    break;
                                // Any other item goes to PopupMenu's own handling, and its result
                                // is returned as is.
                                default:
                                    handled = super.onMenuItemSelected(menu, item);
                            }
                            return handled;
                        }
                    };
                    // The menu resource supplies the edit_question and delete_ques items handled
                    // above.
                    popupMenu.inflate(R.menu.questionspopupmenu);
                    popupMenu.show();
                }
            });


            //return view to caller
            return convertView;
        }


    }
}
