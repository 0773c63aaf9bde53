// Stand-in for Minecraft's BlockSoundGroup (class_2498): a named set of block sounds.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11537 = new class_2498("field_11537");
    /** Host-only default group of the vanilla stand-in blocks. */
    public static final class_2498 DEFAULT = new class_2498("default");

    private final String name;

    public class_2498(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
