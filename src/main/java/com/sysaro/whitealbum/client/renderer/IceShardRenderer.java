/*
 * Draws IceShardEntity through the AzureLib renderer twice: once with the base texture under world
 * light and once with a glow texture at full brightness. A thread-local flag, read by the texture
 * lambda and by method_3931, chooses the texture, so it has to be set before each super call. The
 * yaw turn and size multiplier are applied once and shared by both passes.
 */
package com.sysaro.whitealbum.client.renderer;

import com.sysaro.whitealbum.common.entity.IceShardEntity;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

public class IceShardRenderer extends AzEntityRenderer<IceShardEntity> {

    private static final class_2960 MODEL        = new class_2960("whitealbum", "geo/ice_shard.geo.json");
    private static final class_2960 BASE_TEXTURE = new class_2960("whitealbum", "textures/entity/ice_shard.png");
    private static final class_2960 GLOW_TEXTURE = new class_2960("whitealbum", "textures/entity/ice_shard_glow.png");
    /**
     * Defaults to false, so texture lookups made outside method_3936 return the base texture.
     */
    private static final ThreadLocal<Boolean> GLOW_FLAG = ThreadLocal.withInitial(() -> false);

    public IceShardRenderer(class_5617.class_5618 ctx) {
        super(
                // 纹理由 GLOW_FLAG 决定，区分两个渲染通道
                new AzEntityRendererConfig.Builder(
                        entity -> MODEL,
                        entity -> GLOW_FLAG.get() ? GLOW_TEXTURE : BASE_TEXTURE
                ).setScale(IceShardEntity::getScale).build(),
                ctx
        );
    }

    @Override
    public class_2960 method_3931(IceShardEntity entity) {
        // 根据当前渲染通道返回基础或发光纹理
        return GLOW_FLAG.get() ? GLOW_TEXTURE : BASE_TEXTURE;
    }

    @Override
    public void method_3936(IceShardEntity entity, float entityYaw, float partialTick,
                            class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // A shard whose scale is nearly zero skips both passes.
        if (entity.getScale() <= 0.001f) return;

        poseStack.method_22903();

        // 按实体的相对偏航角绕 Y 轴旋转
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(entity.getRelYaw()));

        // 缩放比例：尺寸倍率再减半
        float sizeMult = entity.getSizeMult() * 0.5f;
        // This halved multiplier stacks with the getScale scaling set in the renderer config.
        poseStack.method_22905(sizeMult, sizeMult, sizeMult);

        // Pass 1：使用基础纹理（自然光照）
        GLOW_FLAG.set(false);
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        // Pass 2：使用发光纹理（全亮 packedLight = 0xF000F0）
        GLOW_FLAG.set(true);
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, 0xF000F0);
        // Resetting after the glow pass leaves later lookups on this thread with the base texture.
        GLOW_FLAG.set(false);

        poseStack.method_22909();
    }
}
