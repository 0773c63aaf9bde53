// Stand-in for Minecraft's IntProperty (class_2758): an integer block state property from min to max.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2758 extends Property<Integer> {
    private class_2758(String name, List<Integer> values) {
        super(name, values);
    }

    public static class_2758 of(String name, int min, int max) {
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) values.add(i);
        return new class_2758(name, values);
    }
}
