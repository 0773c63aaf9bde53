// Stand-in for Architectury's DeferredRegister: collects entries, registers them into a Minecraft registry on register().
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class DeferredRegister<T> {
    private final String modId;
    private final class_5321<class_2378<T>> key;
    private final List<class_2960> ids = new ArrayList<>();
    private final List<Supplier<? extends T>> factories = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, class_5321<class_2378<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    /** Entry under modId:name. */
    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> factory) {
        return register(new class_2960(modId, name), factory);
    }

    public <R extends T> RegistrySupplier<R> register(class_2960 id, Supplier<? extends R> factory) {
        if (registered) {
            throw new IllegalStateException("DeferredRegister already registered, too late for " + id);
        }
        ids.add(id);
        factories.add(factory);
        return new RegistrySupplier<>(key, id);
    }

    /** Creates every entry in declaration order and puts it into the registry of the key. */
    public void register() {
        // A second call just returns here; Architectury's DeferredRegister throws an
        // IllegalStateException when registered twice.
        if (registered) {
            return;
        }
        registered = true;
        class_2378<T> registry = class_7923.get(key);
        for (int i = 0; i < ids.size(); i++) {
            T value = factories.get(i).get();
            class_2378.method_10230(registry, ids.get(i), value);
        }
    }
}
