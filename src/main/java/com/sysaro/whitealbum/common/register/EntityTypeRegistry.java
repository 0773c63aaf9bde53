/*
 * Registers four entity types through Architectury's DeferredRegister, naming each with an id from
 * WhiteAlbumAddon.jcraftId rather than a bare string. It also offers registerAttributes, which
 * attaches an attribute builder to WHITE_ALBUM. None of the types exists until REGISTRY is
 * registered. The WHITE_ALBUM supplier is also read by StandTypeRegistry.
 */
package com.sysaro.whitealbum.common.register;

import com.sysaro.whitealbum.WhiteAlbumAddon;
import com.sysaro.whitealbum.common.entity.IceFogEntity;
import com.sysaro.whitealbum.common.entity.IceShardEntity;
import com.sysaro.whitealbum.common.entity.IceStalactiteEntity;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import dev.architectury.registry.level.entity.EntityAttributeRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_7924;

public interface EntityTypeRegistry {
    /**
     * Like the other registers here, it is created at interface load, and its entries resolve only
     * after its register() runs.
     */
    DeferredRegister<class_1299<?>> REGISTRY = DeferredRegister.create("whitealbum", class_7924.field_41266);

    /**
     * WhiteAlbumEntity's constructor takes only the level, so the factory lambda ignores the type
     * argument t. The other three entries pass constructor references, so those constructors take
     * both the type and the level.
     */
    RegistrySupplier<class_1299<WhiteAlbumEntity>> WHITE_ALBUM = REGISTRY.register(
            WhiteAlbumAddon.jcraftId("white_album"),
            () -> class_1299.class_1300.method_5903((t, level) -> new WhiteAlbumEntity(level), class_1311.field_6294)
                .method_17687(0.6f, 1.8f)
                .method_5905("white_album"));

    /**
     * The remaining three entries all use class_1311.field_17715. They differ only in size (0.3,
     * 0.6 and 0.1 on both axes) and in the integers given to method_27299 and method_27300 (10/1,
     * 10/1 and 16/5).
     */
    RegistrySupplier<class_1299<IceShardEntity>> ICE_SHARD = REGISTRY.register(
            WhiteAlbumAddon.jcraftId("ice_shard"),
            () -> class_1299.class_1300.method_5903(IceShardEntity::new, class_1311.field_17715)
                    .method_17687(0.3f, 0.3f)
                    .method_27299(10)
                    .method_27300(1)
                    .method_5905("ice_shard"));

    RegistrySupplier<class_1299<IceStalactiteEntity>> ICE_STALACTITE = REGISTRY.register(
            WhiteAlbumAddon.jcraftId("ice_stalactite"),
            () -> class_1299.class_1300.method_5903(IceStalactiteEntity::new, class_1311.field_17715)
                    .method_17687(0.6f, 0.6f)
                    .method_27299(10)
                    .method_27300(1)
                    .method_5905("ice_stalactite"));

    RegistrySupplier<class_1299<IceFogEntity>> ICE_FOG = REGISTRY.register(
            WhiteAlbumAddon.jcraftId("ice_fog"),
            () -> class_1299.class_1300.method_5903(IceFogEntity::new, class_1311.field_17715)
                    .method_17687(0.1f, 0.1f)
                    .method_27299(16)
                    .method_27300(5)
                    .method_5905("ice_fog"));

    /**
     * Passes the WHITE_ALBUM supplier, not a resolved type, together with class_1308::method_26828
     * as the attribute builder. Only WHITE_ALBUM gets attributes here.
     */
    static void registerAttributes() {
        EntityAttributeRegistry.register(WHITE_ALBUM, class_1308::method_26828);
    }
}
