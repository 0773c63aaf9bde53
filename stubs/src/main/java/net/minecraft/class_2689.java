// Stand-in for Minecraft's StateManager (class_2689) and its builder (class_2690): every combination of property values.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class class_2689<O, S> {
    private final List<S> states;

    private class_2689(List<S> states) {
        this.states = states;
    }

    /** Every state; the first one has each property at its smallest value. */
    public List<S> getStates() {
        return states;
    }

    public static class class_2690<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /** Adds properties; a name can be added once. */
        public class_2690<O, S> method_11667(Property<?>... props) {
            for (Property<?> p : props) {
                for (Property<?> q : properties) {
                    if (q.getName().equals(p.getName())) {
                        throw new IllegalArgumentException("Duplicate property " + p + " on " + owner);
                    }
                }
                properties.add(p);
            }
            return this;
        }

        /** Host: builds every combination of values into a state through the factory. */
        public class_2689<O, S> build(Function<Map<Property<?>, Comparable<?>>, S> factory) {
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new LinkedHashMap<>());
            for (Property<?> p : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> c : combos) {
                    for (Comparable<?> v : p.getValues()) {
                        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                        m.put(p, v);
                        next.add(m);
                    }
                }
                combos = next;
            }
            List<S> states = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) states.add(factory.apply(Collections.unmodifiableMap(c)));
            return new class_2689<>(Collections.unmodifiableList(states));
        }
    }
}
