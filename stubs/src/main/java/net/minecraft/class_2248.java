// Stand-in for Minecraft's Block (class_2248): states from the properties added in method_9515.
package net.minecraft;

public class class_2248 extends class_4970 {
    private final class_2689<class_2248, class_2680> stateManager;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.stateManager = builder.build(values -> new class_2680(this, values));
        this.defaultState = stateManager.getStates().get(0);
    }

    /** Adds this block's state properties (none by default). */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    public class_2689<class_2248, class_2680> getStateManager() {
        return stateManager;
    }

    /** A box shape given in pixels (1/16 block). */
    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new class_265(java.util.List.of(new class_238(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0)));
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.get(class_7924.field_41254).method_10221(this);
        // An unregistered block prints its class name; Minecraft's defaulted block registry would
        // print the air id.
        return "Block{" + (id != null ? id : getClass().getSimpleName()) + "}";
    }
}
