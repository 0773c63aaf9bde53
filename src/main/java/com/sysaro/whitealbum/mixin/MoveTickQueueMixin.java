package com.sysaro.whitealbum.mixin;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.common.tickable.MoveTickQueue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevent queuing new move ticks while Freeze-Block is active and move is not Detached.
 */
@Mixin(MoveTickQueue.class)
public class MoveTickQueueMixin {

    @Inject(method = "queueTick", at = @At("HEAD"), cancellable = true, remap = false)
    private static void preventTickDuringFreezeBlock(IAttacker attacker, AbstractMove move, int moveStun, CallbackInfo ci) {
        if (!(attacker instanceof WhiteAlbumEntity whiteAlbum)) return;

        // While Freeze-Block holds, only detached skills may queue ticks. Other ticks are dropped
        // and the performed flag is reset so the attacker is not marked as having acted this tick.
        if (whiteAlbum.isFreezeBlocking() && !whiteAlbum.isCurrentSkillDetached()) {
            // Clear the performed flag and cancel tick queuing
            attacker.setPerformedThisTick(false);
            ci.cancel();
        }
    }
}
