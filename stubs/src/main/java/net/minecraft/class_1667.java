// Stand-in for Minecraft's ArrowEntity (class_1667): a concrete arrow for the host.
package net.minecraft;

public class class_1667 extends class_1665 {
    public class_1667(class_1937 level) {
        super(class_1299.ARROW, level);
    }
}
