package com.sysaro.whitealbum.mixin.client;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides the Minecraft player's first-person arms when a
 * {@link WhiteAlbumEntity} Stand is active.
 * <p>
 * This ensures that the player's
 * own human arms are not visible while the Stand is active.
 */
@Mixin(class_759.class)
public class FirstPersonArmHidingMixin {

    @Inject(method = "renderHandsWithItems", at = @At("HEAD"), cancellable = true)
    private void whitealbum$hideFirstPersonArms(
            float tickDelta,
            class_4587 poseStack,
            class_4597.class_4598 buffer,
            class_746 player,
            int light,
            CallbackInfo ci) {

        // With no player there is nothing to look up, so vanilla rendering proceeds.
        if (player == null) return;

        StandEntity<?, ?> stand = JUtils.getStand(player);
        // Cancelling at HEAD skips the whole first-person hand pass, held items included, not just
        // the arms.
        if (stand instanceof WhiteAlbumEntity) {
            ci.cancel();
        }
    }
}
