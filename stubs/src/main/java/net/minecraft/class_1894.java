// Stand-in for Minecraft's FrostWalkerEnchantment (class_1894): freezing water around an entity.
package net.minecraft;

public final class class_1894 {
    private class_1894() {
    }

    /**
     * For an entity on the ground: every water source one below pos within radius 2 + level (round),
     * with air above it, becomes frosted ice, which melts back on a scheduled tick 60 to 119 ticks later.
     */
    public static void method_8236(class_1309 entity, class_1937 level, class_2338 pos, int enchantLevel) {
        if (!entity.method_24828()) {
            return;
        }
        int r = Math.min(16, 2 + enchantLevel);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz > r * r) continue;
                class_2338 target = pos.method_10069(dx, -1, dz);
                class_2680 state = level.method_8320(target);
                if (level.method_8320(target.method_10084()).method_26215() && state.method_27852(class_2246.field_10382)
                        && state.method_26227().method_15771()) {
                    level.method_8652(target, class_2246.field_10110.method_9564(), 3);
                    level.method_39279(target, class_2246.field_10110, 60 + level.field_9229.method_43048(60));
                }
            }
        }
    }
}
