package com.belnelio.learnCSharp.Questions;

import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

/**
 * The value listeners of a screen's current load, by the location they listen on, with their
 * queries. A location is listened to once however often its parent's listener fires, and
 * removeAll takes them all off, for a new load or onDestroy.
 */
class ValueListeners {
    private final HashMap<String, Query> queries = new HashMap<>();
    private final HashMap<String, ValueEventListener> listeners = new HashMap<>();

    void listen(Query query, ValueEventListener listener) {
        String location = query.getRef().toString();
        if (!listeners.containsKey(location)) {
            queries.put(location, query);
            listeners.put(location, query.addValueEventListener(listener));
        }
    }

    void removeAll() {
        for (String location : listeners.keySet()) {
            queries.get(location).removeEventListener(listeners.get(location));
        }
        queries.clear();
        listeners.clear();
    }
}
