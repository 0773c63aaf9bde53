/*
 * Mixin that runs after the humanoid model poses itself and, for players with a White Album stand,
 * overwrites head and hat pitch with the tracked head pitch and shifts their pivots by the tracked
 * Y and Z deltas. It acts only once WhiteAlbumHeadTracker reports captured.
 */
package com.sysaro.whitealbum.mixin.client;

import com.sysaro.whitealbum.client.WhiteAlbumHeadTracker;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.class_1309;
import net.minecraft.class_572;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Syncs the player model's head and hat parts with the White Album head.
 * <p>
 * Rotation and offset are taken from {@link WhiteAlbumHeadTracker}.
 */
@Mixin(class_572.class)
public class PlayerModelMixin<T extends class_1309> {

    /**
     * Injected at RETURN so these values replace the vanilla pose instead of being overwritten by
     * it.
     */
    @Inject(method = "setupAnim", at = @At("RETURN"))
    private void whitealbum$syncHeadToStand(T entity, float limbSwing, float limbSwingAmount,
                                            float ageInTicks, float netHeadYaw, float headPitch,
                                            CallbackInfo ci) {

        if (!(entity instanceof class_742 player)) return;

        StandEntity<?, ?> stand = JUtils.getStand(player);
        if (!(stand instanceof WhiteAlbumEntity) || !WhiteAlbumHeadTracker.captured) return;

        // The cast lets the mixin reach the target model's own head and hat parts.
        var self = (class_572<?>) (Object) this;

        // Pitch taken directly from the tracker
        self.field_3398.field_3654 = WhiteAlbumHeadTracker.headRotX;
        self.field_3394.field_3654 = WhiteAlbumHeadTracker.headRotX;

        // Offset the pivot by the tracked delta
        float scale = 0.15f;
        // Deltas are scaled to 15% and added to the pivots vanilla just set, so a Y delta of 2
        // moves the head pivot by 0.3.
        self.field_3398.field_3656 += WhiteAlbumHeadTracker.headDeltaY * scale;
        self.field_3398.field_3655 += WhiteAlbumHeadTracker.headDeltaZ * scale;
        self.field_3394.field_3656 += WhiteAlbumHeadTracker.headDeltaY * scale;
        self.field_3394.field_3655 += WhiteAlbumHeadTracker.headDeltaZ * scale;
    }
}
