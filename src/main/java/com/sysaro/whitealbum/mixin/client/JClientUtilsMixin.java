package com.sysaro.whitealbum.mixin.client;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import mod.azure.azurelib.animation.AzAnimationContext;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.client.util.JClientUtils;
import net.minecraft.class_1007;
import net.minecraft.class_310;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts JCraft's generic humanoid animation for White Album.
 * It is cancelled outside the idle and block states, and the player's
 * held-item arm poses are copied onto the stand's arm bones.
 */
@Mixin(JClientUtils.class)
public class JClientUtilsMixin {

    /**
     * Cancels the base animation call for White Album unless idle or blocking,
     * then mirrors the player's item-holding arm rotations onto the stand.
     */
    @Inject(
            method = "animateGenericHumanoid",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void whitealbum$handleAnimation(
            AzAnimationContext<?> context,
            StandEntity<?, ?> entity,
            boolean flipHead,
            boolean canUseBow,
            float torsoPitch,
            float headPitch,
            float bodyYaw,
            CallbackInfo ci
    ) {
        if (entity instanceof WhiteAlbumEntity whiteAlbum) {
            WhiteAlbumEntity.State state = whiteAlbum.getState();
            // JCraft's animation only runs for idle and block
            if (state != WhiteAlbumEntity.State.IDLE && state != WhiteAlbumEntity.State.BLOCK) {
                // ci.cancel() only stops JCraft's method body. It does not return from this one,
                // so the arm handling below still runs in every state.
                ci.cancel();
            }
            // Player-arm handling below runs in every state
            var user = entity.getUser();
            // Mirroring needs a client player, because its renderer's model supplies the arm
            // poses.
            if (user == null || !(user instanceof class_742 player))
                return;

            // Skip arm manipulation while move stun is active
            if (entity.getMoveStun() > 0) {
                return;
            }
            // Any exception during the lookups or posing ends the mirroring for this call. Bones
            // already set keep their new rotations.
            try {
                AzBakedModel bakedModel = context.boneCache().getBakedModel();
                if (bakedModel == null) {
                    // Model not loaded — do nothing
                    return;
                }

                var mc = class_310.method_1551();
                // The cast expects the dispatcher to return a player renderer for a client player.
                // Any other renderer throws and lands in the catch below.
                class_1007 playerRenderer = (class_1007) mc.method_1561().method_3953(player);
                class_591<class_742> playerModel = playerRenderer.method_4038();

                // Read what the player's held items expect for arm poses
                class_572.class_573 rightPose = playerModel.field_3395;
                class_572.class_573 leftPose = playerModel.field_3399;

                // Get arm bones from the baked Bedrock model
                AzBone armRight = bakedModel.getBoneOrNull("armRight");
                // Names must match the model's bones exactly. A missing bone returns null and that
                // arm is skipped.
                AzBone lowerArmRight = bakedModel.getBoneOrNull("lower_armRight");
                AzBone armLeft = bakedModel.getBoneOrNull("armLeft");
                AzBone lowerArmLeft = bakedModel.getBoneOrNull("lower_armLeft");

                // Poses field_3409 and field_3410 count as inactive. Any other pose marks the arm
                // as one to mirror, and each side is decided on its own.
                boolean rightActive = rightPose != class_572.class_573.field_3409
                        && rightPose != class_572.class_573.field_3410;
                boolean leftActive = leftPose != class_572.class_573.field_3409
                        && leftPose != class_572.class_573.field_3410;

                // When the arm has a special pose, copy the player's arm rotation onto the bone
                if (rightActive) {
                    if (armRight != null) {
                        // X is inverted; Y and Z are copied as-is
                        float rx = -playerModel.field_3401.field_3654;
                        float ry = +playerModel.field_3401.field_3675;
                        float rz = playerModel.field_3401.field_3674;

                        armRight.setRotX(rx);
                        armRight.setRotY(ry);
                        armRight.setRotZ(rz);
                        if (lowerArmRight != null) {
                            // The forearm bends by 40% of the upper arm's X rotation, e.g. 1.0 rad
                            // gives 0.4 rad. Its Y and Z are zeroed so it only follows the pitch.
                            lowerArmRight.setRotX(rx * 0.4f);
                            lowerArmRight.setRotY(0);
                            lowerArmRight.setRotZ(0);
                        }
                    }
                }

                if (leftActive) {
                    if (armLeft != null) {
                        // Same mapping as the right arm
                        float lx = -playerModel.field_27433.field_3654;
                        float ly = +playerModel.field_27433.field_3675;
                        float lz = playerModel.field_27433.field_3674;

                        armLeft.setRotX(lx);
                        armLeft.setRotY(ly);
                        armLeft.setRotZ(lz);
                        if (lowerArmLeft != null) {
                            // Same 40% forearm rule as the right arm.
                            lowerArmLeft.setRotX(lx * 0.4f);
                            lowerArmLeft.setRotY(0);
                            lowerArmLeft.setRotZ(0);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
