/*
 * Draws IceStalactiteEntity through the AzureLib renderer with a fixed model and the ice shard
 * texture, turned upside down and then by the entity's yaw. Light is blended 60% of the way toward
 * full brightness, so the stalactite looks partly self-lit and never fully dark.
 */
package com.sysaro.whitealbum.client.renderer;

import com.sysaro.whitealbum.common.entity.IceStalactiteEntity;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

public class IceStalactiteRenderer extends AzEntityRenderer<IceStalactiteEntity> {

    private static final class_2960 MODEL   = new class_2960("whitealbum", "geo/ice_stalactite.geo.json");
    private static final class_2960 TEXTURE = new class_2960("whitealbum", "textures/entity/ice_shard.png");

    public IceStalactiteRenderer(class_5617.class_5618 ctx) {
        super(
                new AzEntityRendererConfig.Builder(
                        entity -> MODEL,
                        entity -> TEXTURE
                ).build(),
                ctx
        );
    }

    @Override
    public class_2960 method_3931(IceStalactiteEntity entity) {
        return TEXTURE;
    }

    @Override
    public void method_3936(IceStalactiteEntity entity, float entityYaw, float partialTick,
                            class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // 环境光与全亮光按 60% 混合
        int blendedLight = blendLight(packedLight, 0xF000F0, 0.6f);

        poseStack.method_22903();

        // 绕 X 轴翻转 180°
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(180f));

        // 按实体 yaw 旋转
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(entity.method_36454()));

        // The blended light replaces packedLight for the whole model, and entityYaw is forwarded
        // unchanged.
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, blendedLight);
        poseStack.method_22909();
    }

    /** 混合两组 (block × sky) 4-bit 光照，返回合成后的 packedLight */
    private int blendLight(int lightA, int lightB, float blendFactor) {
        // Light is read as two 4-bit values, block light at bits 4 to 7 and sky light at bits 20
        // to 23; any other bits are dropped.
        int blockA = (lightA >> 4) & 0xF;
        int skyA   = (lightA >> 20) & 0xF;
        int blockB = (lightB >> 4) & 0xF;
        int skyB   = (lightB >> 20) & 0xF;
        // Blending truncates toward zero. Against full brightness at factor 0.6, block light 0
        // becomes 9 and block light 5 becomes 2 + 9 = 11.
        int block  = (int)(blockA * (1 - blendFactor) + blockB * blendFactor);
        int sky    = (int)(skyA   * (1 - blendFactor) + skyB   * blendFactor);
        return (sky << 20) | (block << 4);
    }
}
