// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the addon names, plus stone for the host.
package net.minecraft;

public final class class_2246 {
    private class_2246() {
    }

    /** Air. */
    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.create().noShape(FluidState.EMPTY)));
    /** Water (a source). */
    public static final class_2248 field_10382 = register("water", new class_2248(class_4970.class_2251.create().noShape(FluidState.WATER_SOURCE)));
    /** Ice. */
    public static final class_2248 field_10295 = register("ice", new class_2248(class_4970.class_2251.create().method_9628(0.98f)));
    /** Frosted ice (Frost Walker's): melts back to water on its scheduled tick. */
    public static final class_2248 field_10110 = register("frosted_ice", new class_2248(class_4970.class_2251.create().method_9628(0.98f)) {
        @Override
        public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
            level.method_8652(pos, field_10382.method_9564(), 2);
        }
    });
    /** The other two ice kinds the addon counts as ice. */
    public static final class_2248 field_10225 = register("packed_ice", new class_2248(class_4970.class_2251.create().method_9628(0.98f)));
    public static final class_2248 field_10384 = register("blue_ice", new class_2248(class_4970.class_2251.create().method_9628(0.98f)));
    /** Snow layers. */
    public static final class_2248 field_10477 = register("snow", new class_2488(class_4970.class_2251.create().ticksRandomly()));
    /** Host-only: stone. */
    public static final class_2248 STONE = register("stone", new class_2248(class_4970.class_2251.create()));

    private static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.get(class_7924.field_41254), new class_2960("minecraft", name), block);
    }
}
