// Stand-in for Architectury's EntityAttributeRegistry: default attributes per entity type, only what the addon calls.
package dev.architectury.registry.level.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class EntityAttributeRegistry {
    private static final Map<class_1299<?>, class_5132.class_5133> ATTRIBUTES = new LinkedHashMap<>();

    private EntityAttributeRegistry() {
    }

    /** Resolves the type and builds its attribute builder now (the type's register must have run). */
    public static void register(Supplier<? extends class_1299<? extends class_1309>> type,
                                Supplier<class_5132.class_5133> attributes) {
        ATTRIBUTES.put(type.get(), attributes.get());
    }

    /** Host: the attribute builder registered for a type, or null. */
    public static class_5132.class_5133 get(class_1299<?> type) {
        return ATTRIBUTES.get(type);
    }
}
