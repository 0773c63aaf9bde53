// Stand-in for Minecraft's BipedEntityModel (class_572): humanoid parts posed from the entity (head look, limb swing, arm poses).
package net.minecraft;

import java.util.List;

public class class_572<T extends class_1309> extends class_583<T> {
    private static final float PI = (float) Math.PI;

    /** head */
    public final class_630 field_3398;
    /** hat */
    public final class_630 field_3394;
    /** body */
    public final class_630 field_3391;
    /** right arm */
    public final class_630 field_3401;
    /** left arm */
    public final class_630 field_27433;
    /** right leg */
    public final class_630 field_3392;
    /** left leg */
    public final class_630 field_3397;
    /** right arm pose */
    public class_573 field_3395 = class_573.field_3409;
    /** left arm pose */
    public class_573 field_3399 = class_573.field_3409;

    public class_572() {
        field_3398 = new class_630("head").addBox(0, 0, -4, -8, -4, 8, 8, 8, 0f);
        field_3394 = new class_630("hat").addBox(32, 0, -4, -8, -4, 8, 8, 8, 0.5f);
        field_3391 = new class_630("body").addBox(16, 16, -4, 0, -2, 8, 12, 4, 0f);
        field_3401 = new class_630("right_arm").addBox(40, 16, -3, -2, -2, 4, 12, 4, 0f);
        field_27433 = new class_630("left_arm").addBox(32, 48, -1, -2, -2, 4, 12, 4, 0f);
        field_3392 = new class_630("right_leg").addBox(0, 16, -2, 0, -2, 4, 12, 4, 0f);
        field_3397 = new class_630("left_leg").addBox(16, 48, -2, 0, -2, 4, 12, 4, 0f);
        resetPose();
    }

    private void resetPose() {
        for (class_630 p : List.of(field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397)) {
            p.field_3654 = p.field_3675 = p.field_3674 = 0f;
        }
        field_3398.method_2851(0, 0, 0);
        field_3391.method_2851(0, 0, 0);
        field_3401.method_2851(-5, 2, 0);
        field_27433.method_2851(5, 2, 0);
        field_3392.method_2851(-1.9f, 12, 0);
        field_3397.method_2851(1.9f, 12, 0);
    }

    /** setupAnim: head look, walking swing, arm poses; the hat follows the head */
    @Override
    public void method_17087(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                             float netHeadYaw, float headPitch) {
        // The entity and ageInTicks are ignored here, so this stub never poses crouching, riding,
        // swimming, the attack swing or the idle arm bob that Minecraft's setupAnim applies; only
        // head look, walking swing and the item, block and bow arm poses are set.
        resetPose();
        field_3398.field_3675 = netHeadYaw * (PI / 180f);
        field_3398.field_3654 = headPitch * (PI / 180f);
        float swing = limbSwing * 0.6662f;
        field_3401.field_3654 = (float) Math.cos(swing + PI) * limbSwingAmount;
        field_27433.field_3654 = (float) Math.cos(swing) * limbSwingAmount;
        field_3392.field_3654 = (float) Math.cos(swing) * 1.4f * limbSwingAmount;
        field_3397.field_3654 = (float) Math.cos(swing + PI) * 1.4f * limbSwingAmount;
        poseArm(field_3401, field_3395, true);
        poseArm(field_27433, field_3399, false);
        if (field_3395 == class_573.field_3403) aimBow(field_3401, field_27433, true);
        else if (field_3399 == class_573.field_3403) aimBow(field_27433, field_3401, false);
        field_3394.method_17138(field_3398);
    }

    private void poseArm(class_630 arm, class_573 pose, boolean right) {
        if (pose == class_573.field_3410) {
            arm.field_3654 = arm.field_3654 * 0.5f - PI / 10f;
        } else if (pose == class_573.field_3406) {
            arm.field_3654 = arm.field_3654 * 0.5f - 0.9424779f;
            arm.field_3675 = (right ? -1f : 1f) * PI / 6f;
        }
    }

    /** Both arms raised along the look, the drawing arm turned toward the head. */
    private void aimBow(class_630 drawing, class_630 other, boolean right) {
        float side = right ? 1f : -1f;
        drawing.field_3675 = -0.1f * side + field_3398.field_3675;
        other.field_3675 = 0.1f * side + field_3398.field_3675 + 0.4f * side;
        drawing.field_3654 = -PI / 2f + field_3398.field_3654;
        other.field_3654 = -PI / 2f + field_3398.field_3654;
    }

    /** The parts drawn, in order. */
    protected List<class_630> parts() {
        return List.of(field_3398, field_3391, field_3401, field_27433, field_3392, field_3397, field_3394);
    }

    /** setVisible: every part */
    public void method_2805(boolean visible) {
        for (class_630 p : parts()) p.field_3665 = visible;
    }

    @Override
    public void method_2828(class_4587 poseStack, class_4588 consumer, int light, int overlay,
                            float red, float green, float blue, float alpha) {
        for (class_630 p : parts()) p.method_22699(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }

    /** Arm pose (what the held item asks the arm to do). */
    public enum class_573 {
        /** empty */
        field_3409,
        /** item */
        field_3410,
        /** block (shield) */
        field_3406,
        /** bow and arrow */
        field_3403
    }
}
