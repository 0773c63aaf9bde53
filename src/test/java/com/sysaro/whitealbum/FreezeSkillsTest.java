/*
 * Checks White Album's freezing moves on the server side of a Host, tick by tick: effect
 * amplifiers and durations, health, fog splatters in the splatter manager, placed blocks, played
 * sounds and the client maps synced from the stand. Every test starts from ready(), then places
 * zombies and arrows with no gravity, so only the skills move them. Timing is measured against the
 * stand's field_6012 age through tickTo, because some checks run only on even ticks or on
 * multiples of three. The freeze rests on a per-target sum reaching 140, fed by the backhand, its
 * follow-up, fog splatters or the ultimate's powder snow, and it is followed by a break.
 */
package com.sysaro.whitealbum;

import static org.junit.jupiter.api.Assertions.*;

import com.sysaro.whitealbum.common.entity.IceShardEntity;
import com.sysaro.whitealbum.common.entity.IceStalactiteEntity;
import com.sysaro.whitealbum.common.register.BlockRegistry;
import com.sysaro.whitealbum.common.register.SoundRegistry;
import com.sysaro.whitealbum.common.register.SplatterTypeRegistry;
import com.sysaro.whitealbum.common.splatter.IceFogSplatter;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;
import dev.architectury.registry.registries.RegistrySupplier;
import java.util.List;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.splatter.JSplatterManager;
import net.arna.jcraft.api.splatter.Splatter;
import net.arna.jcraft.common.util.DashData;
import net.minecraft.FluidState;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1642;
import net.minecraft.class_1667;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_268;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_4970;
import org.junit.jupiter.api.Test;
import stubs.host.Host;

/** Issue 5: J8 backhand, J9 shards, J10 stalactite, J11 Frost Walker, J12 ultimate, J16 ice donut, J17 fog splatter. */
class FreezeSkillsTest {

    /** A fresh world, the user at (0.5, 0, 0.5) looking along +Z, the stand past its summon-ice phase. */
    private static Host ready() {
        Host host = Host.boot();
        host.look(0, 0);
        host.summonStand();
        host.tick(12);
        return host;
    }

    private static WhiteAlbumEntity wa(Host host) {
        // The server-side stand; the client copy is not used in these tests.
        return (WhiteAlbumEntity) host.stand();
    }

    /** A zombie without gravity (no floor needed), so only the skills move it. */
    private static class_1642 zombie(Host host, double x, double y, double z) {
        class_1642 zombie = new class_1642(host.server);
        zombie.method_5814(x, y, z);
        zombie.method_5875(true);
        host.server.method_8649(zombie);
        return zombie;
    }

    private static class_1667 arrow(Host host, class_1297 owner, double z, double vz) {
        class_1667 arrow = new class_1667(host.server);
        arrow.method_5814(0.5, 1, z);
        arrow.method_5875(true);
        arrow.method_18800(0, 0, vz);
        arrow.method_7432(owner);
        host.server.method_8649(arrow);
        return arrow;
    }

    private static void floor(Host host, int r, class_2248 block) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                // Places the block at y = -1 over a square of side 2r + 1 around the origin.
                host.server.method_8652(new class_2338(x, -1, z), block.method_9564(), 3);
            }
        }
    }

    private static List<Splatter> fog(Host host) {
        // A copy of the server's splatters, so later ticks do not change a list already taken.
        return List.copyOf(JSplatterManager.get(host.server).getSplatters());
    }

    private static double range(Splatter s) {
        class_238 box = s.getMainBox();
        // Half the main box's extent between field_1320 and field_1323, used as the splatter's
        // radius.
        return (box.field_1320 - box.field_1323) / 2;
    }

    private static int amp(class_1309 e, class_1291 effect) {
        class_1293 inst = e.method_6112(effect);
        // Returns -1 when the effect is absent, so 0 means present at the lowest amplifier ("light
        // slowness" in the tests).
        return inst == null ? -1 : inst.method_5578();
    }

    private static boolean played(Host host, RegistrySupplier<class_3414> sound) {
        // True if the sound was ever recorded on the server, not only on the last tick.
        return host.server.sounds().stream().anyMatch(s -> s.id().equals(sound.getId()));
    }

    private static long[] powderSnow(class_1297 e) {
        // Null when the client map has no entry for the entity.
        return WhiteAlbumEntity.CLIENT_POWDER_SNOW.get(e.method_5628());
    }

    private static void tickTo(Host host, int standAge) {
        // Does nothing if the stand's age has already reached the target.
        while (wa(host).field_6012 < standAge) {
            host.tick();
        }
    }

    /** The frozen set: slowness, mining fatigue and weakness at 255 (durations after the target's own effect tick). */
    private static void assertFrozen(class_1309 e, int duration) {
        for (class_1291 effect : List.of(class_1294.field_5909, class_1294.field_5901, class_1294.field_5911)) {
            assertEquals(255, amp(e, effect));
            assertEquals(duration, e.method_6112(effect).method_5584());
        }
    }

    // --- jobs ---

    @Test
    void backhandAndFollowUpFreezeTheZombieBesideTheUser() {
        Host host = ready();
        WhiteAlbumEntity wa = wa(host);
        class_1642 z = zombie(host, 0.5, 0, -0.5); // one block behind: in the freeze scan, outside the swing's box
        int id = z.method_5628();
        assertTrue(host.press(MoveClass.SPECIAL2));
        host.tick(7);
        // Seven ticks into the windup the target has no pre-freeze yet.
        assertEquals(0, wa.getSkill2PreFreeze(id));
        // Remembers how many particles exist, so only those from the next tick are examined.
        int seen = host.server.particles().size();
        host.tick(1); // windup 8
        assertEquals(40, wa.getSkill2PreFreeze(id));
        // the arm snow rings the right hand, 0.5 to the user's right (looking along +Z: -X); centre from radius 0.75
        List<class_1937.Particle> snow = host.server.particles().subList(seen, host.server.particles().size())
                .stream().filter(p -> p.dy() == -0.01).toList();
        assertEquals(3, snow.size());
        // Dividing dx by 0.04 and scaling by the 0.75 radius moves each particle's x back to the
        // ring centre, which must lie 0.5 toward -X from the player, within 0.151.
        snow.forEach(p -> assertEquals(host.player.method_23317() - 0.5, p.x() + p.dx() / 0.04 * 0.75, 0.151));
        assertEquals(1, powderSnow(z)[0]); // the backhand alone: level 1
        WhiteAlbumEntity.CLIENT_POWDER_SNOW.clear(); // the client keeps it from the synced values
        host.tick(1);
        assertEquals(1, powderSnow(z)[0]);
        assertTrue(host.press(MoveClass.SPECIAL2));
        // Pressing again during the backhand switches to the follow-up state instead of starting a
        // new backhand.
        assertEquals(WhiteAlbumEntity.State.ABILITY2_FOLLOWUP, wa.getState());
        host.tick(21);
        // No fog exists before the freeze lands.
        assertTrue(fog(host).isEmpty());
        float health = z.getHealth();
        host.tick(1); // windup 22 of the follow-up: 40 + 100 = 140
        assertFrozen(z, 59);
        // The freeze costs exactly one health, credited to the player, and clears the target's
        // pre-freeze.
        assertEquals(health - 1, z.getHealth(), 1e-6);
        assertSame(host.player, z.getLastDamageSource().getAttacker());
        assertEquals(0, wa.getSkill2PreFreeze(id));
        assertEquals(id, wa.getFrozenTargetId());
        assertEquals(1, fog(host).size());
        // One fog layer is added every three ticks: after two ticks the count is still step - 1
        // and on the third it reaches step, six layers in all.
        for (int step = 2; step <= 6; step++) {
            host.tick(2);
            assertEquals(step - 1, fog(host).size());
            host.tick(1);
            assertEquals(step, fog(host).size());
        }
        List<Splatter> layers = fog(host);
        for (int step = 1; step <= 6; step++) {
            assertInstanceOf(IceFogSplatter.class, layers.get(step - 1));
            // Layer radii grow linearly to 3.5, e.g. step 3 gives 1.75.
            assertEquals(3.5f * step / 6, range(layers.get(step - 1)), 1e-5);
        }
        host.tick(44); // 60 ticks after the freeze
        assertEquals(id, wa.getFrozenTargetId());
        host.tick(1);
        // One tick after the 60 ticks the stand releases its frozen target, shown as -1.
        assertEquals(-1, wa.getFrozenTargetId());
    }

    @Test
    void iceShardsRideGrowShrinkAndSendArrowsBack() {
        Host host = ready();
        WhiteAlbumEntity wa = wa(host);
        class_1642 shooter = zombie(host, 0.5, 1, 8.5);
        assertTrue(host.press(MoveClass.SPECIAL3));
        host.tick(1);
        // The stand's age when the shards appear, the base for every later time in this test.
        int start = wa.field_6012; // 200 shard ticks from here
        List<IceShardEntity> shards = host.server.entities().stream()
                .filter(e -> e instanceof IceShardEntity).map(e -> (IceShardEntity) e).toList();
        // Twenty shards; each one's method_5854 is the stand and its position is the stand's plus
        // its rel offsets.
        assertEquals(20, shards.size());
        for (IceShardEntity s : shards) {
            assertSame(wa, s.method_5854());
            assertEquals(wa.method_23317() + s.getRelX(), s.method_23317(), 1e-5);
            assertEquals(wa.method_23318() + s.getRelY(), s.method_23318(), 1e-5);
            assertEquals(wa.method_23321() + s.getRelZ(), s.method_23321(), 1e-5);
            assertEquals(0.01f, s.getScale(), 1e-6);
        }
        assertTrue(played(host, SoundRegistry.WA_GW_SU));
        IceShardEntity shard = shards.get(0);
        tickTo(host, start + 10); // 0.01 + 0.99 * (10/20)^2
        // 0.01 + 0.99 × (10/20)² = 0.01 + 0.2475 = 0.2575.
        assertEquals(0.2575f, shard.getScale(), 1e-5);
        tickTo(host, start + 20);
        assertEquals(1.0f, shard.getScale(), 1e-6);

        class_1667 incoming = arrow(host, shooter, 3.5, -0.5); // 3 blocks in front, flying at the user
        class_1667 own = arrow(host, host.player, -2.5, 0.5);
        host.tick(); // the stand scans on even ticks
        // If the first tick was odd, the scan has not run; one more tick follows, and the player's
        // own arrow has one drag step undone so the later check still expects a single 0.99
        // factor.
        if (incoming.method_24921() != host.player) {
            host.tick();
            own.method_18800(0, 0, own.method_18798().field_1350 / 0.99); // keep its check on two flight steps
        }
        assertSame(host.player, incoming.method_24921());
        // The reflected arrow now belongs to the player.
        class_243 v = incoming.method_18798(); // sent at the shooter (straight along +Z), then one flight step (drag 0.99)
        assertEquals(0, v.field_1352, 1e-9);
        assertEquals(0, v.field_1351, 1e-9);
        assertTrue(v.field_1350 / 0.99 >= 1.0 - 1e-9, "speed " + v.field_1350);
        // The player's own arrow is ignored: its owner and speed change only by drag.
        assertSame(host.player, own.method_24921());
        assertEquals(0.5 * 0.99, own.method_18798().field_1350, 1e-9);

        tickTo(host, start + 190); // 10 left: (10/20)^2
        assertEquals(0.25f, shard.getScale(), 1e-6);
        assertTrue(played(host, SoundRegistry.WA_GW_USU));
        tickTo(host, start + 198);
        assertTrue(shards.stream().noneMatch(class_1297::method_31481));
        host.tick(1); // the 200th
        // The shards are alive through tick 199 and all removed on the 200th, with none left in
        // the world.
        assertTrue(shards.stream().allMatch(class_1297::method_31481));
        assertTrue(host.server.entities().stream().noneMatch(e -> e instanceof IceShardEntity));
    }

    @Test
    void aerialSpecial3DropsAStalactiteOnTheZombieBelow() {
        Host host = ready();
        // The user is placed four blocks up and in the air, which selects the aerial variant.
        host.position(0.5, 4, 0.5);
        host.onGround(false);
        class_1642 z = zombie(host, 0.5, 0, 0.5);
        assertTrue(host.press(MoveClass.SPECIAL3));
        assertEquals(WhiteAlbumEntity.State.AIR_ABILITY3, wa(host).getState());
        host.tick(1);
        IceStalactiteEntity st = (IceStalactiteEntity) host.server.entities().stream()
                .filter(e -> e instanceof IceStalactiteEntity).findFirst().orElseThrow();
        assertSame(host.player, st.getOwnerEntity());
        // The stalactite appears 0.25 below the user, owned by the player.
        assertEquals(3.75, st.method_23318(), 1e-9);
        host.tick(1);
        // One tick later the user is sent upward: the dash vector and the velocity both have Y =
        // 0.75.
        assertEquals(0.75, DashData.getDash(host.player).dashVector.field_1351, 1e-9);
        assertEquals(0.75, host.player.method_18798().field_1351, 1e-9);
        host.tick(10);
        assertTrue(st.method_31481());
        // The zombie starts at 20 health, so the hit costs 6.
        assertEquals(14.0f, z.getHealth(), 1e-6);
        assertSame(host.player, z.getLastDamageSource().getAttacker());
    }

    @Test
    void frostWalkerFreezesWaterFrostsStoneAndExpires() {
        Host host = ready();
        WhiteAlbumEntity wa = wa(host);
        floor(host, 3, class_2246.STONE);
        class_2338 under = new class_2338(0, -1, 0);
        // The block under the user is set to class_2246.field_10382, which must come back once the
        // effect ends.
        host.server.method_8652(under, class_2246.field_10382.method_9564(), 3);
        // A block built with a fluid state, used to check that such blocks are left in place.
        class_4970.class_2251 waterlogged = class_4970.class_2251.create();
        waterlogged.fluid = FluidState.WATER_SOURCE;
        class_2248 slab = new class_2248(waterlogged);
        host.server.method_8652(new class_2338(1, -1, 0), slab.method_9564(), 3);
        host.player.method_5710(390, 20); // same look as yaw 30
        host.player.method_5847(0);
        host.player.field_6283 = 0;
        host.press(MoveClass.UTILITY);
        // The press brings yaw 390 down to 30 and aligns head and body yaw with it.
        assertEquals(30, host.player.method_36454(), 1e-3);
        assertEquals(30, host.player.getHeadYaw(), 1e-3);
        assertEquals(30, host.player.field_6283, 1e-3);
        assertTrue(wa.isFrostWalkerActive());
        assertEquals(WhiteAlbumEntity.State.UTILITY, wa.getState());
        assertNull(wa.getCurrentMove()); // the base setMove never ran: no move, no stun, no cooldown
        assertEquals(0, wa.getMoveStun());
        assertEquals(0, wa.getCooldown(MoveClass.UTILITY));

        host.tick(20);
        class_2248 frozen = host.server.method_8320(under).method_26204();
        // Twenty ticks later the block under the user is one of two block types.
        assertTrue(frozen == class_2246.field_10295 || frozen == class_2246.field_10110, frozen.toString());
        class_2248 frost = BlockRegistry.FROST_LAYER.get();
        // At least one of the four neighbours at y = 0 now holds a frost layer.
        assertTrue(List.of(new class_2338(1, 0, 0), new class_2338(-1, 0, 0), new class_2338(0, 0, 1), new class_2338(0, 0, -1))
                .stream().anyMatch(p -> host.server.method_8320(p).method_26204() == frost));
        // While active, the user gets class_1294.field_5904 at amplifier 1.
        assertEquals(1, amp(host.player, class_1294.field_5904));

        host.tick(179);
        assertTrue(wa.isFrostWalkerActive());
        assertFalse(played(host, SoundRegistry.WA_UNFREEZE));
        host.tick(1); // 200 ticks
        // Active for exactly 200 ticks; the unfreeze sound plays only at the end.
        assertFalse(wa.isFrostWalkerActive());
        assertTrue(played(host, SoundRegistry.WA_UNFREEZE));
        host.tick(130);
        // 130 ticks after expiry the original block is back, and the block with a fluid state was
        // never replaced.
        assertSame(class_2246.field_10382, host.server.method_8320(under).method_26204());
        assertSame(slab, host.server.method_8320(new class_2338(1, -1, 0)).method_26204(), "waterlogged block kept");
    }

    @Test
    void absoluteZeroFreezesBreaksAndClearsForASecondCast() {
        Host host = ready();
        WhiteAlbumEntity wa = wa(host);
        floor(host, 9, class_2246.STONE);
        class_1642 z = zombie(host, 5.5, 0, 0.5);
        class_2248 frost = BlockRegistry.FROST_LAYER.get();
        assertTrue(host.press(MoveClass.ULTIMATE));
        host.tick(14);
        assertTrue(fog(host).isEmpty());
        // The first fog appears on the fifteenth tick of the ultimate, with radius 1.5.
        host.tick(1); // elapsed 15
        int t0 = wa.field_6012;
        assertEquals(1, fog(host).size());
        assertEquals(1.5, range(fog(host).get(0)), 1e-5);
        host.tick(2); // the first ice: the nearest cells only
        List<class_2338> iced = host.server.blocks().entrySet().stream()
                .filter(e -> e.getValue().method_26204() == frost).map(e -> e.getKey()).toList();
        // Two ticks later only eight cells are iced, all with x² + z² ≤ 2.
        assertEquals(8, iced.size());
        iced.forEach(p -> assertTrue(p.method_10263() * p.method_10263() + p.method_10260() * p.method_10260() <= 2, p.toString()));
        host.tick(28);
        iced = host.server.blocks().entrySet().stream()
                .filter(e -> e.getValue().method_26204() == frost).map(e -> e.getKey()).toList();
        // Twenty-eight ticks later the ice reaches radius 7 (x² + z² ≤ 49) and fills the whole 5×5
        // square around the user.
        iced.forEach(p -> assertTrue(p.method_10263() * p.method_10263() + p.method_10260() * p.method_10260() <= 49, p.toString()));
        for (int x = -2; x <= 2; x++) {
            for (int zz = -2; zz <= 2; zz++) {
                assertSame(frost, host.server.method_8320(new class_2338(x, 0, zz)).method_26204());
            }
        }
        // Ten fog layers by now, the first at radius 1.5 and the tenth at 15.0.
        assertEquals(10, fog(host).size());
        assertEquals(15.0, range(fog(host).get(9)), 1e-5);
        for (Splatter layer : fog(host)) {
            assertEquals(0, ((IceFogSplatter) layer).getEntityFreezeTicks(z.method_5628())); // visual only
        }

        // The first multiple of three at or after t0: t0 = 100 gives 100 + (3 - 1) % 3 = 102, and
        // t0 = 99 gives 99.
        int call1 = t0 + (3 - t0 % 3) % 3; // powder snow +3 on every stand tick divisible by 3
        // After 46 calls the sum is 138, below 140, so the zombie has only the lightest slowness.
        tickTo(host, call1 + 137);
        assertEquals(0, amp(z, class_1294.field_5909)); // light slowness only
        float health = z.getHealth();
        host.tick(1); // call 47: 141 >= 140
        assertFrozen(z, 39);
        assertEquals(health - 1, z.getHealth(), 1e-6);
        assertEquals(z.method_5628(), wa.getFrozenTargetId());
        tickTo(host, call1 + 179);
        assertEquals(health - 1, z.getHealth(), 1e-6);
        host.tick(1); // first call 40 or more ticks after the freeze: the break
        // The break lands on the first call at least 40 ticks after the freeze: twelve more
        // damage, knockback along +X only, and slowness 200 for 40 ticks (39 after the target's
        // own tick).
        assertEquals(health - 13, z.getHealth(), 1e-6);
        assertTrue(z.method_18798().field_1352 > 1.0);
        assertEquals(0, z.method_18798().field_1350, 1e-9);
        assertEquals(200, amp(z, class_1294.field_5909));
        assertEquals(39, z.method_6112(class_1294.field_5909).method_5584());

        // Waits until a second press is allowed, by which time the first cast's fog is gone.
        tickTo(host, t0 + 1200 - 15); // the ultimate's cooldown is 1200
        assertTrue(fog(host).isEmpty());
        z.method_5814(5.5, 0, 0.5); // back from the knockback
        z.method_18800(0, 0, 0);
        assertTrue(host.press(MoveClass.ULTIMATE));
        host.tick(15);
        assertEquals(1, fog(host).size());
        host.tick(3);
        assertEquals(0, amp(z, class_1294.field_5909)); // no longer marked broken: builds again
    }

    @Test
    void iceDonutBreaksAFrozenEnemyOnce() {
        Host host = ready();
        WhiteAlbumEntity wa = wa(host);
        class_1642 z = zombie(host, 3.5, 0, 0.5); // within 5 blocks, out of the backhand's reach
        // Slowness at 255 makes the zombie count as frozen without any skill.
        z.method_6092(new class_1293(class_1294.field_5909, 100, 255));
        assertTrue(host.press(MoveClass.SPECIAL2)); // a swing nearby (the donut's code sits with the backhand's)
        // Ticks up to 40 times until the stand registers the zombie as its frozen target; the
        // assertion below fails if it never does.
        for (int i = 0; i < 40 && wa.getFrozenTargetId() != z.method_5628(); i++) {
            host.tick();
        }
        assertEquals(z.method_5628(), wa.getFrozenTargetId(), "never detected");
        host.tick(29);
        assertEquals(20.0f, z.getHealth(), 1e-6);
        host.tick(1); // 30 ticks after it was found frozen
        // Thirty ticks after detection the break deals 12 (20 to 8), removes the slowness and
        // knocks the zombie along +X.
        assertEquals(8.0f, z.getHealth(), 1e-6);
        assertNull(z.method_6112(class_1294.field_5909));
        assertTrue(z.method_18798().field_1352 > 1.0);
        assertEquals(0, z.method_18798().field_1350, 1e-9);
        host.tick(60);
        // Sixty ticks later the health is unchanged, so the break does not repeat.
        assertEquals(8.0f, z.getHealth(), 1e-6);
    }

    @Test
    void fogSplatterBuildsFreezeDecaysOutsideAndSkipsAllies() {
        Host host = ready();
        WhiteAlbumEntity wa = wa(host);
        class_268 team = new class_268("ice");
        host.player.setTeam(team);
        class_3222 mate = new class_3222(host.server, "Mate");
        mate.method_5814(1.5, 0, 1.5);
        mate.setTeam(team);
        host.server.method_8649(mate);
        class_1642 stays = zombie(host, 2.5, 0, 0.5);
        class_1642 leaves = zombie(host, -1.5, 0, 0.5);
        class_1642 primed = zombie(host, 0.5, 0, 2.5);
        // The primed zombie holds 40 pre-freeze, as a backhand hit would give.
        wa.addSkill2PreFreeze(primed.method_5628(), 40);
        // A fog of radius 3.0 lasting 400 ticks, owned by the player.
        IceFogSplatter fog = (IceFogSplatter) JSplatterManager.get(host.server).addSplatter(host.player.method_19538(),
                SplatterTypeRegistry.ICE_FOG_SPLATTER_TYPE, 3.0f, 400, host.player);
        host.tick(1);
        // Each target inside gains one per tick, and the primed one takes its 40 pre-freeze in the
        // same tick, which leaves the stand's value at 0.
        assertEquals(1, fog.getEntityFreezeTicks(stays.method_5628()));
        assertEquals(41, fog.getEntityFreezeTicks(primed.method_5628()));
        assertEquals(0, wa.getSkill2PreFreeze(primed.method_5628()));
        assertEquals(0, amp(stays, class_1294.field_5909));
        host.tick(1);
        assertEquals(42, fog.getEntityFreezeTicks(primed.method_5628())); // pre-freeze added once
        // The owner, a teammate and the stand itself gain nothing.
        for (class_1297 skipped : List.of(host.player, mate, wa)) {
            assertEquals(0, fog.getEntityFreezeTicks(skipped.method_5628()));
        }

        host.tick(27);
        assertNull(powderSnow(stays));
        host.tick(1); // 30
        // Thirty fog ticks give powder snow level 1.
        assertEquals(1, powderSnow(stays)[0]);
        host.tick(10);
        leaves.method_5814(10.5, 0, 0.5);
        // Moved out of range at 40; each tick outside takes 5 away, 40 to 35.
        assertEquals(40, fog.getEntityFreezeTicks(leaves.method_5628()));
        host.tick(1);
        assertEquals(35, fog.getEntityFreezeTicks(leaves.method_5628()));
        host.tick(6);
        assertEquals(0, amp(leaves, class_1294.field_5909));
        host.tick(1); // 40 - 8 * 5 = 0: dropped and its effects cleared
        assertEquals(0, fog.getEntityFreezeTicks(leaves.method_5628()));
        // At 0 the entry is dropped and the slowness is removed, not left at amplifier 0.
        assertNull(leaves.method_6112(class_1294.field_5909));

        host.tick(22); // 70
        // Seventy fog ticks give level 2.
        assertEquals(2, powderSnow(stays)[0]);
        tickTo(host, wa.field_6012 + 69);
        float health = stays.getHealth();
        host.tick(1); // 140
        // At 140 the freeze lands: frozen effects, one damage credited to the player, and the
        // stand's frozen target set.
        assertEquals(140, fog.getEntityFreezeTicks(stays.method_5628()));
        assertFrozen(stays, 60);
        assertEquals(health - 1, stays.getHealth(), 1e-6);
        assertSame(host.player, stays.getLastDamageSource().getAttacker());
        assertEquals(stays.method_5628(), wa.getFrozenTargetId());
    }

    // --- rules the jobs rest on ---

    @Test
    void onlyBothBackhandHitsOrASplatterSumReachTheFreeze() {
        Host host = ready();
        WhiteAlbumEntity wa = wa(host);
        assertTrue(host.press(MoveClass.SPECIAL2));
        host.tick(9); // past the backhand's windup: these two never got its 40
        class_1642 late = zombie(host, 0.5, 0, -0.5);
        class_1642 fogged = zombie(host, 1.5, 0, -0.5);
        // The fogged zombie gets its 40 straight from a splatter update, skipping the backhand.
        wa.updateSplatterFreezeTicks(fogged.method_5628(), 40);
        assertTrue(host.press(MoveClass.SPECIAL2));
        host.tick(22);
        // Only the follow-up's 100 reached the late zombie: powder snow level 2 but, under 140, no
        // freeze.
        assertEquals(100, wa.getSkill2PreFreeze(late.method_5628()));
        assertEquals(2, powderSnow(late)[0]);
        assertNull(late.method_6112(class_1294.field_5909)); // not frozen
        assertFrozen(fogged, 59); // 40 splatter ticks + 100
        assertEquals(0, wa.getSkill2PreFreeze(fogged.method_5628()));
    }

    @Test
    void reflectOnlyFastProjectilesHeadingAtTheUserDuringTheWindow() {
        Host host = ready();
        class_1642 shooter = zombie(host, 0.5, 1, 8.5);
        assertTrue(host.press(MoveClass.SPECIAL3));
        host.tick(21);
        // The first arrow flies away from the user and the second flies toward it but slowly; both
        // are left alone.
        class_1667 away = arrow(host, shooter, 2.5, 0.5);
        class_1667 slow = arrow(host, shooter, 2.5, -0.05);
        host.tick(2);
        assertSame(shooter, away.method_24921());
        assertTrue(away.method_18798().field_1350 > 0);
        assertSame(shooter, slow.method_24921());
        assertTrue(slow.method_18798().field_1350 < 0);
        host.tick(159); // 182 ticks: the 180 reflect ticks are over, the shards still hold
        // After the reflect window an incoming arrow at normal speed keeps its shooter and
        // direction.
        class_1667 late = arrow(host, shooter, 3.5, -0.5);
        host.tick(2);
        assertSame(shooter, late.method_24921());
        assertTrue(late.method_18798().field_1350 < 0);
    }

    @Test
    void ultimatePowderSnowLevelsAndDecayOutOfRange() {
        Host host = ready();
        WhiteAlbumEntity wa = wa(host);
        class_1642 z = zombie(host, 5.5, 0, 0.5);
        assertTrue(host.press(MoveClass.ULTIMATE));
        host.tick(15);
        int t0 = wa.field_6012;
        int call1 = t0 + (3 - t0 % 3) % 3;
        tickTo(host, call1);
        assertEquals(0, amp(z, class_1294.field_5909)); // 3: light slowness, no level
        tickTo(host, call1 + 26);
        assertNull(powderSnow(z));
        host.tick(1); // call 10: 30
        // Call 10 brings the sum to 10 × 3 = 30, which gives level 1.
        assertEquals(1, powderSnow(z)[0]);
        tickTo(host, call1 + 66);
        assertEquals(1, powderSnow(z)[0]);
        host.tick(3); // call 24: 72
        // Call 23 (69) is still level 1 and call 24 (72) gives level 2, matching the fog test's
        // change at 70.
        assertEquals(2, powderSnow(z)[0]);
        z.method_5814(25.5, 0, 0.5); // out of the 15-block fog: -15 a call
        tickTo(host, call1 + 81); // 72 -> 12
        // Four calls out of range take 60 away, 72 to 12, and light slowness remains while the sum
        // is above zero.
        assertEquals(0, amp(z, class_1294.field_5909));
        host.tick(3); // -3: dropped, light slowness removed
        assertNull(z.method_6112(class_1294.field_5909));
    }
}
