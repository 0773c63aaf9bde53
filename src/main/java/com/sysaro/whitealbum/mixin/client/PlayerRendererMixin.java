package com.sysaro.whitealbum.mixin.client;

import com.sysaro.whitealbum.client.renderer.FrozenEntityRenderLayer;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import java.util.List;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.class_1007;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides the player's own body and arms when {@link WhiteAlbumEntity} is merged
 * (i.e. not during the summon ice phase).
 */
@Mixin(class_1007.class)
public abstract class PlayerRendererMixin {

    /**
     * Adds our FrozenEntityRenderLayer to this renderer's layers
     * if it is not already present.
     */
    private void whitealbum$ensureFrozenLayer() {
        // Reads the renderer's layer list (field_4738 at runtime) reflectively and appends a
        // FrozenEntityRenderLayer at most once. Any failure leaves the layers unchanged.
        try {
            var field = class_922.class.getDeclaredField("field_4738");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<class_3887<class_742, class_591<class_742>>> layers = 
                (List<class_3887<class_742, class_591<class_742>>>) field.get(this);
            // Scanning first keeps repeated calls from stacking duplicate layers.
            for (var layer : layers) {
                if (layer instanceof FrozenEntityRenderLayer) return; // Already added
            }
            // Not found — add it now
            layers.add(new FrozenEntityRenderLayer<>((class_3883<class_742, class_591<class_742>>) (Object) this));
        } catch (Exception ignored) {}
    }

    /**
     * Runs after vanilla sets part visibility, so the false values below are the ones used for
     * this render.
     */
    @Inject(method = "setModelProperties", at = @At("RETURN"))
    private void whitealbum$hideBodyWhenMerged(class_742 player, CallbackInfo ci) {
        // Safety net: ensure FrozenEntityRenderLayer is always present
        whitealbum$ensureFrozenLayer();

        // The layer check above runs before this stand check, so every rendered player gets the
        // layer, not only White Album users.
        StandEntity<?, ?> stand = JUtils.getStand(player);
        if (!(stand instanceof WhiteAlbumEntity wa)) return;

        // Keep the body visible during the summon ice phase
        if (wa.isSummonIcePhase()) return;

        // Hide every body part while merged
        var model = ((class_1007) (Object) this).method_4038();
        // Every part is hidden, including the hat and outer layers. The summon ice phase returned
        // early above and keeps them visible.
        model.field_3398.field_3665 = false;  // head
        model.field_3391.field_3665 = false;  // body
        model.field_27433.field_3665 = false;  // leftArm
        model.field_3401.field_3665 = false;  // rightArm
        model.field_3397.field_3665 = false;  // leftLeg
        model.field_3392.field_3665 = false;  // rightLeg
        model.field_3394.field_3665 = false;  // hat
        model.field_3483.field_3665 = false;  // jacket
        model.field_3484.field_3665 = false;  // leftSleeve
        model.field_3486.field_3665 = false;  // rightSleeve
        model.field_3482.field_3665 = false;  // leftPants
        model.field_3479.field_3665 = false;  // rightPants
    }
}
