// Stand-in for Firebase Realtime Database (the real SDK is not served here): one in-memory tree
// of values per process. Writes replace the tree copy-on-write, so a snapshot handed to a listener
// never changes afterwards. Listeners get the current value once, then again after every write
// that changes the value at their path, always on the main thread, as Firebase delivers them,
// until they are removed. A path that the rules deny fails writes and cancels listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance = new FirebaseDatabase();

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final List<List<String>> deniedPaths = new ArrayList<>();
    private long lastPushTime;
    private int pushCount;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * For tests: forgets every value and listener, as a fresh install would have none.
     */
    public static void clearForTest() {
        instance = new FirebaseDatabase();
    }

    /**
     * For tests: rules that deny reads and writes at path and below it, as the server refuses them.
     */
    public static void denyForTest(String... path) {
        instance.deniedPaths.add(Arrays.asList(path));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /**
     * Keys are fixed-width hex of the time and a counter, so they sort in the order they were made.
     */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        return String.format("-%012x%04x", now, pushCount);
    }

    synchronized void addListener(List<String> path, String orderBy, final ValueEventListener listener) {
        if (denied(path)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError("Permission denied"));
                }
            });
            return;
        }
        Registration registration = new Registration(path, orderBy, listener);
        registrations.add(registration);
        registration.deliver(valueAt(path));
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path.equals(path)) {
                registration.removed = true;
                registrations.remove(i);
            }
        }
    }

    Task<Void> write(List<String> path, Object value) {
        synchronized (this) {
            if (denied(path)) {
                return Tasks.forException(new Exception("Permission denied"));
            }
            root = replace(root, path, 0, Values.toTree(value));
            for (Registration registration : registrations) {
                if (startsWith(path, registration.path) || startsWith(registration.path, path)) {
                    Object now = valueAt(registration.path);
                    if (!Objects.equals(now, registration.lastValue)) {
                        registration.deliver(now);
                    }
                }
            }
        }
        return Tasks.forResult(null);
    }

    private boolean denied(List<String> path) {
        for (List<String> denied : deniedPaths) {
            if (startsWith(path, denied)) {
                return true;
            }
        }
        return false;
    }

    private Object valueAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /**
     * Returns a copy of node with value put at path; empty objects vanish, as in Firebase.
     */
    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = replace(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            copy.remove(path.get(depth));
        } else {
            copy.put(path.get(depth), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static class Registration {
        final List<String> path;
        final String orderBy;
        final ValueEventListener listener;
        Object lastValue;
        volatile boolean removed;

        Registration(List<String> path, String orderBy, ValueEventListener listener) {
            this.path = path;
            this.orderBy = orderBy;
            this.listener = listener;
        }

        void deliver(Object value) {
            lastValue = value;
            final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value, orderBy);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!removed) {
                        listener.onDataChange(snapshot);
                    }
                }
            });
        }
    }
}
