// Stand-in for Minecraft's block state Property (not named by the addon): a name and its allowed values.
package net.minecraft;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    /** The allowed values, smallest first. */
    public List<T> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
