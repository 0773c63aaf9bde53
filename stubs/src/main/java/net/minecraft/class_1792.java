// Stand-in for Minecraft's Item (class_1792) and its Settings (class_1793).
package net.minecraft;

public class class_1792 {
    /** The settings are not kept: the host reads none of them. */
    public class_1792(class_1793 settings) {
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.get(class_7924.field_41197).method_10221(this);
        return "Item{" + (id != null ? id : getClass().getSimpleName()) + "}";
    }

    public static class class_1793 {
    }
}
