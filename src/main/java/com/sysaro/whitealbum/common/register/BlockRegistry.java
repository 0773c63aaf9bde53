/*
 * Declares a deferred register in the "whitealbum" namespace and one entry, "frost_layer", whose
 * supplier builds a FrostLayerBlock from a settings chain that starts at
 * method_9630(class_2246.field_10477). Nothing is built until the register itself is registered.
 */
package com.sysaro.whitealbum.common.register;

import com.sysaro.whitealbum.common.block.FrostLayerBlock;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2498;
import net.minecraft.class_4970;
import net.minecraft.class_7924;

public interface BlockRegistry {
    /**
     * Interface fields are implicitly static and final, so this register is created once, when the
     * interface is first loaded. Its entries stay pending until its register() is called.
     */
    DeferredRegister<class_2248> REGISTRY = DeferredRegister.create("whitealbum", class_7924.field_41254);

    /**
     * The supplier runs lazily, so FROST_LAYER.get() yields the block only after registration.
     * Each (s, w, p) -> false predicate answers false for every input.
     */
    RegistrySupplier<class_2248> FROST_LAYER = REGISTRY.register("frost_layer", () -> new FrostLayerBlock(
            class_4970.class_2251.method_9630(class_2246.field_10477)
                    .method_9626(class_2498.field_11537)
                    .method_9629(0.2F, 0.1F)
                    .method_9628(0.98F)
                    .method_22488()
                    .method_9634()
                    .method_26236((s, w, p) -> false)
                    .method_26243((s, w, p) -> false)
                    .method_26245((s, w, p) -> false)));
}
