// Replacement for the Firebase Realtime Database client (not served): one in-memory tree per
// process of Maps (keys in order), Lists, Strings, Longs, Doubles and Booleans. A write copies the
// maps along its path, so earlier snapshots keep their values. Value listeners hear the value when
// added and after each write that changes it. getReference().setValue(null) clears everything.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final List<Listener> listeners = new ArrayList<>();
    private Object root;

    private record Listener(List<String> path, ValueEventListener callback) {}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, List.of());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static List<String> append(List<String> path, String key) {
        List<String> keys = new ArrayList<>(path);
        keys.add(key);
        return List.copyOf(keys);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    void write(List<String> path, Object value) {
        List<Listener> changed = new ArrayList<>();
        synchronized (this) {
            Object before = root;
            root = put(root, path, 0, value);
            for (Listener listener : listeners) {
                Object old = before;
                for (String key : listener.path) old = old instanceof Map ? ((Map<?, ?>) old).get(key) : null;
                if (!Objects.equals(old, read(listener.path))) changed.add(listener);
            }
        }
        for (Listener listener : changed) {
            if (listeners.contains(listener)) deliver(listener);
        }
    }

    /** The node with value placed at path below it; maps left empty disappear. */
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        Map<String, Object> map = new TreeMap<>();
        if (node instanceof Map) ((Map<?, ?>) node).forEach((k, v) -> map.put((String) k, v));
        Object child = put(map.get(path.get(depth)), path, depth + 1, value);
        if (child == null) map.remove(path.get(depth)); else map.put(path.get(depth), child);
        return map.isEmpty() ? null : map;
    }

    void listen(List<String> path, ValueEventListener callback) {
        Listener listener = new Listener(path, callback);
        synchronized (this) {
            listeners.add(listener);
        }
        deliver(listener);
    }

    synchronized void unlisten(List<String> path, ValueEventListener callback) {
        listeners.remove(new Listener(path, callback));
    }

    private void deliver(Listener listener) {
        listener.callback.onDataChange(new DataSnapshot(listener.path, read(listener.path)));
    }
}
