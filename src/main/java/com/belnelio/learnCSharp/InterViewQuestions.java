/*
 * Shows a fixed set of VB.NET interview questions in a grid, with a per-row favorite toggle, a
 * text filter and a banner ad. getPackages fills two parallel lists, Questions and Answers, and
 * the grid adapter is built over Questions. Each keystroke in the search box rebuilds the adapter
 * from getPackagesSearch. A row tap finds the answer by the question's index in Questions and
 * opens viewinterview with both strings. The search and cancel menu items flip isSearchMode, and
 * updateMenu brings the menu and title in line with that flag.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterViewQuestions extends AppCompatActivity {
    /**
     * Held per instance, so a screen created again (after leaving or rotating) starts out of
     * search mode.
     */
    public boolean isSearchMode = false;
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("pdf");
    /**
     * Assigned in onCreateOptionsMenu. updateMenu dereferences it, so updateMenu must not run
     * before the options menu has been created.
     */
    private Menu Mmenu;
    /**
     * Title shown in txtappname whenever the screen is not in search mode.
     */
    String strS;
    EditText txtSearch;
    TextView txtappname;
    /**
     * Parallel to Answers: the answer at index i belongs to the question at index i. getPackages
     * fills both lists together, and row taps rely on that pairing through Questions.indexOf.
     */
    public ArrayList<String> Questions = new ArrayList<String>();
    public ArrayList<String> Answers = new ArrayList<String>();
    boolean blnAmazonIsOff = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(R.layout.activity_inter_view_questions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Making the toolbar the action bar is what lets onCreateOptionsMenu place menu_main items
        // on it.
        setSupportActionBar(toolbar);
        ImageView imgback = (ImageView) findViewById(R.id.imgback);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever activity started it.
                finish();

            }
        });

        GridView grid = (GridView) findViewById(R.id.grid);
        // getPackages returns the Questions field itself, not a copy, so the adapter's items is
        // the live list. Any later call to getPackages clears and refills that same object.
        AppsListAdapter adapter = new AppsListAdapter(InterViewQuestions.this, getPackages());
        grid.setAdapter(adapter);

        // Set here in onCreate, before the system builds the options menu, so the first updateMenu
        // call already has the title to show.
        strS = "Interview";
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        // Clearing the text from the cancel item also fires onTextChanged. With an empty filter
        // every question matches, so the full list comes back.
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                GridView grid = (GridView) findViewById(R.id.grid);
                // A new adapter over a newly filtered list is built on each keystroke. Existing
                // rows are not patched.
                AppsListAdapter adapter = new AppsListAdapter(getApplicationContext(), getPackagesSearch());
                grid.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Looked up before the menu exists, because updateMenu writes to it on its first call.
        txtappname = (TextView) findViewById(R.id.txtappname);
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        // Declared final so the anonymous listener below can change its layout height.
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Let the banner take its natural height once an ad is available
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
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Collapse the banner when no ad could be loaded
                mAdView.getLayoutParams().height = 0;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });


        // A default request with no targeting. Its outcome arrives through the listener set above,
        // which grows or collapses the banner.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

    }

    /**
     * Clears both lists first, so repeated calls never duplicate entries. It then appends 37
     * question/answer pairs in matching order and returns Questions itself.
     */
    public ArrayList<String> getPackages() {

        Questions.clear();
        Answers.clear();
        // The number prefix is part of the question text. A search for "3" therefore matches
        // questions 3, 13, 23 and 30 through 37. The full string is also what is passed to
        // Database as the favorite identifier and what indexOf looks up.
        Questions.add("1. What is VB.NET?");
        Answers.add("Visual Basic .NET (VB.NET) is an object oriented computer programminglanguage on the .NET Framework. Although it is an evolution of classic Visual basic Language , it is not backwards-compatible with VB6, and any code written in the old version does not compile under VB.NET");
        Questions.add("2. What is entry point of VB.NET program ?");
        Answers.add("Sub Main indicates the entry point of Console VB.NET program.");
        Questions.add("3. What are shared methods?");
        Answers.add("Shared methods or static methods can invoked without creating an object of the class.");
        Questions.add("4. What are shared variables?");
        Answers.add("Shared declares a shared variable , which is not associated with any specific instance of a class or structure , rather available to all the instances of the class or structure.");
        Questions.add("5.What are Shadows variable?");
        Answers.add("Shadows indicate that the variable re-declares and hides an identically named element, or set of overloaded elements, in a base class.");
        Questions.add("6. What are Static variable?");
        Answers.add("Static indicates that the variable will retain its value, even when the after termination of the procedure in which it is declared.");
        Questions.add("7. How to create a constant in VB.NET?");
        Answers.add("In VB.Net, constants are declared using the Const statement. The Const statement is used at module, class, structure, procedure, or block level for use in place of literal values.");
        Questions.add("8. What is the purpose of Ansi keyword in VB.NET?");
        Answers.add("Ansi − Specifies that Visual Basic should marshal all strings to American National Standards Institute (ANSI) values regardless of the name of the external procedure being declared.");
        Questions.add("9. What is the purpose of Assembly keyword in VB.NET?");
        Answers.add("Assembly − Specifies that an attribute at the beginning of a source file applies to the entire assembly.");
        Questions.add("10. What is the purpose of Async keyword in VB.NET?");
        Answers.add("Async − Indicates that the method or lambda expression that it modifies is asynchronous. Such methods are referred to as async methods. The caller of an async method can resume its work without waiting for the async method to finish.");
        Questions.add("11. What is the purpose of Auto keyword in VB.NET?");
        Answers.add("Auto − The charsetmodifier part in the Declare statement supplies the character set information for marshaling strings during a call to the external procedure. It also affects how Visual Basic searches the external file for the external procedure name. The Auto modifier specifies that Visual Basic should marshal strings according to .NET Framework rules.");
        Questions.add("12. What is the purpose of ByRef keyword in VB.NET?");
        Answers.add("ByRef − Specifies that an argument is passed by reference, i.e., the called procedure can change the value of a variable underlying the argument in the calling code. It is used under the contexts of −\n" +
                "\n" +
                "Declare Statement\n" +
                "\n" +
                "Function Statement\n" +
                "\n" +
                "Sub Statement\n");
        Questions.add("13. What is the purpose of ByVal keyword in VB.NET?");
        Answers.add("ByVal − Specifies that an argument is passed in such a way that the called procedure or property cannot change the value of a variable underlying the argument in the calling code. It is used under the contexts of −\n" +
                "\n" +
                "Declare Statement\n" +
                "\n" +
                "Function Statement\n" +
                "\n" +
                "Operator Statement\n" +
                "\n" +
                "Property Statement\n" +
                "\n" +
                "Sub Statement\n");
        Questions.add("14. What is the purpose of Default keyword in VB.NET?");
        Answers.add("Default − Identifies a property as the default property of its class, structure, or interface.");
        Questions.add("15. What is the purpose of Friend keyword in VB.NET?");
        Answers.add("Friend − Specifies that one or more declared programming elements are accessible from within the assembly that contains their declaration, not only by the component that declares them.\n" +
                "\n" +
                "Friend access is often the preferred level for an application's programming elements, and Friend is the default access level of an interface, a module, a class, or a structure.\n");
        Questions.add("16. What is the purpose of Iterator keyword in VB.NET?");
        Answers.add("Iterator − Specifies that a function or Get accessor is an iterator. An iterator performs a custom iteration over a collection.");
        Questions.add("17. What is the purpose of Key keyword in VB.NET?");
        Answers.add("Key − The Key keyword enables you to specify behavior for properties of anonymous types.");
        Questions.add("18. What is the purpose of Module keyword in VB.NET?");
        Answers.add("Module − Specifies that an attribute at the beginning of a source file applies to the current assembly module. It is not same as the Module statement.");
        Questions.add("19. What is the purpose of MustInherit keyword in VB.NET?");
        Answers.add("MustInherit − Specifies that a class can be used only as a base class and that you cannot create an object directly from it.");
        Questions.add("20. What is the purpose of MustOverride keyword in VB.NET?");
        Answers.add("MustOverride − Specifies that a property or procedure is not implemented in this class and must be overridden in a derived class before it can be used.");
        Questions.add("21. What is the purpose of Narrowing keyword in VB.NET?");
        Answers.add("Narrowing − Indicates that a conversion operator (CType) converts a class or structure to a type that might not be able to hold some of the possible values of the original class or structure.");
        Questions.add("22. What is the purpose of NotInheritable keyword in VB.NET?");
        Answers.add("NotInheritable − Specifies that a class cannot be used as a base class.");
        Questions.add("23. What is the purpose of NotOverridable keyword in VB.NET?");
        Answers.add("NotOverridable − Specifies that a property or procedure cannot be overridden in a derived class.");
        Questions.add("24. What is the purpose of Optional keyword in VB.NET?");
        Answers.add("Optional − Specifies that a procedure argument can be omitted when the procedure is called.");
        Questions.add("25. What is the purpose of Out keyword in VB.NET?");
        Answers.add("Out − For generic type parameters, the Out keyword specifies that the type is covariant.");
        Questions.add("26. What is the purpose of Overloads keyword in VB.NET?");
        Answers.add("Overloads − Specifies that a property or procedure redeclares one or more existing properties or procedures with the same name.");
        Questions.add("27. What is the purpose of Overridable keyword in VB.NET?");
        Answers.add("Overridable − Specifies that a property or procedure can be overridden by an identically named property or procedure in a derived class.");
        Questions.add("28. What is the purpose of Overrides keyword in VB.NET?");
        Answers.add("Overrides − Specifies that a property or procedure overrides an identically named property or procedure inherited from a base class.");
        Questions.add("29. What is the purpose of ParamArray keyword in VB.NET?");
        Answers.add("ParamArray − ParamArray allows you to pass an arbitrary number of arguments to the procedure. A ParamArray parameter is always declared using ByVal.");
        Questions.add("30. What is the purpose of Partial keyword in VB.NET?");
        Answers.add("Partial − Indicates that a class or structure declaration is a partial definition of the class or structure.");
        Questions.add("31. What is the purpose of Private keyword in VB.NET?");
        Answers.add("Private − Specifies that one or more declared programming elements are accessible only from within their declaration context, including from within any contained types.");
        Questions.add("32. What is the purpose of Protected keyword in VB.NET?");
        Answers.add("Protected − Specifies that one or more declared programming elements are accessible only from within their own class or from a derived class.");
        Questions.add("33. What is the purpose of Public keyword in VB.NET?");
        Answers.add("Public − Specifies that one or more declared programming elements have no access restrictions.");
        Questions.add("34. What is the purpose of ReadOnly keyword in VB.NET?");
        Answers.add("ReadOnly − Specifies that a variable or property can be read but not written.");
        Questions.add("35. What is the purpose of Shadows keyword in VB.NET?");
        Answers.add("Shadows − Specifies that a declared programming element redeclares and hides an identically named element, or set of overloaded elements, in a base class.");
        Questions.add("36. What is the purpose of Shared keyword in VB.NET?");
        Answers.add("Shared − Specifies that one or more declared programming elements are associated with a class or structure at large, and not with a specific instance of the class or structure.");
        Questions.add("37. What is the purpose of Static keyword in VB.NET?");
        Answers.add("Static − Specifies that one or more declared local variables are to continue to exist and retain their latest values after termination of the procedure in which they are declared.");

        // Returns the field, so the caller shares state with this activity rather than getting a
        // snapshot.
        return Questions;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so updateMenu can toggle item visibility later from onOptionsItemSelected.
        Mmenu = menu;
        // Makes a freshly created menu match the current isSearchMode instead of the XML defaults.
        updateMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and cancel are handled here and return true. Every other id goes through the
        // independent checks below and then to the superclass.
        int id = item.getItemId();

        if (id == R.id.Search22) {
            isSearchMode = true;
            txtSearch.setVisibility(View.VISIBLE);
            // The box is shown and focused but starts with its current (normally empty) text, so
            // the grid still lists every question.
            txtSearch.requestFocus();

            updateMenu();
        } else if (id == R.id.Cancel_Search) {
            // The flag is reset before the text is cleared. The rebuild triggered by setText
            // therefore happens with the screen already out of search mode.
            isSearchMode = false;
            txtSearch.setVisibility(View.INVISIBLE);
            // Triggers the TextWatcher, which rebuilds the grid with an empty filter and so
            // restores all 37 questions.
            txtSearch.setText("");
            updateMenu();
        } else {
            // Separate ifs rather than else-if. Each compares against a distinct id, so at most
            // one runs before falling through to super.
            if (id == R.id.action_feedback) {
                commonMethods methods = new commonMethods();
                methods.SendFeedBack(this);
            }

            if (id == R.id.aboutus) {

                Intent intent = new Intent(this, Aboutus.class);
                startActivity(intent);

            }
            if (id == R.id.rate) {
                commonMethods methods = new commonMethods();
                methods.RateUs(this);

            }

            if (id == R.id.Share_apps) {
                commonMethods methods = new commonMethods();
                methods.SharethisApp(this);

            }
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Declared over PackageInfo but fed strings. super(context, 0) passes no objects, so rows come
     * only from items through the getCount and getView overrides.
     */
    private class AppsListAdapter extends ArrayAdapter<PackageInfo> {

        /**
         * Either the live Questions list or a filtered copy from getPackagesSearch, depending on
         * which adapter was built last.
         */
        List<String> items;
        LayoutInflater inflater;
        PackageManager pm;
        boolean[] itemChecked;

        private AppsListAdapter(Context context, List<String> items) {
            super(context, 0);

            this.items = items;
            inflater = LayoutInflater.from(context);
            pm = context.getPackageManager();
            // Sized once from the list length at construction. A new adapter is built whenever the
            // list changes.
            itemChecked = new boolean[items.size()];

        }

        @Override
        public int getCount() {
            // Overridden because the superclass holds no objects of its own. Without it the grid
            // would show zero rows.
            return items.size();
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
            // Recycled rows are reused as they are. Text, icon and both click listeners are
            // therefore reset below on every call, so no row keeps a previous row's state.
            if (convertview == null) {
                convertview = inflater.inflate(R.layout.interviewlist, null);

            }

            TextView txtname = (TextView) convertview.findViewById(R.id.txtQuizName);
            final ImageView imgicon = (ImageView) convertview.findViewById(R.id.imgfavor);

            txtname.setText(String.valueOf(items.get(position)));

            // A fresh Database object is created on every bind, and the icon listener below
            // captures it for later clicks.
            final Database db = new Database(getContext());

            // The heart reflects the stored status at bind time, looked up by the full question
            // text.
            if (db.getstatus(getContext(), items.get(position))) {

                imgicon.setImageResource(R.drawable.like);
            } else {

                imgicon.setImageResource(R.drawable.unlike);
            }
            imgicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Status is read again at click time rather than cached from bind, so repeated
                    // taps keep alternating between add and remove.
                    if (db.getstatus(getContext(), items.get(position))) {

                        db.RemoveFavoriteInterview(getContext(), items.get(position));
                        imgicon.setImageResource(R.drawable.unlike);
                    } else {
                        db.AddFavoriteInterview(getContext(), items.get(position));
                        imgicon.setImageResource(R.drawable.like);
                    }
                }

            });

            convertview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    try {

                        // The position indexes whichever list the grid was built from. In search
                        // mode that is the filtered list, recomputed from the current text. For
                        // example, a filter of "static" yields questions 6 and 37. Tapping
                        // position 1 gives question 37, and Questions.indexOf returns 36, so
                        // Answers.get(36) is the Static keyword answer.
                        if (isSearchMode) {

                            Intent intent = new Intent(getApplicationContext(), viewinterview.class);
                            intent.putExtra("question", getPackagesSearch().get(position));


                            intent.putExtra("solution", Answers.get(Questions.indexOf(getPackagesSearch().get(position))));
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(getApplicationContext(), viewinterview.class);
                            intent.putExtra("question", Questions.get(position));


                            // All 37 question strings are distinct, so indexOf returns position
                            // itself here. A duplicate question would resolve to its first
                            // occurrence.
                            intent.putExtra("solution", Answers.get(Questions.indexOf(Questions.get(position))));
                            startActivity(intent);

                        }
                    } catch (Exception ex) {
                        // Any exception while building the intent, such as an index out of range,
                        // is shown as a long toast with its message instead of propagating.
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });

            return convertview;
        }


        public CompoundButton.OnCheckedChangeListener mLisner = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


            }
        };


    }

    /**
     * Exactly one of the search and cancel items is visible at a time. In search mode the title is
     * blanked, and otherwise it shows strS.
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
     * Case-insensitive substring filter that keeps the order of Questions and returns a new list
     * on each call. contains alone decides the result, since any string that starts with or equals
     * the filter also contains it. An empty filter matches everything, because every string
     * contains "". Typing "KEYWORD" lowercases to "keyword" and returns questions 8 through 37,
     * which is 30 entries.
     */
    public ArrayList<String> getPackagesSearch() {
        ArrayList<String> SearchItems = new ArrayList<String>();
        // The filter is read from the box each time. Row taps in search mode therefore see the
        // same list the grid was last built from, as long as the text has not changed since.
        String strSearch = txtSearch.getText().toString().toLowerCase();
        SearchItems.clear();


        for (int x = 0; x < Questions.size(); x++) {

            if (Questions.get(x).toLowerCase().startsWith(strSearch) || Questions.get(x).toLowerCase().contains(strSearch) || Questions.get(x).toLowerCase().equals(strSearch)) {
                SearchItems.add(Questions.get(x));
            }

        }

        return SearchItems;


    }
}
