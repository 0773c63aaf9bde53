// Stand-in for the stand mod's JClientUtils: the generic humanoid pose of a stand's head and torso.
package net.arna.jcraft.client.util;

import mod.azure.azurelib.animation.AzAnimationContext;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import net.arna.jcraft.api.stand.StandEntity;

public final class JClientUtils {
    private JClientUtils() {
    }

    /**
     * Turns the head bone by the head pitch (negated when flipHead) and the head yaw relative to the
     * body, and the upperBody bone by the torso pitch; angles in degrees, bones take radians. With
     * canUseBow the right arm is raised level with the head pitch, as when aiming.
     */
    public static void animateGenericHumanoid(AzAnimationContext<?> context, StandEntity<?, ?> entity, boolean flipHead,
                                              boolean canUseBow, float torsoPitch, float headPitch, float bodyYaw) {
        AzBakedModel model = context.boneCache().getBakedModel();
        if (model == null) {
            return;
        }
        float pitch = (float) Math.toRadians(flipHead ? -headPitch : headPitch);
        AzBone head = model.getBoneOrNull("head");
        if (head != null) {
            head.setRotX(head.getRotX() + pitch);
            head.setRotY(head.getRotY() + (float) Math.toRadians(bodyYaw));
        }
        AzBone torso = model.getBoneOrNull("upperBody");
        if (torso != null) {
            torso.setRotX(torso.getRotX() + (float) Math.toRadians(torsoPitch));
        }
        if (canUseBow) {
            AzBone arm = model.getBoneOrNull("armRight");
            if (arm != null) {
                arm.setRotX((float) Math.toRadians(90.0) + pitch);
            }
        }
    }
}
