/*
 * Fabric client entry point: runs the shared client init, then binds the platform-neutral renderer
 * registrations to Fabric's EntityRendererRegistry and adds a FrozenEntityRenderLayer to each
 * living-entity renderer Fabric reports through its feature-renderer callback.
 */
package com.sysaro.whitealbum.fabric.client;

import com.sysaro.whitealbum.client.WhiteAlbumAddonClient;
import com.sysaro.whitealbum.client.register.EntityRendererRegister;
import com.sysaro.whitealbum.client.renderer.FrozenEntityRenderLayer;

import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

public final class WhiteAlbumFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        WhiteAlbumAddonClient.init();
        EntityRendererRegister.register(new EntityRendererRegister.EntityRendererRegistrar() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends class_1297> void register(Supplier<? extends class_1299<? extends T>> type,
                    class_5617<T> rendererProvider) {
                // The cast is unchecked because the supplier yields a type for some subtype of T,
                // while Fabric's registry expects the exact type that matches the provider.
                EntityRendererRegistry.register((class_1299<T>) type.get(), rendererProvider);
            }
        });
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
            // The callback fires once per living-entity renderer, so each renderer gets its own
            // frozen-effect layer.
            registrationHelper.register(new FrozenEntityRenderLayer<>(entityRenderer));
        });
    }
}
