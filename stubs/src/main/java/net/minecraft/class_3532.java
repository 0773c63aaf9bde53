// Stand-in for Minecraft's MathHelper (class_3532): only what the addon calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static float method_15374(float rad) {
        return (float) Math.sin(rad);
    }

    public static float method_15362(float rad) {
        return (float) Math.cos(rad);
    }

    public static float method_15363(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }
}
