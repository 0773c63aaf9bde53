// Stand-in for Minecraft's NbtCompound (class_2487): a named map of tag values, only the getters/setters used.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    /** copy: a new compound with the same values (int arrays copied too) */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        values.forEach((k, v) -> copy.values.put(k, v instanceof int[] a ? a.clone() : v));
        return copy;
    }

    /** getKeys */
    public Set<String> method_10541() {
        return values.keySet();
    }

    /** remove */
    public void method_10551(String key) {
        values.remove(key);
    }

    public void method_10539(String key, int[] value) {
        values.put(key, value);
    }

    /** A missing key or another tag reads as an empty array. */
    public int[] method_10561(String key) {
        return values.get(key) instanceof int[] a ? a : new int[0];
    }

    /** Booleans are stored as a byte 1 or 0. */
    public void method_10556(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public float method_10583(String key) {
        return number(key).floatValue();
    }

    /** Host: byte tag, e.g. {FreezeTrap:1b}. */
    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** A missing key or a non-number reads as 0. */
    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        values.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            sb.append(k).append(':').append(v instanceof Byte ? v + "b" : v instanceof Float ? v + "f"
                    : v instanceof Double ? v + "d" : v instanceof String ? "\"" + v + "\"" : v);
        });
        return sb.append('}').toString();
    }
}
