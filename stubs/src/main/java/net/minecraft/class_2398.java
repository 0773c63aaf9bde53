// Stand-in for Minecraft's ParticleTypes (class_2398): the simple particle types the addon names.
package net.minecraft;

public final class class_2398 {
    private class_2398() {
    }

    public static final Simple field_28013 = new Simple(new class_2960("minecraft", "snowflake"));
    public static final Simple field_11204 = new Simple(new class_2960("minecraft", "field_11204"));
    public static final Simple field_11230 = new Simple(new class_2960("minecraft", "field_11230"));

    /** A particle type without options, itself usable as an effect. */
    public static final class Simple implements ParticleEffect {
        private final class_2960 id;

        public Simple(class_2960 id) {
            this.id = id;
        }

        @Override
        public class_2960 particleId() {
            return id;
        }
    }
}
