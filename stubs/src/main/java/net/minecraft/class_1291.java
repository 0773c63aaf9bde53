// Stand-in for Minecraft's StatusEffect (class_1291): an effect type, known by its id.
package net.minecraft;

public class class_1291 {
    private final class_2960 id;

    public class_1291(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
