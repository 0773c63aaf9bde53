/*
 * Registers the White Album stand type in JCraft's stand registry, linking the "white_album" id to
 * EntityTypeRegistry.WHITE_ALBUM.
 */
package com.sysaro.whitealbum.common.register;

import com.sysaro.whitealbum.WhiteAlbumAddon;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.arna.jcraft.api.JRegistries;
import net.arna.jcraft.api.stand.StandType;

public interface StandTypeRegistry {
    DeferredRegister<StandType> REGISTRY = DeferredRegister.create("whitealbum", JRegistries.STAND_TYPE_REGISTRY_KEY);

    /**
     * The same jcraftId value serves as the registry key and as the argument to StandType.of, and
     * it matches the entity type's id. The entity supplier is passed without calling get().
     */
    RegistrySupplier<StandType> WHITE_ALBUM = REGISTRY.register(
            WhiteAlbumAddon.jcraftId("white_album"),
            () -> StandType.of(WhiteAlbumAddon.jcraftId("white_album"), EntityTypeRegistry.WHITE_ALBUM));
}
