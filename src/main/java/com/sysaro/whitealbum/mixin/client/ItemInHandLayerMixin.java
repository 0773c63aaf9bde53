/*
 * Mixin on the held-item render layer that skips drawing items for any player whose stand, as
 * returned by JUtils.getStand, is White Album.
 */
package com.sysaro.whitealbum.mixin.client;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses the vanilla item-in-hand rendering for players using
 * {@link WhiteAlbumEntity}. Prevents items like bows or tools from
 * rendering alongside the Stand.
 */
@Mixin(class_989.class)
public abstract class ItemInHandLayerMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void whitealbum$suppressPlayerItems(
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight,
            class_1309 entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            CallbackInfo ci) {
        // Only players are checked for a stand, so other living entities and players with another
        // stand or none keep their items.
        if (entity instanceof class_742 player) {
            StandEntity<?, ?> stand = JUtils.getStand(player);
            if (stand instanceof WhiteAlbumEntity) {
                // Cancelling at HEAD skips the whole layer, so no held item is drawn for either
                // hand.
                ci.cancel();
            }
        }
    }
}
