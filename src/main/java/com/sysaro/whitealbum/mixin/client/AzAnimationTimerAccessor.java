package com.sysaro.whitealbum.mixin.client;

import mod.azure.azurelib.animation.AzAnimationTimer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Mixin accessor for the animation time cursor of {@link AzAnimationTimer}.
 */
@Mixin(AzAnimationTimer.class)
public interface AzAnimationTimerAccessor {

    /**
     * Read and write access to the timer's private animTime cursor; both accessors target the same
     * field.
     */
    @Accessor("animTime")
    double getAnimTime();

    @Accessor("animTime")
    void setAnimTime(double time);
}
