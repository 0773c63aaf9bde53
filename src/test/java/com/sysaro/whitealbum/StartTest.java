/*
 * Boots a Host in each test and checks start-up from outside. Mod start must leave the expected
 * entries in their registries. Client start must bind the addon renderers and put
 * FrozenEntityRenderLayer on the player and zombie renderers. Data generation must write move set
 * and stand data JSON holding given numbers. Entries are found by namespace and path, so a renamed
 * id fails here, and private renderer state is read by reflection.
 */
package com.sysaro.whitealbum;

import static org.junit.jupiter.api.Assertions.*;

import com.sysaro.whitealbum.client.renderer.FrozenEntityRenderLayer;
import com.sysaro.whitealbum.client.renderer.IceFogRenderer;
import com.sysaro.whitealbum.client.renderer.IceShardRenderer;
import com.sysaro.whitealbum.client.renderer.IceStalactiteRenderer;
import com.sysaro.whitealbum.client.renderer.WhiteAlbumRenderer;
import com.sysaro.whitealbum.common.register.EntityTypeRegistry;
import com.sysaro.whitealbum.common.register.SoundRegistry;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;
import dev.architectury.registry.level.entity.EntityAttributeRegistry;
import dev.architectury.registry.registries.RegistrySupplier;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.arna.jcraft.api.JRegistries;
import net.minecraft.class_1299;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_897;
import net.minecraft.class_922;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.host.Host;

/** J1 mod start, C1 client start and J21 data generation, through the entrypoints the host runs. */
class StartTest {

    @Test
    void modStartRegistersEverything() throws Exception {
        Host.boot();
        for (String path : List.of("white_album", "ice_shard", "ice_stalactite", "ice_fog")) {
            // The path doubles as the failure message, so a failing run names the missing jcraft
            // id in the class_7924.field_41266 registry.
            assertNotNull(class_7923.get(class_7924.field_41266).method_10223(new class_2960("jcraft", path)), path);
        }
        // The stand type sits under the jcraft namespace, while frost_layer below uses whitealbum
        // and must appear under that same id in both class_7924.field_41254 and
        // class_7924.field_41197.
        assertNotNull(class_7923.get(JRegistries.STAND_TYPE_REGISTRY_KEY).method_10223(new class_2960("jcraft", "white_album")));
        assertNotNull(class_7923.get(class_7924.field_41254).method_10223(new class_2960("whitealbum", "frost_layer")));
        assertNotNull(class_7923.get(class_7924.field_41197).method_10223(new class_2960("whitealbum", "frost_layer")));
        assertNotNull(class_7923.get(JRegistries.SPLATTER_TYPE_REGISTRY_KEY).method_10223(new class_2960("jcraft", "ice_fog")));
        int sounds = 0;
        // Reflection over the public fields of SoundRegistry counts only those whose value is a
        // RegistrySupplier, and each of these must be present and have its id in the
        // class_7924.field_41225 registry.
        for (Field f : SoundRegistry.class.getFields()) {
            if (f.get(null) instanceof RegistrySupplier<?> s) {
                assertTrue(s.isPresent(), f.getName());
                assertTrue(class_7923.get(class_7924.field_41225).method_10250(s.getId()));
                sounds++;
            }
        }
        // The count is pinned, so adding or removing a sound supplier field in SoundRegistry means
        // changing 21 here.
        assertEquals(21, sounds);
        // EntityAttributeRegistry.get gives null for a type with no registered attributes, so this
        // fails when no attributes were registered for WHITE_ALBUM.
        assertNotNull(EntityAttributeRegistry.get(EntityTypeRegistry.WHITE_ALBUM.get()));
    }

    @Test
    void clientStartBindsRenderersAndFrozenLayer() throws Exception {
        Host host = Host.boot();
        var renderers = host.mc.method_1561().renderers();
        assertInstanceOf(WhiteAlbumRenderer.class, renderers.get(EntityTypeRegistry.WHITE_ALBUM.get()));
        assertInstanceOf(IceShardRenderer.class, renderers.get(EntityTypeRegistry.ICE_SHARD.get()));
        assertInstanceOf(IceStalactiteRenderer.class, renderers.get(EntityTypeRegistry.ICE_STALACTITE.get()));
        assertInstanceOf(IceFogRenderer.class, renderers.get(EntityTypeRegistry.ICE_FOG.get()));
        // The layer list of class_922 is read through its declared field field_4738, and
        // setAccessible lets the test read it whatever its access modifier.
        Field layers = class_922.class.getDeclaredField("field_4738");
        layers.setAccessible(true);
        assertTrue(((List<?>) layers.get(host.mc.method_1561().playerRenderer())).stream()
                .anyMatch(l -> l instanceof FrozenEntityRenderLayer));
        class_897<?> zombie = renderers.get(class_1299.ZOMBIE);
        assertTrue(((List<?>) layers.get(zombie)).stream().anyMatch(l -> l instanceof FrozenEntityRenderLayer));
        // Field.get returns the renderer's own list object, so removeIf really strips the layer
        // from the player renderer before the frames run.
        List<?> playerLayers = (List<?>) layers.get(host.mc.method_1561().playerRenderer());
        playerLayers.removeIf(l -> l instanceof FrozenEntityRenderLayer);
        host.firstPerson(false);
        host.frame(); // PlayerRendererMixin puts the layer back, once
        host.frame();
        // Exactly one after two frames: the layer is restored, and the second frame does not add a
        // duplicate.
        assertEquals(1, playerLayers.stream().filter(l -> l instanceof FrozenEntityRenderLayer).count());
    }

    @Test
    void dataGenerationWritesMoveSetAndStandData(@TempDir Path dir) throws Exception {
        Host.boot().datagen(dir);
        String moveSet;
        String standData;
        // Files.walk runs inside try-with-resources so its stream is closed; orElseThrow fails the
        // test when no generated path contains movesets or stand_data, and the first match in walk
        // order is read.
        try (var files = Files.walk(dir)) {
            List<Path> all = files.filter(Files::isRegularFile).toList();
            moveSet = Files.readString(all.stream().filter(p -> p.toString().contains("movesets")).findFirst().orElseThrow());
            standData = Files.readString(all.stream().filter(p -> p.toString().contains("stand_data")).findFirst().orElseThrow());
        }
        for (String moveClass : List.of("LIGHT", "BARRAGE", "HEAVY", "SPECIAL1", "SPECIAL2", "SPECIAL3", "UTILITY", "ULTIMATE")) {
            assertTrue(moveSet.contains(moveClass), moveClass);
        }
        var moves = com.google.gson.JsonParser.parseString(moveSet).getAsJsonObject().getAsJsonObject("moves");
        var light = moves.getAsJsonObject("LIGHT").getAsJsonObject("move");
        assertEquals(5.0, light.get("damage").getAsDouble());
        assertEquals(5, light.get("windup").getAsInt());
        assertEquals(6.0, light.getAsJsonObject("followup").get("damage").getAsDouble());
        assertEquals(4.0, moves.getAsJsonObject("HEAVY").getAsJsonObject("move").getAsJsonObject("crouching_variant").get("damage").getAsDouble());
        assertEquals(20, moves.getAsJsonObject("SPECIAL1").getAsJsonObject("move").getAsJsonObject("crouching_variant").get("knockdown_ticks").getAsInt());
        assertTrue(moves.getAsJsonObject("SPECIAL3").getAsJsonObject("move").has("aerial_variant"));
        assertEquals(3, moves.getAsJsonObject("BARRAGE").getAsJsonObject("move").get("hit_interval").getAsInt());
        assertEquals(31, com.google.gson.JsonParser.parseString(standData).getAsJsonObject()
                .getAsJsonObject("summon").get("anim_duration").getAsInt());
    }
}
