// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): the value kinds of tracked data.
package net.minecraft;

public final class class_2943 {
    private class_2943() {
    }

    public static final Handler<Float> field_13320 = new Handler<>("float", Float.class);
    public static final Handler<Integer> field_13327 = new Handler<>("int", Integer.class);
    public static final Handler<Boolean> field_13323 = new Handler<>("boolean", Boolean.class);
    public static final Handler<class_2487> field_13318 = new Handler<>("nbt_compound", class_2487.class);

    /** A value kind: checks values put under a key of this kind. */
    public record Handler<T>(String name, Class<T> type) {
    }
}
