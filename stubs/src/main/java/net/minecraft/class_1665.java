// Stand-in for Minecraft's PersistentProjectileEntity (class_1665): an arrow that flies and sticks in blocks.
package net.minecraft;

/**
 * Arrow flight by block-only ray cast; unlike Minecraft, it never hits entities, and a stuck arrow
 * stays stuck when its block is removed.
 */
public abstract class class_1665 extends class_1676 {
    private boolean inGround;

    protected class_1665(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    /** Flies along its velocity until it meets a block (where it sticks); drag 0.99, gravity 0.05. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (inGround) {
            return;
        }
        class_243 start = method_19538();
        class_243 end = start.method_1019(method_18798());
        class_239 hit = method_37908().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (hit.method_17783() != class_239.class_240.field_1333) {
            class_243 p = hit.method_17784();
            method_5814(p.field_1352, p.field_1351, p.field_1350);
            method_18800(0, 0, 0);
            inGround = true;
            return;
        }
        method_5814(end.field_1352, end.field_1351, end.field_1350);
        class_243 v = method_18798().method_1021(0.99);
        method_18800(v.field_1352, v.field_1351 - (hasNoGravity() ? 0 : 0.05), v.field_1350);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        inGround = nbt.method_10577("inGround");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("inGround", inGround);
    }
}
