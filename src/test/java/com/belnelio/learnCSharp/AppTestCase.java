package com.belnelio.learnCSharp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelio.learnCSharp.Accounts.Sign_in;
import dalvik.system.CloseGuard;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts each test signed out with an empty database, and drives the app as a user would: typing,
 * tapping, and following the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    @Before
    public void freshInstall() {
        FirebaseDatabase.clearForTest();
        FirebaseAuth.getInstance().signOut();
        network(true);
        // Callers of Database's writes never close it; keep the reports of each one out of the log.
        CloseGuard.setEnabled(false);
    }

    /**
     * Puts the device on line, on Wi-Fi and mobile data, or off line. The app tells them apart by
     * their type names, which Robolectric's own networks lack.
     */
    protected static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] names = {"MOBILE", "WIFI"};
        for (int type = ConnectivityManager.TYPE_MOBILE; type <= ConnectivityManager.TYPE_WIFI; type++) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(cm).setNetworkInfo(type, info);
        }
    }

    /**
     * Runs what the app posted to the main thread, waiting for its worker threads, until nothing
     * new comes for a moment.
     */
    protected static void settle() {
        for (int quiet = 0; quiet < 5; ) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle() || workerRunning();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            sleep(20);
        }
    }

    /**
     * True while a thread that the app started (they are left unnamed) is still running.
     */
    private static boolean workerRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().startsWith("Thread-")) {
                return true;
            }
        }
        return false;
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The screen the app asked to start last, checked to be of the given class, now started.
     */
    protected static <T extends Activity> T opened(Class<T> screen) {
        settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Leaves a screen that opened() started, as Back does: it is paused, stopped and destroyed.
     */
    protected static void close(Activity screen) {
        screens.remove(screen).pause().stop().destroy();
        settle();
    }

    /**
     * Picks an item of the screen's toolbar menu.
     */
    protected static void pick(Activity screen, int itemId) {
        shadowOf(screen).clickMenuItem(itemId);
        settle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        settle();
    }

    /**
     * Signs in through Sign_in as a new or known user and returns the main screen it opens.
     */
    protected static MainActivity signIn(String email, String firstname, String lastname) {
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        type(signIn, R.id.txtEmail, email);
        type(signIn, R.id.txtPassword, "secret");
        type(signIn, R.id.txtFirstname, firstname);
        type(signIn, R.id.txtLastname, lastname);
        tap(signIn, R.id.btnSignIn);
        return opened(MainActivity.class);
    }

    protected static DatabaseReference at(String path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        for (String key : path.split("/")) {
            ref = ref.child(key);
        }
        return ref;
    }

    /**
     * The snapshot at path as the database holds it now.
     */
    protected static DataSnapshot read(String path) {
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        at(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (snapshot[0] == null) {
                    snapshot[0] = dataSnapshot;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        settle();
        return snapshot[0];
    }

    protected static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (DataSnapshot child : read(path).getChildren()) {
            keys.add(child.getKey());
        }
        return keys;
    }

    protected static void write(String path, Object value) {
        at(path).setValue(value);
        settle();
    }

    protected static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * The message of the dialog shown last.
     */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Taps a button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the alert shown last.
     */
    protected static void answerDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    /**
     * The text with textId of every row of the list or grid with listId, as the adapter binds them.
     */
    protected static List<String> rows(Activity screen, int listId, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count(screen, listId); i++) {
            rows.add(((TextView) row(screen, listId, i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /**
     * True when the view is laid out with a height and lies within the window, where a user sees it.
     */
    protected static boolean onScreen(Activity screen, int id) {
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getHeight() > 0 && at[1] + view.getHeight() <= screen.getWindow().getDecorView().getHeight();
    }

    protected static int count(Activity screen, int listId) {
        return ((AdapterView<?>) screen.findViewById(listId)).getAdapter().getCount();
    }

    protected static View row(Activity screen, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Opens a row's pop-up menu with its menu icon and picks the item at itemPosition.
     */
    protected static void choose(View menuIcon, int itemPosition) {
        menuIcon.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        items.performItemClick(items.getAdapter().getView(itemPosition, null, items), itemPosition, itemPosition);
        settle();
    }

    protected static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Types into the text field of the dialog shown last.
     */
    protected static void typeInDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
    }
}
