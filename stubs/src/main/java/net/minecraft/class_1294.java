// Stand-in for Minecraft's StatusEffects (class_1294): the vanilla effects the addon uses.
package net.minecraft;

public final class class_1294 {
    private class_1294() {
    }

    /** Slowness. */
    public static final class_1291 field_5909 = new class_1291(new class_2960("minecraft", "slowness"));
    /** Mining fatigue. */
    public static final class_1291 field_5901 = new class_1291(new class_2960("minecraft", "mining_fatigue"));
    /** Weakness. */
    public static final class_1291 field_5911 = new class_1291(new class_2960("minecraft", "weakness"));
    /** Speed. */
    public static final class_1291 field_5904 = new class_1291(new class_2960("minecraft", "speed"));
}
