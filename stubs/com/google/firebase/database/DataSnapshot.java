// Replacement for the Firebase Realtime Database client (not served): the value at a location.
// getValue(Class) builds the object with its no-arg constructor and sets its fields by reflection.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final List<String> path;
    private final Object value;

    DataSnapshot(List<String> path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChildren() {
        return value instanceof Map || value instanceof List;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(fromTree(value, type));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> children.add(new DataSnapshot(FirebaseDatabase.append(path, (String) k), v)));
        } else if (value instanceof List) {
            ((List<?>) value).forEach(v -> children.add(new DataSnapshot(FirebaseDatabase.append(path, "" + children.size()), v)));
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }

    /** A value as tree nodes: objects become maps of their fields, whole numbers longs. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) {
            return value;
        } else if (value instanceof Number) {
            return value instanceof Float ? (Object) ((Float) value).doubleValue() : (Object) ((Number) value).longValue();
        } else if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(toTree(item));
            return list.isEmpty() ? null : List.copyOf(list);
        }
        Map<String, Object> map = new TreeMap<>();
        // Keys of any type become strings here, while the Firebase client throws a
        // DatabaseException for maps whose keys are not strings.
        if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), toTree(v)));
        } else {
            // Every non-static, non-transient field is read here, private ones included, and
            // annotations are ignored; the Firebase client reads only public fields and getters
            // and skips members marked @Exclude.
            for (Field field : fields(value.getClass())) {
                try {
                    map.put(field.getName(), toTree(field.get(value)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        map.values().removeIf(v -> v == null);
        return map.isEmpty() ? null : map;
    }

    /** A tree node as the given type; fields missing from the node keep their defaults. */
    private static Object fromTree(Object node, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (node == null || raw == Object.class) return node;
        // Any node becomes its text here, while the Firebase client throws a DatabaseException
        // when the stored value is not a string.
        if (raw == String.class) return node.toString();
        if (raw == Integer.class || raw == int.class) return ((Number) node).intValue();
        if (raw == Long.class || raw == long.class) return ((Number) node).longValue();
        if (raw == Double.class || raw == double.class) return ((Number) node).doubleValue();
        if (raw == Boolean.class || raw == boolean.class) return (Boolean) node;
        if (Collection.class.isAssignableFrom(raw)) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object element : node instanceof Map ? ((Map<?, ?>) node).values() : (List<?>) node) {
                list.add(fromTree(element, item));
            }
            return list;
        }
        // Map values come back as stored, without conversion to the declared value type, which the
        // Firebase client does apply.
        if (Map.class.isAssignableFrom(raw)) return node;
        Map<?, ?> values = (Map<?, ?>) node;
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object result = constructor.newInstance();
            for (Field field : fields(raw)) {
                if (values.containsKey(field.getName())) {
                    field.set(result, fromTree(values.get(field.getName()), field.getGenericType()));
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + raw.getName() + " from " + node, e);
        }
    }

    /** The instance fields of a class and its superclasses, made accessible. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
