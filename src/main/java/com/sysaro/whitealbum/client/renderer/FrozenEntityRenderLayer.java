/*
 * Draws an ice shell over a living entity by rendering the parent renderer's model a second time,
 * slightly enlarged, with a translucent ice texture. The render method first asks
 * getSummonIceProgress whether a summon animation is running and, if so, draws only that;
 * otherwise getFreezeLevel picks a level from 0 to 3, and level 0 draws nothing. Both helpers read
 * client-side maps in WhiteAlbumEntity keyed by entity id and compare stored tick values with the
 * time read through the entity's method_37908().method_8510(). Any exception while drawing is
 * swallowed, so a failing frame only loses the overlay.
 */
package com.sysaro.whitealbum.client.renderer;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_583;
import net.minecraft.class_922;

public class FrozenEntityRenderLayer<T extends class_1309, M extends class_583<T>> extends class_3887<T, M>  {
    /**
     * The texture is looked up under the jcraft namespace, not whitealbum, so that namespace must
     * supply the file.
     */
    private static final class_2960 FROZEN_TEXTURE =
        new class_2960("jcraft", "textures/entity/frozen_humanoid.png");

    public FrozenEntityRenderLayer(class_3883<T, M> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffer, int packedLight,
                            T entity, float limbSwing, float limbSwingAmount,
                            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // 召唤冰盖效果优先
        float summonProgress = FrozenEntityRenderLayer.getSummonIceProgress(entity);
        // Summon ice has priority: while it is active, an existing freeze level is not drawn at
        // all.
        if (summonProgress > 0f) {
            renderSummonIce(poseStack, buffer, packedLight, entity, summonProgress);
            return;
        }
        
        int freezeLevel = getFreezeLevel(entity);
        if (freezeLevel == 0) return;

        // try-catch 防护，防止渲染异常导致崩溃
        try {
            class_4588 consumer = buffer.getBuffer(class_1921.method_24294(FROZEN_TEXTURE, false));
            if (consumer == null) return;
            // The overlay value is computed for this entity with 0.0F as its second argument, the
            // same call renderSummonIce makes.
            int overlay = class_922.method_23622(entity, 0.0F);

            // 根据冻结等级调整透明度和缩放
            float alpha;
            float scale;
            // Only 1 and 2 have their own cases; 3 and any other non-zero value, such as an
            // unusual level stored in the ult or powder snow maps, fall to the fully frozen look.
            switch (freezeLevel) {
                case 1: // 轻度
                    alpha = 0.3f;
                    scale = 1.05f;
                    break;
                case 2: // 中度
                    alpha = 0.6f;
                    scale = 1.08f;
                    break;
                default: // 完全冻结
                    alpha = 1.0f;
                    scale = 1.1f;
                    break;
            }

            poseStack.method_22903();
            try {
                poseStack.method_22905(scale, scale, scale);

                // The parent's model is drawn again into the ice texture's buffer with a white
                // tint, so only alpha and the enlarged scale set it apart from the normal body.
                this.method_17165().method_2828(
                    poseStack, consumer, packedLight, overlay,
                    1.0f, 1.0f, 1.0f, alpha
                );
            } finally {
                // Running this in finally keeps it paired with the method_22903 call even when
                // drawing throws.
                poseStack.method_22909();
            }
        } catch (Exception e) {
            // 静默处理渲染异常
        }
    }

    /**
     * 召唤冰盖效果：白色半透明冰盖覆盖实体，
     * 透明度随进度逐渐增加。
     */
    private void renderSummonIce(class_4587 poseStack, class_4597 buffer,
                                  int packedLight, T entity, float progress) {
        // Alpha rises linearly with progress: 0.5 gives 0.3 + 0.35 = 0.65, and 1.0 gives fully
        // opaque; the shell scale stays at 1.2.
        try {
            class_4588 consumer = buffer.getBuffer(class_1921.method_24294(FROZEN_TEXTURE, false));
            if (consumer == null) return;
            int overlay = class_922.method_23622(entity, 0.0F);

            float alpha = 0.3f + 0.7f * progress;   // 0.3 → 1.0
            float scale = 1.2f;                    // 缩放固定，只有 alpha 随进度变化
            float iceR = 1.0f, iceG = 1.0f, iceB = 1.0f;  // 白色

            poseStack.method_22903();
            try {
                poseStack.method_22905(scale, scale, scale);

                this.method_17165().method_2828(
                    poseStack, consumer, packedLight, overlay,
                    iceR, iceG, iceB, alpha
                );
            } finally {
                poseStack.method_22909();
            }

            // 进度超过 0.3 后，再叠加一层稍大的冰盖
            if (progress > 0.3f) {
                // The second shell at scale 1.23 starts at 0 when progress passes 0.3 and reaches
                // 0.5 at full progress; for example progress 0.65 gives 0.35 / 0.7 x 0.5 = 0.25.
                float alpha2 = (progress - 0.3f) / 0.7f * 0.5f;
                poseStack.method_22903();
                try {
                    poseStack.method_22905(scale + 0.03f, scale + 0.03f, scale + 0.03f);
                    this.method_17165().method_2828(
                        poseStack, consumer, packedLight, overlay,
                        iceR, iceG, iceB, alpha2
                    );
                } finally {
                    poseStack.method_22909();
                }
            }
        } catch (Exception e) {
            // 静默处理渲染异常
        }
    }
    
    /**
     * 获得召唤冰进度（0 = 未召唤或已结束，1 = 完全成形）
     */
    public static float getSummonIceProgress(class_1309 entity) {
        // sd[0] holds the start tick and sd[1] the end tick of the summon animation for this id.
        int entId = entity.method_5628();
        long[] sd = WhiteAlbumEntity.CLIENT_SUMMON_ICE.get(entId);
        if (sd == null) return 0f;
        long now = entity.method_37908().method_8510();
        // Once the end tick is reached, progress reads as 0 even if the map entry is still
        // present, so the render falls through to the freeze checks.
        if (now >= sd[1]) return 0f;
        long elapsed = now - sd[0];
        // 动画时长 10 刻
        // Progress ramps linearly over 10 ticks and is clamped, so 5 ticks in gives 0.5. A start
        // tick still in the future gives 0, and so does the start tick itself, so the caller draws
        // no summon ice then.
        return Math.min(1f, Math.max(0f, (float) elapsed / WhiteAlbumEntity.SUMMON_ICE_TICKS));
    }

    /**
     * Sources are checked in a fixed order and the first active one decides the level. An
     * amplifier of 200 or more, or a negative one, on either of the two status effects means full
     * freeze; any smaller non-negative amplifier falls through to the map checks.
     */
    public static int getFreezeLevel(class_1309 entity) {
        int entId = entity.method_5628();
        
        // 1. 检查药水效果级别
        class_1293 slowness = entity.method_6112(class_1294.field_5909);
        if (slowness != null) {
            int amp = slowness.method_5578();
            if (amp >= 200 || amp < 0) return 3;
        }
        
        class_1293 fatigue = entity.method_6112(class_1294.field_5901);
        if (fatigue != null) {
            int amp = fatigue.method_5578();
            if (amp >= 200 || amp < 0) return 3;
        }
        
        // 2. 检查冰冻过期值
        Long expiry = WhiteAlbumEntity.CLIENT_FROZEN_EXPIRY.get(entId);
        // The stored expiry is compared strictly, so on the expiry tick itself the entity is no
        // longer drawn frozen by this source.
        if (expiry != null) {
            long now = entity.method_37908().method_8510();
            if (now < expiry) return 3;
        }
        
        // 3. 大招冻结与粉雪冻结，返回记录的等级
        long[] ultData = WhiteAlbumEntity.CLIENT_ULT_FREEZE.get(entId);
        // Index 0 is the stored level and index 1 the expiry tick. The ult map is checked before
        // powder snow, so with an ult level of 1 and a powder snow level of 2 both active, 1 is
        // returned.
        if (ultData != null) {
            long now = entity.method_37908().method_8510();
            if (now < ultData[1]) return (int) ultData[0];
        }
        long[] powderData = WhiteAlbumEntity.CLIENT_POWDER_SNOW.get(entId);
        if (powderData != null) {
            long now = entity.method_37908().method_8510();
            if (now < powderData[1]) return (int) powderData[0];
        }
        // No active source leaves the entity with no overlay.
        return 0;
    }
}
