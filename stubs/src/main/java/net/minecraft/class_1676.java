// Stand-in for Minecraft's ProjectileEntity (class_1676): an entity with an owner.
package net.minecraft;

import java.util.UUID;

public abstract class class_1676 extends class_1297 {
    private class_1297 owner;
    private UUID ownerUuid;

    protected class_1676(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
        this.ownerUuid = owner != null ? owner.method_5667() : null;
    }

    /** The owner, looked up in the level by UUID when only that is known (after loading). */
    public class_1297 method_24921() {
        if (owner == null && ownerUuid != null) {
            for (class_1297 e : method_37908().entities()) {
                if (e.method_5667().equals(ownerUuid)) {
                    owner = e;
                }
            }
        }
        return owner;
    }

    @Override
    protected void method_5693() {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Owner")) {
            ownerUuid = UUID.fromString(nbt.getString("Owner"));
            owner = null;
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (ownerUuid != null) nbt.putString("Owner", ownerUuid.toString());
    }
}
