package com.sysaro.whitealbum.mixin.client;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4604;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_898.class)
public class WhiteAlbumEntityRenderDispatcherMixin {

    /**
     * Forces the local player's WhiteAlbumEntity to be rendered while the
     * camera is in first-person view.
     */
    @Inject(method = {"shouldRender", "method_3950"}, at = @At("HEAD"), cancellable = true)
    private <E extends class_1297> void whitealbum$controlStandRender(
            E entity, class_4604 frustum, double camX, double camY, double camZ,
            CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof WhiteAlbumEntity wa) {
            class_310 mc = class_310.method_1551();

            // First-person view and the stand belongs to the local player
            if (mc.field_1690.method_31044().method_31034()
                    && mc.field_1724 != null && wa.hasUser() && wa.getUser() == mc.field_1724) {
                // Only ever forces true. In every other case control falls through to the normal
                // visibility logic.
                cir.setReturnValue(true);
            }
        }
    }
}
