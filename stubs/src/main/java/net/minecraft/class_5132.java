// Stand-in for Minecraft's DefaultAttributeContainer (class_5132) and its builder (class_5133): attribute defaults.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    public static class class_5133 {
        private final Map<String, Double> values = new LinkedHashMap<>();

        /** Host: sets an attribute's base value by name. */
        public class_5133 add(String attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /** Host: the attribute values. */
        public Map<String, Double> values() {
            return Collections.unmodifiableMap(values);
        }
    }
}
