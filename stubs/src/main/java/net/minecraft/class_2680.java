// Stand-in for Minecraft's BlockState (class_2680): a block with one value per property; states are shared.
package net.minecraft;

import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<Property<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) values.get(property);
    }

    /** The state of the same block with the property set to the value. */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.getValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        for (class_2680 s : block.getStateManager().getStates()) {
            boolean match = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : s.values.entrySet()) {
                Object want = e.getKey() == property ? value : values.get(e.getKey());
                if (!e.getValue().equals(want)) {
                    match = false;
                    break;
                }
            }
            if (match) return s;
        }
        throw new IllegalStateException("No state for " + property + "=" + value);
    }

    public boolean method_26215() {
        // Here only class_2246.field_10124 counts as air. In Minecraft, being air is a flag set
        // per block, so more than one block reports it.
        return block == class_2246.field_10124;
    }

    public FluidState method_26227() {
        return block.getFluidState();
    }

    /** Solid: its collision shape is not empty. */
    public boolean method_51367() {
        return !getCollisionShape(null, null).isEmpty();
    }

    /** Host: the collision shape (empty for blocks without collision). */
    public class_265 getCollisionShape(class_1922 level, class_2338 pos) {
        return block.getCollisionShape(this, level, pos);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
