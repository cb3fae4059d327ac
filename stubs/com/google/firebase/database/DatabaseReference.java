// Replacement for the Firebase Realtime Database client (not served): a location that can be
// written; setValue(null) removes the node.
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String path) {
        List<String> keys = this.path;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys = FirebaseDatabase.append(keys, key);
        }
        return new DatabaseReference(database, keys);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public void setValue(Object value) {
        database.write(path, DataSnapshot.toTree(value));
    }
}
