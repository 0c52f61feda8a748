// Stand-in for the Firebase Realtime Database client: the server is replaced by one in-process
// tree of values, addressed by '/'-separated paths.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // the whole database is the child ROOT of this holder, so that "/" can be set like any path
    static final String ROOT = "/";
    final JsonObject tree = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
