/*
 * Shows a grid of tutorial topic titles under a toolbar with a banner ad, and opens a web view
 * screen for the tapped topic. onCreate fills the shared submenus list through Console and binds
 * it to the grid through AppsListAdapter. Typing in the search box rebuilds the adapter from
 * getPackagesSearch, which filters that same list. A tap maps the title to an html file name and
 * hands it to CopyReadAssets, which clears the cache directory before starting the web view
 * screen. The options menu swaps its search and cancel items through updateMenu, which needs Mmenu
 * from onCreateOptionsMenu first.
 */
package com.belnelio.learnCSharp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectedMenu extends AppCompatActivity {

    /**
     * Held per instance, so a screen created again starts out of search mode; it decides which of
     * the search and cancel toolbar items updateMenu shows.
     */
    public boolean isSearchMode = false;
    EditText txtSearch;
    /**
     * Toolbar title that updateMenu puts back when search mode ends; set once in onCreate from
     * tittle.
     */
    String strS;
    TextView txtappname;
    String strSelectedfor;
    /**
     * Title of the most recently tapped topic, overwritten on each tap before CopyReadAssets sends
     * it as the tutorial extra.
     */
    String strtutorial="";
    String Selected="";
    String tittle="";

    /**
     * Master topic list that Console refills and getPackagesSearch filters; the first grid adapter
     * keeps a reference to this same object, so refilling it changes what that adapter shows.
     */
    public ArrayList<String> submenus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The ads library is initialized before the banner below requests its first ad.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        // Declared final so the anonymous listener can resize this same view.
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The listener only adjusts the banner height: wrap content once an ad arrives, and zero
        // on failure so an empty banner takes no space in the layout.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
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
            public void onAdFailedToLoad(int errorcode) {
                super.onAdFailedToLoad(errorcode);
                mAdView.getLayoutParams().height = 0;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        // A plain request with no targeting or test device options.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

      txtappname = (TextView) findViewById(R.id.txtappname);
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        ImageView imgback=(ImageView) findViewById(R.id.imgback);
        // The back image just finishes this activity, returning to whatever screen started it.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.grid);
        tittle = "Tutorials";
        // Console returns submenus itself, so the grid's adapter and the search filter work on the
        // same list.
        AppsListAdapter adapter = new AppsListAdapter(SelectedMenu.this, Console());
        // strS is copied from tittle here so updateMenu can restore this title after a search
        // clears it.
        strS = tittle;
        txtappname.setText(tittle);
        gridView.setAdapter(adapter);

        // Each text change builds a fresh adapter from the filtered list instead of filtering the
        // current one. An empty box matches all titles, because every string contains the empty
        // string, so clearing the search restores the full grid.
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                GridView grid2 = (GridView) findViewById(R.id.grid);
                AppsListAdapter adapter2 = new AppsListAdapter(getApplicationContext(), getPackagesSearch());
                grid2.setAdapter(adapter2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Clears and refills submenus in display order and returns the field itself, not a copy, so
     * callers share it with getPackagesSearch. Calling it again resets the list to exactly these
     * titles.
     */
    public ArrayList<String> Console() {
        submenus.clear();
        submenus.add("Overview");
        submenus.add("Environment Setup");
        submenus.add("Program Structure");
        submenus.add("Basic Syntax");
        submenus.add("Data Types");
        submenus.add("Variable");
        submenus.add("Type Conversion");
        submenus.add("Constants and Literals");
        submenus.add("Operators");


        submenus.add("Decision making");
        submenus.add("If Statement");
        submenus.add("If...Else Statement");
        submenus.add("Nested If Statement");
        submenus.add("Switch Statement");
        submenus.add("Nested Switch Statements");

        submenus.add("Loops");
        submenus.add("For Loop");
        submenus.add("Do while Loop");
        submenus.add("Nested Loops");
        submenus.add("Break Statement");
        submenus.add("Continue Statement");

        submenus.add("Encapsulation");
        submenus.add("Methods");
        submenus.add("Null");
        submenus.add("Arrays");
        submenus.add("Strings");
        submenus.add("Structures");
        submenus.add("Enums");
        submenus.add("Classes");

        submenus.add("Inheritance");
        submenus.add("Polymorphism");
        submenus.add("Operator Overloading");

        submenus.add("Regular Expressions");
        submenus.add("Exception Handling");
        submenus.add("File I/O");


        submenus.add("Attributes");
        submenus.add("Reflection");
        submenus.add("Properties");
        submenus.add("Indexers");
        submenus.add("Delegates");
        submenus.add("Events");
        submenus.add("Collection");
        submenus.add("generics");
        submenus.add("Anonymous Methods");
        submenus.add("Unsafe Codes");
        submenus.add("Multi Threading");
        return submenus;

    }

    /**
     * Clears the app cache directory, then starts the webview screen with the html file name,
     * strtutorial and Selected as extras. strtutorial must already hold the tapped title, which
     * the click handler sets just before calling this.
     */
    private void CopyReadAssets(String strfilename) {
        deleteCache(this);
        Intent in = new Intent(getApplicationContext(), webview.class);
        in.putExtra("filename", strfilename);
        in.putExtra("tutorial",strtutorial);
        in.putExtra("menuname",Selected);
        startActivity(in);
    }

    /**
     * Deletes the cache directory and everything in it through deleteDir. The boolean result is
     * ignored and any exception is swallowed, so a partial delete goes unnoticed and the screen is
     * still opened.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes a file or a whole directory tree depth first, since a directory can only be removed
     * once it is empty. It returns false as soon as one child fails, leaving the later children
     * and the directory in place, and also returns false for null or a path that is neither a file
     * nor a directory. For example, for cache/a/b.txt it removes b.txt, then a, then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // Reached only after every child was deleted, so the directory is empty here.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Adapter over a list of title strings rather than PackageInfo objects; the super call passes
     * no data, so getCount and getView read the items list directly.
     */
    private class AppsListAdapter extends ArrayAdapter<PackageInfo> {
        public CompoundButton.OnCheckedChangeListener mLisner = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView,
                                         final boolean isChecked) {

            }

            ;
        };
        LayoutInflater inflater;
        List<String> items;
        PackageManager pm;
        boolean[] itemChecked;

        private AppsListAdapter(Context context, List<String> mitems) {
            // Resource id 0 and no backing array leave ArrayAdapter's own storage empty, which is
            // why getCount is overridden to use items.
            super(context, 0);
            items = mitems;
            inflater = LayoutInflater.from(context);
            pm = context.getPackageManager();
            itemChecked = new boolean[mitems.size()];
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
            // A recycled row view is reused when the grid offers one, and the row layout is
            // inflated only for new rows.
            View v = convertview;
            if (v == null) {
                v = inflater.inflate(R.layout.selectedmenu, null);
            }
            TextView txtname = (TextView) v.findViewById(R.id.apptext);

            txtname.setText(items.get(position));
            // The listener is replaced on every bind, so a recycled row opens the topic of its
            // current position. Positions index this adapter's items, so in a filtered grid the
            // title comes from the filtered list. Each if is tested on its own; for example,
            // tapping Loops sets strtutorial to Loops and calls CopyReadAssets with C16.html,
            // while a title with no matching branch sets strtutorial and starts nothing.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Assigned before any CopyReadAssets call, which reads this field into the
                    // intent.
                    strtutorial=items.get(position);
                    if (items.get(position).equals("Overview")){
                        CopyReadAssets("C1.html");
                    }
                    if(items.get(position).equals("Environment Setup")){
                        CopyReadAssets("C2.html");
                    }
                    if(items.get(position).equals("Program Structure")){
                        CopyReadAssets("C3.html");
                    }
                    if(items.get(position).equals("Basic Syntax")){
                        CopyReadAssets("C4.html");
                    }
                    if(items.get(position).equals("Data Types")){
                        CopyReadAssets("C5.html");
                    }
                    if(items.get(position).equals("Variable")){
                        CopyReadAssets("C6.html");
                    }
                    if(items.get(position).equals("Type Conversion")){
                        CopyReadAssets("C7.html");
                    }
                    if(items.get(position).equals("Constants and Literals")){
                        CopyReadAssets("C8.html");
                    }
                    if(items.get(position).equals("Operators")){
                        CopyReadAssets("C9.html");
                    }
                    if(items.get(position).equals("Decision making")){
                        CopyReadAssets("C10.html");
                    }
                    if(items.get(position).equals("If Statement")){
                        CopyReadAssets("C11.html");
                    }
                    if(items.get(position).equals("If...Else Statement")){
                        CopyReadAssets("C12.html");
                    }
                    if(items.get(position).equals("Nested If Statement")){
                        CopyReadAssets("C13.html");
                    }
                    if(items.get(position).equals("Switch Statement")){
                        CopyReadAssets("C14.html");
                    }
                    if(items.get(position).equals("Nested Switch Statements")){
                        CopyReadAssets("C15.html");
                    }
                    if(items.get(position).equals("Loops")){
                        CopyReadAssets("C16.html");
                    }
                    if(items.get(position).equals("For Loop")){
                        CopyReadAssets("C17.html");
                    }
                    if(items.get(position).equals("Do while Loop")){
                        CopyReadAssets("C18.html");
                    }
                    if(items.get(position).equals("Nested Loops")){
                        CopyReadAssets("C19.html");
                    }
                    if(items.get(position).equals("Break Statement")){
                        CopyReadAssets("C20.html");
                    }
                    if(items.get(position).equals("Continue Statement")){
                        CopyReadAssets("C21.html");
                    }
                    if(items.get(position).equals("Encapsulation")){
                        CopyReadAssets("C22.html");
                    }
                    if(items.get(position).equals("Methods")){
                        CopyReadAssets("C23.html");
                    }
                    if(items.get(position).equals("Null")){
                        CopyReadAssets("C24.html");
                    }
                    if(items.get(position).equals("Arrays")){
                        CopyReadAssets("C25.html");
                    }
                    if(items.get(position).equals("Strings")){
                        CopyReadAssets("C26.html");
                    }
                    if(items.get(position).equals("Structures")){
                        CopyReadAssets("C27.html");
                    }
                    if(items.get(position).equals("Enums")){
                        CopyReadAssets("C28.html");
                    }
                    if(items.get(position).equals("Classes")){
                        CopyReadAssets("C29.html");
                    }
                    if(items.get(position).equals("Inheritance")){
                        CopyReadAssets("C30.html");
                    }
                    if(items.get(position).equals("Polymorphism")){
                        CopyReadAssets("C31.html");
                    }
                    if(items.get(position).equals("Operator Overloading")){
                        CopyReadAssets("C32.html");
                    }
                    if(items.get(position).equals("Interfaces")){
                        CopyReadAssets("C34.html");
                    }
                    if(items.get(position).equals("Namespaces")){
                        CopyReadAssets("C35.html");
                    }
                    if(items.get(position).equals("Preprocessor Directives")){
                        CopyReadAssets("C36.html");
                    }
                    if(items.get(position).equals("Regular Expressions")){
                        CopyReadAssets("C37.html");
                    }
                    if(items.get(position).equals("Exception Handling")){
                        CopyReadAssets("C38.html");
                    }
                    if(items.get(position).equals("File I/O")){
                        CopyReadAssets("C39.html");
                    }
                    if(items.get(position).equals("Attributes")){
                        CopyReadAssets("C40.html");
                    }
                    if(items.get(position).equals("Reflection")){
                        CopyReadAssets("C41.html");
                    }
                    if(items.get(position).equals("Properties")){
                        CopyReadAssets("C42.html");
                    }
                    if(items.get(position).equals("Indexers")){
                        CopyReadAssets("C43.html");
                    }
                    if(items.get(position).equals("Delegates")){
                        CopyReadAssets("C44.html");
                    }
                    if(items.get(position).equals("Events")){
                        CopyReadAssets("C45.html");
                    }
                    if(items.get(position).equals("Collection")){
                        CopyReadAssets("C46.html");
                    }
                    if(items.get(position).equals("generics")){
                        CopyReadAssets("C47.html");
                    }
                    if(items.get(position).equals("Anonymous Methods")){
                        CopyReadAssets("C48.html");
                    }
                    if(items.get(position).equals("Unsafe Codes")){
                        CopyReadAssets("C49.html");
                    }
                    if(items.get(position).equals("Multi Threading")){
                        CopyReadAssets("C50.html");
                    }
                }
            });

            return v;
        }
    }

    /**
     * Set in onCreateOptionsMenu; updateMenu dereferences it, so updateMenu must not run before
     * the options menu exists.
     */
    private Menu Mmenu;

    /**
     * Inflates the menu, keeps a reference for later toggles, and applies the current search mode
     * so the right item is visible from the start.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        Mmenu = menu;
        updateMenu();
        return true;
    }


    /**
     * Search and cancel toggle the search mode and return true without calling super; any other
     * item runs its matching action and then returns what super reports.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();

        if (id == R.id.Search22) {

            // Showing and focusing the box lets typing start at once; updateMenu then blanks the
            // toolbar title and swaps the search item for cancel.
            isSearchMode = true;
            txtSearch.setVisibility(View.VISIBLE);
            txtSearch.requestFocus();
            updateMenu();
    } else if (id == R.id.Cancel_Search) {

        // INVISIBLE hides the box but keeps its space in the layout.
        isSearchMode = false;
        txtSearch.setVisibility(View.INVISIBLE);
        // Clearing the text fires onTextChanged, which rebuilds the grid with the full list.
        txtSearch.setText("");
        updateMenu();
    } else {
        // These ids are tested independently and at most one can equal id. commonMethods keeps no
        // instance state, only static fields, so a new instance per action is enough.
        if (id == R.id.action_feedback) {
            commonMethods c = new commonMethods();
            c.SendFeedBack(SelectedMenu.this);

        }
        if (id == R.id.aboutus) {
            Intent T = new Intent(this, Aboutus.class);
            startActivity(T);
        }
        if (id == R.id.rate) {
            commonMethods c = new commonMethods();
            c.RateUs(SelectedMenu.this);
        }
        if (id == R.id.Share_apps) {
            commonMethods c = new commonMethods();
            c.SharethisApp(SelectedMenu.this);

            }

        handled = super.onOptionsItemSelected(item);
    }
    return handled;
}

    /**
     * Shows exactly one of the search and cancel items according to isSearchMode, blanks the
     * toolbar title during search and restores strS after it. Needs Mmenu from onCreateOptionsMenu
     * and txtappname from onCreate.
     */
    public void updateMenu() {
    if (isSearchMode) {
        Mmenu.findItem(R.id.Cancel_Search).setVisible(true);
        Mmenu.findItem(R.id.Search22).setVisible(false);
        txtappname.setText("");
    } else {
        txtappname.setText(strS);

        Mmenu.findItem(R.id.Cancel_Search).setVisible(false);
        Mmenu.findItem(R.id.Search22).setVisible(true);

    }


}

    /**
     * Returns a new list of the submenus titles that contain the search text, compared after
     * lower-casing both sides, kept in their original order. The contains test alone decides the
     * result, since any prefix or equal match is also contained. For example, loop keeps Loops,
     * For Loop, Do while Loop and Nested Loops.
     */
    public ArrayList<String> getPackagesSearch() {
        ArrayList<String> SearchItems = new ArrayList<>();
        String strSearch = txtSearch.getText().toString().toLowerCase();
        SearchItems.clear();
        for (int x = 0; x < submenus.size(); x++) {

            if (submenus.get(x).toLowerCase().startsWith(strSearch) || submenus.get(x).toLowerCase().contains(strSearch) || submenus.get(x).toLowerCase().equals(strSearch)) {

                SearchItems.add(submenus.get(x));
            }


        }
        return SearchItems;

    }
}
