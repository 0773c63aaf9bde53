/*
 * Registers twenty-one sound events in the "whitealbum" namespace, all built the same way. The
 * register key and the class_2960 path given to class_3414.method_47908 are the same string, so
 * each entry's registry id matches the id of the sound it creates. Each field name is its key in
 * upper case.
 */
package com.sysaro.whitealbum.common.register;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7924;

public interface SoundRegistry {
    /**
     * Created once, at interface load. None of the supplier lambdas below runs until
     * REGISTRY.register() is called, so calling get() on any field before that is too early.
     */
    DeferredRegister<class_3414> REGISTRY = DeferredRegister.create("whitealbum", class_7924.field_41225);

    /**
     * Key and path must stay identical. The key names the registry entry and the class_2960 names
     * the sound, so letting them differ would file a sound under an id other than its own.
     */
    RegistrySupplier<class_3414> WA_GW_SU = REGISTRY.register("wa_gw_su",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_gw_su")));

    RegistrySupplier<class_3414> WA_GW_USU = REGISTRY.register("wa_gw_usu",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_gw_usu")));

    /**
     * US_GW_SU and US_GW_USU repeat the WA_GW_SU and WA_GW_USU keys with a us_ prefix in place of
     * wa_. Each is a separate registry entry with its own sound id, not an alias of the wa_ one.
     */
    RegistrySupplier<class_3414> US_GW_SU = REGISTRY.register("us_gw_su",
            () -> class_3414.method_47908(new class_2960("whitealbum", "us_gw_su")));

    RegistrySupplier<class_3414> US_GW_USU = REGISTRY.register("us_gw_usu",
            () -> class_3414.method_47908(new class_2960("whitealbum", "us_gw_usu")));

    RegistrySupplier<class_3414> WA_DEFLECT = REGISTRY.register("wa_deflect",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_deflect")));

    /**
     * WA_GW is its own entry, distinct from the four *_gw_su and *_gw_usu entries, so the suffixes
     * are not derived from it.
     */
    RegistrySupplier<class_3414> WA_GW = REGISTRY.register("wa_gw",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_gw")));

    RegistrySupplier<class_3414> WA_SHIELD = REGISTRY.register("wa_shield",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_shield")));

    RegistrySupplier<class_3414> WA_ABILITY1 = REGISTRY.register("wa_ability1",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_ability1")));

    RegistrySupplier<class_3414> WA_DOWNABILITY1 = REGISTRY.register("wa_downability1",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_downability1")));

    /**
     * WA_ABILITY2 and WA_ABILITY2D are two unrelated ids even though one key extends the other.
     */
    RegistrySupplier<class_3414> WA_ABILITY2 = REGISTRY.register("wa_ability2",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_ability2")));

    RegistrySupplier<class_3414> WA_ABILITY2D = REGISTRY.register("wa_ability2d",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_ability2d")));

    RegistrySupplier<class_3414> WA_AIRABILITY3 = REGISTRY.register("wa_airability3",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_airability3")));

    RegistrySupplier<class_3414> WA_DOWNHEAVY = REGISTRY.register("wa_downheavy",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_downheavy")));

    RegistrySupplier<class_3414> WA_DOWN = REGISTRY.register("wa_down",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_down")));

    RegistrySupplier<class_3414> WA_SUMMON = REGISTRY.register("wa_summon",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_summon")));

    RegistrySupplier<class_3414> WA_CLOSE = REGISTRY.register("wa_close",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_close")));

    RegistrySupplier<class_3414> WA_FREEZE = REGISTRY.register("wa_freeze",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_freeze")));

    /**
     * US_FREEZE relates to WA_FREEZE through the same us_/wa_ prefix swap as the *_gw_* pairs.
     */
    RegistrySupplier<class_3414> US_FREEZE = REGISTRY.register("us_freeze",
            () -> class_3414.method_47908(new class_2960("whitealbum", "us_freeze")));

    RegistrySupplier<class_3414> WA_WALKER = REGISTRY.register("wa_walker",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_walker")));

    RegistrySupplier<class_3414> WA_UNFREEZE = REGISTRY.register("wa_unfreeze",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_unfreeze")));

    /**
     * To add a sound, repeat this two-string pattern with the same key in both places and an
     * upper-case field name.
     */
    RegistrySupplier<class_3414> WA_PUNCH_HEAVY = REGISTRY.register("wa_punch_heavy",
            () -> class_3414.method_47908(new class_2960("whitealbum", "wa_punch_heavy")));

}
