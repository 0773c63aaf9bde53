// Stand-in for Minecraft's EntityType (class_1299): factory, dimensions and its builder (class_1300).
package net.minecraft;

public class class_1299<T extends class_1297> {
    /** Host-only vanilla types (registered under minecraft ids on first use). */
    public static final class_1299<class_1642> ZOMBIE = vanilla("zombie",
            class_1300.<class_1642>method_5903((t, level) -> new class_1642(level), class_1311.field_6294).method_17687(0.6f, 1.95f));
    public static final class_1299<class_1667> ARROW = vanilla("arrow",
            class_1300.<class_1667>method_5903((t, level) -> new class_1667(level), class_1311.field_17715).method_17687(0.5f, 0.5f));
    /** Players are made by the host with a name, not through this factory. */
    public static final class_1299<class_1657> PLAYER = vanilla("player",
            class_1300.<class_1657>method_5903((t, level) -> {
                throw new UnsupportedOperationException("players are made by the host");
            }, class_1311.field_6294).method_17687(0.6f, 1.8f));

    private final EntityFactory<T> factory;
    private final class_4048 dimensions;
    private final String name;

    private class_1299(EntityFactory<T> factory, class_4048 dimensions, String name) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.name = name;
    }

    private static <T extends class_1297> class_1299<T> vanilla(String name, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.get(class_7924.field_41266), new class_2960("minecraft", name), builder.method_5905(name));
    }

    /** Host: a new entity of this type in the level (not yet spawned). */
    public T create(class_1937 level) {
        return factory.create(this, level);
    }

    /**
     * Host: what /summon does: creates the entity, reads the NBT (custom data through method_5749),
     * puts it at (x, y, z) and spawns it in the level.
     */
    public T summon(class_1937 level, double x, double y, double z, class_2487 nbt) {
        T entity = create(level);
        if (nbt != null) {
            entity.readNbt(nbt);
        }
        entity.method_5814(x, y, z);
        level.method_8649(entity);
        return entity;
    }

    /** Host: the registry id (null while unregistered). */
    public class_2960 getId() {
        return class_7923.get(class_7924.field_41266).method_10221(this);
    }

    public class_4048 getDimensions() {
        return dimensions;
    }

    @Override
    public String toString() {
        class_2960 id = getId();
        return id != null ? id.toString() : name;
    }

    /**
     * Makes an entity of a type in a level. The type parameter is a wildcard so that the addon's
     * implicitly typed lambda (t, level) -> new ...(level) lets the compiler infer T from its result.
     */
    @FunctionalInterface
    public interface EntityFactory<T extends class_1297> {
        T create(class_1299<?> type, class_1937 level);
    }

    /** Builder of an entity type (the spawn group and the tracking settings are not used by the host). */
    public static class class_1300<T extends class_1297> {
        private final EntityFactory<T> factory;
        private class_4048 dimensions = class_4048.method_18384(0.6f, 1.8f);

        private class_1300(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(EntityFactory<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.dimensions = class_4048.method_18384(width, height);
            return this;
        }

        public class_1300<T> method_27299(int range) {
            return this;
        }

        public class_1300<T> method_27300(int interval) {
            return this;
        }

        /** Builds the type; the name is the id's path. */
        public class_1299<T> method_5905(String name) {
            return new class_1299<>(factory, dimensions, name);
        }
    }
}
