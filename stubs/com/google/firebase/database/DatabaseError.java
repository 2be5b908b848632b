// Stand-in for Firebase Realtime Database's DatabaseError: why a listener was cancelled, which the
// in-memory database does only where FirebaseDatabase.denyForTest's rules deny the read.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
