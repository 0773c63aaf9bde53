/*
 * Checks the stand's client-side drawing and the client maps it reads, by driving a booted Host
 * with tick, press, block, look and hold. After each step it captures a frame as a list of Drawn
 * records and inspects their texture batches, per-bone colours, vertex counts, normals and vertex
 * offsets. The helpers at the end pick one Drawn per entity, one batch per texture-id substring,
 * and the first vertex of each bone, so most assertions come down to a few numbers per bone. Tests
 * that read the static WhiteAlbumEntity client maps clear them first, so entries from earlier
 * tests cannot change their results.
 */
package com.sysaro.whitealbum;

import static org.junit.jupiter.api.Assertions.*;

import com.sysaro.whitealbum.client.PlayerFaceTextureManager;
import com.sysaro.whitealbum.client.WhiteAlbumHeadTracker;
import com.sysaro.whitealbum.client.renderer.FrozenEntityRenderLayer;
import com.sysaro.whitealbum.common.entity.IceShardEntity;
import com.sysaro.whitealbum.common.entity.IceStalactiteEntity;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;
import java.io.InputStream;
import java.util.*;
import java.util.function.IntBinaryOperator;
import mod.azure.azurelib.animation.AzAnimationTimer;
import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.cache.object.GeoCube;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzGeoModelLoader;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.minecraft.*;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import stubs.host.Host;

/** Issue 6: the client half through the host's tick and frame (C2 .. C12), then the rules they rest on. */
class ClientTest {
    /**
     * Substring of the block-ice texture id, used with batch to pick the ice batch out of a Drawn.
     */
    private static final String ICE = "ice_shield.png";
    /**
     * Order in which block ice covers the bones, taken as prefixes through subList: one tick of
     * ten covers only the first entry, five ticks cover the first six, and the fade after
     * unblocking removes entries from the end.
     */
    private static final List<String> BLOCK_ORDER = List.of("lower_legRight", "lower_legLeft", "legRight", "legLeft",
            "body", "upperBody", "lower_armRight", "lower_armLeft", "armRight", "armLeft", "head", "ears", "ears2");
    /**
     * Packed light with 15 in bits 4-7 and in bits 20-23, the same layout the stalactite tests
     * build with shifts.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    /**
     * Batch colours are recorded as "r,g,b,a" strings with two decimals, so this set means every
     * vertex is plain white at full alpha.
     */
    private static final Set<String> WHITE = Set.of("1.00,1.00,1.00,1.00");

    // --- C2 stand model ---

    @Test
    void standModelHiddenDuringSummonIceThenDrawnWithHeavyArmTint() {
        Host host = thirdPerson();
        host.summonStand();
        host.tick();
        // clientStand maps the server-side stand to its client copy, which is the entity that
        // appears in frames.
        WhiteAlbumEntity cs = clientStand(host);
        class_898.Drawn d = drawnOf(host.frame(), cs);
        assertEquals("WhiteAlbumRenderer", d.renderer());
        // One tick after summoning, the renderer is already chosen but emits no vertices and no
        // parts while the summon ice is shown.
        assertEquals(0, d.vertexCount());
        assertTrue(d.drawnParts().isEmpty());

        host.tick(10);
        d = drawnOf(host.frame(), cs);
        // Fifteen parts are the thirteen BLOCK_ORDER bones plus Stand and player, as the block-ice
        // test shows.
        assertEquals(15, d.drawnParts().size());

        host.press(MoveClass.HEAVY); // Ice Chop: HEAVY1 tints the right forearm
        host.tick(5);
        assertEquals(WhiteAlbumEntity.State.HEAVY1, cs.getState());
        assertEquals(15, cs.getMoveStun());
        // The "face/" batch is the stand's own body, drawn with the per-player face texture that
        // faceId names.
        Map<String, class_4597.Vertex> bones = byBone(batch(drawnOf(host.frame(), cs), "face/"));
        // The arm tint follows r = 1 - 0.5g and g = 1 - 0.25g for growth g: 5/20 = 0.25 gives
        // 0.875 and 0.9375, and the later 10/20 = 0.5 gives 0.75 and 0.875.
        assertColour(bones.get("lower_armRight"), 0.875f, 0.9375f, 1f); // growth 5/20
        assertColour(bones.get("lower_armLeft"), 1f, 1f, 1f);

        host.tick(20);
        // Crouching before the second HEAVY press selects the other heavy move, so the tint moves
        // to the left forearm.
        host.crouch(true);
        host.press(MoveClass.HEAVY); // Ice Slide: registered HEAVY state tints the left forearm
        host.tick(10);
        assertEquals(WhiteAlbumEntity.State.HEAVY, cs.getState());
        bones = byBone(batch(drawnOf(host.frame(), cs), "face/"));
        assertColour(bones.get("lower_armLeft"), 0.75f, 0.875f, 1f); // growth 10/20
        assertColour(bones.get("lower_armRight"), 1f, 1f, 1f);
    }

    @Test
    void blockIceCoversTheStandFadesAfterUnblockAndHoldsAnimationTime() {
        Host host = summoned(thirdPerson());
        WhiteAlbumEntity cs = clientStand(host);
        // Animation time is read from the animator's context timer, so the same object can be
        // sampled before and after blocking.
        AzAnimationTimer timer = AzAnimator.forEntity(cs).context().timer();
        // A frame, a tick and a frame first, so the held value is taken after the timer has
        // settled on a tick.
        host.frame();
        host.tick();
        host.frame();
        double held = timer.time();
        host.block();
        class_898.Drawn d = null;
        // During all ten block ticks the animation time must not advance, checked to 1e-9 on every
        // frame.
        for (int k = 1; k <= 10; k++) {
            host.tick();
            d = drawnOf(host.frame(), cs);
            assertEquals(held, timer.time(), 1e-9);
        }
        class_4597.Recorder ice = batch(d, ICE);
        // After ten ticks all thirteen BLOCK_ORDER bones are drawn in the ice batch, all white,
        // while only Stand and player stay in the face batch.
        assertEquals(set(BLOCK_ORDER), set(ice.drawnParts()));
        assertEquals(WHITE, ice.colours());
        assertEquals(Set.of("Stand", "player"), set(batch(d, "face/").drawnParts()));

        host.unblock();
        host.tick();
        d = drawnOf(host.frame(), cs);
        // One tick after unblocking, the timer runs again and has moved by exactly one.
        assertEquals(held + 1, timer.time(), 1e-9);
        // the fade takes the ice off from the head: ears2 and ears clear, the head at 0.4, the rest still ice
        assertEquals(set(BLOCK_ORDER.subList(0, 10)), set(batch(d, ICE).drawnParts()));
        // These values match thirteen bones fading over five ticks: after one tick 13 × 4/5 =
        // 10.4, so ten bones stay ice and head, the eleventh, takes the 0.4 remainder as tint (1 -
        // 0.5 × 0.4 = 0.8, 1 - 0.25 × 0.4 = 0.9).
        assertColour(byBone(batch(d, "face/")).get("head"), 0.8f, 0.9f, 1f);
        for (int i = 2; i <= 6; i++) {
            host.tick();
            d = drawnOf(host.frame(), cs);
            // At the fourth fade tick 13 × 1/5 = 2.6 leaves the first two bones as ice.
            if (i == 4) {
                assertEquals(set(BLOCK_ORDER.subList(0, 2)), set(batch(d, ICE).drawnParts()), "not reached yet: full ice");
            }
        }
        // After the loop, six ticks have passed since unblocking; the ice batch is gone and the
        // face batch again holds all fifteen parts in white.
        assertNull(batch(d, ICE), "no ice once the 5 fade ticks are over");
        assertEquals(15, batch(d, "face/").drawnParts().size());
        assertEquals(WHITE, batch(d, "face/").colours());
    }

    // --- C3 first person ---

    @Test
    void firstPersonStandAlwaysRenderedHalfAlphaWithFpAnimationsAndNoHands() {
        Host host = Host.boot();
        host.firstPerson(true);
        assertTrue(hands(host.frame()).rendered(), "without a stand the hands are drawn");
        host.summonStand();
        host.tick(45); // past the summon animation
        WhiteAlbumEntity cs = clientStand(host);
        AzAnimator<UUID, WhiteAlbumEntity> animator = AzAnimator.forEntity(cs);
        assertEquals("animation.white_album.fp_idle", animator.currentAnimation("base_controller"));
        // A view with a perspective projection, placed at 1000, 1000, 1000, far from the stand;
        // the render check passes the stand through it in first person and rejects it once third
        // person is back.
        class_4604 away = new class_4604(new Matrix4f(), new Matrix4f().setPerspective(1.2f, 1.7f, 0.05f, 256f));
        away.method_23088(1000, 1000, 1000);
        assertTrue(host.mc.method_1561().method_3950(cs, away, 1000, 1000, 1000));

        List<class_898.Drawn> f = host.frame();
        class_898.Drawn d = drawnOf(f, cs);
        // The stand's Drawn still exists and lists Stand as hidden, yet the hands entry reports
        // not rendered, so a summoned stand replaces the hands even while it is invisible.
        assertEquals(0, d.vertexCount()); // idle: the root bone is hidden
        assertTrue(d.hiddenParts().contains("Stand"));
        assertFalse(hands(f).rendered());
        AzBakedModel model = model(cs);
        // Hiding happens per draw only: the baked model's own Stand bone keeps its visible flag.
        assertFalse(model.getBoneOrNull("Stand").isHidden());

        host.press(MoveClass.LIGHT);
        host.tick();
        d = drawnOf(host.frame(), cs);
        // A LIGHT attack shows the limbs with the root and hides the torso, head and player parts,
        // all at alpha 0.5.
        assertEquals(Set.of("Stand", "armRight", "lower_armRight", "armLeft", "lower_armLeft", "legRight",
                "lower_legRight", "legLeft", "lower_legLeft"), set(d.drawnParts()));
        assertEquals(Set.of("body", "upperBody", "head", "ears", "ears2", "player"), set(d.hiddenParts()));
        assertEquals(Set.of("1.00,1.00,1.00,0.50"), batch(d, "face/").colours());
        assertFalse(model.getBoneOrNull("head").isHidden());
        // The body bone keeps its one cube even while hidden, so hiding does not strip geometry
        // from the model.
        assertEquals(1, model.getBoneOrNull("body").getCubes().size());

        host.firstPerson(false);
        assertFalse(host.mc.method_1561().method_3950(cs, away, 1000, 1000, 1000));
    }

    // --- C4 merged user ---

    @Test
    void mergedUserHidesPartsAndItemsAndHeadFollowsStandHead() {
        Host host = thirdPerson();
        host.hold(new class_1799(item("whitealbum", "frost_layer"), 1), class_1799.EMPTY);
        host.look(0, 30);
        host.tick();
        String heldNote = "item whitealbum:frost_layer";
        // Before summoning, the held item appears in the player's draw notes under this text.
        assertTrue(drawnOf(host.frame(), host.clientPlayer).draws().notes().contains(heldNote));

        host.summonStand();
        host.tick();
        class_898.Drawn p = drawnOf(host.frame(), host.clientPlayer);
        // During the summon-ice phase the player's twelve parts are still drawn, but the held item
        // already is not.
        assertEquals(12, p.drawnParts().size()); // summon-ice phase: the body stays
        assertFalse(p.draws().notes().contains(heldNote));

        host.tick(10);
        p = drawnOf(host.frame(), host.clientPlayer);
        // Once merged, all twelve player parts move to the hidden list.
        assertTrue(p.drawnParts().isEmpty());
        assertEquals(12, p.hiddenParts().size());
        assertFalse(p.draws().notes().contains(heldNote));
        // WhiteAlbumHeadTracker stores the stand head's pitch in radians, here the 30 degrees set
        // with look.
        assertEquals(Math.toRadians(30), WhiteAlbumHeadTracker.headRotX, 1e-4);

        host.look(0, -20);
        host.tick();
        host.frame(); // the player is drawn before the stand: its head takes the pitch the stand's head had
        // The player's head rotation holds the old 30 degrees while the tracker already has -20,
        // proving the player reads the tracker before the stand's draw updates it.
        assertEquals(Math.toRadians(30), host.mc.method_1561().playerRenderer().method_4038().field_3398.field_3654, 1e-4);
        assertEquals(Math.toRadians(-20), WhiteAlbumHeadTracker.headRotX, 1e-4);
    }

    // --- C5 arm mirroring ---

    @Test
    void genericAnimationOnlyInIdleAndBowArmMirroredOnBothSides() {
        Host host = summoned(thirdPerson());
        host.look(0, 30);
        host.tick();
        WhiteAlbumEntity cs = clientStand(host);
        host.frame();
        AzBakedModel model = model(cs);
        // In idle the stand's head bone takes the user's pitch directly.
        assertEquals(Math.toRadians(30), model.getBoneOrNull("head").getRotX(), 1e-4);

        class_1799 bow = new class_1799(item("minecraft", "bow"), 1);
        host.hold(bow, class_1799.EMPTY);
        host.player.setActiveHand(class_1268.field_5808);
        host.tick();
        host.frame();
        float drawn = (float) Math.toRadians(60); // bow arm at -90 + 30 pitch, X inverted
        // The right arm has a Y rotation of -0.1 and the left one +0.1 below, so one pose is
        // mirrored by flipping the sign of Y; the forearm takes 0.4 of the upper arm's X rotation.
        assertBone(model, "armRight", drawn, -0.1f, 0);
        assertBone(model, "lower_armRight", drawn * 0.4f, 0, 0);
        // The arm without the bow keeps a zero pose.
        assertBone(model, "armLeft", 0, 0, 0);

        host.hold(class_1799.EMPTY, bow);
        host.player.setActiveHand(class_1268.field_5810);
        host.tick();
        host.frame();
        assertBone(model, "armLeft", drawn, 0.1f, 0);
        assertBone(model, "lower_armLeft", drawn * 0.4f, 0, 0);
        assertBone(model, "armRight", 0, 0, 0);

        host.player.setActiveHand(null);
        host.press(MoveClass.LIGHT);
        host.tick();
        host.frame();
        assertEquals(0f, model.getBoneOrNull("head").getRotX(), 1e-6, "LIGHT: generic head pose cancelled");
    }

    // --- C6 held items ---

    @Test
    void heldItemDrawnOnStandHandBoneTurnedMinus90AboutX() {
        Host host = thirdPerson();
        host.hold(new class_1799(item("whitealbum", "frost_layer"), 1), class_1799.EMPTY);
        summoned(host);
        WhiteAlbumEntity cs = clientStand(host);
        class_898.Drawn d = drawnOf(host.frame(), cs);
        // The held item shows up as a note on the stand's draw rather than the player's.
        assertTrue(d.draws().notes().contains("item whitealbum:frost_layer"));
        class_4597.Recorder item = batch(d, "textures/item/frost_layer.png");
        // Four vertices: the item is drawn as a single quad.
        assertEquals(4, item.vertices().size());
        AzBakedModel model = model(cs);
        // Expected normal: +Z turned -90 degrees about X, then by the forearm bone's model-space
        // matrix, then about Y by 180 minus the stand's field_6283 angle, and normalised.
        Vector3f expected = new Quaternionf().rotationX((float) Math.toRadians(-90)).transform(new Vector3f(0, 0, 1));
        model.getBoneOrNull("lower_armRight").getModelSpaceMatrix().transformDirection(expected);
        new Quaternionf().rotationY((float) Math.toRadians(180 - cs.field_6283)).transform(expected).normalize();
        assertNormal(expected, item.vertices().get(0));
    }

    // --- C7 stand face ---

    @Test
    void standFaceTakesTheSkinFaceIsCachedFreedAndDefaultWhenOffline() throws Exception {
        Host host = summoned(thirdPerson());
        UUID uuid = host.clientPlayer.method_5667();
        PlayerFaceTextureManager.clearCache(uuid);
        // With the ABGR layout of the skin helper, 0xFF0000FF is opaque red; the other colour
        // fills the rest of the skin.
        int red = 0xFF0000FF;
        skin(host, 64, "red", (x, y) -> x >= 8 && x < 16 && y >= 8 && y < 16 ? red : 0xFFFF0000);
        WhiteAlbumEntity cs = clientStand(host);
        assertNotNull(batch(drawnOf(host.frame(), cs), faceId(uuid).toString()));
        class_1043 tex = (class_1043) host.mc.method_1531().method_4619(faceId(uuid));
        class_1011 img = tex.method_4525();
        // The skin's 8x8 face at x 8-15, y 8-15 is copied to x 112-119, y 88-95 of the stand
        // texture.
        for (int x = 112; x < 120; x++) {
            for (int y = 88; y < 96; y++) {
                assertEquals(red, img.method_4315(x, y));
            }
        }
        try (class_1011 base = image(host, new class_2960("jcraft", "textures/entity/stands/white_album/default.png"))) {
            // Pixels just left of and right of the copied block still match the default stand
            // texture, so the copy stays inside the 8x8 area.
            assertEquals(base.method_4315(111, 88), img.method_4315(111, 88));
            assertEquals(base.method_4315(120, 95), img.method_4315(120, 95));
        }

        skin(host, 64, "green", (x, y) -> 0xFF00FF00);
        host.frame();
        // A new skin does not rebuild the face: the texture stays the same instance until the
        // cache is cleared for that UUID.
        assertSame(tex, host.mc.method_1531().method_4619(faceId(uuid)), "cached per player");
        PlayerFaceTextureManager.clearCache(uuid);
        assertNull(host.mc.method_1531().method_4619(faceId(uuid)));
        // Clearing the cache both unregisters the texture and frees its image.
        assertNull(tex.method_4525(), "freed");

        host.skin(null); // offline: the default skin's face
        host.frame();
        img = faceImage(host, uuid);
        int opaque = 0;
        try (class_1011 skin = image(host, class_1068.method_4648(uuid))) {
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    int c = skin.method_4315(8 + x, 8 + y);
                    // Only skin pixels whose alpha byte (top eight bits) is non-zero are compared,
                    // and opaque > 0 afterwards makes sure at least one comparison ran.
                    if ((c >>> 24) > 0) {
                        opaque++;
                        assertEquals(c, img.method_4315(112 + x, 88 + y));
                    }
                }
            }
        }
        assertTrue(opaque > 0);
    }

    // --- C8 frozen overlay ---

    @Test
    void frozenOverlayByLevelAndSummonIceShell() {
        Host host = thirdPerson();
        // The summon-ice start time is read from a static map, so stale entries are removed first.
        clearClientMaps();
        class_1642 zombie = zombie(host, 0.5, 3.5);
        host.summonStand();
        host.tick(5);
        class_898.Drawn p = drawnOf(host.frame(), host.clientPlayer);
        class_4597.Recorder body = batch(p, "entity/player/");
        class_4597.Recorder shell = batch(p, "frozen_humanoid.png");
        // The CLIENT_SUMMON_ICE entry holds the start time at index 0, keyed by the player's id.
        long[] ice = WhiteAlbumEntity.CLIENT_SUMMON_ICE.get(host.clientPlayer.method_5628());
        assertEquals(4, host.client.method_8510() - ice[0]); // progress 0.4
        // Two shell layers with different alphas, which is also why the shell batch has twice the
        // body's vertices.
        assertEquals(Set.of("1.00,1.00,1.00,0.58", "1.00,1.00,1.00,0.07"), shell.colours());
        assertEquals(2 * body.vertices().size(), shell.vertices().size());
        // The inner shell is 1.2 times the body and the outer 1.23; the second measurement starts
        // right after the first shell's vertices.
        assertEquals(1.2, scaleOf(shell, body, 0), 1e-4);
        assertEquals(1.23, scaleOf(shell, body, body.vertices().size()), 1e-4);

        host.tick(10);
        WhiteAlbumEntity stand = (WhiteAlbumEntity) host.stand();
        class_1309 cz = host.clientOf(zombie);
        // The level is sent from the server stand; level 1 gives alpha 0.30 and scale 1.05, level
        // 2 gives 0.60 and 1.08.
        stand.syncPowderSnowFreeze(zombie.method_5628(), 1, 100);
        host.tick();
        assertShell(host, cz, "0.30", 1.05);
        stand.syncPowderSnowFreeze(zombie.method_5628(), 2, 100);
        host.tick();
        assertShell(host, cz, "0.60", 1.08);
        // Slowness at amplifier 255 on its own gives the full shell, alpha 1.00 and scale 1.1.
        zombie.method_6092(new class_1293(class_1294.field_5909, 60, 255));
        host.tick();
        assertShell(host, cz, "1.00", 1.1);
    }

    // --- C9 .. C11 entity drawing ---

    @Test
    void iceShardDrawnTwiceBaseAtWorldLightGlowFullBrightTurnedAndScaled() {
        Host host = summoned(thirdPerson());
        host.press(MoveClass.SPECIAL3);
        host.tick(25);
        // The first rendered shard is taken, since twenty shards exist at this point.
        class_898.Drawn d = host.frame().stream().filter(x -> x.entity() instanceof IceShardEntity && x.rendered())
                .findFirst().orElseThrow();
        IceShardEntity shard = (IceShardEntity) d.entity();
        class_4597.Recorder base = batch(d, "ice_shard.png");
        class_4597.Recorder glow = batch(d, "ice_shard_glow.png");
        // Twenty-four vertices per batch: one cube of six quads with four corners each.
        assertEquals(24, base.vertices().size());
        assertEquals(24, glow.vertices().size());
        // The base batch uses the frame's daylight value and the glow batch full brightness, so
        // the same cube is drawn twice with different light.
        assertTrue(base.vertices().stream().allMatch(v -> v.light() == class_898.DAYLIGHT));
        assertTrue(glow.vertices().stream().allMatch(v -> v.light() == FULL_BRIGHT));
        // The expected pose turns by the shard's relYaw about Y and scales by sizeMult × 0.5 ×
        // scale.
        float k = shard.getSizeMult() * 0.5f * shard.getScale();
        Matrix4f pose = new Matrix4f().rotateY((float) Math.toRadians(shard.getRelYaw())).scale(k);
        class_2960 model = new class_2960("whitealbum", "geo/ice_shard.geo.json");
        assertShape(base, model, pose);
        assertShape(glow, model, pose);
    }

    @Test
    void stalactiteFlippedTurnedByYawWithBlendedLight() {
        Host host = thirdPerson();
        class_1297 s = host.spawn(new class_2960("jcraft", "ice_stalactite"), 0.5, 3, 4.5, null);
        s.method_5710(30f, 0f);
        host.tick();
        IceStalactiteEntity cs = host.clientOf(s);
        class_4597.Recorder r = batch(drawnOf(host.frame(), cs), "ice_shard.png");
        // The expected light has 15 in bits 20-23 and 9 in bits 4-7; the blending rule is checked
        // on its own in the light test below.
        assertTrue(r.vertices().stream().allMatch(v -> v.light() == ((15 << 20) | (9 << 4))));
        // Expected pose: flipped by pi about X, then turned by the entity's yaw about Y.
        Matrix4f pose = new Matrix4f().rotateX((float) Math.PI).rotateY((float) Math.toRadians(cs.method_36454()));
        assertEquals(30f, cs.method_36454(), 1e-4);
        assertShape(r, new class_2960("whitealbum", "geo/ice_stalactite.geo.json"), pose);
    }

    @Test
    void fogFlatLayersRevealedByTheWave() {
        Host host = thirdPerson();
        // A fog with no mode flag gives the layered look.
        class_1297 fog = fog(host, 0.5, null);
        host.tick(2);
        class_4597.Recorder r = batch(drawnOf(host.frame(), host.clientOf(fog)), "textures/entity/ice_fog.png");
        // Eight flat layers of four vertices each.
        assertEquals(8 * 4, r.vertices().size());
        // Every layer is full bright and faces straight up, so its normal's Y is near 1.
        assertTrue(r.vertices().stream().allMatch(v -> v.light() == FULL_BRIGHT && v.normalY() > 0.99f));
        // Two ticks in, the wave front has reached no layer, so every alpha is still zero.
        assertTrue(r.vertices().stream().allMatch(v -> v.alpha() == 0f), "beyond the wave front");
        host.tick(40);
        r = batch(drawnOf(host.frame(), host.clientOf(fog)), "textures/entity/ice_fog.png");
        assertTrue(r.vertices().stream().allMatch(v -> v.alpha() > 0f), "the full wave reveals every layer");
    }

    @Test
    void trapAndMiniFogDrawnInTheirModesOnTheClient() {
        Host host = thirdPerson();
        class_1297 trap = fog(host, 0.5, "FreezeTrap");
        class_1297 mini = fog(host, 2.5, "IsMini");
        host.tick(6);
        List<class_898.Drawn> f = host.frame();
        class_4597.Recorder layers = batch(drawnOf(f, host.clientOf(trap)), "ice_fog.png");
        // The FreezeTrap mode draws four layers instead of eight.
        assertEquals(4 * 4, layers.vertices().size());
        assertTrue(layers.vertices().stream().allMatch(v -> v.alpha() > 0f), "the full wave reveals every layer");
        class_4597.Recorder puffs = batch(drawnOf(f, host.clientOf(mini)), "big_smoke_0.png");
        assertNotNull(puffs, "mini fog drawn as puffs on the client");
        // The mini fog uses a smoke texture with eight vertices, two quads.
        assertEquals(8, puffs.vertices().size());
        Quaternionf cam = host.mc.field_1773.method_19418().method_23767();
        // The two puffs face the camera: their normals are +Z turned by the camera rotation plus
        // -pi/2 about X for the first, and -pi about Y then +pi/2 about X for the second.
        Vector3f n0 = new Quaternionf(cam).rotateX(-(float) Math.PI / 2).transform(new Vector3f(0, 0, 1));
        Vector3f n1 = new Quaternionf(cam).rotateY(-(float) Math.PI).rotateX((float) Math.PI / 2).transform(new Vector3f(0, 0, 1));
        assertNormal(n0, puffs.vertices().get(0));
        assertNormal(n1, puffs.vertices().get(4));
    }

    // --- C12 client tracking ---

    @Test
    void clientMapsKeptFromSyncedValuesAndCleanedEvery20Ticks() {
        Host host = thirdPerson();
        clearClientMaps();
        class_1642 zombie = zombie(host, 0.5, 3.5);
        int zid = zombie.method_5628();
        host.summonStand();
        host.tick();
        long[] ice = WhiteAlbumEntity.CLIENT_SUMMON_ICE.get(host.clientPlayer.method_5628());
        // Index 1 is the end tick, fifteen ticks after the start at index 0.
        assertEquals(ice[0] + 15, ice[1]);
        host.tick(10);
        assertNull(WhiteAlbumEntity.CLIENT_SUMMON_ICE.get(host.clientPlayer.method_5628()), "removed when the ice breaks");

        WhiteAlbumEntity stand = (WhiteAlbumEntity) host.stand();
        WhiteAlbumEntity cs = host.clientOf(stand);
        // The server stand's call puts a remaining-freeze count on the client stand, and the
        // client map stores client time plus that count as the expiry.
        stand.syncSplatterFreeze(zid, 30);
        host.tick();
        assertTrue(cs.getFrozenRemainingTicks() > 0);
        assertEquals(host.client.method_8510() + cs.getFrozenRemainingTicks(), WhiteAlbumEntity.CLIENT_FROZEN_EXPIRY.get(zid));

        // Powder snow level 2 lasting 3 ticks; index 1 of the entry is the expiry tick.
        stand.syncPowderSnowFreeze(zid, 2, 3);
        host.tick();
        long expiry = WhiteAlbumEntity.CLIENT_POWDER_SNOW.get(zid)[1];
        host.tick(2);
        // Ticks on until the stand's age is 19 mod 20, so the next tick is a cleanup tick.
        while (cs.field_6012 % 20 != 19) {
            host.tick();
        }
        assertTrue(host.client.method_8510() >= expiry);
        // The expired entry is still present until the cleanup tick removes it.
        assertNotNull(WhiteAlbumEntity.CLIENT_POWDER_SNOW.get(zid), "expired but kept until the cleanup tick");
        host.tick();
        assertNull(WhiteAlbumEntity.CLIENT_POWDER_SNOW.get(zid));
    }

    // --- rules ---

    @Test
    void blockIceThresholdsPerBone() {
        Host host = summoned(thirdPerson());
        WhiteAlbumEntity cs = clientStand(host);
        host.block();
        host.tick();
        class_898.Drawn d = drawnOf(host.frame(), cs); // progress 1 of 10
        // Progress 0.1 × 13 bones = 1.3: the first bone is fully iced and the second takes the 0.3
        // remainder as tint.
        assertEquals(List.of("lower_legRight"), batch(d, ICE).drawnParts());
        Map<String, class_4597.Vertex> bones = byBone(batch(d, "face/"));
        assertColour(bones.get("lower_legLeft"), 0.85f, 0.925f, 1f); // (0.1 - 1/13) * 13 = 0.3
        assertColour(bones.get("legRight"), 1f, 1f, 1f);
        for (int k = 2; k <= 5; k++) {
            host.tick();
            d = drawnOf(host.frame(), cs); // progress 5 of 10 at the end
        }
        assertEquals(set(BLOCK_ORDER.subList(0, 6)), set(batch(d, ICE).drawnParts()));
        bones = byBone(batch(d, "face/"));
        assertColour(bones.get("lower_armRight"), 0.75f, 0.875f, 1f); // (0.5 - 6/13) * 13 = 0.5
        assertColour(bones.get("lower_armLeft"), 1f, 1f, 1f);
        // Bones past the partial one, and the root Stand, keep no tint.
        assertColour(bones.get("head"), 1f, 1f, 1f);
        assertColour(bones.get("Stand"), 1f, 1f, 1f);
    }

    @Test
    void freezeLevelOrder() {
        Host host = thirdPerson();
        clearClientMaps();
        class_1642 zombie = zombie(host, 0.5, 3.5);
        class_1309 cz = host.clientOf(zombie);
        int id = cz.method_5628();
        long now = host.client.method_8510();
        // An entity with no effects and no map entries has level 0.
        assertEquals(0, FrozenEntityRenderLayer.getFreezeLevel(cz));
        // Map entries are {level, expiry}; this one stays valid fifty ticks from now.
        WhiteAlbumEntity.CLIENT_POWDER_SNOW.put(id, new long[]{1, now + 50});
        cz.method_6092(new class_1293(class_1294.field_5909, 60, 199));
        assertEquals(1, FrozenEntityRenderLayer.getFreezeLevel(cz), "slowness under 200 is no freeze");
        WhiteAlbumEntity.CLIENT_ULT_FREEZE.put(id, new long[]{2, now + 50});
        assertEquals(2, FrozenEntityRenderLayer.getFreezeLevel(cz), "ultimate before powder snow");
        WhiteAlbumEntity.CLIENT_FROZEN_EXPIRY.put(id, now + 1);
        assertEquals(3, FrozenEntityRenderLayer.getFreezeLevel(cz), "frozen expiry before ultimate");
        // An expiry equal to the current time counts as expired, so only strictly later expiries
        // are read.
        WhiteAlbumEntity.CLIENT_FROZEN_EXPIRY.put(id, now);
        WhiteAlbumEntity.CLIENT_ULT_FREEZE.put(id, new long[]{2, now});
        assertEquals(1, FrozenEntityRenderLayer.getFreezeLevel(cz), "expired entries are skipped");
        cz.method_6092(new class_1293(class_1294.field_5901, 60, 255));
        assertEquals(3, FrozenEntityRenderLayer.getFreezeLevel(cz), "effects first");
        // Clears the maps again so the hand-written entries do not reach later tests.
        clearClientMaps();
    }

    @Test
    void stalactiteLightBlendsEachNibbleTowardFullBright() {
        Host host = thirdPerson();
        class_1297 s = host.spawn(new class_2960("jcraft", "ice_stalactite"), 0.5, 3, 4.5, null);
        host.tick();
        // Block 4 becomes 10 and sky 10 becomes 13, each the halfway point to 15 rounded up: (4 +
        // 15 + 1) / 2 = 10 and (10 + 15 + 1) / 2 = 13; the stray bits 0-3 and 16-19 do not appear
        // in the result.
        host.mc.method_1561().frameLight = (10 << 20) | (4 << 4) | 0x0F000F; // block 4, sky 10, stray low bits
        class_4597.Recorder r = batch(drawnOf(host.frame(), host.clientOf(s)), "ice_shard.png");
        assertTrue(r.vertices().stream().allMatch(v -> v.light() == ((13 << 20) | (10 << 4))));
    }

    @Test
    void faceSampledFromA128WideSkinEverySecondPixel() {
        Host host = summoned(thirdPerson());
        UUID uuid = host.clientPlayer.method_5667();
        PlayerFaceTextureManager.clearCache(uuid);
        // Each pixel stores its own x in the low byte and y in the next byte, so every face pixel
        // tells where in the skin it came from.
        skin(host, 128, "hd", (x, y) -> 0xFF000000 | (y << 8) | x);
        host.frame();
        class_1011 img = faceImage(host, uuid);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                // A 128-wide skin has its face at 16-31; face pixel (x, y) must come from (16 +
                // 2x, 16 + 2y), e.g. (3, 1) from (22, 18).
                assertEquals(0xFF000000 | ((16 + 2 * y) << 8) | (16 + 2 * x), img.method_4315(112 + x, 88 + y));
            }
        }
        PlayerFaceTextureManager.clearCache(uuid);
    }

    // --- helpers ---

    private static Host thirdPerson() {
        Host host = Host.boot();
        host.firstPerson(false);
        return host;
    }

    /** Summons the stand and ticks past the summon-ice phase. */
    private static Host summoned(Host host) {
        host.summonStand();
        host.tick(12);
        return host;
    }

    private static class_1642 zombie(Host host, double x, double z) {
        class_1642 zombie = new class_1642(host.server);
        zombie.method_5814(x, 0, z);
        // After adding the zombie on the server, one tick gives the client its copy before
        // clientOf is used.
        zombie.method_5875(true); // no floor here: keep it in view
        host.server.method_8649(zombie);
        host.tick();
        return zombie;
    }

    /** An ice fog summoned with NBT {flag:1b} (none if null), as /summon would. */
    private static class_1297 fog(Host host, double x, String flag) {
        class_2487 nbt = new class_2487();
        if (flag != null) {
            nbt.method_10556(flag, true);
        }
        return host.spawn(new class_2960("jcraft", "ice_fog"), x, 0, 6.5, nbt);
    }

    private static void clearClientMaps() {
        WhiteAlbumEntity.CLIENT_SUMMON_ICE.clear();
        WhiteAlbumEntity.CLIENT_FROZEN_EXPIRY.clear();
        WhiteAlbumEntity.CLIENT_ULT_FREEZE.clear();
        WhiteAlbumEntity.CLIENT_POWDER_SNOW.clear();
    }

    private static class_1792 item(String ns, String path) {
        class_2378<class_1792> items = class_7923.get(class_7924.field_41197);
        class_2960 id = new class_2960(ns, path);
        // Registers a plain item under the id only when it is absent, so repeated calls return the
        // same instance.
        if (!items.method_10250(id)) {
            class_2378.method_10230(items, id, new class_1792(new class_1792.class_1793()));
        }
        return items.method_10223(id);
    }

    /** A dynamic skin texture (ABGR pixels) set as the client player's skin. */
    private static void skin(Host host, int size, String name, IntBinaryOperator colour) {
        class_1011 img = new class_1011(size, size, false);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                img.method_4305(x, y, colour.applyAsInt(x, y));
            }
        }
        // Each skin gets its own id under the test namespace, so a second skin does not replace
        // the first texture object.
        class_2960 id = new class_2960("test", "skins/" + name + ".png");
        host.mc.method_1531().method_4616(id, new class_1043(img));
        host.skin(id);
    }

    private static WhiteAlbumEntity clientStand(Host host) {
        return host.clientOf(host.stand());
    }

    private static AzBakedModel model(WhiteAlbumEntity cs) {
        // The baked model comes from the animator's bone cache, so bone rotations read here are
        // the ones the last frame applied.
        return AzAnimator.forEntity(cs).context().boneCache().getBakedModel();
    }

    private static class_1011 faceImage(Host host, UUID uuid) {
        return ((class_1043) host.mc.method_1531().method_4619(faceId(uuid))).method_4525();
    }

    private static class_2960 faceId(UUID uuid) {
        // Dashes are removed from the UUID; the "face/" prefix is also the substring tests use to
        // find the stand's body batch.
        return new class_2960("whitealbum", "face/" + uuid.toString().replace("-", ""));
    }

    private static class_1011 image(Host host, class_2960 id) throws Exception {
        // Throws if the resource is absent, so a wrong id fails the test rather than yielding
        // null.
        try (InputStream in = host.mc.method_1478().method_14486(id).orElseThrow().method_14482()) {
            return class_1011.method_4309(in);
        }
    }

    private static class_898.Drawn drawnOf(List<class_898.Drawn> frame, class_1297 entity) {
        // Entries from the "hands" renderer are skipped, so looking up the player returns its body
        // draw; throws if the entity was not drawn.
        return frame.stream().filter(d -> d.entity() == entity && !d.renderer().equals("hands")).findFirst().orElseThrow();
    }

    private static Set<String> set(List<String> names) {
        return new HashSet<>(names);
    }

    private static class_898.Drawn hands(List<class_898.Drawn> frame) {
        return frame.stream().filter(d -> d.renderer().equals("hands")).findFirst().orElseThrow();
    }

    /** The batch whose render layer's texture id contains the text, or null. */
    private static class_4597.Recorder batch(class_898.Drawn d, String texture) {
        // Matches by substring and takes the first hit, so short names such as "ice_fog.png" work;
        // null lets tests assert a batch is absent.
        return d.batches().stream().filter(r -> r.layer().texture().toString().contains(texture)).findFirst().orElse(null);
    }

    /** First vertex of each bone drawn into a batch (one cube of 24 vertices per bone). */
    private static Map<String, class_4597.Vertex> byBone(class_4597.Recorder r) {
        Map<String, class_4597.Vertex> out = new HashMap<>();
        for (int i = 0; i < r.drawnParts().size(); i++) {
            // The i-th drawn part maps to vertex i × 24, e.g. the third bone's colour is read at
            // vertex 48.
            out.put(r.drawnParts().get(i), r.vertices().get(i * 24));
        }
        return out;
    }

    private static void assertColour(class_4597.Vertex v, float r, float g, float b) {
        assertEquals(r, v.red(), 1e-3);
        assertEquals(g, v.green(), 1e-3);
        assertEquals(b, v.blue(), 1e-3);
    }

    private static void assertNormal(Vector3f n, class_4597.Vertex v) {
        assertEquals(n.x, v.normalX(), 1e-4);
        assertEquals(n.y, v.normalY(), 1e-4);
        assertEquals(n.z, v.normalZ(), 1e-4);
    }

    private static void assertBone(AzBakedModel model, String bone, float x, float y, float z) {
        assertEquals(x, model.getBoneOrNull(bone).getRotX(), 1e-4, bone);
        assertEquals(y, model.getBoneOrNull(bone).getRotY(), 1e-4, bone);
        assertEquals(z, model.getBoneOrNull(bone).getRotZ(), 1e-4, bone);
    }

    /** Shell size over body size: distance of vertices 0 and 6 (from an offset in the shell). */
    private static double scaleOf(class_4597.Recorder shell, class_4597.Recorder body, int offset) {
        // Passing body.vertices().size() as the offset measures the second shell, which follows
        // the first in the batch.
        return dist(shell.vertices().get(offset), shell.vertices().get(offset + 6))
                / dist(body.vertices().get(0), body.vertices().get(6));
    }

    private static double dist(class_4597.Vertex a, class_4597.Vertex b) {
        return Math.sqrt(Math.pow(a.x() - b.x(), 2) + Math.pow(a.y() - b.y(), 2) + Math.pow(a.z() - b.z(), 2));
    }

    private static void assertShell(Host host, class_1309 entity, String alpha, double scale) {
        class_898.Drawn d = drawnOf(host.frame(), entity);
        class_4597.Recorder shell = batch(d, "frozen_humanoid.png");
        assertEquals(Set.of("1.00,1.00,1.00," + alpha), shell.colours());
        assertEquals(scale, scaleOf(shell, batch(d, "zombie.png"), 0), 1e-4);
    }

    /** Recorded vertices relative to the first = the model cube's, turned/scaled by the pose. */
    private static void assertShape(class_4597.Recorder r, class_2960 modelId, Matrix4f pose) {
        // Compares offsets from vertex 0 in both lists, so position drops out; transformDirection
        // also ignores the pose's translation, and the vertex order must match the cube's quads.
        GeoCube cube = AzGeoModelLoader.get(modelId).getTopLevelBones().get(0).getCubes().get(0);
        List<Vector3f> raw = cube.quads().stream().flatMap(q -> Arrays.stream(q.vertices())).toList();
        class_4597.Vertex v0 = r.vertices().get(0);
        for (int i = 1; i < raw.size(); i++) {
            Vector3f e = pose.transformDirection(new Vector3f(raw.get(i)).sub(raw.get(0)));
            class_4597.Vertex v = r.vertices().get(i);
            assertEquals(e.x, v.x() - v0.x(), 1e-4);
            assertEquals(e.y, v.y() - v0.y(), 1e-4);
            assertEquals(e.z, v.z() - v0.z(), 1e-4);
        }
    }
}
