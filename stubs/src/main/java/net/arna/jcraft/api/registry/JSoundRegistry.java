// Stand-in for the stand mod's JSoundRegistry: the sounds the addon names, registered under jcraft ids.
package net.arna.jcraft.api.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7924;

public final class JSoundRegistry {
    private JSoundRegistry() {
    }

    private static final DeferredRegister<class_3414> REGISTRY = DeferredRegister.create("jcraft", class_7924.field_41225);

    public static final RegistrySupplier<class_3414> IMPACT_1 = REGISTRY.register("impact_1",
            () -> class_3414.method_47908(new class_2960("jcraft", "impact_1")));

    static {
        REGISTRY.register();
    }
}
