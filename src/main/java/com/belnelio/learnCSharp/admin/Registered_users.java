/*
 * Shows the users stored under the Firebase "Users" node in a grid and lets the admin email them
 * in batches from the options menu. onCreate checks for a Wi-Fi or mobile connection, then hands
 * the list returned by loadUsers to the adapter. A live listener fills that list in place and
 * redraws the grid and the user count after each change. The same listener sorts each newly seen
 * user's email into one of eleven static batch lists by a running count, and each SendEmail menu
 * item opens an email chooser addressed to one batch. Every loadUsers call replaces the static
 * lists and the listener field.
 */
package com.belnelio.learnCSharp.admin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belnelio.learnCSharp.Accounts.AddNewUser;
import com.belnelio.learnCSharp.Accounts.Tokens;
import com.belnelio.learnCSharp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Registered_users extends AppCompatActivity {

    /**
     * users and Keys are parallel lists: index i of users holds the user stored under key i of
     * Keys. onDataChange keeps them aligned by adding, replacing and removing at the same index in
     * both.
     */
    public static ArrayList<AddNewUser> users;
    /**
     * emails through emails11 are the mail batches. A user's email lands in at most one of them,
     * chosen by Count when its key is first seen in onDataChange.
     */
    public static ArrayList<String> emails;
    public static ArrayList<String> emails2;
    public static ArrayList<String> emails3;
    public static ArrayList<String> emails4;
    public static ArrayList<String> emails5;
    public static ArrayList<String> emails6;
    public static ArrayList<String> emails7;
    public static ArrayList<String> emails8;
    public static ArrayList<String> emails9;
    public static ArrayList<String> emails10;
    public static ArrayList<String> emails11;

    public static ArrayList<String> Keys;
    public static ArrayList<String> User_Ids;
    /**
     * The listener of the current load on the Users node; the next load and onDestroy remove it.
     */
    ValueEventListener UsersListener;
    Boolean blnSearch=false;
    AppsListAdapter adapter;
    GridView grid;
    TextView txtError;
    Button btnTryAgain;
    ProgressBar progressBar;
    Button btnNum;
    public int intFilterIndex=0;
    private Menu Mmenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_users);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtError = (TextView) findViewById(R.id.txtError);
        btnTryAgain = (Button)findViewById(R.id.btnTryAhain);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        btnNum =(Button)findViewById(R.id.btnNumUsers);

        // Both are hidden first, so they show only when a connection check below fails.
        btnTryAgain.setVisibility(View.INVISIBLE);
        txtError.setVisibility(View.INVISIBLE);

        // Without a connection, loadUsers is not called here. The grid gets no adapter and the
        // batch lists are left as they were until Try Again succeeds.
        if(haveNetworkConnection()) {
            btnTryAgain.setVisibility(View.INVISIBLE);
            txtError.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            grid = (GridView) findViewById(R.id.grid);
            // loadUsers runs before the adapter is built, so its listener is registered first. The
            // adapter keeps the very list object that onDataChange fills before it calls
            // notifyDataSetChanged on this field.
            adapter = new AppsListAdapter(Registered_users.this, loadUsers());
            grid.setAdapter(adapter);
        }else {
            btnTryAgain.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("Check your connection and try again");
            progressBar.setVisibility(View.INVISIBLE);
        }
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying repeats the onCreate load. loadUsers detaches the previous listener and
                // replaces users and the batches, and a new adapter is built on the fresh list,
                // here with the application context.
                if(haveNetworkConnection()) {
                    btnTryAgain.setVisibility(View.INVISIBLE);
                    txtError.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    grid = (GridView) findViewById(R.id.grid);
                    adapter = new AppsListAdapter(getApplicationContext(), loadUsers());
                    grid.setAdapter(adapter);
                }else {
                    btnTryAgain.setVisibility(View.VISIBLE);
                    txtError.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    txtError.setText("Check your connection and try again");
                }

            }
        });
        ImageView fab = (ImageView) findViewById(R.id.imgAdd);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    /**
     * Adapts the users list for the grid. The ArrayAdapter base is given no items; getCount and
     * getView read the items list instead, so the grid follows whatever onDataChange puts in that
     * list.
     */
    private class AppsListAdapter extends ArrayAdapter<PackageInfo>
    {
        LayoutInflater inflater;
        List<AddNewUser> items;
        PackageManager pm;
        boolean [] itemChecked;
        private AppsListAdapter(Context context, List<AddNewUser> items) {
            super(context, 0);
            this.items = items;
            inflater = LayoutInflater.from(context);
            pm = context.getPackageManager();
            itemChecked = new boolean[items.size()];
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
            // A recycled row is reused as is. Every text below is set again, so no value from the
            // row's previous user remains.
            if (convertview == null) {
                convertview = inflater.inflate(R.layout.load_questions, null);
            }
            TextView txtname = (TextView) convertview.findViewById(R.id.txtQuizName);
            TextView txtDate = (TextView) convertview.findViewById(R.id.txtDate);
            TextView txtNames = (TextView) convertview.findViewById(R.id.txtNames);
            TextView txtAnswers = (TextView) convertview.findViewById(R.id.txtAnswers);
            ImageView imgMenu = (ImageView) convertview.findViewById(R.id.imgMenu);
            // The row shows the email, then "Lastname Firstname", then the credit count.
            // String.valueOf turns a null email into the text "null" rather than failing.
            txtname.setText(String.valueOf(items.get(position).Email));
            txtNames.setText(items.get(position).Lastname+" "+items.get(position).Firstname);
            txtAnswers.setText(String.valueOf(items.get(position).No_of_Credits));
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertview;
        }


        /**
         * Counts the shared list, not the ArrayAdapter's own empty store, so notifyDataSetChanged
         * shows the rows that onDataChange adds.
         */
        @Override
        public int getCount() {
            return items.size();


        }

        public CompoundButton.OnCheckedChangeListener mLisner = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        };
    }
    @Override
    protected void onDestroy() {
        // Detaching here stops onDataChange and onCancelled from touching this activity's views
        // after it is destroyed. The null check covers an activity that never loaded because it
        // was offline.
        if (UsersListener != null) {
            FirebaseDatabase.getInstance().getReference().child("Users").removeEventListener(UsersListener);
        }
        super.onDestroy();
    }

    /**
     * Count is a running count of the keys first seen by this activity's listeners, and it decides
     * each new email's batch.
     */
    int Count=0;
    /**
     * Starts a live read of the Users node and returns the list it fills. The return happens
     * before any data is handled, so the caller must keep the returned object, because
     * onDataChange adds to it; the next call replaces users with a new list.
     */
    public ArrayList<AddNewUser> loadUsers() {
        // Each load starts from new, empty lists, so the keys and batches of an earlier load do
        // not carry over.
        users = new ArrayList<>();
        Keys = new ArrayList<>();
        emails = new ArrayList<>();
        emails.clear();
        emails2 = new ArrayList<>();
        emails2.clear();
        emails3 = new ArrayList<>();
        emails3.clear();
        emails4 = new ArrayList<>();
        emails4.clear();
        emails5 = new ArrayList<>();
        emails5.clear();
        emails6 = new ArrayList<>();
        emails6.clear();
        emails7 = new ArrayList<>();
        emails7.clear();
        Keys.clear();
        emails8 = new ArrayList<>();
        emails8.clear();
        emails9 = new ArrayList<>();
        emails9.clear();
        emails10 = new ArrayList<>();
        emails10.clear();
        emails11 = new ArrayList<>();
        emails11.clear();
        // The previous load's listener is detached before a new one is added, so two listeners
        // never fill these lists at once.
        if (UsersListener != null) {
            FirebaseDatabase.getInstance().getReference().child("Users").removeEventListener(UsersListener);
        }
        // The listener fires once with the full "Users" node and again on every change, until the
        // next load or onDestroy. Each call walks every child again, which is why known keys are
        // matched and not appended.
        UsersListener = FirebaseDatabase.getInstance().getReference().child("Users").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren()){
                    try {
                        // getValue maps the child to AddNewUser. An exception from here or from
                        // reading its fields is caught below and shown as a toast, and the loop
                        // goes on with the next child.
                        AddNewUser user = data.getValue(AddNewUser.class);
                        // A key seen before keeps its index: its new value replaces the old one at
                        // the same position in users, and Count and the batches are left alone.
                        if(Keys.contains(data.getKey())){
                            int pos = Keys.indexOf(data.getKey());
                            users.set(pos,user);
                        }else{
                            Keys.add(data.getKey());
                            // Batch ranges by Count are 0-95 for the first list and 96-190 for the
                            // second, then blocks of 95 up to 665, then 666-763, 764-861, 862-958
                            // and 959-1054. The ranges do not overlap, so each email joins at most
                            // one batch. From Count 1055 on, a user is listed but placed in no
                            // batch. Example: Count 200 falls in 191-285 and goes to emails3.
                            if (Count<=95){
                                emails.add(user.Email);
                            }
                            if (Count>=96&&Count<=190){
                                emails2.add(user.Email);
                            }
                            if (Count>=191&&Count<=285){
                                emails3.add(user.Email);
                            }
                            if (Count>=286&&Count<=380){
                                emails4.add(user.Email);
                            }
                            if (Count>=381&&Count<=475){
                                emails5.add(user.Email);
                            }
                            if (Count>=476&&Count<=570){
                                emails6.add(user.Email);
                            }
                            if (Count>=571&&Count<=665){
                                emails7.add(user.Email);
                            }
                            if (Count>=666&&Count<=763){
                                emails8.add(user.Email);
                            }
                            if (Count>=764&&Count<=861){
                                emails9.add(user.Email);
                            }
                            if (Count>=862&&Count<=958){
                                emails10.add(user.Email);
                            }
                            if (Count>=959&&Count<=1054){
                                emails11.add(user.Email);
                            }
                            // Count goes up only for new keys and only after the batch is chosen,
                            // so the first user this activity sees gets 0.
                            Count++;
                            users.add(user);
                        }


                    }catch (Exception exp){
                        Toast.makeText(getApplicationContext(),exp.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
                // A user removed from the database leaves the list, the count and its batch.
                for (int i = Keys.size() - 1; i >= 0; i--) {
                    if (!dataSnapshot.hasChild(Keys.get(i))) {
                        // The email is removed from every batch. It sits in at most one, and
                        // remove(Object) drops only its first match. This step must run before
                        // users.remove(i), because it reads users.get(i).
                        for (ArrayList<String> batch : Arrays.asList(emails, emails2, emails3, emails4, emails5, emails6, emails7, emails8, emails9, emails10, emails11)) {
                            batch.remove(users.get(i).Email);
                        }
                        Keys.remove(i);
                        users.remove(i);
                    }
                }
                // The redraw and the count run once per change, after the whole snapshot is
                // processed, not once per child. For example, 3 users gives "You have 3 Users".
                adapter.notifyDataSetChanged();
                final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
                progress.setVisibility(View.INVISIBLE);
                btnNum.setText("You have "+users.size()+" Users");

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
        return users;
    }

    /**
     * Returns true when any network reported as WIFI or MOBILE (names compared ignoring case) is
     * connected. Other network types do not count, and either connection alone is enough.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected()){
                    haveConnectedWifi = true;
                }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()){
                    haveConnectedMobile = true;
                }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
    /**
     * Reads the Tokens entry for the given user id and builds a JSON message for its token. The
     * message holds a notification object with body, title, sound, icon, tag and high priority, a
     * data object with text and title, and the token as the "to" address. The message is written
     * to the log at error level. The one-element array lets the anonymous listener read a flag
     * that is held outside it.
     */
    private void sendFCMPush(final String strUser_id) {
        final boolean[] yesupdate = {true};
        FirebaseDatabase.getInstance().getReference().child("Tokens").child(strUser_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Tokens user = dataSnapshot.getValue(Tokens.class);
                if (yesupdate[0]){
                    String msg = "this is test message,.,,.,.";
                    String title = "my title";
                    String token = user.Token;
                    try {
                        JSONObject obj = new JSONObject();
                        JSONObject objData = new JSONObject();

                        objData.put("body", msg);
                        objData.put("title", title);
                        objData.put("sound", "default");
                        objData.put("icon", "ic_launcher");
                        objData.put("tag", token);
                        objData.put("priority", "high");
                        JSONObject dataobjData = new JSONObject();
                        dataobjData.put("text", msg);
                        dataobjData.put("title", title);
                        obj.put("to", token);

                        obj.put("notification", objData);
                        obj.put("data", dataobjData);
                        Log.e("!_@rj@_@@_PASS:>", obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Opens a chooser of email apps with a new message addressed to every email in the first batch
     * (Count 0 to 95), with the fixed subject. toArray copies the addresses, so later changes to
     * the batch do not alter the message already handed over. An empty batch gives a message with
     * no recipients.
     */
    private void SendMailToUsers() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails.toArray(new String[emails.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the second batch, Count 96 to 190.
     */
    private void SendMailToUsers2() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails2.toArray(new String[emails2.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the third batch, Count 191 to 285.
     */
    private void SendMailToUsers3() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails3.toArray(new String[emails3.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the fourth batch, Count 286 to 380.
     */
    private void SendMailToUsers4() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails4.toArray(new String[emails4.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the fifth batch, Count 381 to 475.
     */
    private void SendMailToUsers5() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails5.toArray(new String[emails5.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the sixth batch, Count 476 to 570.
     */
    private void SendMailToUsers6() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails6.toArray(new String[emails6.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the seventh batch, Count 571 to 665.
     */
    private void SendMailToUsers7() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails7.toArray(new String[emails7.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the eighth batch, Count 666 to 763.
     */
    private void SendMailToUsers8() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails8.toArray(new String[emails8.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the ninth batch, Count 764 to 861.
     */
    private void SendMailToUsers9() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails9.toArray(new String[emails9.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the tenth batch, Count 862 to 958.
     */
    private void SendMailToUsers10() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails10.toArray(new String[emails10.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    /**
     * Same as SendMailToUsers, for the eleventh batch, Count 959 to 1054.
     */
    private void SendMailToUsers11() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, emails11.toArray(new String[emails11.size()]));
        email.putExtra(Intent.EXTRA_SUBJECT, "Update for Learn VB.NET");

        //need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.adminmenu, menu);
        // Returning true makes the adminmenu items show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each SendEmailN item sends to batch N. The item ids differ, so at most one branch runs.
        // The item is then still passed to the superclass, and its result is returned.
        if (id == R.id.SendEmail){
            SendMailToUsers();
        }
        if (id == R.id.SendEmail2){
            SendMailToUsers2();
        }
        if (id == R.id.SendEmail3){
            SendMailToUsers3();
        }
        if (id == R.id.SendEmail4){
            SendMailToUsers4();
        }
        if (id == R.id.SendEmail5){
            SendMailToUsers5();
        }
        if (id == R.id.SendEmail6){
            SendMailToUsers6();
        }
        if (id == R.id.SendEmail7){
            SendMailToUsers7();
        }
        if (id == R.id.SendEmail8){
            SendMailToUsers8();
        }
        if (id == R.id.SendEmail9){
            SendMailToUsers9();
        }
        if (id == R.id.SendEmail10){
            SendMailToUsers10();
        }
        if (id == R.id.SendEmail11){
            SendMailToUsers11();
        }
        return super.onOptionsItemSelected(item);
    }
}
