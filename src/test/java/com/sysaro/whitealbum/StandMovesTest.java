/*
 * Runs the White Album stand through a booted test host and checks summon, attacks, the freeze
 * block, animation states and movement. Each test builds its world with ready() or Host.boot(),
 * then presses move classes, advances server ticks and reads health, sounds, particles, blocks and
 * stand state. Timings are counted in ticks from the press, so each tick() call moves a move one
 * step along its windup, duration or recovery. The helpers share nothing; each test owns its own
 * host, and the Special 1 test boots a second one for its standing case.
 */
package com.sysaro.whitealbum;

import static org.junit.jupiter.api.Assertions.*;

import com.sysaro.whitealbum.common.register.BlockRegistry;
import com.sysaro.whitealbum.common.register.SoundRegistry;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity.State;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import mod.azure.azurelib.animation.AzAnimator;
import net.arna.jcraft.JCraft;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.api.component.living.CommonHitPropertyComponent;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.arna.jcraft.common.util.DashData;
import net.minecraft.FluidState;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1642;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_4970;
import org.junit.jupiter.api.Test;
import stubs.host.Host;

/** J2-J7, J13-J15 (issue 4): the stand's summon, moves, freeze block, states and movement, and their rules. */
class StandMovesTest {

    /** Booted, stone floor at y -1, looking along +Z, stand summoned and its summon animation over. */
    private static Host ready() {
        // A fresh host per call, so tests never share world state, sounds or particles.
        Host host = Host.boot();
        // A 9 by 17 floor, x -4 to 4 and z -4 to 12, enough for zombies at ±1.5 and the ten-block
        // trail ahead.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 12; z++) {
                host.server.method_8652(new class_2338(x, -1, z), class_2246.STONE.method_9564(), 3);
            }
        }
        // Look set before the summon so every forward-facing box and the trail point along +Z.
        host.look(0, 0);
        host.summonStand();
        // 41 ticks clears both the summon-ice phase and the summon animation, so the stand starts
        // in its idle state and takes inputs.
        host.tick(41);
        return host;
    }

    private static WhiteAlbumEntity stand(Host host) {
        return (WhiteAlbumEntity) host.stand();
    }

    /** A zombie dz blocks ahead (+Z) of the player. */
    private static class_1642 zombie(Host host, double dz) {
        // Spawned at the block centre, so dz 1.5 puts the zombie 1.5 blocks ahead and -1.5 behind.
        return (class_1642) host.spawn(class_1299.ZOMBIE.getId(), 0.5, 0, 0.5 + dz, null);
    }

    private static long sounds(Host host, class_2960 id) {
        // Counts every recorded play of the id since boot, so asserts compare running totals
        // rather than per-tick plays.
        return host.server.sounds().stream().filter(s -> s.id().equals(id)).count();
    }

    private static long blocks(Host host, class_2248 block) {
        // Counts positions now holding the block, so values taken across ticks show what was
        // placed or removed.
        return host.server.blocks().values().stream().filter(s -> s.method_26204() == block).count();
    }

    private static String animation(WhiteAlbumEntity stand) {
        // Reads the animation the base controller last received, the value each state change is
        // checked against.
        return AzAnimator.forEntity(stand).currentAnimation("base_controller");
    }

    /** Moves the player by (dx, dz) and ticks once (the server reads walking from the position delta). */
    private static void walk(Host host, double dx, double dz) {
        // Height is pinned to 0, level with the stone floor's top, so only the horizontal delta
        // drives the walk state.
        host.position(host.player.method_23317() + dx, 0, host.player.method_23321() + dz);
        host.tick();
    }

    @Test
    void summonIcePhaseThenStandAppearsAndDesummons() {
        // Booted without ready(), so the summon and its ice phase are watched from the first tick.
        Host host = Host.boot();
        WhiteAlbumEntity stand = (WhiteAlbumEntity) host.summonStand();
        assertEquals(1, sounds(host, SoundRegistry.WA_SUMMON.getId()));
        assertTrue(stand.isSummonIcePhase());
        host.tick(5);
        // During the ice phase horizontal velocity is zeroed and vertical kept: 0.3 and 0.4 read
        // back as 0.0 while -0.2 survives.
        host.velocity(0.3, -0.2, 0.4);
        host.tick();
        class_243 v = host.player.method_18798();
        assertEquals(0.0, v.field_1352);
        assertEquals(-0.2, v.field_1351, 1e-9);
        assertEquals(0.0, v.field_1350);
        host.desummonStand();
        // A desummon sent in the ice phase leaves the stand alive; only after the ice breaks does
        // the second one remove it.
        assertFalse(stand.method_31481(), "desummon refused in the summon-ice phase");
        host.tick(3);
        // Ticks so far are 5 + 1 + 3 = 9, one short of the break, so no glass sound yet.
        class_2960 glass = class_3417.field_15081.getId();
        assertEquals(0, sounds(host, glass));
        host.tick(); // stand age 10: the ice breaks
        assertEquals(1, sounds(host, glass));
        // The ice break is expected to emit exactly 50 dust particles on top of the single glass
        // sound.
        assertEquals(50, host.server.particles().stream().filter(p -> p.id().equals(new class_2960("minecraft", "dust"))).count());
        assertFalse(stand.isSummonIcePhase());
        assertTrue(stand.isPlaySummonAnim());
        assertEquals("animation.white_album.summon", animation(stand));
        // Removing the stand also clears the host's stand slot and plays the close sound once.
        host.desummonStand();
        assertTrue(stand.method_31481());
        assertNull(host.stand());
        assertEquals(1, sounds(host, SoundRegistry.WA_CLOSE.getId()));
    }

    @Test
    void lightHitsOnlyInFrontAndFollowUpLaunches() {
        Host host = ready();
        WhiteAlbumEntity stand = stand(host);
        // Zombies at equal distance on both sides show the hit box reaches only along the look.
        class_1642 front = zombie(host, 1.5);
        class_1642 behind = zombie(host, -1.5);
        assertTrue(host.press(MoveClass.LIGHT));
        assertEquals(State.LIGHT, stand.getState());
        host.tick(2);
        // The follow-up needs the light hit to land first, and light itself is on cooldown, so a
        // second press now is refused.
        assertFalse(host.press(MoveClass.LIGHT), "no follow-up before the hit, light on cooldown");
        host.tick(4); // elapsed 5 = windup
        // The light hit takes 5 health, 20 to 15, and leaves the zombie behind untouched.
        assertEquals(15.0f, front.getHealth());
        assertEquals(20.0f, behind.getHealth());
        // Pressing light again after the hit swaps to the follow-up rather than restarting the
        // light.
        assertTrue(host.press(MoveClass.LIGHT));
        assertSame(WhiteAlbumEntity.FROST_PUNCH_FOLLOWUP, stand.getCurrentMove());
        assertEquals(State.LIGHT_FOLLOWUP, stand.getState());
        host.tick(7); // follow-up windup 6
        // The follow-up takes another 6, 15 to 9.
        assertEquals(9.0f, front.getHealth());
        assertEquals(1.0, front.method_18798().field_1351, 1e-9, "launched by the follow-up's knockback 1.0");
        assertEquals(20.0f, behind.getHealth());
    }

    @Test
    void barrageHitsEveryThreeTicksOverItsDuration() {
        Host host = ready();
        class_1642 target = zombie(host, 1.5);
        // Barrage is pressed once; the loop counts how many of its 40 ticks lower health.
        assertTrue(host.press(MoveClass.BARRAGE));
        assertEquals(State.BARRAGE, stand(host).getState());
        int hits = 0;
        for (int i = 0; i < 40; i++) {
            float before = target.getHealth();
            host.tick();
            if (target.getHealth() < before) {
                hits++;
            }
        }
        assertEquals(14, hits); // elapsed 0, 3, ..., 39 of 40
        // Each hit takes 1 health, so 14 hits leave 20 - 14 = 6.
        assertEquals(20.0f - 14 * 1.0f, target.getHealth());
        // Once the 40 ticks pass the move ends and the current move is cleared.
        assertNull(stand(host).getCurrentMove());
    }

    @Test
    void iceChopLaysTheFinisherTrailAndRefusesOtherInputs() {
        Host host = ready();
        class_2248 frost = (class_2248) BlockRegistry.FROST_LAYER.get();
        // Water replaces the stone at y -1 for x -4 to 4 and z 6 to 8, 27 cells, partly under the
        // trail and partly beside it.
        for (int x = -4; x <= 4; x++) {
            for (int z = 6; z <= 8; z++) {
                host.server.method_8652(new class_2338(x, -1, z), class_2246.field_10382.method_9564(), 3);
            }
        }
        // A bare block holding a lava fluid state goes under the trail at z 3 to check the trail
        // leaves lava alone.
        class_2248 lava = new class_2248(class_4970.class_2251.create().noShape(new FluidState(FluidState.Kind.LAVA, true)));
        host.server.method_8652(new class_2338(0, -1, 3), lava.method_9564(), 3);
        assertTrue(host.press(MoveClass.HEAVY));
        assertSame(WhiteAlbumEntity.ICE_CHOP, stand(host).getCurrentMove());
        assertEquals(State.HEAVY1, stand(host).getState());
        host.tick();
        // While the chop runs, light and barrage presses are both refused.
        assertFalse(host.press(MoveClass.LIGHT));
        assertFalse(host.press(MoveClass.BARRAGE));
        host.tick(8);
        // Nine ticks after the press, one before the windup, the trail sound has not played.
        assertEquals(0, sounds(host, class_3417.field_14843.getId()));
        host.tick(); // elapsed 10 = windup: the trail is queued
        assertEquals(1, sounds(host, class_3417.field_14843.getId()));
        long maxIce = 0;
        // 60 ticks of sampling: ice must stay in the 3-wide column over the water rows, and the
        // peak count is kept since ice may thaw early.
        for (int i = 0; i < 60; i++) {
            host.tick();
            for (Map.Entry<class_2338, class_2680> e : host.server.blocks().entrySet()) {
                if (e.getValue().method_26204() == class_2246.field_10295) {
                    class_2338 p = e.getKey();
                    assertTrue(p.method_10264() == -1 && Math.abs(p.method_10263()) <= 1
                            && p.method_10260() >= 6 && p.method_10260() <= 8, "ice only on the water under the trail: " + p);
                }
            }
            maxIce = Math.max(maxIce, blocks(host, class_2246.field_10295));
        }
        assertTrue(maxIce > 0, "water under the trail froze");
        // After the chop and its trail the stand again accepts light.
        assertTrue(host.press(MoveClass.LIGHT), "inputs accepted after the chop");
        long frostCount = 0;
        for (Map.Entry<class_2338, class_2680> e : host.server.blocks().entrySet()) {
            if (e.getValue().method_26204() == frost) {
                class_2338 p = e.getKey();
                // Frost layers sit on y 0, across x -1 to 1 and z 0 to 10.
                assertTrue(p.method_10264() == 0 && Math.abs(p.method_10263()) <= 1 && p.method_10260() >= 0
                        && p.method_10260() <= 10, "frost inside the 3 x 10 trail: " + p);
                // Each frost layer must rest on stone, so none lands over the water rows or the
                // lava cell.
                assertSame(class_2246.STONE, host.server.method_8320(p.method_10074()).method_26204());
                frostCount++;
            }
        }
        assertTrue(frostCount > 0);
        // 300 more ticks let ice and frost revert: all 27 water cells come back and the lava cell
        // is kept.
        host.tick(300);
        assertEquals(0, blocks(host, class_2246.field_10295), "ice thawed back");
        assertEquals(27, blocks(host, class_2246.field_10382));
        assertSame(lava, host.server.method_8320(new class_2338(0, -1, 3)).method_26204(), "lava kept");
        assertEquals(0, blocks(host, frost), "frost layers melted");
    }

    @Test
    void crouchingHeavyIsIceSlideWithCrushHit() {
        Host host = ready();
        class_1642 target = zombie(host, 1.5);
        // Crouching when pressing heavy picks Ice Slide instead of Ice Chop, with its own sound at
        // press time.
        host.crouch(true);
        assertTrue(host.press(MoveClass.HEAVY));
        assertSame(WhiteAlbumEntity.ICE_SLIDE, stand(host).getCurrentMove());
        assertEquals(State.HEAVY, stand(host).getState());
        assertEquals(1, sounds(host, SoundRegistry.WA_DOWNHEAVY.getId()));
        host.tick(11); // windup 10
        // Ice Slide takes 4 health, 20 to 16, and marks the target with the crush hit animation.
        assertEquals(16.0f, target.getHealth());
        assertEquals(CommonHitPropertyComponent.HitAnimation.CRUSH, CommonHitPropertyComponent.getHitAnimation(target));
        // The trail sound stays at zero, so Ice Slide never queues the chop's trail.
        assertEquals(0, sounds(host, class_3417.field_14843.getId()), "no finisher trail for Ice Slide");
    }

    @Test
    void specialOneCrouchingDashesAndKnocksDownStandingDoesNot() {
        Host host = ready();
        class_1642 target = zombie(host, 1.5);
        // Crouching Special 1 yields KNOCKDOWN_SLIDE in ABILITY1, the pairing the test name
        // reverses.
        host.crouch(true);
        assertTrue(host.press(MoveClass.SPECIAL1));
        assertSame(WhiteAlbumEntity.KNOCKDOWN_SLIDE, stand(host).getCurrentMove());
        assertEquals(State.ABILITY1, stand(host).getState());
        // The dash is registered at press time, 0.75 along +Z and nothing on X or Y, matching the
        // look.
        DashData dash = JCraft.dashes.get(host.player);
        assertNotNull(dash);
        assertEquals(0.0, dash.dashVector.field_1352, 1e-9);
        assertEquals(0.0, dash.dashVector.field_1351, 1e-9);
        assertEquals(0.75, dash.dashVector.field_1350, 1e-9);
        host.tick(9); // windup 8
        // After the windup the slide takes 4 health and applies knockdown.
        assertEquals(16.0f, target.getHealth());
        assertTrue(target.method_6059(JStatusRegistry.KNOCKDOWN.get()));

        // A second host checks standing Special 1: CROUCH_KNOCKDOWN_SLIDE in CROUCH_ABILITY1, with
        // no dash.
        Host standing = ready();
        assertTrue(standing.press(MoveClass.SPECIAL1));
        assertSame(WhiteAlbumEntity.CROUCH_KNOCKDOWN_SLIDE, stand(standing).getCurrentMove());
        assertEquals(State.CROUCH_ABILITY1, stand(standing).getState());
        assertFalse(DashData.isDashing(standing.player));
    }

    @Test
    void freezeBlockHoldsTheRunningMoveThenRecovers() {
        Host host = ready();
        WhiteAlbumEntity stand = stand(host);
        class_1642 target = zombie(host, 1.5);
        assertTrue(host.press(MoveClass.BARRAGE));
        // After 39 ticks the hits at elapsed 0 to 36 have landed, 13 in all, 20 to 7, with the one
        // at 39 still pending.
        host.tick(39); // move stun 1 left: the last hit (elapsed 39) is still to come
        assertEquals(7.0f, target.getHealth());
        assertEquals(1, stand.getMoveStun());
        // Blocking mid-move plays the shield sound once and applies the effect read below.
        host.block();
        assertTrue(stand.isBlockingIce());
        assertEquals(1, sounds(host, SoundRegistry.WA_SHIELD.getId()));
        class_1293 slow = host.player.method_6112(class_1294.field_5909);
        // The slow effect's two values must read 20 and 10 as they stand.
        assertEquals(20, slow.method_5578());
        assertEquals(10, slow.method_5584());
        // Velocity set during the block must survive 10 ticks unchanged, so the icy cap and
        // damping are off while blocking.
        host.velocity(0.1, 0, 0.2);
        host.tick(10);
        assertEquals(1, stand.getMoveStun(), "move stun held");
        assertEquals(State.BARRAGE, stand.getState(), "the running move's state kept");
        assertSame(WhiteAlbumEntity.FROST_BARRAGE, stand.getCurrentMove(), "current move kept at move stun 0");
        // Health stays 7: the move's ticks are dropped while the block holds it, not run later in
        // a burst.
        assertEquals(7.0f, target.getHealth(), "queued move ticks dropped");
        assertEquals(new class_243(0.1, 0, 0.2), host.player.method_18798());
        assertTrue(host.<WhiteAlbumEntity>clientOf(stand).isBlockingIce(), "synced flag");

        host.unblock();
        assertFalse(stand.isBlockingIce());
        // Blocking again inside recovery is refused and plays no second shield sound.
        host.block();
        assertFalse(stand.method_6039(), "block refused while recovering");
        assertEquals(1, sounds(host, SoundRegistry.WA_SHIELD.getId()));
        host.tick(3);
        // Three ticks into recovery the stand shows a move stun of 4, not the held 1.
        assertEquals(4, stand.getMoveStun(), "recovery move stun");
        assertEquals(7.0f, target.getHealth());
        host.tick(); // recovery over: move stun 1 restored, the dropped last hit runs
        // Once recovery ends the held stun is restored, the dropped last hit lands, 7 to 6, and
        // the barrage ends into IDLE.
        assertEquals(6.0f, target.getHealth());
        assertNull(stand.getCurrentMove());
        assertEquals(State.IDLE, stand.getState());

        assertTrue(host.press(MoveClass.SPECIAL3)); // a detached skill keeps counting its own move stun
        host.tick(3);
        int stun = stand.getMoveStun();
        host.block();
        host.tick(5);
        assertEquals(State.ABILITY3, stand.getState());
        // A detached skill is not held: 5 ticks of blocking take 5 off its move stun and its
        // ABILITY3 state stays.
        assertEquals(stun - 5, stand.getMoveStun());
    }

    @Test
    void blockRefusedWhileDashingKnockedDownOrHurt() {
        Host host = ready();
        WhiteAlbumEntity stand = stand(host);
        host.crouch(true);
        // The crouching Special 1 starts a dash, and a block sent during it is refused.
        assertTrue(host.press(MoveClass.SPECIAL1));
        host.block();
        assertFalse(stand.isBlockingIce(), "dashing");
        host.crouch(false);
        // 20 ticks lets the dash and slide end before the knockdown effect is applied.
        host.tick(20);
        host.player.method_6092(new class_1293(JStatusRegistry.KNOCKDOWN.get(), 20, 0));
        host.tick();
        assertEquals(State.KNOCKDOWN, stand.getState());
        host.block();
        assertFalse(stand.isBlockingIce(), "knocked down");
        host.player.method_6092(new class_1293(JStatusRegistry.DAZED.get(), 5, 0));
        host.tick();
        // The 5-tick daze refuses the block; 25 more ticks outlast it and the 20-tick knockdown,
        // so the last block goes through.
        host.block();
        assertFalse(stand.isBlockingIce(), "hurt");
        host.tick(25);
        host.block();
        assertTrue(stand.isBlockingIce());
    }

    @Test
    void hurtAndKnockdownStatesSendTheirAnimations() {
        Host host = ready();
        WhiteAlbumEntity stand = stand(host);
        // Daze and knockdown both active: HURT wins first, and its X velocity is zeroed.
        host.player.method_6092(new class_1293(JStatusRegistry.DAZED.get(), 10, 0));
        host.player.method_6092(new class_1293(JStatusRegistry.KNOCKDOWN.get(), 30, 0));
        host.velocity(0.3, 0, 0.3);
        host.tick();
        assertEquals(State.HURT, stand.getState());
        assertEquals("animation.white_album.hurt", animation(stand));
        assertEquals(0.0, host.player.method_18798().field_1352);
        // After 13 ticks the 10-tick daze is over while knockdown still runs, and knockdown plays
        // the crouch animation.
        host.tick(12);
        assertEquals(State.KNOCKDOWN, stand.getState());
        assertEquals("animation.white_album.crouch", animation(stand));
        // 38 ticks in all outlasts the 30-tick knockdown, so the stand returns to idle.
        host.tick(25);
        assertEquals(State.IDLE, stand.getState());
        assertEquals("animation.white_album.idle", animation(stand));
    }

    @Test
    void walkStatesFollowMovementAgainstLookAfterTwoTicks() {
        Host host = ready();
        WhiteAlbumEntity stand = stand(host);
        // The walk state changes only after two ticks of the same movement.
        walk(host, 0, 0.2);
        assertEquals(State.IDLE, stand.getState(), "one tick is not enough");
        walk(host, 0, 0.2);
        assertEquals(State.FORW, stand.getState());
        assertEquals("animation.white_album.forw", animation(stand));
        // Reversing takes two ticks as well: the first backward step leaves FORW in place.
        walk(host, 0, -0.2);
        walk(host, 0, -0.2);
        assertEquals(State.BACK, stand.getState());
        walk(host, 0.2, 0);
        walk(host, 0.2, 0);
        assertEquals(State.LEFT, stand.getState()); // looking along +Z, +X is the user's left
        walk(host, -0.2, 0);
        walk(host, -0.2, 0);
        assertEquals(State.RIGHT, stand.getState());
        // Sprinting while moving forward gives RUN instead of FORW.
        host.sprint(true);
        walk(host, 0, 0.2);
        walk(host, 0, 0.2);
        assertEquals(State.RUN, stand.getState());
        host.sprint(false);
        // A dash put straight into the shared map stands in for a real one, turning forward
        // movement into FDASH.
        JCraft.dashes.put(host.player, new DashData(new class_243(0, 0, 1), host.player));
        walk(host, 0, 0.2);
        walk(host, 0, 0.2);
        assertEquals(State.FDASH, stand.getState());
        // FDASH holds for one still tick and drops to IDLE on the next.
        host.tick();
        assertEquals(State.FDASH, stand.getState());
        host.tick();
        assertEquals(State.IDLE, stand.getState());
        // Crouching with no movement gives CROUCH in one tick, and releasing returns IDLE in one
        // tick.
        host.crouch(true);
        host.tick();
        assertEquals(State.CROUCH, stand.getState());
        host.crouch(false);
        host.tick();
        assertEquals(State.IDLE, stand.getState());
    }

    @Test
    void icyMovementCapsAtPointThreeFiveAndKeepsInertia() {
        Host host = ready();
        // Horizontal speed 0.5 is capped to 0.35 within one tick.
        host.velocity(0.5, 0, 0);
        host.tick();
        assertEquals(0.35, host.player.method_18798().field_1352, 1e-9);
        // With input velocity zeroed the player keeps 0.35 times 0.93 (float), about 0.3255,
        // instead of stopping.
        host.velocity(0, 0, 0);
        host.tick();
        assertEquals(0.35 * 0.93f, host.player.method_18798().field_1352, 1e-9);
    }

    @Test
    @SuppressWarnings("unchecked")
    void forwardOnlyBoxIsWideTallAndDeepAlongTheLook() throws Exception {
        Host host = ready();
        // calculateBoxes is private, so it is called by reflection on each move with the stand,
        // the player, look, up, eye and a point one block along the look.
        Method boxes = AbstractSimpleAttack.class.getDeclaredMethod("calculateBoxes", IAttacker.class, class_1309.class,
                class_243.class, class_243.class, class_243.class, class_243.class);
        boxes.setAccessible(true);
        class_243 up = new class_243(0, 1, 0);
        class_243 eye = new class_243(0, 1.62, 0);
        // light: size 2, offset 0.33, along +Z (its extra box is dropped)
        Set<class_238> z = (Set<class_238>) boxes.invoke(WhiteAlbumEntity.FROST_PUNCH, stand(host), host.player,
                new class_243(0, 0, 1), up, eye, new class_243(0, 1.62, 1));
        assertEquals(1, z.size());
        // Light box: 1.5 wide on X, 2 tall from 0.29, 2 deep on Z.
        assertBox(z.iterator().next(), -0.75, 0.29, 0.0, 0.75, 2.29, 2.0);
        // Ice Slide: size 1.5, offset 0, along +X: the 0.75 half width turns onto Z
        Set<class_238> x = (Set<class_238>) boxes.invoke(WhiteAlbumEntity.ICE_SLIDE, stand(host), host.player,
                new class_243(1, 0, 0), up, eye, new class_243(1, 1.62, 0));
        assertEquals(1, x.size());
        // Ice Slide box: 1.5 deep on X and 2 tall from 0.62, 0.33 above the light box, matching
        // the light's 0.33 offset.
        assertBox(x.iterator().next(), 0.0, 0.62, -0.75, 1.5, 2.62, 0.75);
    }

    private static void assertBox(class_238 b, double x1, double y1, double z1, double x2, double y2, double z2) {
        // Corners are compared in min X, Y, Z then max X, Y, Z order to within 1e-6, with the box
        // text as the message.
        assertArrayEquals(new double[]{x1, y1, z1, x2, y2, z2},
                new double[]{b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324}, 1e-6, b.toString());
    }

    @Test
    void finisherQueuePlacesEightBlocksATick() {
        Host host = ready();
        // water from y -6 to 4 under the whole trail: every queued entry freezes the water under its block
        for (int x = -1; x <= 1; x++) {
            for (int z = 0; z <= 10; z++) {
                for (int y = -6; y <= 4; y++) {
                    host.server.method_8652(new class_2338(x, y, z), class_2246.field_10382.method_9564(), 3);
                }
            }
        }
        assertTrue(host.press(MoveClass.HEAVY));
        // Ten ticks reaches the chop's windup at elapsed 10, when the trail is queued.
        host.tick(10); // queued now, every entry due within 12 ticks
        host.tick(12);
        for (int i = 0; i < 3; i++) {
            // Each of three later ticks must add exactly 8 ice blocks, the queue's per-tick limit.
            long before = blocks(host, class_2246.field_10295);
            host.tick();
            assertEquals(8, blocks(host, class_2246.field_10295) - before);
        }
    }
}
