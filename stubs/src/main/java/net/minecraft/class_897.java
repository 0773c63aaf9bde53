// Stand-in for Minecraft's EntityRenderer (class_897): visibility test, render call and texture of one entity type.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected class_897(class_5617.class_5618 context) {
    }

    /** shouldRender: the entity's box (grown by half a block) inside the frustum */
    public boolean method_3933(T entity, class_4604 frustum, double camX, double camY, double camZ) {
        return frustum.method_23093(entity.method_5829().method_1014(0.5));
    }

    /** render: the base draws nothing of its own (no name tags here) */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 poseStack, class_4597 provider, int light) {
    }

    /** getTexture */
    public abstract class_2960 method_3931(T entity);
}
