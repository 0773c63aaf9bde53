/*
 * Swaps the texture that StandEntityRenderer returns for a WhiteAlbumEntity with one from
 * PlayerFaceTextureManager. That texture is keyed by the user's UUID and a second user value, and
 * the renderer's own texture is passed along with them.
 */
package com.sysaro.whitealbum.mixin.client;

import com.sysaro.whitealbum.client.PlayerFaceTextureManager;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.client.renderer.entity.stands.StandEntityRenderer;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StandEntityRenderer.class, remap = false)
public class StandTextureMixin {

    @Inject(
        method = "getTextureLocation",
        at = @At("RETURN"),
        cancellable = true,
        remap = false
    )
    private static void whitealbum$replaceFaceTexture(
            StandEntity<?, ?> entity,
            CallbackInfoReturnable<class_2960> cir) {

        // Stands of other types keep the renderer's texture unchanged.
        if (!(entity instanceof WhiteAlbumEntity stand)) {
            return;
        }

        class_1309 user = stand.getUser();
        // A user that is not a class_742 also leaves the original texture in place.
        if (!(user instanceof class_742 player)) {
            return;
        }

        // The texture the renderer chose is handed to the manager, not discarded.
        class_2960 original = cir.getReturnValue();
        class_2960 faceTex = PlayerFaceTextureManager.getOrCreateFaceTexture(
                player.method_5667(),      // getUUID
                player.method_3117(),
                original
        );

        // Overwrites the return value; cancellable = true is what lets a RETURN injection do this.
        cir.setReturnValue(faceTex);
    }
}
