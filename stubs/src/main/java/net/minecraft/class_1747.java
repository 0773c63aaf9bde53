// Stand-in for Minecraft's BlockItem (class_1747): an item that places a block.
package net.minecraft;

public class class_1747 extends class_1792 {
    /** The block is not kept: the host never places items. */
    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
    }
}
