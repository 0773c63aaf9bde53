/*
 * After each stand model render, copies the rotations of selected bones of a WhiteAlbumEntity's
 * baked model, plus a head offset, into static fields of WhiteAlbumHeadTracker. The injected
 * callback looks up each bone by name and turns its model-space matrix into three angles through
 * the extractRot helpers. It then writes those angles out. The head also gets a translation delta
 * measured against a baseline taken on its first capture. The helpers and the callback share
 * static scratch arrays, which each call overwrites and reads back at once.
 */
package com.sysaro.whitealbum.mixin.client;

import com.sysaro.whitealbum.client.WhiteAlbumHeadTracker;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.client.renderer.entity.StandEntityModelRenderer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StandEntityModelRenderer.class)
public class StandModelRendererMixin<T extends StandEntity<?, ?>> {

    /** Reusable storage for Euler angle extraction (radians). */
    private static final float[] TMP = new float[1];

    /**
     * Each helper writes one angle, in radians and negated, into out[0] instead of returning it,
     * so callers can reuse one array. For an identity matrix, atan2 of 0 and 1 gives 0 on all
     * three axes.
     */
    private static void extractRotX(Matrix4f m, float[] out) {
        out[0] = -(float)Math.atan2(-m.m12(), m.m22());
    }

    private static void extractRotY(Matrix4f m, float[] out) {
        // The second atan2 argument is the length of the (m12, m22) pair, which is never negative,
        // so this angle stays within -π/2..π/2.
        out[0] = -(float)Math.atan2(m.m02(), Math.sqrt(m.m12() * m.m12() + m.m22() * m.m22()));
    }

    private static void extractRotZ(Matrix4f m, float[] out) {
        out[0] = -(float)Math.atan2(m.m10(), m.m00());
    }

    private static final float[] RX = new float[1];
    private static final float[] RY = new float[1];
    private static final float[] RZ = new float[1];

    /**
     * Runs at the return of render, after the model has been posed for this frame; expect = 1
     * declares one expected match for the target.
     */
    @Inject(method = "render(Lmod/azure/azurelib/render/AzRendererPipelineContext;Z)V",
            at = @At("RETURN"), remap = false, expect = 1)
    @SuppressWarnings("unchecked")
    private void whitealbum$captureBones(AzRendererPipelineContext<?, T> pc, boolean isReRender, CallbackInfo ci) {
        Object animatable = pc.animatable();
        // Every other stand is skipped, and the tracker fields keep whatever was last written.
        if (!(animatable instanceof WhiteAlbumEntity)) {
            return;
        }

        try {
            AzBakedModel bakedModel = pc.bakedModel();

            // Capture head bone
            AzBone headBone = bakedModel.getBoneOrNull("head");
            if (headBone != null) {
                Matrix4f m = headBone.getModelSpaceMatrix();

                extractRotX(m, RX);
                extractRotY(m, RY);
                extractRotZ(m, RZ);

                WhiteAlbumHeadTracker.headRotX = RX[0];
                WhiteAlbumHeadTracker.headRotY = RY[0];
                WhiteAlbumHeadTracker.headRotZ = RZ[0];

                // m30..m32 are the translation column of the JOML matrix, the bone's position in
                // model space.
                float px = m.m30();
                float py = m.m31();
                float pz = m.m32();

                // The first head position seen becomes the baseline, and this code only ever sets
                // the flag. Later frames report offsets from it: a base y of 1.5 and a current y
                // of 1.8 give a headDeltaY of 0.3.
                if (!WhiteAlbumHeadTracker.baseCaptured) {
                    WhiteAlbumHeadTracker.headBaseX = px;
                    WhiteAlbumHeadTracker.headBaseY = py;
                    WhiteAlbumHeadTracker.headBaseZ = pz;
                    WhiteAlbumHeadTracker.baseCaptured = true;
                }

                WhiteAlbumHeadTracker.headDeltaX = px - WhiteAlbumHeadTracker.headBaseX;
                WhiteAlbumHeadTracker.headDeltaY = py - WhiteAlbumHeadTracker.headBaseY;
                WhiteAlbumHeadTracker.headDeltaZ = pz - WhiteAlbumHeadTracker.headBaseZ;
            }

            // Capture upperBody bone
            AzBone bone = bakedModel.getBoneOrNull("upperBody");
            if (bone != null) {
                Matrix4f m = bone.getModelSpaceMatrix();
                // TMP is read right after each extraction, so one slot serves all three axes.
                extractRotX(m, TMP); WhiteAlbumHeadTracker.upperBodyRotX = TMP[0];
                extractRotY(m, TMP); WhiteAlbumHeadTracker.upperBodyRotY = TMP[0];
                extractRotZ(m, TMP); WhiteAlbumHeadTracker.upperBodyRotZ = TMP[0];
            }

            // Capture armLeft bone
            bone = bakedModel.getBoneOrNull("armLeft");
            if (bone != null) {
                Matrix4f m = bone.getModelSpaceMatrix();
                extractRotX(m, TMP); WhiteAlbumHeadTracker.armLeftRotX = TMP[0];
                extractRotY(m, TMP); WhiteAlbumHeadTracker.armLeftRotY = TMP[0];
                extractRotZ(m, TMP); WhiteAlbumHeadTracker.armLeftRotZ = TMP[0];
            }

            // Capture armRight bone
            bone = bakedModel.getBoneOrNull("armRight");
            if (bone != null) {
                Matrix4f m = bone.getModelSpaceMatrix();
                extractRotX(m, TMP); WhiteAlbumHeadTracker.armRightRotX = TMP[0];
                extractRotY(m, TMP); WhiteAlbumHeadTracker.armRightRotY = TMP[0];
                extractRotZ(m, TMP); WhiteAlbumHeadTracker.armRightRotZ = TMP[0];
            }

            // Capture legLeft bone
            bone = bakedModel.getBoneOrNull("legLeft");
            if (bone != null) {
                Matrix4f m = bone.getModelSpaceMatrix();
                extractRotX(m, TMP); WhiteAlbumHeadTracker.legLeftRotX = TMP[0];
                extractRotY(m, TMP); WhiteAlbumHeadTracker.legLeftRotY = TMP[0];
                extractRotZ(m, TMP); WhiteAlbumHeadTracker.legLeftRotZ = TMP[0];
            }

            // Capture legRight bone
            bone = bakedModel.getBoneOrNull("legRight");
            if (bone != null) {
                Matrix4f m = bone.getModelSpaceMatrix();
                extractRotX(m, TMP); WhiteAlbumHeadTracker.legRightRotX = TMP[0];
                extractRotY(m, TMP); WhiteAlbumHeadTracker.legRightRotY = TMP[0];
                extractRotZ(m, TMP); WhiteAlbumHeadTracker.legRightRotZ = TMP[0];
            }

            // Set even when some bones were absent, because a missing bone is skipped without
            // error.
            WhiteAlbumHeadTracker.captured = true;
        } catch (Exception e) {
            // Any exception clears the flag, but fields written before the failure keep their new
            // values.
            WhiteAlbumHeadTracker.captured = false;
        }
    }
}
