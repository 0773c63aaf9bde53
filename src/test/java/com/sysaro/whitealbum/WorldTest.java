/*
 * Drives a booted Host tick by tick and checks the addon's world behaviour. It covers the frost
 * layer block's aging, melting and shape; ice fog growth, lifetimes, freeze trap and alpha; NBT
 * round trips of shard, stalactite and fog; and the stalactite's condense, fall, hit and shatter.
 * world() lays a stone floor, and flag() builds the one-byte NBT that selects a fog mode at spawn.
 * Ticks add up within a test, so every expected age or height comes from all the tick calls before
 * it.
 */
package com.sysaro.whitealbum;

import static org.junit.jupiter.api.Assertions.*;

import com.sysaro.whitealbum.common.block.FrostLayerBlock;
import com.sysaro.whitealbum.common.entity.IceFogEntity;
import com.sysaro.whitealbum.common.entity.IceShardEntity;
import com.sysaro.whitealbum.common.entity.IceStalactiteEntity;
import com.sysaro.whitealbum.common.register.BlockRegistry;
import com.sysaro.whitealbum.common.register.EntityTypeRegistry;
import java.util.List;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1642;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2488;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3726;
import org.junit.jupiter.api.Test;
import stubs.host.Host;

/** J18 frost layer, J19 ice fog entity, J20 saving and loading, and the stalactite entity (J10). */
class WorldTest {
    private static final class_2960 FOG = new class_2960("jcraft", "ice_fog");
    private static final class_2960 STALACTITE = new class_2960("jcraft", "ice_stalactite");
    private static final class_2960 SHARD = new class_2960("jcraft", "ice_shard");
    private static final class_2960 ZOMBIE = new class_2960("minecraft", "zombie");
    /** Away from the local player, who stands at (0.5, 0, 0.5). */
    private static final double X = 20.5;

    /** A stone floor at y -1 around (X, 0.5), so zombies stand at y 0. */
    private static Host world() {
        // The floor spans x 16 to 26 and z -4 to 4, covering every spawn that uses it, from X - 1
        // to X + 3 and z up to 3.5 either side.
        Host host = Host.boot();
        for (int x = 16; x <= 26; x++) {
            for (int z = -4; z <= 4; z++) {
                host.server.method_8652(new class_2338(x, -1, z), class_2246.STONE.method_9564(), 2);
            }
        }
        return host;
    }

    /**
     * The byte 1 under key is what switches a fog into that mode when passed at spawn; the tests
     * use IsMini or FreezeTrap.
     */
    private static class_2487 flag(String key) {
        class_2487 nbt = new class_2487();
        nbt.putByte(key, (byte) 1);
        return nbt;
    }

    private static long sounds(class_1937 level, net.minecraft.class_3414 sound) {
        return level.sounds().stream().filter(s -> s.id().equals(sound.getId())).count();
    }

    // --- J18 ---

    @Test
    void frostLayerAgesOnceThenMelts() {
        Host host = world();
        class_2248 block = BlockRegistry.FROST_LAYER.get();
        class_2338 pos = new class_2338(20, 0, 0);
        class_2680 placed = block.method_9564();
        assertEquals(0, placed.method_11654(FrostLayerBlock.AGE));
        assertEquals(1, placed.method_11654(class_2488.field_11518));
        host.server.method_8652(pos, placed, 2);
        // The first tick is scheduled by hand one tick ahead, which makes time 1 the aging step
        // traced below.
        host.server.method_39279(pos, block, 1);

        host.tick(); // time 1: age 0 -> 1, rescheduled 30..59 ticks later (due 31..60)
        assertEquals(1, host.server.method_8320(pos).method_11654(FrostLayerBlock.AGE));
        // Time 30 is one tick before the earliest due time of 31, so the block must still be the
        // frost layer.
        host.tick(29); // time 30
        assertSame(block, host.server.method_8320(pos).method_26204());
        // Time 60 is the latest possible due tick, so the melt has happened whatever delay was
        // drawn.
        host.tick(30); // time 60
        assertTrue(host.server.method_8320(pos).method_26215());

        // one pixel per layer (snow would give two), and no random ticks although snow's settings have them
        for (int layers : new int[] {1, 3}) {
            var box = block.method_9530(placed.method_11657(class_2488.field_11518, layers), host.server, pos, class_3726.absent())
                    .boxes().get(0);
            // Height is layers / 16; for 3 layers the first box runs 0.1875 from bottom to top.
            assertEquals(layers / 16.0, box.field_1325 - box.field_1322, 1e-9);
        }
        assertFalse(block.method_9542(placed));
    }

    // --- J19 ---

    @Test
    void fogModesGrowAndExpire() {
        Host host = world();
        IceFogEntity normal = (IceFogEntity) host.spawn(FOG, X, 0, 3.5, null);
        IceFogEntity mini = (IceFogEntity) host.spawn(FOG, X, 0, -3.5, flag("IsMini"));
        IceFogEntity trap = (IceFogEntity) host.spawn(FOG, X, 0, 0.5, flag("FreezeTrap"));
        assertTrue(mini.isMini() && !mini.isFreezeTrap());
        assertTrue(trap.isFreezeTrap() && !trap.isMini());

        // Normal and trap radii grow half a block per tick of age: age 2 gives 1, age 6 gives 3
        // and age 40 gives 20, where the normal fog then stays until it expires.
        host.tick(2);
        assertEquals(1f, normal.getInterpolatedWaveRadius(0f));
        assertEquals(1f, trap.getInterpolatedWaveRadius(0f));
        host.tick(4); // age 6
        assertEquals(3f, normal.getInterpolatedWaveRadius(0f));
        assertEquals(3f, trap.getInterpolatedWaveRadius(0f));
        host.tick(2); // age 8: the trap stays at 3
        assertEquals(4f, normal.getInterpolatedWaveRadius(0f));
        assertEquals(3f, trap.getInterpolatedWaveRadius(0f));
        host.tick(32); // age 40
        assertEquals(20f, normal.getInterpolatedWaveRadius(0f));
        assertEquals(0f, mini.getInterpolatedWaveRadius(0f)); // never grew
        assertFalse(mini.method_31481());
        host.tick(); // age 41 > 40
        assertTrue(mini.method_31481());
        host.tick(159); // age 200
        assertFalse(normal.method_31481());
        assertFalse(trap.method_31481());
        assertEquals(20f, normal.getInterpolatedWaveRadius(0f));
        host.tick(); // age 201 > 200
        assertTrue(normal.method_31481());
        assertTrue(trap.method_31481());
        assertFalse(host.server.entities().contains(normal));
    }

    @Test
    void freezeTrapFreezesThenWaitsOutItsCooldown() {
        Host host = world();
        class_1642 zombie = (class_1642) host.spawn(ZOMBIE, X + 1, 0, 0.5, null);
        host.spawn(FOG, X, 0, 0.5, flag("FreezeTrap"));

        host.tick(2);
        assertNull(zombie.method_6112(class_1294.field_5909));
        host.tick(); // fog age 3: freeze
        // All three effects share amplifier 255 and a duration of 60, which is why the freeze has
        // run out by age 63.
        for (var effect : List.of(class_1294.field_5909, class_1294.field_5901, class_1294.field_5911)) {
            class_1293 e = zombie.method_6112(effect);
            assertNotNull(e, effect.toString());
            assertEquals(255, e.method_5578());
            assertEquals(60, e.method_5584());
        }
        assertEquals(1, sounds(host.server, class_3417.field_14843));
        host.tick(60); // age 63: the freeze has run out
        assertNull(zombie.method_6112(class_1294.field_5909));
        host.tick(99); // age 162: still within the cooldown (until 3 + 160 = 163)
        assertNull(zombie.method_6112(class_1294.field_5909));
        // The sound count staying at 1 through the cooldown ties one sound to each freeze.
        assertEquals(1, sounds(host.server, class_3417.field_14843));
        host.tick(3); // age 165: first check at or after 163
        assertEquals(255, zombie.method_6112(class_1294.field_5909).method_5578());
        assertEquals(2, sounds(host.server, class_3417.field_14843));
    }

    // --- J20 ---

    @Test
    void entitiesSaveAndLoad() {
        Host host = world();
        IceShardEntity shard = (IceShardEntity) EntityTypeRegistry.ICE_SHARD.get().create(host.server);
        // randomizeOffset runs before setScale, and the round trip into a fresh entity must keep
        // both the random values and the set scale.
        shard.randomizeOffset();
        shard.setScale(0.5f);
        IceShardEntity shard2 = (IceShardEntity) EntityTypeRegistry.ICE_SHARD.get().create(host.server);
        shard2.readNbt(shard.writeNbt(new class_2487()));
        assertEquals(shard.getRelX(), shard2.getRelX());
        assertEquals(shard.getRelY(), shard2.getRelY());
        assertEquals(shard.getRelZ(), shard2.getRelZ());
        assertEquals(shard.getRelYaw(), shard2.getRelYaw());
        assertEquals(0.5f, shard2.getScale());
        assertEquals(shard.getSeed(), shard2.getSeed());
        assertEquals(shard.getSizeMult(), shard2.getSizeMult());
        assertTrue(shard2.getRelY() >= 0.5f && shard2.getSizeMult() >= 0.8f);

        class_1642 owner = (class_1642) host.spawn(ZOMBIE, X, 0, 0.5, null);
        // Spawned at y 100 with nothing in reach below, so after two ticks it is still condensing
        // and intact to save.
        IceStalactiteEntity st = (IceStalactiteEntity) host.spawn(STALACTITE, X + 3, 100, 0.5, null);
        st.setOwner(owner);
        host.tick(2);
        class_2487 saved = st.writeNbt(new class_2487());
        // LifeTicks counts down from 100 and CondenseTicks counts up from 0, one per tick, so
        // after 2 ticks they read 98 and 2.
        assertEquals(98, saved.method_10550("LifeTicks"));
        assertEquals(2, saved.method_10550("CondenseTicks"));
        // The owner is saved as its method_5628 number, and reading resolves it back to the same
        // entity object in the level.
        assertEquals(owner.method_5628(), saved.method_10550("OwnerId"));
        IceStalactiteEntity st2 = (IceStalactiteEntity) EntityTypeRegistry.ICE_STALACTITE.get().create(host.server);
        st2.readNbt(saved);
        assertSame(owner, st2.getOwnerEntity());
        // Writing the loaded copy again gives NBT equal to what was saved, so nothing is lost or
        // added across the round trip.
        assertEquals(saved, st2.writeNbt(new class_2487()));

        for (String mode : List.of("FreezeTrap", "IsMini")) {
            IceFogEntity fog = (IceFogEntity) host.spawn(FOG, X, 0, 0.5, flag(mode));
            IceFogEntity fog2 = (IceFogEntity) EntityTypeRegistry.ICE_FOG.get().create(host.server);
            fog2.readNbt(fog.writeNbt(new class_2487()));
            assertEquals(mode.equals("FreezeTrap"), fog2.isFreezeTrap());
            assertEquals(mode.equals("IsMini"), fog2.isMini());
        }

        // a shard riding a carrier stays; without its vehicle it is removed on the server
        IceShardEntity riding = (IceShardEntity) host.spawn(SHARD, X, 1, 0.5, null);
        IceShardEntity alone = (IceShardEntity) host.spawn(SHARD, X, 1, 2.5, null);
        assertTrue(riding.method_5873(owner, true));
        host.tick();
        assertTrue(alone.method_31481());
        assertFalse(riding.method_31481());
        riding.method_5848();
        host.tick();
        assertTrue(riding.method_31481());
    }

    // --- stalactite (J10) ---

    @Test
    void stalactiteCondensesFallsAndHitsAZombie() {
        Host host = world();
        class_1642 zombie = (class_1642) host.spawn(ZOMBIE, X, 0, 0.5, null);
        IceStalactiteEntity st = (IceStalactiteEntity) host.spawn(STALACTITE, X, 10, 0.5, null);

        host.tick(4); // condensing: no movement, sound when it ends
        assertEquals(10.0, st.method_23318());
        assertEquals(0.0, st.method_18798().field_1351);
        assertEquals(1, sounds(host.server, class_3417.field_27851));
        host.tick(5); // falls 0.8 + 1.1 + 1.4 + 1.7 + 2.0 = 7.0
        assertEquals(3.0, st.method_23318(), 1e-9);
        assertEquals(20f, zombie.getHealth());
        host.server.clearRecords();
        // The next speed is 2.3, so the step would end at 3.0 - 2.3 = 0.7; the hit costs the
        // zombie 6 of its 20 health.
        host.tick(); // next step ends at 0.7, inside the zombie's box grown by 1
        assertEquals(14f, zombie.getHealth());
        assertTrue(st.method_31481());
        assertEquals(1, sounds(host.server, class_3417.field_15081));
        assertEquals(1, sounds(host.server, class_3417.field_14945));
        // The first sound recorded after clearRecords is at y 3.0, the height before the hitting
        // step, not at 0.7.
        assertEquals(3.0, host.server.sounds().get(0).y(), 1e-9);
        assertEquals(8, host.server.particles().stream().filter(p -> p.id().equals(class_2398.field_28013.particleId())).count());
    }

    @Test
    void stalactiteShattersOnStoneAtTheContactPoint() {
        Host host = Host.boot();
        // Only one stone block lies under the drop point, its top at y 1.0, with no floor around
        // it.
        host.server.method_8652(new class_2338(20, 0, 0), class_2246.STONE.method_9564(), 2);
        IceStalactiteEntity st = (IceStalactiteEntity) host.spawn(STALACTITE, X, 5, 0.5, null);
        host.tick(7); // 5 -> 4.2 -> 3.1 -> 1.7
        assertFalse(st.method_31481());
        host.tick(); // 1.7 - 1.7 would pass the stone's top at 1.0
        assertTrue(st.method_31481());
        // On stone the entity is moved to the contact height 1.0 and the sound plays there, unlike
        // the zombie hit, where the sound stays at the pre-step height.
        assertEquals(1.0, st.method_23318(), 1e-9);
        var glass = host.server.sounds().stream().filter(s -> s.id().equals(class_3417.field_15081.getId())).findFirst().orElseThrow();
        assertEquals(1.0, glass.y(), 1e-9);
    }

    @Test
    void stalactiteFallSpeedCapsAndLifeEnds() {
        Host host = Host.boot();
        IceStalactiteEntity st = (IceStalactiteEntity) host.spawn(STALACTITE, X, 1000, 0.5, null);
        host.tick(4);
        // Speed starts at 0.8 and rises 0.3 per tick until it is capped at 3.0; the ninth falling
        // tick is the first at the cap, since 2.9 + 0.3 would exceed it.
        double[] speeds = {0.8, 1.1, 1.4, 1.7, 2.0, 2.3, 2.6, 2.9, 3.0, 3.0};
        for (double speed : speeds) {
            host.tick();
            assertEquals(-speed, st.method_18798().field_1351, 1e-9);
        }
        // Four condensing ticks, ten falling and 85 more make age 99; there is no floor here, so
        // only its life can end it.
        host.tick(85); // age 99
        assertFalse(st.method_31481());
        host.tick(); // age 100: life over
        assertTrue(st.method_31481());
        assertEquals(1, sounds(host.server, class_3417.field_15081));
    }

    // --- rules ---

    @Test
    void fogAlphaByModeAndProgress() {
        Host host = Host.boot();
        // These fogs are only created, never spawned or ticked; each case sets the age field
        // field_6012 directly and reads getAlpha.
        IceFogEntity normal = (IceFogEntity) EntityTypeRegistry.ICE_FOG.get().create(host.server);
        IceFogEntity trap = (IceFogEntity) EntityTypeRegistry.ICE_FOG.get().create(host.server);
        trap.setFreezeTrap();
        IceFogEntity mini = (IceFogEntity) EntityTypeRegistry.ICE_FOG.get().create(host.server);
        mini.setMini();
        IceFogEntity both = (IceFogEntity) EntityTypeRegistry.ICE_FOG.get().create(host.server);
        both.setMini();
        both.setFreezeTrap();
        // {age, alpha} for lifetime 200: fade in to 10%, then per mode
        float[][] normalCases = {{10, 0.5f}, {50, 1f}, {100, 0.84375f}, {120, 0.5f}, {160, 0f}, {190, 0f}};
        // The trap holds at 1 through 150 and reaches 0.5 at 180 and 0 at 200.
        float[][] trapCases = {{10, 0.5f}, {100, 1f}, {150, 1f}, {180, 0.5f}, {200, 0f}};
        // lifetime 40: fade in to 15%, hold to 50%, smooth fade out
        float[][] miniCases = {{3, 0.5f}, {10, 1f}, {22, 0.972f}, {30, 0.5f}, {40, 0f}};
        // The fog with both flags is checked against the mini cases, so the mini lifetime of 40
        // governs its alpha as well.
        for (Object[] c : new Object[][] {{normal, normalCases}, {trap, trapCases}, {mini, miniCases}, {both, miniCases}}) {
            IceFogEntity fog = (IceFogEntity) c[0];
            for (float[] ageAlpha : (float[][]) c[1]) {
                fog.field_6012 = (int) ageAlpha[0];
                assertEquals(ageAlpha[1], fog.getAlpha(0f), 1e-5f, "age " + fog.field_6012);
            }
        }
        assertEquals(1, both.getEffectiveMaxRadius()); // mini wins over the trap
    }

    @Test
    void freezeTrapSkipsFrozenAndFarTargets() {
        Host host = world();
        class_1642 frozen = (class_1642) host.spawn(ZOMBIE, X + 1, 0, 0.5, null);
        class_1642 negative = (class_1642) host.spawn(ZOMBIE, X - 1, 0, 0.5, null);
        class_1642 slowed = (class_1642) host.spawn(ZOMBIE, X, 0, 1.5, null);
        class_1642 far = (class_1642) host.spawn(ZOMBIE, X + 2.5, 0, 0.5, null);
        // Amplifiers 200 and -1 count as already frozen and are skipped, while 199 is raised to
        // 255 and gets the other effects.
        frozen.method_6092(new class_1293(class_1294.field_5909, 100, 200));
        negative.method_6092(new class_1293(class_1294.field_5909, 100, -1));
        slowed.method_6092(new class_1293(class_1294.field_5909, 100, 199));
        host.spawn(FOG, X, 0, 0.5, flag("FreezeTrap"));
        host.tick(3);
        assertNull(frozen.method_6112(class_1294.field_5901));
        assertNull(negative.method_6112(class_1294.field_5901));
        assertEquals(255, slowed.method_6112(class_1294.field_5909).method_5578());
        assertEquals(255, slowed.method_6112(class_1294.field_5901).method_5578());
        // The zombie 2.5 blocks away on x is out of reach at age 3, while the one a block away is
        // frozen.
        assertNull(far.method_6112(class_1294.field_5909));
    }

    @Test
    void stalactiteSkipsItsOwnerAndHitsOnlyTheFirstOther() {
        Host host = world();
        // All three zombies share one spot; the 10 ticks are the 4 condensing, 5 falling and 1
        // hitting ticks traced in stalactiteCondensesFallsAndHitsAZombie.
        class_1642 owner = (class_1642) host.spawn(ZOMBIE, X, 0, 0.5, null);
        class_1642 first = (class_1642) host.spawn(ZOMBIE, X, 0, 0.5, null);
        class_1642 second = (class_1642) host.spawn(ZOMBIE, X, 0, 0.5, null);
        IceStalactiteEntity st = (IceStalactiteEntity) host.spawn(STALACTITE, X, 10, 0.5, null);
        st.setOwner(owner);
        host.tick(10);
        assertTrue(st.method_31481());
        assertEquals(20f, owner.getHealth());
        // Only one non-owner zombie takes the 6 damage, and the stalactite is removed after that
        // single hit.
        assertEquals(14f, first.getHealth());
        assertEquals(20f, second.getHealth());
        assertSame(owner, first.getLastDamageSource().getAttacker());
    }
}
