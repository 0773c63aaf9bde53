// Stand-in for Minecraft's DataTracker (class_2945): an entity's synced values by key, defaults set in method_5693.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<Integer, Object> values = new LinkedHashMap<>();

    /** A new key; every key has its own id (the owner class is only for the caller's bookkeeping). */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2943.Handler<T> handler) {
        return new class_2940<>(NEXT_ID.getAndIncrement(), handler);
    }

    /** Starts tracking a key with its default; a key can be started once. */
    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key.id())) {
            throw new IllegalArgumentException("Duplicate tracked data " + key);
        }
        values.put(key.id(), check(key, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        requireStarted(key);
        return (T) values.get(key.id());
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        requireStarted(key);
        values.put(key.id(), check(key, value));
    }

    /** Host: copies every value another tracker also has (as the network sync would). */
    public void copyFrom(class_2945 other) {
        other.values.forEach((id, v) -> {
            if (values.containsKey(id)) {
                values.put(id, v);
            }
        });
    }

    private void requireStarted(class_2940<?> key) {
        if (!values.containsKey(key.id())) {
            throw new IllegalArgumentException("Tracked data not started: " + key);
        }
    }

    private static <T> T check(class_2940<T> key, T value) {
        if (value == null || !key.handler().type().isInstance(value)) {
            throw new IllegalArgumentException("Bad value " + value + " for " + key);
        }
        return value;
    }
}
