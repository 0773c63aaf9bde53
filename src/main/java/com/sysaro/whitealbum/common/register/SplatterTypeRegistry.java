/*
 * Registers one SplatterFactory in JCraft's splatter registry under the jcraftId "ice_fog" id. The
 * factory is IceFogSplatter's constructor.
 */
package com.sysaro.whitealbum.common.register;

import com.sysaro.whitealbum.WhiteAlbumAddon;
import com.sysaro.whitealbum.common.splatter.IceFogSplatter;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.arna.jcraft.api.JRegistries;
import net.arna.jcraft.api.splatter.SplatterFactory;

public interface SplatterTypeRegistry {
    DeferredRegister<SplatterFactory> REGISTRY = DeferredRegister.create("whitealbum", JRegistries.SPLATTER_TYPE_REGISTRY_KEY);

    /**
     * The supplier returns the constructor reference, not a splatter, so each factory call builds
     * a fresh IceFogSplatter. IceFogSplatter.getType returns this field.
     */
    RegistrySupplier<SplatterFactory> ICE_FOG_SPLATTER_TYPE = REGISTRY.register(
            WhiteAlbumAddon.jcraftId("ice_fog"),
            () -> IceFogSplatter::new);
}
