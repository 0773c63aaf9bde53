/*
 * Pairs each of the four entity types held in EntityTypeRegistry with the constructor of its
 * renderer and passes every pair to a registrar the caller supplies, so the code that installs
 * renderers stays outside this interface.
 */
package com.sysaro.whitealbum.client.register;

import com.sysaro.whitealbum.client.renderer.IceFogRenderer;
import com.sysaro.whitealbum.client.renderer.IceShardRenderer;
import com.sysaro.whitealbum.client.renderer.IceStalactiteRenderer;
import com.sysaro.whitealbum.client.renderer.WhiteAlbumRenderer;
import com.sysaro.whitealbum.common.register.EntityTypeRegistry;

import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

public interface EntityRendererRegister {

    @FunctionalInterface
    interface EntityRendererRegistrar {
        <T extends class_1297> void register(Supplier<? extends class_1299<? extends T>> type, class_5617<T> rendererFactory);
    }

    static void register(EntityRendererRegistrar r) {
        r.register(EntityTypeRegistry.WHITE_ALBUM,   WhiteAlbumRenderer::new);
        r.register(EntityTypeRegistry.ICE_SHARD,     IceShardRenderer::new);
        r.register(EntityTypeRegistry.ICE_STALACTITE, IceStalactiteRenderer::new);
        r.register(EntityTypeRegistry.ICE_FOG,       IceFogRenderer::new);
    }
}
