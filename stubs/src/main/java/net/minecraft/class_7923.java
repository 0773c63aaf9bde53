// Stand-in for Minecraft's root registry lookup (class_7923): one registry per key, made on first use.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
    private static final Map<class_5321<?>, class_2378<?>> REGISTRIES = new LinkedHashMap<>();

    private class_7923() {
    }

    /** Host name: the registry of a key, created empty on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> class_2378<T> get(class_5321<class_2378<T>> key) {
        return (class_2378<T>) REGISTRIES.computeIfAbsent(key, k -> new class_2378<>(key));
    }
}
