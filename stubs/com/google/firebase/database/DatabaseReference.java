// Stand-in for the Firebase Realtime Database client: a path in FirebaseDatabase's in-process tree.
// Objects are stored as children by their fields (through Gson); null removes the node, and
// the path "/" is the whole tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void setValue(Object value) {
        JsonObject parent = database.tree;
        String name = FirebaseDatabase.ROOT;
        for (String key : keys()) {
            JsonElement next = parent.get(name);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                parent.add(name, next);
            }
            parent = next.getAsJsonObject();
            name = key;
        }
        if (value == null)
            parent.remove(name);
        else
            parent.add(name, new Gson().toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.tree.get(FirebaseDatabase.ROOT);
        for (String key : keys())
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        listener.onDataChange(new DataSnapshot(node));
    }

    private String[] keys() {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
