// Stand-in for Minecraft's LivingEntityRenderer (class_922): poses and draws its model, then runs its layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    /** model */
    protected M field_4737;
    /** layers, run in order after the model */
    protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();

    protected class_922(class_5617.class_5618 context, M model) {
        super(context);
        this.field_4737 = model;
    }

    /** addFeature */
    public final boolean method_4046(class_3887<T, M> layer) {
        return field_4738.add(layer);
    }

    /** getModel */
    @Override
    public M method_4038() {
        return field_4737;
    }

    /** getOverlay: white flash u, red v while hurt */
    public static int method_23622(class_1309 entity, float whiteOverlayProgress) {
        return class_4608.pack(class_4608.u(whiteOverlayProgress), class_4608.v(entity.field_6235 > 0));
    }

    /** The model's layer for this entity. */
    protected class_1921 layerFor(T entity) {
        return class_1921.method_23578(method_3931(entity));
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 poseStack, class_4597 provider, int light) {
        poseStack.method_22903();
        float bodyYaw = entity.field_6283;
        float headYaw = entity.method_36454() - bodyYaw;
        float pitch = entity.method_36455();
        float age = entity.field_6012 + tickDelta;
        class_243 velocity = entity.method_18798();
        float limbSwingAmount = Math.min(1f, (float) Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350) * 4f);
        float limbSwing = age * limbSwingAmount;

        // model space: turned by the body yaw, y down, feet at the origin (24 pixels below the model's 0)
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw));
        poseStack.method_22905(-1f, -1f, 1f);
        poseStack.method_22904(0.0, -1.501, 0.0);

        field_4737.method_17087(entity, limbSwing, limbSwingAmount, age, headYaw, pitch);
        class_4588 consumer = provider.getBuffer(layerFor(entity));
        field_4737.method_2828(poseStack, consumer, light, method_23622(entity, 0f), 1f, 1f, 1f, 1f);
        if (!entity.method_7325()) {
            for (class_3887<T, M> layer : field_4738) {
                layer.method_4199(poseStack, provider, light, entity, limbSwing, limbSwingAmount, tickDelta, age, headYaw, pitch);
            }
        }
        poseStack.method_22909();
        super.method_3936(entity, yaw, tickDelta, poseStack, provider, light);
    }
}
