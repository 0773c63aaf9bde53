// Stand-in for Minecraft's BlockSoundGroup (class_2498): a named set of block sounds.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11537 = new class_2498("field_11537");

    private final String name;

    public class_2498(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
