// Stand-in for Minecraft's Properties (class_2741): the block state properties the addon uses.
package net.minecraft;

public final class class_2741 {
    private class_2741() {
    }

    /** age 0..1. */
    public static final class_2758 field_12521 = class_2758.of("age", 0, 1);
    /** Snow layers 1..8 (the addon reaches it as class_2488.field_11518). */
    public static final class_2758 LAYERS = class_2758.of("layers", 1, 8);
}
