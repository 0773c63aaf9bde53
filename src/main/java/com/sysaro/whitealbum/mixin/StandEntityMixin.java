/*
 * Mixin guarding White Album's Freeze-Block: while freeze blocking, a setCurrentMove call with
 * null is dropped, so the current move can't be cleared, and other stands and non-null moves pass
 * through unchanged.
 */
package com.sysaro.whitealbum.mixin;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.api.stand.StandEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents Freeze-Block from being cancelled by clearing the current move.
 */
@Mixin(StandEntity.class)
public abstract class StandEntityMixin {

    @Inject(method = "setCurrentMove", at = @At("HEAD"), cancellable = true, remap = false)
    private void preventMoveCancelDuringFreezeBlock(AbstractMove move, CallbackInfo ci) {
        StandEntity<?, ?> self = (StandEntity<?, ?>) (Object)this;
        if (self instanceof WhiteAlbumEntity whiteAlbum) {
            // Only null is blocked, so switching to another move still works during Freeze-Block.
            if (whiteAlbum.isFreezeBlocking() && move == null) {
                ci.cancel();
            }
        }
    }
}
