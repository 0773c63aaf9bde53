/*
 * Renders IceFogEntity in one of two looks chosen by usesFogParticleStyle: two small quads
 * oriented from the camera with a smoke texture, or a stack of large flat horizontal quads at
 * staggered angles whose corners stay invisible until an expanding wave front reaches them. Alpha,
 * progress and wave radius come from the entity interpolated with partialTick. The renderer keeps
 * no per-entity state; every variation is derived from age, progress and layer index.
 */
package com.sysaro.whitealbum.client.renderer;

import com.sysaro.whitealbum.common.entity.IceFogEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class IceFogRenderer extends class_897<IceFogEntity> {

    private static final class_2960 TEXTURE =
            new class_2960("whitealbum", "textures/entity/ice_fog.png");
    private static final class_2960 TEXTURE_MINI =
            new class_2960("whitealbum", "textures/particle/big_smoke_0.png");

    /**
     * Radius of the flat fog when the entity is not a freeze trap; freeze traps use
     * getEffectiveMaxRadius instead.
     */
    private static final float RADIUS_ULT = 20f;
    private static final float RADIUS_MINI = 0.5f;

    /**
     * Pale tint shared by both styles; the particle style dims it further by 0.92.
     */
    private static final float COLOR_R = 0.815f;
    private static final float COLOR_G = 0.976f;
    private static final float COLOR_B = 1.0f;

    /**
     * Layer count for the non-trap flat fog; freeze traps draw 4.
     */
    private static final int LAYERS = 8;

    public IceFogRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public class_2960 method_3931(IceFogEntity entity) {
        return TEXTURE;
    }

    @Override
    public boolean method_3933(IceFogEntity entity, class_4604 frustum,
                               double camX, double camY, double camZ) {
        // Returning true regardless of the frustum keeps the fog drawn when its centre is off
        // screen, since the flat quads can reach 20 blocks out.
        return true;
    }

    @Override
    public void method_3936(IceFogEntity entity, float entityYaw, float partialTick,
                            class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        float alpha = entity.getAlpha(partialTick);
        // A nearly transparent fog skips both styles entirely.
        if (alpha <= 0.001f) return;

        float progress = entity.getProgress(partialTick);

        poseStack.method_22903();

        if (entity.usesFogParticleStyle()) {
            class_4588 miniConsumer = bufferSource.getBuffer(class_1921.method_23580(TEXTURE_MINI));
            renderFogParticleStyle(poseStack, miniConsumer, entity, partialTick, progress, alpha, packedLight);
        } else {
            // The flat fog uses the fixed full-bright value 0xF000F0 instead of packedLight, so it
            // does not darken with surrounding light.
            int light = 0xF000F0;
            class_4588 consumer = bufferSource.getBuffer(class_1921.method_23580(TEXTURE));

            float currentWaveRadius = entity.getInterpolatedWaveRadius(partialTick);
            float radius = entity.isFreezeTrap()
                    ? entity.getEffectiveMaxRadius()
                    : RADIUS_ULT;
            int layers = entity.isFreezeTrap() ? 4 : LAYERS;

            // With 8 layers each layer turns 22.5 degrees further and shrinks by 6%. For layer 3
            // at progress 0.5 and radius 20: angle 67.5, size 0.82, growth 1.05, half size 17.22,
            // alpha factor 0.38, height 0.24.
            for (int i = 0; i < layers; i++) {
                float angleDeg  = i * (180f / layers);
                float sizeScale = 1.0f - i * 0.06f;
                float growScale = 1.0f + progress * 0.1f;
                float halfSize  = radius * sizeScale * growScale;
                float layerAlpha = alpha * (0.5f - i * 0.04f);
                // The factor 0.5 - 0.04 x i stays positive for every shown layer count, so layers
                // are skipped only when the entity alpha itself is tiny.
                if (layerAlpha <= 0.001f) continue;

                // Raising each layer 0.03 above the previous keeps the overlapping quads at
                // distinct heights.
                float layerY = 0.15f + i * 0.03f;
                renderFlatQuad(poseStack, consumer, halfSize, angleDeg,
                        layerAlpha, layerY, progress, i, light, currentWaveRadius, radius);
            }
        }

        poseStack.method_22909();
    }

    private void renderFogParticleStyle(class_4587 poseStack, class_4588 consumer,
                                        IceFogEntity entity, float partialTick, float progress,
                                        float alpha, int packedLight) {
        class_310 client = class_310.method_1551();
        class_4184 camera = client.field_1773.method_19418();

        int lifetime = entity.getEffectiveLifetime();
        int age = entity.field_6012;

        float quadSize = entity.isFreezeTrap() ? 0.5f : 0.3f;

        // Growth goes from 1 at spawn toward 1.75 at the end of the lifetime; halfway through it
        // is 1.375.
        float growFactor = 1.0f + class_3532.method_15363((age + partialTick) / lifetime * 0.75f, 0.0f, 1.0f);
        // Size ramps up over the first 5 ticks, so at age 0 the size is 0 and the method returns
        // before drawing.
        float ageFactor = class_3532.method_15363(age / 5.0f, 0.0f, 1.0f);
        float size = quadSize * growFactor * ageFactor;
        if (size <= 0.001f) return;

        // The clamp keeps this factor between 0.3 and 0.8 before the entity alpha is applied; at
        // 20 ticks of age it is 0.8, and it only falls toward 0.3 later in the lifetime.
        float fogAlpha = 1.0f - class_3532.method_15363((age + partialTick - 20.0f) / lifetime, 0.2f, 0.7f);
        fogAlpha *= alpha;
        if (fogAlpha <= 0.001f) return;

        // Higher fog alpha lifts the quads, from 0.08 up to about 0.18 above the origin.
        float yOffset = 0.08f + fogAlpha * 0.125f;

        float brightness = 0.92f;
        float r = COLOR_R * brightness;
        float g = COLOR_G * brightness;
        float b = COLOR_B * brightness;

        class_4587.class_4665 pose = poseStack.method_23760();
        Matrix4f matrix = pose.method_23761();
        Matrix3f normalMatrix = pose.method_23762();

        // Corners and texture coordinates share an index, with v flipped so the texture's top edge
        // sits at cornerY = 1.
        float[] cornerX = {-1f, -1f, 1f, 1f};
        float[] cornerY = {-1f, 1f, 1f, -1f};
        float[] u = {0f, 0f, 1f, 1f};
        float[] v = {1f, 0f, 0f, 1f};

        // Each pass copies the camera rotation and adds its own two turns, so the two quads differ
        // in orientation and, through pass x 2.1, in wiggle phase.
        for (int pass = 0; pass < 2; pass++) {
            Quaternionf quat = new Quaternionf(camera.method_23767());
            if (pass == 0) {
                quat.mul(class_7833.field_40716.rotation(0f));
                quat.mul(class_7833.field_40714.rotation(-(float) Math.PI / 2));
            } else {
                quat.mul(class_7833.field_40716.rotation(-(float) Math.PI));
                quat.mul(class_7833.field_40714.rotation((float) Math.PI / 2));
            }

            // The normal is turned by the same quaternion as the corners so it stays perpendicular
            // to the quad.
            Vector3f normalVec = new Vector3f(0f, 0f, 1f);
            quat.transform(normalVec);

            for (int i = 0; i < 4; i++) {
                Vector3f vtx = new Vector3f(cornerX[i] * size, cornerY[i] * size, 0f);
                quat.transform(vtx);
                vtx.y += yOffset;
                // The wiggle is at most 0.02 and moves x and z equally, with a phase offset for
                // each corner and pass.
                float wiggle = (float) Math.sin((age + partialTick) * 0.3 + i * 1.7 + pass * 2.1) * 0.02f;
                vtx.x += wiggle;
                vtx.z += wiggle;

                consumer.method_22918(matrix, vtx.x, vtx.y, vtx.z)
                        .method_22915(r, g, b, fogAlpha)
                        .method_22913(u[i], v[i])
                        .method_22922(class_4608.field_21444)
                        .method_22916(packedLight)
                        .method_23763(normalMatrix, normalVec.x, normalVec.y, normalVec.z)
                        .method_1344();
            }
        }
    }

    /**
     * Rotates a square of half size halfSize about the vertical by rotationDeg, jitters each
     * corner with noise, then fades every corner by its distance from the centre and by the wave
     * front.
     */
    private void renderFlatQuad(class_4587 poseStack, class_4588 consumer,
                                float halfSize, float rotationDeg, float alpha,
                                float yOffset, float progress, int seed, int packedLight,
                                float waveRadius, float maxRadius) {
        float rad = (float) Math.toRadians(rotationDeg);
        float cos = class_3532.method_15362(rad);
        float sin = class_3532.method_15374(rad);

        float[][] corners = {
                {-halfSize, -halfSize},
                {-halfSize,  halfSize},
                { halfSize,  halfSize},
                { halfSize, -halfSize}
        };

        float[][] uvs = {
                {0f, 1f},
                {0f, 0f},
                {1f, 0f},
                {1f, 1f}
        };

        float fadeBand = 2.0f;
        // The wave front is scaled from the fog's radius to this layer's reach: corners lie up to
        // halfSize x 1.41 plus 0.57 of jitter from the centre, so the wave at its full radius
        // reveals every corner, fade band included.
        float front = waveRadius / maxRadius * (halfSize * 1.415f + 0.57f + fadeBand);

        class_4587.class_4665 pose = poseStack.method_23760();
        Matrix4f matrix = pose.method_23761();
        Matrix3f normal = pose.method_23762();

        for (int i = 0; i < 4; i++) {
            float rx = corners[i][0] * cos - corners[i][1] * sin;
            float rz = corners[i][0] * sin + corners[i][1] * cos;

            // Seeds mix the layer index and corner index so every corner of every layer drifts
            // differently. noise ranges from -0.8 to 0.8, so each axis shifts by at most 0.4,
            // about 0.57 diagonally.
            float noiseX = noise(seed * 17 + i * 31, progress) * 0.5f;
            float noiseZ = noise(seed * 23 + i * 41, progress) * 0.5f;
            rx += noiseX;
            rz += noiseZ;

            float distFromCenter = (float) Math.sqrt(rx * rx + rz * rz);
            // The distance fade is 1 at the centre and 0 at 1.2 x maxRadius; for example a
            // distance of 12 with a radius of 20 gives 0.5, so the corner keeps 0.4 + 0.3 = 0.7 of
            // the layer alpha.
            float distFactor = 1.0f - distFromCenter / (maxRadius * 1.2f);
            distFactor = class_3532.method_15363(distFactor, 0.0f, 1.0f);

            float waveAlpha;
            if (distFromCenter > front) {
                waveAlpha = 0.0f;
            } else if (distFromCenter > front - fadeBand) {
                // A soft 2-block edge sits behind the wave front. For example, a front at 10 and
                // distance 9 gives 0.5; anything beyond the front gives 0.
                waveAlpha = (front - distFromCenter) / fadeBand;
            } else {
                waveAlpha = 1.0f;
            }

            float vertexAlpha = alpha * (0.4f + distFactor * 0.6f) * waveAlpha;
            // Tiny alphas are written as exactly zero.
            if (vertexAlpha <= 0.001f) vertexAlpha = 0.0f;

            // The normal points straight up because the quad lies flat at height yOffset.
            consumer.method_22918(matrix, rx, yOffset, rz)
                    .method_22915(COLOR_R, COLOR_G, COLOR_B, vertexAlpha)
                    .method_22913(uvs[i][0], uvs[i][1])
                    .method_22922(class_4608.field_21444)
                    .method_22916(packedLight)
                    .method_23763(normal, 0f, 1f, 0f)
                    .method_1344();
        }
    }

    /**
     * Sum of two sines with amplitudes 0.5 and 0.3, so the result stays within -0.8 to 0.8; as
     * progress goes from 0 to 1 the first term completes about one cycle and the second about
     * half.
     */
    private float noise(int seed, float progress) {
        return (float) (Math.sin(seed * 0.13 + progress * 6.28) * 0.5 +
                Math.sin(seed * 0.07 + progress * 3.14) * 0.3);
    }
}
