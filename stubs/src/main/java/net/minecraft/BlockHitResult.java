// Stand-in for Minecraft's BlockHitResult (not named by the addon): a ray's result against blocks.
package net.minecraft;

public class BlockHitResult extends class_239 {
    private final boolean missed;

    public BlockHitResult(class_243 pos, boolean missed) {
        super(pos);
        this.missed = missed;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.BLOCK;
    }
}
