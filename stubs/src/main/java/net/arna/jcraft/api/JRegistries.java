// Stand-in for the stand mod's JRegistries: the keys of its own registries (stand types, splatter types).
package net.arna.jcraft.api;

import net.arna.jcraft.api.splatter.SplatterFactory;
import net.arna.jcraft.api.stand.StandType;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class JRegistries {
    private JRegistries() {
    }

    public static final class_5321<class_2378<StandType>> STAND_TYPE_REGISTRY_KEY =
            class_5321.method_29180(new class_2960("jcraft", "stand_type"));
    public static final class_5321<class_2378<SplatterFactory>> SPLATTER_TYPE_REGISTRY_KEY =
            class_5321.method_29180(new class_2960("jcraft", "splatter_type"));
}
