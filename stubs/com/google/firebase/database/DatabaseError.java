// Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database never cancels a
// listener, so no instance is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
