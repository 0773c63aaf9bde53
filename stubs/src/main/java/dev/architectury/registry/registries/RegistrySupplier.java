// Stand-in for Architectury's RegistrySupplier: a handle on one entry of a registry, only what the addon calls.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class RegistrySupplier<T> implements Supplier<T> {
    private final class_5321<? extends class_2378<?>> registryKey;
    private final class_2960 id;

    RegistrySupplier(class_5321<? extends class_2378<?>> registryKey, class_2960 id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public class_2960 getId() {
        return id;
    }

    /** True once the entry is in its registry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean isPresent() {
        return class_7923.get((class_5321) registryKey).method_10250(id);
    }

    /** Looks the entry up in its registry; fails while the owning DeferredRegister is not registered. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public T get() {
        if (!isPresent()) {
            throw new IllegalStateException("Registry entry not present: " + id);
        }
        return (T) class_7923.get((class_5321) registryKey).method_10223(id);
    }

    @Override
    public String toString() {
        return "RegistrySupplier[" + id + "]";
    }
}
