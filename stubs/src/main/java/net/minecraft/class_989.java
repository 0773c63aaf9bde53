// Stand-in for Minecraft's HeldItemFeatureRenderer (class_989): draws the items in both hands at the model's hands.
package net.minecraft;

public class class_989<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    private final class_759 heldItemRenderer;

    public class_989(class_3883<T, M> context, class_759 heldItemRenderer) {
        super(context);
        this.heldItemRenderer = heldItemRenderer;
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 provider, int light, T entity, float limbSwing,
                            float limbSwingAmount, float tickDelta, float ageInTicks, float netHeadYaw, float headPitch) {
        // The main-hand stack always goes to the right arm here, unlike the game, which swaps the
        // two stacks for an entity whose main arm is the left.
        renderItem(entity, entity.method_6047(), true, poseStack, provider, light);
        renderItem(entity, entity.method_6079(), false, poseStack, provider, light);
    }

    private void renderItem(T entity, class_1799 stack, boolean rightArm, class_4587 poseStack, class_4597 provider, int light) {
        if (stack.method_7960()) return;
        poseStack.method_22903();
        if (method_17165() instanceof class_572<?> biped) {
            (rightArm ? biped.field_3401 : biped.field_27433).method_22703(poseStack);
        }
        // from the shoulder pivot down to the hand, item held forward
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-90f));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f));
        poseStack.method_22904((rightArm ? 1 : -1) / 16.0F, 0.125, -0.625);
        heldItemRenderer.renderItem(entity, stack, poseStack, provider, light);
        poseStack.method_22909();
    }
}
