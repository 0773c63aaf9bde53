// Stand-in for Minecraft's PlayerEntityModel (class_591): the humanoid plus jacket, sleeves and pants following body, arms and legs.
package net.minecraft;

import java.util.List;

public class class_591<T extends class_1309> extends class_572<T> {
    /** jacket */
    public final class_630 field_3483;
    /** left sleeve */
    public final class_630 field_3484;
    /** right sleeve */
    public final class_630 field_3486;
    /** left pants */
    public final class_630 field_3482;
    /** right pants */
    public final class_630 field_3479;

    /**
     * Only the wide-arm layout is built; Minecraft's player model can also be built with slim
     * 3-pixel arms and sleeves, and has ear and cape parts that this stub lacks.
     */
    public class_591() {
        field_3483 = new class_630("jacket").addBox(16, 32, -4, 0, -2, 8, 12, 4, 0.25f);
        field_3484 = new class_630("left_sleeve").addBox(48, 48, -1, -2, -2, 4, 12, 4, 0.25f);
        field_3486 = new class_630("right_sleeve").addBox(40, 32, -3, -2, -2, 4, 12, 4, 0.25f);
        field_3482 = new class_630("left_pants").addBox(0, 48, -2, 0, -2, 4, 12, 4, 0.25f);
        field_3479 = new class_630("right_pants").addBox(0, 32, -2, 0, -2, 4, 12, 4, 0.25f);
    }

    @Override
    public void method_17087(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                             float netHeadYaw, float headPitch) {
        super.method_17087(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        field_3483.method_17138(field_3391);
        field_3484.method_17138(field_27433);
        field_3486.method_17138(field_3401);
        field_3482.method_17138(field_3397);
        field_3479.method_17138(field_3392);
    }

    @Override
    protected List<class_630> parts() {
        return List.of(field_3398, field_3391, field_3401, field_27433, field_3392, field_3397,
                field_3394, field_3483, field_3484, field_3486, field_3482, field_3479);
    }
}
