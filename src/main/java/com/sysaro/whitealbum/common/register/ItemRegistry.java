/*
 * Registers one item, "frost_layer", which wraps the block from BlockRegistry.FROST_LAYER in
 * class_1747 with default class_1792.class_1793 settings.
 */
package com.sysaro.whitealbum.common.register;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_7924;

public interface ItemRegistry {
    DeferredRegister<class_1792> REGISTRY = DeferredRegister.create("whitealbum", class_7924.field_41197);

    /**
     * BlockRegistry.FROST_LAYER.get() is called inside the supplier, so the block must already be
     * registered when this item's supplier runs.
     */
    RegistrySupplier<class_1792> FROST_LAYER = REGISTRY.register(
            "frost_layer",
            () -> new class_1747(BlockRegistry.FROST_LAYER.get(), new class_1792.class_1793()));
}
