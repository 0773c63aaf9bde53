// Stand-in for Minecraft's FeatureRenderer (class_3887): a layer drawn after a living renderer's model.
package net.minecraft;

public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
    private final class_3883<T, M> context;

    public class_3887(class_3883<T, M> context) {
        this.context = context;
    }

    /** getContextModel: the renderer's (already posed) model */
    public M method_17165() {
        return context.method_4038();
    }

    /** render */
    public abstract void method_4199(class_4587 poseStack, class_4597 provider, int light, T entity,
                                     float limbSwing, float limbSwingAmount, float tickDelta, float ageInTicks,
                                     float netHeadYaw, float headPitch);
}
