// Stand-in for the stand mod's JStatusRegistry: the knockdown and dazed (stun) status effects.
package net.arna.jcraft.api.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class JStatusRegistry {
    private JStatusRegistry() {
    }

    private static final class_5321<class_2378<class_1291>> EFFECTS = class_5321.method_29180(new class_2960("mob_effect"));
    private static final DeferredRegister<class_1291> REGISTRY = DeferredRegister.create("jcraft", EFFECTS);

    /** Lying on the ground after a knockdown hit. */
    public static final RegistrySupplier<class_1291> KNOCKDOWN = REGISTRY.register("knockdown",
            () -> new class_1291(new class_2960("jcraft", "knockdown")));
    /** Hit stun: the entity cannot act while it lasts. */
    public static final RegistrySupplier<class_1291> DAZED = REGISTRY.register("dazed",
            () -> new class_1291(new class_2960("jcraft", "dazed")));

    static {
        REGISTRY.register();
    }
}
