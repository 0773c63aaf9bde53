/*
 * Runs a stand whose moves freeze targets and put ice on the ground. Nearly all behaviour lives in
 * the per-tick method_5773, which reads the current State, the move stun and the elapsed move time
 * to fire each move's effect once; boolean or tick fields guard each effect and reset when the
 * state moves on. Server-side code tracks freeze progress in per-entity maps and publishes it
 * through synced data keys. The client half of the same tick copies those keys into the static
 * CLIENT_* maps as absolute world-time expiries for rendering. Ground ice is placed and reverted
 * through two queues drained in batches per tick, and blocking wraps the base tick by saving and
 * restoring the user's velocity and move stun.
 */
package com.sysaro.whitealbum.common.stand;

import com.sysaro.whitealbum.WhiteAlbumAddon;
import com.sysaro.whitealbum.common.entity.IceShardEntity;
import com.sysaro.whitealbum.common.entity.IceStalactiteEntity;
import com.sysaro.whitealbum.common.register.BlockRegistry;
import com.sysaro.whitealbum.common.register.EntityTypeRegistry;
import com.sysaro.whitealbum.common.register.SoundRegistry;
import com.sysaro.whitealbum.common.register.SplatterTypeRegistry;
import com.sysaro.whitealbum.common.register.StandTypeRegistry;
import com.sysaro.whitealbum.common.splatter.IceFogSplatter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.arna.jcraft.JCraft;
import net.arna.jcraft.api.Attacks;
import net.arna.jcraft.api.attack.MoveMap;
import net.arna.jcraft.api.attack.MoveSet;
import net.arna.jcraft.api.attack.MoveSetManager;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.api.component.living.CommonHitPropertyComponent;
import net.arna.jcraft.api.registry.JSoundRegistry;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.arna.jcraft.api.splatter.JSplatterManager;
import net.arna.jcraft.api.splatter.Splatter;
import net.arna.jcraft.api.stand.StandData;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.api.stand.StandInfo;
import net.arna.jcraft.api.stand.SummonData;
import net.arna.jcraft.common.attack.moves.shared.KnockdownAttack;
import net.arna.jcraft.common.attack.moves.shared.MainBarrageAttack;
import net.arna.jcraft.common.attack.moves.shared.SimpleAttack;
import net.arna.jcraft.common.util.DashData;
import net.arna.jcraft.common.util.JParticleType;
import net.arna.jcraft.common.util.JUtils;
import net.arna.jcraft.common.util.StandAnimationState;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1894;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The generic arguments are this class and its State enum; getThis and getStateValues return them,
 * so the base class works on the concrete type and maps raw ordinals back to State values.
 */
public class WhiteAlbumEntity extends StandEntity<WhiteAlbumEntity, WhiteAlbumEntity.State> {

    private static final Logger LOGGER = LoggerFactory.getLogger("WhiteAlbum");

    /**
     * The move set is built from registerMoves through a method reference. That method also
     * attaches follow-ups and variants to the shared static attack objects, so those links exist
     * only once the manager has invoked it.
     */
    public static final MoveSet<WhiteAlbumEntity, State> MOVE_SET =
            MoveSetManager.create(StandTypeRegistry.WHITE_ALBUM, WhiteAlbumEntity::registerMoves, State.class);

    public static final StandData DATA =
            StandData.of(StandInfo.of(class_2561.method_43470("White Album")))
                         .withSummonData(SummonData.of(() -> null).withAnimDuration(31));

    /**
     * The light attack. registerMoves attaches FROST_PUNCH_FOLLOWUP to it, and initMove sends a
     * LIGHT input through tryFollowUp before any other check. It sets no withAnim of its own;
     * registration pairs it with State.LIGHT.
     */
    public static final SimpleAttack<WhiteAlbumEntity> FROST_PUNCH = new SimpleAttack<WhiteAlbumEntity>(
            20,
            5,
            12,
            0.0f,
            5.0f,
            20,
            2.0f,
            0.4f,
            0.33f
    )
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withExtraHitBox(0, -1, 1)
            .withHitAnimation(CommonHitPropertyComponent.HitAnimation.HIGH)
            .withBlockStun(8)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.light"),
                    class_2561.method_43471("jcraft.whitealbum.light.desc")
            );

    /**
     * Reached only as FROST_PUNCH's follow-up. Unlike the base light hit, it plays LIGHT_FOLLOWUP
     * and adds withLaunch and the HIT_SPARK_2 spark.
     */
    public static final SimpleAttack<WhiteAlbumEntity> FROST_PUNCH_FOLLOWUP = new SimpleAttack<WhiteAlbumEntity>(
            0,
            6,
            13,
            0.0f,
            6.0f,
            8,
            2.5f,
            1.0f,
            -0.1f
    )
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withAnim(State.LIGHT_FOLLOWUP)
            .withLaunch()
            .withBlockStun(4)
            .withExtraHitBox(0, 0.25, 1)
            .withHitSpark(JParticleType.HIT_SPARK_2)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.light_followup"),
                    class_2561.method_43471("jcraft.whitealbum.light_followup.desc")
            );

    /**
     * The only MainBarrageAttack, registered under BARRAGE with the looping BARRAGE animation.
     * method_5773 has no branch of its own for this state, so only the shared movement and block
     * handling touch it.
     */
    public static final MainBarrageAttack<WhiteAlbumEntity> FROST_BARRAGE = new MainBarrageAttack<WhiteAlbumEntity>(
            240,
            0,
            40,
            0.0f,
            1.0f,
            20,
            2.0f,
            0.1f,
            0.0f,
            3,
            3.0f
    )
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withInfo(
                    class_2561.method_43471("jcraft.generic.barrage"),
                    class_2561.method_43471("jcraft.whitealbum.barrage.desc")
            );

    /**
     * Heavy attack played with withAnim(State.HEAVY1) although it is registered under State.HEAVY.
     * The ice-trail trigger in method_5773 keys on getState() == HEAVY1 and a current move
     * reporting duration 20 and windup 10. Changing this move's animation state or its timings
     * therefore stops the trail from spawning.
     */
    public static final SimpleAttack<WhiteAlbumEntity> ICE_CHOP = new SimpleAttack<WhiteAlbumEntity>(
            0,
            10,
            20,
            0.0f,
            7.0f,
            14,
            2.0f,
            1.25f,
            -0.1f
    )
            .withAnim(State.HEAVY1)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withLaunch()
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.heavy"),
                    class_2561.method_43471("jcraft.whitealbum.heavy.desc")
            );

    /**
     * Crouching variant attached to ICE_CHOP in registerMoves. It brings its own crush hit
     * animation, block stun and sound, and sets no withAnim, unlike ICE_CHOP.
     */
    public static final SimpleAttack<WhiteAlbumEntity> ICE_SLIDE = new SimpleAttack<WhiteAlbumEntity>(
            120,
            10,
            20,
            0.0f,
            4.0f,
            13,
            1.5f,
            0.2f,
            0.0f
    )
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withHitAnimation(CommonHitPropertyComponent.HitAnimation.CRUSH)
            .withBlockStun(7)
            .withSound(SoundRegistry.WA_DOWNHEAVY)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.heavy.crouch"),
                    class_2561.method_43471("jcraft.whitealbum.heavy.crouch.desc")
            );

    /**
     * Every value after the first is zero because setMove catches each UTILITY move and returns
     * before super.setMove. This attack's hit data is never handed to the base class; the visible
     * effect is the 200-tick Frost Walker timer run in method_5773.
     */
    public static final SimpleAttack<WhiteAlbumEntity> FROST_WALKER_MOVE = new SimpleAttack<WhiteAlbumEntity>(
            800,
            0, 0, 0.0f, 0.0f, 0, 0.0f, 0.0f, 0.0f
    )
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.utility"),
                    class_2561.method_43471("jcraft.whitealbum.utility.desc")
            );

    /**
     * Attached as the crouching variant of CROUCH_KNOCKDOWN_SLIDE, not the other way round.
     * setMove recognises it by MoveClass.SPECIAL1 together with State.ABILITY1 and stores a
     * horizontal dash for the user before the base setMove runs.
     */
    public static final KnockdownAttack<WhiteAlbumEntity> KNOCKDOWN_SLIDE = new KnockdownAttack<WhiteAlbumEntity>(
            100,
            8,
            18,
            0.0f,
            4.0f,
            12,
            2.0f,
            0.5f,
            0.0f,
            20
    )
            .withAnim(State.ABILITY1)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withSound(SoundRegistry.WA_DOWNABILITY1)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.ability1"),
                    class_2561.method_43471("jcraft.whitealbum.ability1.desc")
            );

    /**
     * The move registered directly under SPECIAL1. While either slide state (CROUCH_ABILITY1 or
     * ABILITY1) still has move stun, the icy-movement code only records the user's velocity
     * instead of rewriting it, so the slide keeps its own motion.
     */
    public static final SimpleAttack<WhiteAlbumEntity> CROUCH_KNOCKDOWN_SLIDE = new SimpleAttack<WhiteAlbumEntity>(
            0,
            6,
            13,
            0.0f,
            6.0f,
            10,
            2.5f,
            0.5f,
            0.0f
    )
            .withAnim(State.CROUCH_ABILITY1)
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withSound(SoundRegistry.WA_ABILITY1)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.crouchability1"),
                    class_2561.method_43471("jcraft.whitealbum.crouchability1.desc")
            );

    /**
     * Deals nothing itself. Entering State.ABILITY3 makes method_5773 spawn 20 IceShardEntity
     * passengers and start a 200-tick shard timer with a 180-tick projectile-deflect window. The
     * aerial variant is ICE_STALACTITE_DROP.
     */
    public static final SimpleAttack<WhiteAlbumEntity> ICE_SHARD_SUMMON = new SimpleAttack<WhiteAlbumEntity>(
            600,
            0,
            25,
            0.0f,
            0.0f,
            0,
            0.0f,
            0.0f,
            0.0f
    )
            .withAnim(State.ABILITY3)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.ability3"),
                    class_2561.method_43471("jcraft.whitealbum.ability3.desc")
            );

    /**
     * Carries no hit data. The ultimate's ice wave, fog and freeze tracking start from method_5773
     * once the elapsed time of this move, duration minus move stun, reaches 15 while the state is
     * ULTIMATE.
     */
    public static final SimpleAttack<WhiteAlbumEntity> ABSOLUTE_ZERO = new SimpleAttack<WhiteAlbumEntity>(
            1200,
            10,
            52,
            0.0f,
            0.0f,
            0,
            0.0f,
            0.0f,
            0.0f
    )
            .withAnim(State.ULTIMATE)
            .withSound(SoundRegistry.WA_FREEZE)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.ultimate"),
                    class_2561.method_43471("jcraft.whitealbum.ultimate.desc")
            );

    /**
     * Aerial variant of ICE_SHARD_SUMMON. In State.AIR_ABILITY3 the tick spawns one
     * IceStalactiteEntity while elapsed is at most 1, and stores an upward dash once elapsed
     * reaches 2.
     */
    public static final SimpleAttack<WhiteAlbumEntity> ICE_STALACTITE_DROP = new SimpleAttack<WhiteAlbumEntity>(
            200,
            0,
            20,
            0.0f,
            0.0f,
            0,
            0.0f,
            0.0f,
            0.0f
    )
            .withAnim(State.AIR_ABILITY3)
            .withSound(SoundRegistry.WA_AIRABILITY3)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.airability3"),
                    class_2561.method_43471("jcraft.whitealbum.airability3.desc")
            );

    /**
     * The SPECIAL2 move. While any SPECIAL2 or HEAVY move still has move stun, initMove refuses
     * other moves, except this one's follow-up through tryFollowUp. The tick applies its freeze on
     * the single tick when elapsed equals a windup of 8 in State.ABILITY2.
     */
    public static final SimpleAttack<WhiteAlbumEntity> BACKHAND = new SimpleAttack<WhiteAlbumEntity>(
            160,
            8,
            22,
            0.0f,
            6.0f,
            24,
            2.0f,
            0.0f,
            0.1f
    )
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withHitAnimation(CommonHitPropertyComponent.HitAnimation.LAUNCH)
            .withBlockStun(18)
            .withSound(SoundRegistry.WA_ABILITY2)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.ability2"),
                    class_2561.method_43471("jcraft.whitealbum.ability2.desc")
            );

    /**
     * Follow-up played as ABILITY2_FOLLOWUP. Once its elapsed time reaches a windup of 22, the
     * tick spawns the expanding freeze fog and adds 100 pre-freeze ticks to each target, once per
     * follow-up through freezeFogSpawned.
     */
    public static final SimpleAttack<WhiteAlbumEntity> BACKHAND_FOLLOWUP = new SimpleAttack<WhiteAlbumEntity>(
            0,
            22,
            28,
            0.0f,
            8.0f,
            10,
            2.0f,
            0.0f,
            0.1f
    )
            .withImpactSound(JSoundRegistry.IMPACT_1)
            .withAnim(State.ABILITY2_FOLLOWUP)
            .withHitAnimation(CommonHitPropertyComponent.HitAnimation.LAUNCH)
            .withBlockStun(10)
            .withSound(SoundRegistry.WA_ABILITY2D)
            .withInfo(
                    class_2561.method_43471("jcraft.whitealbum.ability2"),
                    class_2561.method_43471("jcraft.whitealbum.ability2.desc")
            );

    /**
     * Each key is registered against this class with a serializer matching its type. method_5693
     * gives every key its start value; the server writes the keys and client-side code reads them
     * in method_5773 and the public getters.
     */
    private static final class_2940<Boolean> FROST_WALKER = class_2945.method_12791(WhiteAlbumEntity.class, class_2943.field_13323);
    /**
     * -1 means no target. The slot holds one id only: syncSplatterFreeze, detectFrozenEnemies and
     * the ultimate's level-3 freeze all overwrite it, so the latest freeze is the one shown.
     * tickFrozenTargets clears it once FROZEN_REMAINING_TICKS reaches 0.
     */
    private static final class_2940<Integer> FROZEN_TARGET_ID = class_2945.method_12791(WhiteAlbumEntity.class, class_2943.field_13327);
    /**
     * tickFrozenTargets lowers it by one each server tick. Each client tick turns it into an
     * absolute expiry in CLIENT_FROZEN_EXPIRY.
     */
    private static final class_2940<Integer> FROZEN_REMAINING_TICKS = class_2945.method_12791(WhiteAlbumEntity.class, class_2943.field_13327);
    /**
     * Set to 200 when the shards spawn and lowered by one each server tick. The value 21 triggers
     * the end sounds and the value 1 removes the shards; 0 means no shards.
     */
    private static final class_2940<Integer> ICE_SHARD_TICKS = class_2945.method_12791(WhiteAlbumEntity.class, class_2943.field_13327);
    /**
     * The three ULT_FREEZE keys describe one tracked entity at a time. tickUltimateFreeze rotates
     * which entity they carry, and the client merges each into CLIENT_ULT_FREEZE, keeping the
     * later expiry.
     */
    private static final class_2940<Integer> ULT_FREEZE_TARGET_ID = class_2945.method_12791(WhiteAlbumEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> ULT_FREEZE_LEVEL = class_2945.method_12791(WhiteAlbumEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> ULT_FREEZE_DURATION = class_2945.method_12791(WhiteAlbumEntity.class, class_2943.field_13327);
    /**
     * Client-visible counterpart of freezeBlocking: the server sets it in tryBlock and clears it
     * in tryUnblock, and client-side code reads it wherever server code reads freezeBlocking. The
     * server field stays true BLOCK_RECOVERY_TICKS longer, until the recovery count in method_5773
     * ends.
     */
    private static final class_2940<Boolean> IS_BLOCKING_ICE = class_2945.method_12791(WhiteAlbumEntity.class, class_2943.field_13323);
    /** Powder snow per target: entity id -> [level, expiry world time]. */
    private static final class_2940<class_2487> POWDER_SNOW = class_2945.method_12791(WhiteAlbumEntity.class, class_2943.field_13318);


    // === Summon Ice tracking ===
    public static final int SUMMON_ICE_TICKS = 10;
    /** Global client-side tracking: user entity id -> [summonTick, removeTick]. Includes a +5 tick cooldown. */
    public static final Map<Integer, long[]> CLIENT_SUMMON_ICE = new HashMap<>();

    // === Constants ===
    private static final Random RANDOM = new Random();

    // === Velocity control ===
    private class_243 lastUserPos = class_243.field_1353;
    /**
     * The last horizontal velocity the icy movement wrote or observed, blended into the next tick
     * with inertia 0.93. Frost Walker start, dash start and the hurt branch zero it so that a
     * later slide does not pick up the old direction.
     */
    private double lastVelX = 0;
    private double lastVelZ = 0;
    /**
     * Ramp counter kept in [0, 60]. It gains 1 per icy tick above speed 0.02, loses 2 otherwise
     * and 3 per crouching ground tick, and resets to 0 when standing still or hurt; accelFactor is
     * derived from it.
     */
    private int icyMoveTicks = 0;
    /**
     * Friction of the block below the user, read again only when that position differs from
     * cachedFrictionPos. The null start position forces a read the first time.
     */
    private float cachedFriction = 0.6f;
    private class_2338 cachedFrictionPos = null;
    
    // === Cached class references (avoid repeated lookups) ===
    private Class<?> cachedKnockdownEffectClass = null;
    /**
     * Becomes true only when a class name containing KnockdownStatusEffect is found. Until then
     * the name search repeats on each server tick where the registry check did not already report
     * knockdown.
     */
    private boolean knockdownClassLookupDone = false;
    
    // === Cached projectile class references for ice shard deflection ===
    private Class<?> cachedAnkhClass = null;
    private Class<?> cachedRedBindClass = null;
    /**
     * The flag is set before the two Class.forName attempts, so a missing class is looked up only
     * once and its cache stays null. That projectile type is then simply not skipped by the
     * deflection.
     */
    private boolean projectileClassLookupDone = false;
    
    // === Dash tracking ===
    private boolean wasDashing = false;
    
    // === Ground tracking ===
    private boolean wasOnGround = true;

    // === Crouch tracking ===
    private boolean wasCrouching = false;

    // === Frost Walker ===
    private boolean frostWalkerActive = false;
    /**
     * Set to 200 by setMove and lowered once per server tick while the synced flag is on. Reaching
     * 0 turns Frost Walker off through setFrostWalkerActive, which also clears the synced
     * FROST_WALKER key.
     */
    private int frostWalkerTicks = 0;

    // === Ability 3 ===
    private boolean ability3Spawned = false;
    /**
     * Stays true for as long as the state remains ABILITY3, so the 20 shards are spawned once per
     * entry into that state; any other state clears it.
     */
    private boolean ability3EndSoundPlayed = false;
    /**
     * Starts at 180, 20 ticks shorter than the 200-tick shard timer, so deflection stops one
     * second before the shards shrink away.
     */
    private int reflectRemainingTicks = 0;

    // === Air Ability 3 ===
    private boolean airAbility3StalactiteSpawned = false;
    /**
     * Cleared with airAbility3StalactiteSpawned whenever the state is not AIR_ABILITY3, which
     * limits each cast to one stalactite and one upward dash.
     */
    private boolean airAbility3DashApplied = false;

    // === Block tracking ===
    private static final int BLOCK_RECOVERY_TICKS = 4;
    /**
     * tryUnblock sets it to BLOCK_RECOVERY_TICKS and method_5773 counts it down. While it is above
     * 0, canBlock refuses and the HURT/KNOCKDOWN sync is skipped; when it reaches 0,
     * freezeBlocking ends and the move stun is restored from frozenMoveStun.
     */
    private int blockRecoveryTicks = 0;
    // Track if WE are blocking (since base StandEntity sets state to BLOCK)
    private boolean freezeBlocking = false;
    // Store pre-block move stun
    private int frozenMoveStun = 0;
    // Store pre-block state ordinal
    private int frozenStateOrdinal = -1;

    // === Finisher ice spawn (heavy hit) ===
    private int finisherIceTick = -1;
    /**
     * Entries are [dueTick, x, y, z], plus a fifth value 1 for ultimate ice. Draining takes
     * entries from the front only, so each entry waits at least until every entry ahead of it is
     * due.
     */
    private final ArrayDeque<int[]> pendingIceQueue = new ArrayDeque<>();
    /**
     * Entries are [dueTick, x, y, z] for water source blocks that were turned into field_10295.
     * tickIceRemoval reverts a position only if it still holds that block.
     */
    private final ArrayDeque<int[]> pendingIceRemovalQueue = new ArrayDeque<>();
    /**
     * Caps block changes per tick for each queue separately. An ultimate that queues 400 positions
     * needs at least 50 ticks to work through them, even once all of them are due.
     */
    private static final int ICE_BATCH_PER_TICK = 8;

    // === Skill 2 Backhand ===
    private int iceDonutHitTick = -1;
    /**
     * Set to 20 at the backhand hit and lowered each server tick, with spawnArmSnowParticles
     * called on each of those ticks, which gives about 60 particles in all.
     */
    private int backhandSnowTicks = 0;
    private boolean freezeFogSpawned = false;
    /**
     * 0 means no fog is growing. spawnFreezeFog sets 1, and method_5773 advances it every
     * FOG_EXPAND_TICKS_PER_STEP ticks until it reaches FOG_EXPAND_TOTAL_STEPS, where it stays
     * until the next fog starts.
     */
    private int freezeFogExpandStep = 0;
    private int freezeFogLastExpandTick = 0;
    private static final int FOG_EXPAND_TOTAL_STEPS = 6;
    /**
     * With 6 steps at 3 ticks each, the last layer comes 15 ticks after the first; layer radii run
     * 3.5*step/6, from about 0.58 to 3.5 blocks.
     */
    private static final int FOG_EXPAND_TICKS_PER_STEP = 3;
    private static final float FOG_MAX_RANGE = 3.5f;
    // Ice donut queue: [breakTick, targetId]
    private final List<int[]> frozenTargets = new ArrayList<>();
    // Skill 2 pre-freeze ticks per entity - accumulates up to 140 ticks across multiple hits
    private final Map<Integer, Integer> skill2PreFreezeTicks = new HashMap<>();
    // Splatter freeze ticks per entity (server-side)
    private final Map<Integer, Integer> splatterFreezeTicks = new HashMap<>();

    // === Ultimate Absolute Zero ===
    private boolean ultimateIceTriggered = false;
    private int ultimateWaveRadius = 0;
    /**
     * -1 when the ultimate is idle, otherwise the trigger tick plus 200. tickUltimateFreeze runs
     * every third tick until the counter passes this value; then the ultimate's tracking state is
     * cleared.
     */
    private int ultimateIceExpiryTick = -1;
    // Ultimate freeze tracker keyed by entity id
    private final Map<Integer, Integer> ultimateFreezeTracker = new HashMap<>();
    // Ultimate freeze expiry: entityId -> [level, expiryTick]
    private final Map<Integer, int[]> ultimateFreezeLevelReached = new HashMap<>();
    // Sync only 1 entity per 3 ticks to reduce bandwidth
    private final List<Integer> ultimateFreezeSyncList = new ArrayList<>();
    /**
     * Round-robin index into ultimateFreezeSyncList, wrapped to 0 once it reaches the list size.
     * With three tracked entities and one publish every third tick, each entity is published once
     * every 9 ticks.
     */
    private int ultimateFreezeSyncIdx = 0;
    private int ultimateFreezeLastSyncTick = 0;
    // Ultimate fog expand
    private int ultimateFogExpandStep = 0;
    private int ultimateFogLastExpandTick = 0;
    /**
     * With 10 steps at 3 ticks each, the ultimate fog reaches its full 15-block radius 27 ticks
     * after the first layer.
     */
    private static final int ULT_FOG_EXPAND_TOTAL_STEPS = 10;
    private static final int ULT_FOG_EXPAND_TICKS_PER_STEP = 3;
    private static final float ULT_FOG_MAX_RANGE = 15.0f;
    /**
     * Fixed when the ultimate ice spawns, so fog layers and the freeze range test stay centred
     * where the cast began, even if the user moves. Where null, callers fall back to the user's
     * current position.
     */
    private class_243 ultimateFogCenterPos = null;
    // Powder snow effect on ALL in range (same as Skill 2 system)
    // entityId -> powder snow tick count (accumulates, reaches 140 -> freeze)
    private final Map<Integer, Integer> ultimatePowderSnowTicks = new HashMap<>();
    // entityId -> true if fully powder-snow-frozen already
    private final Map<Integer, Boolean> ultimatePowderSnowFrozen = new HashMap<>();
    // Ultimate ice break queue keyed by entity id
    private final Map<Integer, Integer> ultimateBreakIceQueue = new HashMap<>();

    // === Client-side powder snow tracking ===
    private int lastClientFrozenTarget = -1;

    // === First-person animation tracking ===
    private boolean wasFirstPerson = false;

    // === Walk state debounce ===
    private State pendingWalkState = null;
    private int pendingWalkStateTicks = 0;
    /**
     * A new walk or idle state is applied only after the same candidate has been seen on 2
     * consecutive processed ticks: the first sighting sets the count to 1 and the second reaches 2
     * and applies it.
     */
    private static final int WALK_STATE_DEBOUNCE_TICKS = 2;

    // === Client-side frozen expiry ===
    public static final Map<Integer, Long> CLIENT_FROZEN_EXPIRY = new HashMap<>();
    // entityId -> [level, expiryTick]
    public static final Map<Integer, long[]> CLIENT_ULT_FREEZE = new HashMap<>();
    // entityId -> [level(1or2), expiryTick] - powder snow visual (splatter + ult)
    public static final Map<Integer, long[]> CLIENT_POWDER_SNOW = new HashMap<>();

    // === Constructor ===
    public WhiteAlbumEntity(class_1937 world) {
        super(StandTypeRegistry.WHITE_ALBUM.get(), world);
        // Frosty blue aura tint.
        this.auraColors = new Vector3f[]{
                new Vector3f(0.2f, 0.4f, 0.7f),
                new Vector3f(0.2f, 0.4f, 0.7f),
                new Vector3f(0.2f, 0.4f, 0.7f),
                new Vector3f(0.2f, 0.4f, 0.7f)
        };
    }

    // === Synced data initialization ===
    @Override
    protected void method_5693() {
        // Every synced key declared above gets its start value here, after the base class's keys:
        // -1 for no target, 0 for the counters and an empty compound for no powder snow entries.
        super.method_5693();
        this.field_6011.method_12784(FROST_WALKER, false);
        this.field_6011.method_12784(FROZEN_TARGET_ID, -1);
        this.field_6011.method_12784(FROZEN_REMAINING_TICKS, 0);
        this.field_6011.method_12784(ICE_SHARD_TICKS, 0);
        this.field_6011.method_12784(ULT_FREEZE_TARGET_ID, -1);
        this.field_6011.method_12784(ULT_FREEZE_LEVEL, 0);
        this.field_6011.method_12784(ULT_FREEZE_DURATION, 0);
        this.field_6011.method_12784(IS_BLOCKING_ICE, false);
        this.field_6011.method_12784(POWDER_SNOW, new class_2487());
    }

    // === Ice shard animation ticks ===
    public int getIceShardTicks() {
        // Readable on both sides because the value is synced; 0 means no shards are active.
        return this.field_6011.method_12789(ICE_SHARD_TICKS);
    }

    // === Blocking state ===
    public boolean isBlockingIce() {
        return this.field_6011.method_12789(IS_BLOCKING_ICE);
    }

    public void setBlockingIce(boolean blocking) {
        this.field_6011.method_12778(IS_BLOCKING_ICE, blocking);
    }

    /**
     * Returns the local field, which unlike isBlockingIce is not synced, and which stays true
     * through the recovery ticks after tryUnblock.
     */
    public boolean isFreezeBlocking() {
        return freezeBlocking;
    }

    // === Summon Ice: desummon override ===
    /**
     * Summon Ice animation: keeps the stand hidden and the user frozen in ice for SUMMON_ICE_TICKS before showing.
     */
    public boolean isSummonIcePhase() {
        // True while the summon animation flag is set and field_6012 is below SUMMON_ICE_TICKS,
        // i.e. ticks 0 to 9. Both desummon overloads and playSummonAnimation do nothing during
        // that window.
        return this.isPlaySummonAnim() && this.field_6012 < SUMMON_ICE_TICKS;
    }

    @Override
    public void playSummonAnimation() {
        // Returning early keeps the base method from running during the ice phase. breakSummonIce
        // calls super.playSummonAnimation directly when the counter equals SUMMON_ICE_TICKS, so
        // the base behaviour still runs once the ice breaks.
        if (isSummonIcePhase()) {
            return; // Don't reset play flag
        }
        super.playSummonAnimation();
    }

    /**
     * Plays at the user's position; nothing plays when the user is null or the registry entry is
     * absent.
     */
    protected void playSummonSound() {
        // Play the custom summon sound
        final class_1309 user = getUser();
        if (user == null) return;
        if (SoundRegistry.WA_SUMMON.isPresent()) {
            method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), 
                SoundRegistry.WA_SUMMON.get(), class_3419.field_15248, 1.0f, 1.0f);
        }
    }

    /**
     * Both desummon overloads refuse during the ice phase. Otherwise they play the close sound and
     * dust before handing over to super.desummon(false).
     */
    public void desummon() {
        // Block desummon during the ice phase
        if (isSummonIcePhase()) {
            return;
        }
        spawnDesummonParticles();
        super.desummon(false);
    }

    @Override
    public void desummon(boolean playSound) {
        // Block desummon during the ice phase
        if (isSummonIcePhase()) {
            return;
        }
        spawnDesummonParticles();
        super.desummon(false);
    }

    /** Plays the close sound and spawns cyan dust particles around the user. */
    private void spawnDesummonParticles() {
        final class_1309 user = getUser();
        if (user == null) return;

        if (SoundRegistry.WA_CLOSE.isPresent()) {
            method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                SoundRegistry.WA_CLOSE.get(), class_3419.field_15248, 1.0f, 1.0f);
        }

        // Cyan dust cloud around the user
        class_2390 cyanDust = new class_2390(new Vector3f(0.55f, 0.85f, 1.0f), 1.5f);
        double px = user.method_23317(), py = user.method_23318(), pz = user.method_23321();
        // The same cloud is built on either side. On a class_3218 world each particle goes through
        // method_14199 with count 0, passing vx, vy, vz and 1.0; on the client (field_9236) they
        // are added locally with those velocities. The radius 0.1 + 0.7*r puts particles 0.1 to
        // 0.8 blocks out, 0 to 1.2 above the feet, drifting up at 0.1 to 0.2.
        if (method_37908() instanceof class_3218 serverLevel) {
            for (int i = 0; i < 50; i++) {
                double angle = RANDOM.nextDouble() * 2 * Math.PI;
                double r = 0.1 + RANDOM.nextDouble() * 0.7;
                double dx = Math.cos(angle) * r;
                double dz = Math.sin(angle) * r;
                double dy = RANDOM.nextDouble() * 1.2;
                double vx = (RANDOM.nextDouble() - 0.5) * 0.03;
                double vy = 0.1 + RANDOM.nextDouble() * 0.1;
                double vz = (RANDOM.nextDouble() - 0.5) * 0.03;
                serverLevel.method_14199(cyanDust, px + dx, py + dy, pz + dz, 0, vx, vy, vz, 1.0);
            }
        } else if (method_37908().field_9236) {
            for (int i = 0; i < 50; i++) {
                double angle = RANDOM.nextDouble() * 2 * Math.PI;
                double r = 0.1 + RANDOM.nextDouble() * 0.7;
                double dx = Math.cos(angle) * r;
                double dz = Math.sin(angle) * r;
                double dy = RANDOM.nextDouble() * 1.2;
                method_37908().method_8406(cyanDust,
                    px + dx, py + dy, pz + dz,
                    (RANDOM.nextDouble() - 0.5) * 0.03,
                    0.1 + RANDOM.nextDouble() * 0.1,
                    (RANDOM.nextDouble() - 0.5) * 0.03);
            }
        }
    }

    /** Breaks the summon ice — plays SFX + particles, then lets the stand appear. */
    private void breakSummonIce(final class_1309 user) {
        // Called from method_5773 only on the tick the counter equals SUMMON_ICE_TICKS, and it
        // returns before anything else when the user is null.
        if (user == null) return;

        // Shatter sound
        method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), 
            class_3417.field_15081, class_3419.field_15248, 1.0f, 1.2f);

        // Particle burst - cyan dust
        class_2390 cyanDust = new class_2390(new Vector3f(0.55f, 0.85f, 1.0f), 1.5f);
        if (method_37908() instanceof class_3218 serverLevel) {
            for (int i = 0; i < 50; i++) {
                double angle = RANDOM.nextDouble() * 2 * Math.PI;
                double r = 0.1 + RANDOM.nextDouble() * 0.7;
                double dx = Math.cos(angle) * r;
                double dz = Math.sin(angle) * r;
                // Particles start 1.0 to 2.2 blocks above the feet and move down at 0.1 to 0.2 per
                // tick, the mirror of the rising desummon cloud.
                double dy = 1.0 + RANDOM.nextDouble() * 1.2;
                double vx = (RANDOM.nextDouble() - 0.5) * 0.03;
                double vy = -0.1 - RANDOM.nextDouble() * 0.1;
                double vz = (RANDOM.nextDouble() - 0.5) * 0.03;
                serverLevel.method_14199(cyanDust,
                    user.method_23317() + dx, user.method_23318() + dy, user.method_23321() + dz,
                    0, vx, vy, vz, 1.0);
            }
        } else if (method_37908().field_9236) {
            for (int i = 0; i < 50; i++) {
                double angle = RANDOM.nextDouble() * 2 * Math.PI;
                double r = 0.1 + RANDOM.nextDouble() * 0.7;
                double dx = Math.cos(angle) * r;
                double dz = Math.sin(angle) * r;
                double dy = 1.0 + RANDOM.nextDouble() * 1.2;
                method_37908().method_8406(cyanDust,
                    user.method_23317() + dx, user.method_23318() + dy, user.method_23321() + dz,
                    (RANDOM.nextDouble() - 0.5) * 0.03,
                    -0.1 - RANDOM.nextDouble() * 0.1,
                    (RANDOM.nextDouble() - 0.5) * 0.03);
            }
        }

        // Remove from CLIENT_SUMMON_ICE so renderer knows stand is now visible
        if (method_37908().field_9236) {
            // Removing the entry at once ends the client's ice timer here, instead of waiting for
            // the 5 extra ticks stored in CLIENT_SUMMON_ICE to run out.
            CLIENT_SUMMON_ICE.remove(user.method_5628());
        }

        // Now actually summon the stand (renderer will show it now)
        super.playSummonAnimation();
        LOGGER.info("[WA] Summon ice broken, stand appearing at tick {}", this.field_6012);
    }

    // === Independent attack check ===
    public boolean isCurrentSkillDetached() {
        // Compares raw ordinals, so no State lookup is needed. tryBlock stores -1 instead of the
        // move stun for these three states, and the block freeze in method_5773 does not hold
        // their move stun, so they keep counting down while the stand blocks.
        int state = getRawState();
        return state == State.ABILITY3.ordinal() 
            || state == State.AIR_ABILITY3.ordinal() 
            || state == State.UTILITY.ordinal();
    }

    // === Block availability ===
    public boolean canBlock() {
        // Each check returns false on its own: already blocking, still recovering, no user,
        // time-stopped, dashing, in HURT or KNOCKDOWN, or JUtils.canAct rejecting the user.
        if (this.blocking) return false;
        if (this.blockRecoveryTicks > 0) return false;
        final class_1309 currentUser = getUser();
        if (currentUser == null) return false;
        if (JUtils.isAffectedByTimeStop(currentUser)) return false;
        if (DashData.isDashing(currentUser)) return false;
        // Can block unless in hurt/knockdown state
        if (getState() == State.HURT || getState() == State.KNOCKDOWN) return false;
        // Needs ability to act
        if (!JUtils.canAct(currentUser)) return false;
        return true;
    }

    // === Ice Donut sync fields ===
    public int getFrozenTargetId() {
        return this.field_6011.method_12789(FROZEN_TARGET_ID);
    }

    public int getFrozenRemainingTicks() {
        return this.field_6011.method_12789(FROZEN_REMAINING_TICKS);
    }

    // === Splatter freeze sync ===
    public void syncSplatterFreeze(int targetId, int durationTicks) {
        // Server only. It overwrites the single displayed target, and tickFrozenTargets then
        // counts durationTicks down one per tick.
        if (method_37908().field_9236) return;
        this.field_6011.method_12778(FROZEN_TARGET_ID, targetId);
        this.field_6011.method_12778(FROZEN_REMAINING_TICKS, durationTicks);
    }

    public void syncPowderSnowFreeze(int targetId, int level, int durationTicks) {
        if (method_37908().field_9236) return;
        // The expiry is absolute world time. For example, 10 ticks at world time 2000 gives 2010.
        // Every target's entry reaches the client in the synced compound. Expired entries leave
        // the compound here, and the client map's periodic cleanup drops them once world time
        // reaches them.
        long now = method_37908().method_8510();
        // The compound is read, edited and written back in full through method_12778. The client
        // then rebuilds its map from the whole compound, so every live entry must stay in it.
        class_2487 entries = this.field_6011.method_12789(POWDER_SNOW).method_10553();
        // The keys are copied into a list first because expired entries are removed from the
        // compound during the loop.
        for (String key : new ArrayList<>(entries.method_10541())) {
            if (entries.method_10561(key)[1] <= now) entries.method_10551(key);
        }
        // Keyed by the target id as a string, so a second call for the same target replaces its
        // level and expiry. The absolute time is cast to int to fit the int array.
        entries.method_10539(String.valueOf(targetId), new int[]{level, (int) (now + durationTicks)});
        this.field_6011.method_12778(POWDER_SNOW, entries);
    }

    public int getSkill2PreFreeze(int entityId) {
        return skill2PreFreezeTicks.getOrDefault(entityId, 0);
    }

    public void addSkill2PreFreeze(int entityId, int ticks) {
        if (method_37908().field_9236) return;
        int current = skill2PreFreezeTicks.getOrDefault(entityId, 0);
        // The running total is capped at 140; for example 40 then 100 gives 140, and a further 40
        // leaves it at 140.
        skill2PreFreezeTicks.put(entityId, Math.min(current + ticks, 140));
    }

    /** Consumes Skill 2 pre-freeze and returns the removed value (0 if none). */
    public int consumeSkill2PreFreeze(int entityId) {
        // Returns 0 on the client without touching the map, and 0 when the id has no entry.
        if (method_37908().field_9236) return 0;
        Integer removed = skill2PreFreezeTicks.remove(entityId);
        return removed != null ? removed : 0;
    }

    private int getSplatterFreezeTicks(int entityId) {
        return splatterFreezeTicks.getOrDefault(entityId, 0);
    }

    public void updateSplatterFreezeTicks(int entityId, int ticks) {
        // Replaces the value rather than adding to it, and has no side check.
        // applySkill2FreezeOnHit adds this value to the pre-freeze total.
        splatterFreezeTicks.put(entityId, ticks);
    }

    // === Frost Walker state ===
    public boolean isFrostWalkerActive() {
        return this.field_6011.method_12789(FROST_WALKER);
    }

    private void setFrostWalkerActive(boolean active) {
        this.frostWalkerActive = active;
        // Writes both the local field and the synced key; isFrostWalkerActive and the tick read
        // only the synced key.
        this.field_6011.method_12778(FROST_WALKER, active);
    }

    /**
     * Follow-ups and variants are attached to the static attacks before each is registered, and
     * only LIGHT is registered with registerImmediate. SPECIAL1 is registered with
     * CROUCH_KNOCKDOWN_SLIDE, whose crouching variant is KNOCKDOWN_SLIDE; SPECIAL3 uses the ground
     * ICE_SHARD_SUMMON, whose aerial variant is the stalactite.
     */
    private static void registerMoves(MoveMap<WhiteAlbumEntity, State> moveMap) {
        FROST_PUNCH.withFollowup(FROST_PUNCH_FOLLOWUP);
        moveMap.registerImmediate(MoveClass.LIGHT, FROST_PUNCH, State.LIGHT);
        
        ICE_CHOP.withCrouchingVariant(ICE_SLIDE);
        moveMap.register(MoveClass.HEAVY, ICE_CHOP, State.HEAVY);
        
        moveMap.register(MoveClass.BARRAGE, FROST_BARRAGE, State.BARRAGE);
        
        CROUCH_KNOCKDOWN_SLIDE.withCrouchingVariant(KNOCKDOWN_SLIDE);
        moveMap.register(MoveClass.SPECIAL1, CROUCH_KNOCKDOWN_SLIDE, State.CROUCH_ABILITY1);
        
        BACKHAND.withFollowup(BACKHAND_FOLLOWUP);
        moveMap.register(MoveClass.SPECIAL2, BACKHAND, State.ABILITY2);
        
        ICE_SHARD_SUMMON.withAerialVariant(ICE_STALACTITE_DROP);
        moveMap.register(MoveClass.SPECIAL3, ICE_SHARD_SUMMON, State.ABILITY3);
        moveMap.register(MoveClass.UTILITY, FROST_WALKER_MOVE, State.UTILITY);
        moveMap.register(MoveClass.ULTIMATE, ABSOLUTE_ZERO, State.ULTIMATE);
    }

    // === initMove override (follow-up logic) ===
    @Override
    public boolean initMove(MoveClass attemptedMove) {
        // Follow-up attempts come first, so a second LIGHT or SPECIAL2 input can chain while the
        // first move runs, even though the lock below would otherwise refuse it.
        if (tryFollowUp(attemptedMove, MoveClass.LIGHT)) return true;
        // Backhand follow-up (Skill 2b)
        if (tryFollowUp(attemptedMove, MoveClass.SPECIAL2)) return true;

        // Heavy and Backhand can't be interrupted while they run
        if (getMoveStun() > 0) {
            // The lock applies only while move stun is above 0. Any input, including another
            // HEAVY, is refused while a HEAVY or SPECIAL2 move runs.
            AbstractMove<?, ?> cur = getCurrentMove();
            if (cur != null) {
                MoveClass curClass = cur.getMoveClass();
                if (curClass == MoveClass.HEAVY || curClass == MoveClass.SPECIAL2) {
                    return false;
                }
            }
        }

        return super.initMove(attemptedMove);
    }

    // === setMove override (knockdown slide velocity burst + frost walker) ===
    @Override
    public void setMove(AbstractMove<?, ? super WhiteAlbumEntity> move, @Nullable State standState) {
        // Add velocity burst for KNOCKDOWN_SLIDE (Skill 1)
        if (move.getMoveClass() == MoveClass.SPECIAL1 && standState == State.ABILITY1) {
            // Server only. The dash goes into JCraft.dashes keyed by the user, along the
            // horizontal look direction scaled to 0.75. Looking almost straight up or down leaves
            // a squared length of 0.001 or less, and then no dash is stored rather than
            // normalising a near-zero vector. The base setMove still runs afterwards for this
            // move.
            if (!method_37908().field_9236) {
                class_1309 user = getUser();
                if (user != null && user.method_5805()) {
                    // Create a dash at 75% intensity for acceleration effect
                    class_243 lookDir = user.method_5720();
                    class_243 dashDir = new class_243(lookDir.field_1352, 0.0, lookDir.field_1350);
                    if (dashDir.method_1027() > 0.001) {
                        dashDir = dashDir.method_1029().method_1021(0.75);
                        JCraft.dashes.put(user, new DashData(dashDir, user));
                    }
                }
            }
        }
        
        // Handle Frost Walker (UTILITY)
        if (move.getMoveClass() == MoveClass.UTILITY) {
            // For UTILITY the base setMove is skipped entirely: a dead or missing user means
            // nothing happens at all, and otherwise only the steps below run.
            class_1309 user = getUser();
            if (user == null || !user.method_5805()) return;
            
            // Activate Frost Walker
            setFrostWalkerActive(true);
            frostWalkerTicks = 200; // 10 seconds
            
            // Snap yaw to the horizontal look direction
            class_243 lookDir = user.method_5720();
            class_243 horizontalLook = new class_243(lookDir.field_1352, 0, lookDir.field_1350);
            if (horizontalLook.method_1027() > 0.001) {
                // Yaw is atan2(-x, z) in degrees: looking along +Z gives 0, along -X gives 90 and
                // along +X gives -90. It is written to all three rotation fields so they agree.
                float yaw = (float) Math.toDegrees(Math.atan2(-horizontalLook.field_1352, horizontalLook.field_1350));
                user.method_36456(yaw);
                user.method_5847(yaw);
                user.field_6283 = yaw;
            }
            
            // Reset tracked velocity
            lastVelX = 0;
            lastVelZ = 0;
            
            // Force state to UTILITY and play animation
            setState(State.UTILITY);
            
            // Activation sound
            if (SoundRegistry.WA_WALKER.isPresent()) {
                method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    SoundRegistry.WA_WALKER.get(), class_3419.field_15248, 0.8f, 1.0f);
            }
            return; // Skip super.setMove
        }
        
        super.setMove(move, standState);
    }

    // === Arm snow particles during backhand swing ===
    private void spawnArmSnowParticles(class_3218 serverLevel, class_1309 user) {
        class_243 look = user.method_5720();
        // The cross product with world up points to the user's right (looking along +Z, right is
        // -X), toward the right hand.
        class_243 right = look.method_1036(new class_243(0, 1, 0)).method_1029();
        
        // Arm pivot point: 0.4 blocks ahead and 0.5 blocks to the side, at arm height
        double armX = user.method_23317() + look.field_1352 * 0.4 + right.field_1352 * 0.5;
        // The arm point is 0.4 ahead, 0.5 to the right and 1.2 above the feet. For example,
        // looking along +Z from (0, 64, 0) gives (-0.5, 65.2, 0.4).
        double armY = user.method_23318() + 1.2;  // Arm height
        double armZ = user.method_23321() + look.field_1350 * 0.4 + right.field_1350 * 0.5;
        
        // Spawn snow particles in a ring around the arm
        for (int i = 0; i < 3; i++) {
            // Three particles per call, placed 0.6 to 0.9 blocks from the arm point with up to
            // 0.25 of vertical jitter.
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double r = 0.6 + RANDOM.nextDouble() * 0.3;
            double px = armX + Math.cos(angle) * r;
            double py = armY + (RANDOM.nextDouble() - 0.5) * 0.5;
            double pz = armZ + Math.sin(angle) * r;
            
            // Velocity pulls inward + slight downward
            double vx = -Math.cos(angle) * 0.04;
            double vy = -0.01;
            double vz = -Math.sin(angle) * 0.04;
            
            serverLevel.method_14199(class_2398.field_28013, px, py, pz, 1, vx, vy, vz, 0.0);
        }
    }

    /** Starts the expanding freeze fog and plays the frost hit effects. */
    private void spawnFreezeFog(class_1309 user) {
        // Needs a living user and a class_3218 world. Layer 1 is placed now and
        // freezeFogLastExpandTick is set to this tick, so method_5773 adds layers 2 to 6 at 3-tick
        // intervals from here.
        if (user == null || !user.method_5805()) return;
        if (!(method_37908() instanceof class_3218)) return;
        
        // Start progressive expand from 1/6
        freezeFogExpandStep = 1;
        freezeFogLastExpandTick = this.field_6012;
        spawnFreezeFogLayer(user, 1);

        // Frost hit sound
        class_243 pos = user.method_19538();
        method_37908().method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
            class_3417.field_14843, class_3419.field_15248, 0.6f, 1.5f);

        // Frostwave ring effect
        spawnSkill2FrostwaveEffect(user);
    }

    /** Spawns frost rings around the user. */
    private void spawnSkill2FrostwaveEffect(class_1309 user) {
        if (user == null || !user.method_5805()) return;
        if (!(method_37908() instanceof class_3218 serverLevel)) return;

        double cx = user.method_23317();
        double cy = user.method_23318();
        double cz = user.method_23321();

        // Subtle frost rings - radius 1 to 3 blocks
        for (int radius = 1; radius <= 3; radius++) {
            // Points per ring are max(8, floor(2πr)): 8, 12 and 18 for radii 1, 2 and 3. The extra
            // particles fall on i = 0, 4, ..., giving 2, 3 and 5 of them per ring.
            int pointCount = Math.max(8, (int)(2.0 * Math.PI * radius));
            for (int i = 0; i < pointCount; i++) {
                double angle = 2.0 * Math.PI * i / pointCount;
                double px = cx + radius * Math.cos(angle);
                double pz = cz + radius * Math.sin(angle);
                
                // Single layer, low and minimal
                serverLevel.method_14199(class_2398.field_28013,
                    px, cy + 0.1, pz, 1, 0.1, 0.05, 0.1, 0.3);
                
                // Extra particles on every 4th point
                if (i % 4 == 0) {
                    serverLevel.method_14199(class_2398.field_11204,
                        px, cy + 0.3, pz, 1, 0.08, 0.15, 0.08, 0.06);
                    serverLevel.method_14199(class_2398.field_11230,
                        px, cy + 0.5, pz, 1, 0.08, 0.2, 0.08, 0.15);
                }
            }
        }
    }

    /** Spawns one expansion layer of the freeze fog. */
    private void spawnFreezeFogLayer(class_1309 user, int step) {
        if (user == null) return;
        if (!(method_37908() instanceof class_3218)) return;

        // The range grows linearly: step 1 gives 3.5*1/6 ≈ 0.58 and step 6 the full 3.5. Each call
        // adds a new splatter at the user's current position rather than growing the last one, so
        // the layers overlap, each centred where the user stood at that step.
        float range = FOG_MAX_RANGE * step / FOG_EXPAND_TOTAL_STEPS;
        class_243 pos = user.method_19538();

        JSplatterManager.get(method_37908()).addSplatter(
            pos,
            SplatterTypeRegistry.ICE_FOG_SPLATTER_TYPE,
            range,
            200,
            user
        );
    }

    /** Applies freeze ticks to entities hit by backhand, plus instant freeze if both hits land. */
    private void applySkill2FreezeOnHit(class_1309 user, int freezeTicks) {
        // Called with 40 at the backhand hit and with 100 at the follow-up. The box reaches 1.5
        // blocks each way horizontally, 0.5 below and 2 above the user's feet, whatever way the
        // user faces.
        if (user == null || !user.method_5805()) return;
        if (!(method_37908() instanceof class_3218)) return;

        // Small box around the user covering backhand reach
        class_238 scanBox = new class_238(
            user.method_23317() - 1.5, user.method_23318() - 0.5, user.method_23321() - 1.5,
            user.method_23317() + 1.5, user.method_23318() + 2.0, user.method_23321() + 1.5
        );
        List<class_1309> hits = method_37908().method_8390(class_1309.class, scanBox,
            e -> e != user && e != this && e.method_5805() && !e.method_7325()
        );

        for (class_1309 target : hits) {
            // Skip same-team players
            if (user instanceof class_1657 creatorPlayer && target instanceof class_1657 targetPlayer) {
                // The team check covers player-against-player pairs only, and skips only when the
                // creator's team is a class_268 shared with the target; non-player targets are
                // never skipped here.
                class_268 creatorTeam = creatorPlayer.method_5781() instanceof class_268 creatorPlayerTeam ? creatorPlayerTeam : null;
                class_268 targetTeam = targetPlayer.method_5781() instanceof class_268 targetPlayerTeam ? targetPlayerTeam : null;
                if (creatorTeam != null && creatorTeam == targetTeam) continue;
            }

            // Skip other stands belonging to the same user
            if (target instanceof StandEntity stand && stand.getUser() == user) continue;

            int entityId = target.method_5628();

            // Add pre-freeze
            addSkill2PreFreeze(entityId, freezeTicks);
            int splatterTicks = getSplatterFreezeTicks(entityId);
            // The total adds the last value stored by updateSplatterFreezeTicks to the capped
            // pre-freeze. For example, backhand 40 then follow-up 100 gives 140 with no splatter
            // ticks, which takes the full-freeze branch.
            int totalTicks = splatterTicks + getSkill2PreFreeze(entityId);

            // Frozen-ticks overlay for players, capped at 140
            if (target instanceof class_1657 player) {
                player.method_32317(Math.min(totalTicks, 140));
            }

            // Powder snow level based on accumulation
            // 0-29: level 0, 30-69: level 1, 70+: level 2
            if (totalTicks >= 140) {
                // Instant freeze from both hits!
                target.method_6092(new class_1293(class_1294.field_5909, 60, 255, false, true, true));
                // All three effects are at amplifier 255 for 60 ticks. detectFrozenEnemies counts
                // field_5909 at amplifier 200 or more as frozen, so this target can be queued for
                // the ice-donut break by a later backhand.
                target.method_6092(new class_1293(class_1294.field_5901, 60, 255, false, false, true));
                target.method_6092(new class_1293(class_1294.field_5911, 60, 255, false, false, true));
                // Instant 1 point of damage
                class_1282 source = method_37908().method_48963().method_48812(user);
                // After the damage, the pre-freeze is consumed, so later hits count up from the
                // splatter ticks alone.
                target.method_5643(source, 1.0f);
                // Sync to client for renderer
                syncSplatterFreeze(entityId, 60);
                // Clear Skill2 preFreeze since it's consumed
                consumeSkill2PreFreeze(entityId);
                LOGGER.info("[WA] Skill2 both hits landed! Instant freeze on {} (total={})",
                    target.method_5477().getString(), totalTicks);
            } else {
                // Normal powder snow build-up
                int freezeLevel;
                if (totalTicks < 30) {
                    freezeLevel = 0;
                } else if (totalTicks < 70) {
                    freezeLevel = 1;
                } else {
                    freezeLevel = 2;
                }
                // Level 0 sends nothing, so one backhand hit on its own (40) shows level 1 for 10
                // ticks, while the follow-up on its own (100) shows level 2.
                if (freezeLevel > 0) {
                    syncPowderSnowFreeze(entityId, freezeLevel, 10);
                }
                LOGGER.info("[WA] Skill2 hit freeze +{} ticks to {} (total={})",
                    freezeTicks, target.method_5477().getString(), totalTicks);
            }
        }
    }

    // === Spawn ice under heavy hit (extended trail) ===
    private void spawnFinisherIce(class_1309 user) {
        if (user == null || !user.method_5805()) return;
        
        class_243 lookDir = user.method_5720();
        class_243 horizontalLook = new class_243(lookDir.field_1352, 0, lookDir.field_1350);
        // Looking almost straight up or down gives no usable horizontal direction, and then no
        // trail is queued.
        if (horizontalLook.method_1027() < 0.001) return;
        
        class_243 forward = horizontalLook.method_1029();
        // right is forward turned a quarter turn: forward (0, 0, 1) gives (-1, 0, 0), the same
        // side as the right vector in spawnArmSnowParticles.
        class_243 right = new class_243(-forward.field_1350, 0, forward.field_1352);
        
        class_2338 start = user.method_24515();
        int maxDist = 10;                // length (10 blocks forward)
        int halfWidth = 1;               // width (3 blocks total)
        int yRange = 5;                  // Y range (-5 to +5)
        
        // Clearing drops any ice still queued from an earlier trail or ultimate, so only the
        // newest trail is placed; queued removals are kept.
        pendingIceQueue.clear();
        
        for (int dist = 0; dist <= maxDist; dist++) {
            // Density falls from 1.0 at dist 0 to 1 - 10/14*0.4 ≈ 0.71 at dist 10.
            float density = 1.0f - (float) dist / (maxDist + 4) * 0.4f;
            
            for (int lateral = -halfWidth; lateral <= halfWidth; lateral++) {
                // The filters stack. In the first two rows the side columns survive with chance
                // 0.25 and the centre with 0.3; side columns must also pass density at every
                // distance, and beyond dist 2 the centre passes with 0.9*density.
                if (dist <= 1 && lateral != 0 && RANDOM.nextFloat() > 0.25f) continue;
                if (dist <= 1 && lateral == 0 && RANDOM.nextFloat() > 0.3f) continue;
                if (lateral != 0 && RANDOM.nextFloat() > density) continue;
                if (lateral == 0 && dist > 2 && RANDOM.nextFloat() > density * 0.9f) continue;
                
                // Each kept column queues all 11 heights from dy -5 to +5; tickPendingIce decides
                // per position whether anything is placed.
                for (int dy = -yRange; dy <= yRange; dy++) {
                    class_2338 target = start.method_10069(
                        (int) Math.round(forward.field_1352 * dist + right.field_1352 * lateral),
                        dy,
                        (int) Math.round(forward.field_1350 * dist + right.field_1350 * lateral)
                    );
                    
                    // The delay is one tick per block forward plus one per two levels away from
                    // the feet; for example dist 4, dy -3 is due 4 + 1 = 5 ticks later.
                    int delayTicks = dist + Math.abs(dy) / 2;
                    pendingIceQueue.addLast(new int[]{
                        this.field_6012 + delayTicks, target.method_10263(), target.method_10264(), target.method_10260()
                    });
                }
            }
        }


        user.method_5783(class_3417.field_14843, 0.6f, 1.5f);
        LOGGER.info("[WA] Heavy hit ice queued: {} blocks, 10 blocks forward, Y -5 to +5", pendingIceQueue.size());
    }
    
    // === Process pending ice placement queue ===
    private void tickPendingIce() {
        if (pendingIceQueue.isEmpty()) return;
        
        int processed = 0;
        // At most ICE_BATCH_PER_TICK entries per call, taken only from the front and only while
        // the front entry is due.
        while (!pendingIceQueue.isEmpty() && pendingIceQueue.peekFirst()[0] <= this.field_6012 && processed < ICE_BATCH_PER_TICK) {
            int[] entry = pendingIceQueue.pollFirst();
            // Only ultimate entries have the fifth value; four-value entries from the trail count
            // as skill ice.
            boolean isUltimate = entry.length > 4 && entry[4] == 1;
            class_2338 target = new class_2338(entry[1], entry[2], entry[3]);
            class_2680 surfaceState = method_37908().method_8320(target);
            class_2338 groundPos = target.method_10074();
            class_2680 groundState = method_37908().method_8320(groundPos);
            
            // 1. Freeze the water source below (lava and waterlogged blocks are left as they are)
            if (groundState.method_26227().method_15771() && groundState.method_27852(class_2246.field_10382) && groundState.method_26204() != class_2246.field_10110 && groundState.method_26204() != class_2246.field_10295) {
                // Only the block below the queued position changes here. Its revert goes through
                // pendingIceRemovalQueue, so it depends on tickIceRemoval being reached in this
                // entity's tick.
                method_37908().method_8652(groundPos, class_2246.field_10295.method_9564(), 2);
                // Queue ice removal: Skill = 40~100 ticks, Ultimate = 120~280 ticks
                int meltTime = isUltimate
                    ? 120 + RANDOM.nextInt(161)
                    : 40 + RANDOM.nextInt(61);
                pendingIceRemovalQueue.addLast(new int[]{
                    this.field_6012 + meltTime, groundPos.method_10263(), groundPos.method_10264(), groundPos.method_10260()
                });
            }
            
            // 2. Place frost layer on solid ground
            if (surfaceState.method_27852(class_2246.field_10124) && groundState.method_51367()
                    && !groundState.method_27852(class_2246.field_10110)
                    && !groundState.method_27852(class_2246.field_10295)
                    && !groundState.method_27852(class_2246.field_10477)) {
                // Frost layer is placed only where the queued position is field_10124 above a
                // block that passes method_51367 and is none of the three excluded blocks. Unlike
                // the water ice, its removal is scheduled with method_39279 instead of the removal
                // queue.
                method_37908().method_8652(target, BlockRegistry.FROST_LAYER.get().method_9564(), 2);
                // Frost layer melts via a scheduled block tick
                int meltTime = isUltimate
                    ? 120 + RANDOM.nextInt(161)   // Ultimate: 6~14 sec
                    : 60 + RANDOM.nextInt(61);    // Skill: 3~6 sec
                method_37908().method_39279(target, BlockRegistry.FROST_LAYER.get(), meltTime);
            }
            // Every entry counts toward the batch whether or not it placed anything, so positions
            // that change nothing still use up the batch.
            processed++;
        }
    }

    // === Revert placed ice blocks ===
    private void tickIceRemoval() {
        if (pendingIceRemovalQueue.isEmpty()) return;
        int removed = 0;
        while (!pendingIceRemovalQueue.isEmpty() && pendingIceRemovalQueue.peekFirst()[0] <= this.field_6012 && removed < ICE_BATCH_PER_TICK) {
            int[] entry = pendingIceRemovalQueue.pollFirst();
            class_2338 pos = new class_2338(entry[1], entry[2], entry[3]);
            // Reverts only if the block is still field_10295, so ice that was broken or replaced
            // in the meantime is left alone; the entry is dropped either way.
            if (method_37908().method_8320(pos).method_26204() == class_2246.field_10295) {
                method_37908().method_8652(pos, class_2246.field_10382.method_9564(), 2);
            }
            removed++;
        }
    }
    
    // Ultimate: spawn large-scale ice
    private void spawnUltimateIce(class_1309 user) {
        if (user == null || !user.method_5805()) return;
        
        class_2338 center = user.method_24515();
        int coreRadius = 2; // core 5x5
        int outerRadius = 7; // outer irregular zone
        
        // Clearing also drops heavy-trail ice not yet placed; queued removals stay.
        pendingIceQueue.clear();
        
        // Collect all ice positions, then sort by distance from center (creates wave)
        List<int[]> icePositions = new ArrayList<>();
        
        // Generate all positions (irregular/scattered pattern)
        for (int dx = -outerRadius; dx <= outerRadius; dx++) {
            for (int dz = -outerRadius; dz <= outerRadius; dz++) {
                int horizDistSq = dx * dx + dz * dz;
                // The candidates form a circle of radius 7: (7, 0) is kept, while (5, 5), with 50
                // > 49, is skipped.
                if (horizDistSq > outerRadius * outerRadius) continue;
                
                boolean isCore = Math.abs(dx) <= coreRadius && Math.abs(dz) <= coreRadius;
                
                // Outer zone: more scattered/irregular (variable density, random skip)
                if (!isCore) {
                    int horizDist = (int) Math.sqrt(horizDistSq);
                    // Density decreases with distance: 80% at core edge -> 20% at max
                    float chance = 0.80f - 0.60f * (horizDist - coreRadius) / (outerRadius - coreRadius);
                    // Outside the core the chance falls linearly with the floored distance:
                    // distance 3 gives 0.80 - 0.60*1/5 = 0.68 and distance 7 gives 0.20. Core
                    // positions are exempt from this random skip.
                    if (RANDOM.nextFloat() > chance) continue;
                }
                
                // Vertical: -2 to +3 blocks from player feet
                for (int dy = -2; dy <= 3; dy++) {
                    // Heights -2 to +3 are scanned per column, so several surfaces in one column,
                    // such as a step or ledge, can each get an entry.
                    int distSq = dx * dx + dy * dy + dz * dz;
                    class_2338 target = center.method_10069(dx, dy, dz);
                    class_2338 above = target.method_10084();
                    
                    // Surface ice: place on air blocks directly above non-air blocks
                    if (!method_37908().method_8320(above).method_26215()) continue;
                    if (method_37908().method_8320(target).method_26215()) continue;
                    
                    // The sort key is the floored 3D distance including dy, so surfaces above or
                    // below the feet join the wave a little later than level ones at the same
                    // horizontal distance.
                    int dist = (int) Math.sqrt(distSq);
                    icePositions.add(new int[]{dist, above.method_10263(), above.method_10264(), above.method_10260()});
                }
            }
        }
        
        // Sort by distance from center (wave spawn effect)
        icePositions.sort((a, b) -> Integer.compare(a[0], b[0]));
        
        // Queue all ice with staggered delays based on distance
        for (int[] pos : icePositions) {
            // Two ticks per block: a surface at distance 5 is due 10 ticks after the cast. Because
            // of the sort, the front of the queue is always the earliest-due entry, so the
            // front-only drain never waits behind a later one.
            int delayTicks = pos[0] * 2; // 2 ticks per block distance
            pendingIceQueue.addLast(new int[]{
                this.field_6012 + delayTicks, pos[1], pos[2], pos[3], 1 // 1 = Ultimate flag
            });
        }

        ultimateFogCenterPos = user.method_19538();
        ultimateFogExpandStep = 1;
        ultimateFogLastExpandTick = this.field_6012;
        spawnUltimateFogLayer(user, 1);

        // Only a class_3222 user gets this burst, sent through method_51469.
        if (user instanceof class_3222 serverPlayer) {
            serverPlayer.method_51469().method_14199(class_2398.field_28013,
                user.method_23317(), user.method_23318() + 1.0, user.method_23321(),
                30, 0.5, 0.5, 0.5, 0.3);
        }

        LOGGER.info("[WA] ULTIMATE ice queued: {} blocks (5x5 core + irregular outer)", pendingIceQueue.size());
    }

    /** Spawns one expansion layer of the ultimate freeze fog. */
    private void spawnUltimateFogLayer(class_1309 user, int step) {
        if (user == null) return;
        if (!(method_37908() instanceof class_3218)) return;

        // The range is 15*step/10: step 1 gives 1.5 and step 10 the full 15.
        float range = ULT_FOG_MAX_RANGE * step / ULT_FOG_EXPAND_TOTAL_STEPS;
        class_243 pos = ultimateFogCenterPos != null ? ultimateFogCenterPos : user.method_19538();

        Splatter splatter = JSplatterManager.get(method_37908()).addSplatter(
                pos,
                SplatterTypeRegistry.ICE_FOG_SPLATTER_TYPE,
                range,
                200,
                user
            );
        // Only an IceFogSplatter result is switched over; any other or null return is left as it
        // is.
        if (splatter instanceof IceFogSplatter fogSplatter) {
            // Visual fog only - freeze logic handled by ultimatePowderSnowTicks
            fogSplatter.setFreezeLogicDisabled(true);
        }
    }

    // Ultimate: tick freeze system every 3 ticks
    private void tickUltimateFreeze(class_1309 user) {
        if (user == null || !user.method_5805()) return;
        // Timer expired - full cleanup so it can be reused
        if (this.field_6012 > ultimateIceExpiryTick) {
            ultimateFreezeTracker.clear();
            ultimateFreezeLevelReached.clear();
            ultimateFreezeSyncList.clear();
            // Reset ultimate state so skill can be cast again
            ultimatePowderSnowTicks.clear();
            ultimatePowderSnowFrozen.clear();
            ultimateBreakIceQueue.clear();
            ultimateFogExpandStep = 0;
            ultimateFogCenterPos = null;
            ultimateIceTriggered = false;
            ultimateIceExpiryTick = -1;
            this.field_6011.method_12778(ULT_FREEZE_TARGET_ID, -1);
            this.field_6011.method_12778(ULT_FREEZE_LEVEL, 0);
            this.field_6011.method_12778(ULT_FREEZE_DURATION, 0);
            return;
        }

        class_243 fogCenter = ultimateFogCenterPos != null ? ultimateFogCenterPos : user.method_19538();
        double centerX = fogCenter.field_1352;
        double centerY = fogCenter.field_1351;
        double centerZ = fogCenter.field_1350;
        // The range test is the squared 3D distance from the fixed centre against 15² = 225, which
        // trims the cube box to a sphere: an offset of (10, 0, 10) gives 200 and is inside, while
        // (11, 0, 11) gives 242 and is outside.
        double radiusSq = ULT_FOG_MAX_RANGE * ULT_FOG_MAX_RANGE;

        // Powder snow effect on ALL in fog range (same system as Skill 2, no slowness until freeze)
        class_238 searchBox = new class_238(
            centerX - ULT_FOG_MAX_RANGE, centerY - ULT_FOG_MAX_RANGE, centerZ - ULT_FOG_MAX_RANGE,
            centerX + ULT_FOG_MAX_RANGE, centerY + ULT_FOG_MAX_RANGE, centerZ + ULT_FOG_MAX_RANGE
        );
        List<class_1309> nearbyEntities = method_37908().method_8390(class_1309.class, searchBox,
            e -> e != user && e != this && e.method_5805() && !e.method_7325());

        Set<Integer> currentIds = new HashSet<>();
        for (class_1309 target : nearbyEntities) {
                double distSq = (target.method_23317() - centerX) * (target.method_23317() - centerX)
                              + (target.method_23318() - centerY) * (target.method_23318() - centerY)
                              + (target.method_23321() - centerZ) * (target.method_23321() - centerZ);
                if (distSq > radiusSq) continue;
                int entityId = target.method_5628();
                // The id is recorded before the team and stand checks, so skipped allies and the
                // user's own stands still count as in range for the decay pass below.
                currentIds.add(entityId);

                // Skip self
                if (target == user) continue;
                // Skip same-team players
                if (user instanceof class_1657 creatorPlayer && target instanceof class_1657 targetPlayer) {
                    class_268 creatorTeam = creatorPlayer.method_5781() instanceof class_268 creatorPlayerTeam ? creatorPlayerTeam : null;
                    class_268 targetTeam = targetPlayer.method_5781() instanceof class_268 targetPlayerTeam ? targetPlayerTeam : null;
                    if (creatorTeam != null && creatorTeam == targetTeam) continue;
                }
                // Skip other stands belonging to the same user
                if (target instanceof StandEntity stand && stand.getUser() == user) continue;
                // Already broken from L3 - skip
                int[] levelData = ultimateFreezeLevelReached.get(entityId);
                if (levelData != null && levelData[0] == -1) continue;

                // Accumulate powder snow ticks (+3 per 3 ticks)
                int ticks = ultimatePowderSnowTicks.getOrDefault(entityId, 0) + 3;
                // This runs every third tick, so +3 per call tracks the ticks spent in the fog: 30
                // gives level 1, 70 level 2, and 140, about 7 seconds, the full freeze.
                ultimatePowderSnowTicks.put(entityId, ticks);

                // Frozen-ticks overlay for players, capped at 140
                if (target instanceof class_1657 player) {
                    player.method_32317(Math.min(ticks, 140));
                }

                if (ticks < 140) {
                    // Powder snow build-up: 0-29 level 0, 30-69 level 1, 70+ level 2
                    int freezeLevel;
                    if (ticks < 30) { freezeLevel = 0; }
                    else if (ticks < 70) { freezeLevel = 1;
                        // Levels 1 and 2 rewrite a 10-tick expiry on every call, so they stay only
                        // while the target is refreshed; once it leaves range they lapse in the
                        // expiry pass.
                        ultimateFreezeLevelReached.put(entityId, new int[]{1, this.field_6012 + 10});
                    } else { freezeLevel = 2;
                        ultimateFreezeLevelReached.put(entityId, new int[]{2, this.field_6012 + 10});
                    }
                    if (freezeLevel > 0) syncPowderSnowFreeze(entityId, freezeLevel, 10);
                    // Light slowness only if no full freeze slowness is present
                    class_1293 existingSlow = target.method_6112(class_1294.field_5909);
                    // A target already at slowness amplifier 200 or more is left untouched,
                    // keeping its stronger effect; others get the weak one for 60 ticks.
                    if (existingSlow != null && existingSlow.method_5578() >= 200) continue;
                    target.method_6092(new class_1293(class_1294.field_5909, 60, 0, false, false, false));
                } else {
                    // Powder snow full (140t) - trigger ult freeze ONCE
                    if (!ultimatePowderSnowFrozen.getOrDefault(entityId, false)) {
                        // The flag makes the level-3 freeze happen once per target per cast. The
                        // counter keeps rising past 140, so later calls reach this branch and do
                        // nothing more.
                        ultimatePowderSnowFrozen.put(entityId, true);
                        // Level 3: full freeze for 40 ticks (2 sec) - will break on expiry
                        ultimateFreezeLevelReached.put(entityId, new int[]{3, this.field_6012 + 40});
                        target.method_6092(new class_1293(class_1294.field_5909, 40, 255, false, true, true));
                        target.method_6092(new class_1293(class_1294.field_5901, 40, 255, false, false, true));
                        target.method_6092(new class_1293(class_1294.field_5911, 40, 255, false, false, true));
                        if (user != null) {
                            class_1282 source = method_37908().method_48963().method_48812(user);
                            target.method_5643(source, 1.0f);
                        }
                        // Writes the same single frozen-target slot as the splatter and backhand
                        // freezes, with 40 ticks to match the level-3 hold.
                        this.field_6011.method_12778(FROZEN_TARGET_ID, entityId);
                        this.field_6011.method_12778(FROZEN_REMAINING_TICKS, 40);
                        target.method_5783(class_3417.field_14843, 0.8f, 1.2f);
                        LOGGER.info("[WA] ULT freeze L3 (powder snow full): {} after 7s",
                            target.method_5477().getString());
                    }
                }
            }

        // Cleanup: decay powder snow for entities no longer in range
        Iterator<Map.Entry<Integer, Integer>> powderIt = ultimatePowderSnowTicks.entrySet().iterator();
        while (powderIt.hasNext()) {
            Map.Entry<Integer, Integer> e = powderIt.next();
            int entityId = e.getKey();
            if (!currentIds.contains(entityId)) {
                // Out of range the count drops 15 per call against 3 gained in range; a target at
                // 70 reaches -5 on the fifth call, 15 game ticks later, and is then removed.
                int newTicks = e.getValue() - 15; // decay 5x faster when out of range
                if (newTicks <= 0) {
                    powderIt.remove();
                    ultimatePowderSnowFrozen.remove(entityId);
                    // Clear light slowness - check entity still exists
                    class_1297 entity = method_37908().method_8469(entityId);
                    if (entity instanceof class_1309 living) {
                        // Reset frozen-ticks overlay
                        if (living instanceof class_1657 player) player.method_32317(0);
                        class_1293 slowness = living.method_6112(class_1294.field_5909);
                        // Only slowness below amplifier 200 is removed, so a target still frozen
                        // by this or another freeze keeps that effect.
                        if (slowness != null && slowness.method_5578() < 200) {
                            living.method_6016(class_1294.field_5909);
                        }
                    }
                } else {
                    e.setValue(newTicks);
                }
            }
        }

        // Cleanup: drop tracker entries for entities out of range
        ultimateFreezeTracker.entrySet().removeIf(e -> {
            if (!currentIds.contains(e.getKey())) {
                int[] trackedLevelData = ultimateFreezeLevelReached.get(e.getKey());
                if (trackedLevelData != null && (trackedLevelData[0] == -1 || trackedLevelData[0] == 3)) {
                    return true; // keep level data for broken or fully frozen entities
                }
                ultimateFreezeLevelReached.remove(e.getKey());
                return true;
            }
            return false;
        });

        // Expiry: level 3 = break (damage+knockback+2s stun), level 1/2 = just expire
        Iterator<Map.Entry<Integer, int[]>> ultIt = ultimateFreezeLevelReached.entrySet().iterator();
        while (ultIt.hasNext()) {
            Map.Entry<Integer, int[]> e = ultIt.next();
            int[] data = e.getValue();
            // Expiries are checked only when this method runs, every third tick, so a break can
            // land up to 2 ticks after its stored tick; for example trigger tick 30 stores 70, and
            // the break comes at 72.
            if (data[1] <= this.field_6012) {
                if (data[0] == 3) {
                    // Break: damage 12, knockback, 2s stun
                    class_1297 entity = method_37908().method_8469(e.getKey());
                    if (entity instanceof class_1309 target && target.method_5805()) {
                        target.method_6016(class_1294.field_5909);
                        target.method_6016(class_1294.field_5901);
                        target.method_6016(class_1294.field_5911);
                        class_1282 source = method_37908().method_48963().method_48812(user);
                        target.method_5643(source, 12.0f);
                        // Knockback points horizontally away from the user's current position, not
                        // the fog centre; a target almost directly above or below the user gets
                        // none.
                        class_243 knockbackDir = target.method_19538().method_1020(user.method_19538());
                        knockbackDir = new class_243(knockbackDir.field_1352, 0, knockbackDir.field_1350);
                        if (knockbackDir.method_1027() > 0.001) {
                            knockbackDir = knockbackDir.method_1029();
                            target.method_18800(
                                knockbackDir.field_1352 * 1.5,
                                0.4,
                                knockbackDir.field_1350 * 1.5
                            );
                            target.field_6037 = true;
                        }
                        // The break reapplies the three effects at amplifier 200 for 40 ticks,
                        // which still meets the ≥ 200 test in detectFrozenEnemies.
                        target.method_6092(new class_1293(class_1294.field_5909, 40, 200, false, true, true));
                        target.method_6092(new class_1293(class_1294.field_5901, 40, 200, false, true, true));
                        target.method_6092(new class_1293(class_1294.field_5911, 40, 200, false, true, true));
                        target.method_5783(class_3417.field_15081, 1.0f, 0.8f);
                        for (int i = 0; i < 8; i++) {
                            ((class_3218) method_37908()).method_14199(class_2398.field_28013,
                                target.method_23317() + (RANDOM.nextDouble() - 0.5) * 1.0,
                                target.method_23318() + RANDOM.nextDouble() * 2.0,
                                target.method_23321() + (RANDOM.nextDouble() - 0.5) * 1.0, 0,
                                (RANDOM.nextDouble() - 0.5) * 0.5,
                                RANDOM.nextDouble() * 0.3,
                                (RANDOM.nextDouble() - 0.5) * 0.5, 1.0);
                        }
                        LOGGER.info("[WA] ULT freeze L3 break: {} dealt 12 damage + knockback + 2s stun",
                            target.method_5477().getString());
                    }
                    // Mark L3 as processed (-1) so it won't re-trigger
                    // Keep entry in map so the powder snow loop skips this entity
                    e.setValue(new int[]{-1, this.field_6012 + 1000});
                } else {
                    // Levels 1 and 2 simply drop out here. The -1 markers also end here, once
                    // their 1000-tick expiry passes, which is longer than the 200-tick cast.
                    ultIt.remove();
                }
            }
        }

        // Sync one tracked entity's freeze level to the client, cycling through all tracked entities
        if (this.field_6012 - ultimateFreezeLastSyncTick >= 3 && !ultimateFreezeLevelReached.isEmpty()) {
            // The list is rebuilt from the map's keys on each publish, so the index walks a fresh
            // snapshot; when entities leave, the rotation can skip or repeat one.
            ultimateFreezeLastSyncTick = this.field_6012;
            ultimateFreezeSyncList.clear();
            ultimateFreezeSyncList.addAll(ultimateFreezeLevelReached.keySet());
            if (!ultimateFreezeSyncList.isEmpty()) {
                if (ultimateFreezeSyncIdx >= ultimateFreezeSyncList.size()) ultimateFreezeSyncIdx = 0;
                int syncEntityId = ultimateFreezeSyncList.get(ultimateFreezeSyncIdx);
                ultimateFreezeSyncIdx++;
                int[] syncData = ultimateFreezeLevelReached.get(syncEntityId);
                // Broken (-1) and expired entries are not published; that turn then sends nothing,
                // and the synced keys keep their previous values.
                if (syncData != null && syncData[1] > this.field_6012 && syncData[0] > 0) {
                    int syncLevel = syncData[0];
                    int remainingDuration = syncData[1] - this.field_6012;
                    this.field_6011.method_12778(ULT_FREEZE_TARGET_ID, syncEntityId);
                    this.field_6011.method_12778(ULT_FREEZE_LEVEL, syncLevel);
                    this.field_6011.method_12778(ULT_FREEZE_DURATION, remainingDuration);
                }
            }
        }
    }

    // Ultimate: spawn frost wave particle ring
    private void spawnFrostwaveEffect(class_1309 user, int radius) {
        if (user == null || !user.method_5805()) return;
        if (!(method_37908() instanceof class_3218 serverLevel)) return;
        
        double cx = user.method_23317();
        double cy = user.method_23318();
        double cz = user.method_23321();
        
        // Ring of particles at current radius
        int pointCount = Math.max(8, (int) (2.0 * Math.PI * radius));
        // At radius 10 there are floor(62.8) = 62 points, 21 of them with the extra particle. The
        // rings are centred on the user's current position, not on the fixed fog centre.
        for (int i = 0; i < pointCount; i++) {
            double angle = 2.0 * Math.PI * i / pointCount;
            double px = cx + radius * Math.cos(angle);
            double pz = cz + radius * Math.sin(angle);
            
            // Snowflake particles along the ring
            serverLevel.method_14199(class_2398.field_28013,
                px, cy + 0.1, pz, 1, 0.15, 0.05, 0.15, 0.4);
            
            // Occasional burst for wall effect
            if (i % 3 == 0) {
                serverLevel.method_14199(class_2398.field_11204,
                    px, cy + 0.3, pz, 1, 0.1, 0.2, 0.1, 0.08);
            }
        }
    }

    // Ultimate: spawn frost particles on the ground around the user
    private void spawnFrostRayGroundEffect(class_1309 user) {
        if (user == null || !user.method_5805()) return;
        if (!(method_37908() instanceof class_3218 serverLevel)) return;
        
        double cx = user.method_23317();
        double cy = user.method_23318();
        double cz = user.method_23321();
        
        // Scatter frost particles on ground in ~10 block radius
        for (int i = 0; i < 4; i++) {
            // Four points per call, with the distance drawn uniformly up to 10, so they fall more
            // densely near the centre; points i = 0 and 2 get an extra particle.
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double dist = RANDOM.nextDouble() * 10.0;
            double px = cx + dist * Math.cos(angle);
            double pz = cz + dist * Math.sin(angle);
            
            serverLevel.method_14199(class_2398.field_28013,
                px, cy + 0.05, pz, 1, 0.1, 0.02, 0.1, 0.05);
            
            if (i % 2 == 0) {
                serverLevel.method_14199(class_2398.field_11204,
                    px, cy + 0.1, pz, 1, 0.05, 0.02, 0.05, 0.02);
            }
        }
    }

    // === Detect frozen enemies near the user ===
    private void detectFrozenEnemies(class_1309 user) {
        if (user == null || !user.method_5805()) return;
        
        // Scan for frozen enemies within 5 blocks
        class_238 searchBox = new class_238(
            user.method_23317() - 5, user.method_23318() - 2, user.method_23321() - 5,
            user.method_23317() + 5, user.method_23318() + 3, user.method_23321() + 5
        );
        
        List<class_1309> nearbyEntities = method_37908().method_8390(class_1309.class, searchBox,
            e -> e != user && e != this && e.method_5805() && !e.method_7325());
        
        for (class_1309 target : nearbyEntities) {
            // Check if target is frozen (slowness amplifier 200+)
            class_1293 slowness = target.method_6112(class_1294.field_5909);
            // Frozen here means field_5909 at amplifier 200 or more, which both the 255 freezes
            // and the 200 post-break effect meet. A target already in frozenTargets is not queued
            // twice, but one whose entry was processed can be queued again.
            if (slowness != null && slowness.method_5578() >= 200) {
                int targetId = target.method_5628();
                // Check if already in ice donut queue
                boolean alreadyQueued = false;
                for (int[] entry : frozenTargets) {
                    if (entry[1] == targetId) {
                        alreadyQueued = true;
                        break;
                    }
                }
                if (!alreadyQueued) {
                    // Schedule ice break after 30 ticks
                    int breakTime = this.field_6012 + 30;
                    
                    // Queue as [breakTick, targetId]
                    frozenTargets.add(new int[]{breakTime, targetId});
                    
                    // Sync frozen target for visual effect with 30 tick duration
                    this.field_6011.method_12778(FROZEN_TARGET_ID, targetId);
                    // Each newly queued target takes over the single frozen-target display for 30
                    // ticks, the same as its break delay.
                    this.field_6011.method_12778(FROZEN_REMAINING_TICKS, 30);
                    
                    // Freeze sound
                    target.method_5783(class_3417.field_14843, 0.8f, 1.2f);
                    
                    // Snow particle on freeze
                    method_37908().method_8406(class_2398.field_28013,
                        target.method_23317(), target.method_23318() + target.method_5751(), target.method_23321(),
                        (RANDOM.nextDouble() - 0.5) * 0.3, 0.05, (RANDOM.nextDouble() - 0.5) * 0.3);
                    
                    LOGGER.info("[WA] Ice Donut: detected frozen enemy {}, will break ice in 30 ticks",
                        target.method_5477().getString());
                }
            }
        }
    }

    // === Frozen target tracking (ice donut) ===
    private void tickFrozenTargets(class_1309 user) {
        // Count down the synced visual timer
        int remaining = this.field_6011.method_12789(FROZEN_REMAINING_TICKS);
        // The synced countdown runs even when no break is queued. At 0 it clears the id on the
        // following tick, so the client first sees remaining 0 with the id and then -1.
        if (remaining > 0) {
            this.field_6011.method_12778(FROZEN_REMAINING_TICKS, remaining - 1);
        } else if (this.field_6011.method_12789(FROZEN_TARGET_ID) != -1) {
            // Clear when timer expires
            this.field_6011.method_12778(FROZEN_TARGET_ID, -1);
        }
        
        if (frozenTargets.isEmpty()) return;
        
        Iterator<int[]> it = frozenTargets.iterator();
        while (it.hasNext()) {
            int[] entry = it.next();
            if (entry[0] <= this.field_6012) {
                // Time to break ice - damage and knockback
                class_1297 entity = method_37908().method_8469(entry[1]);
                // An entity that is gone or no longer alive is just dropped from the queue with no
                // effect.
                if (entity instanceof class_1309 target && target.method_5805()) {
                    // Remove all freeze effects
                    target.method_6016(class_1294.field_5909);
                    target.method_6016(class_1294.field_5901);
                    target.method_6016(class_1294.field_5911);
                    // Apply damage - always applied
                    class_1282 source = method_37908().method_48963().method_48812(user);
                    target.method_5643(source, 12.0f);
                    // Apply knockback
                    if (user != null) {
                        class_243 knockbackDir = target.method_19538().method_1020(user.method_19538());
                        knockbackDir = new class_243(knockbackDir.field_1352, 0, knockbackDir.field_1350);
                        if (knockbackDir.method_1027() > 0.001) {
                            knockbackDir = knockbackDir.method_1029();
                            target.method_18800(
                                knockbackDir.field_1352 * 1.5,
                                0.4,
                                knockbackDir.field_1350 * 1.5
                            );
                            target.field_6037 = true;
                        }
                    }
                    // Break sound + particles
                    target.method_5783(class_3417.field_15081, 1.0f, 0.8f);
                    for (int i = 0; i < 8; i++) {
                        method_37908().method_8406(class_2398.field_28013,
                            target.method_23317() + (RANDOM.nextDouble() - 0.5) * 1.0,
                            target.method_23318() + RANDOM.nextDouble() * 2.0,
                            target.method_23321() + (RANDOM.nextDouble() - 0.5) * 1.0,
                            (RANDOM.nextDouble() - 0.5) * 0.5,
                            RANDOM.nextDouble() * 0.3,
                            (RANDOM.nextDouble() - 0.5) * 0.5);
                    }
                    LOGGER.info("[WA] Ice Donut: broke ice on {}, dealt 12 damage + knockback",
                        target.method_5477().getString());
                }
                it.remove();
            }
        }
    }

    @Override
    public @NotNull WhiteAlbumEntity getThis() {
        return this;
    }

    @Override
    protected State[] getStateValues() {
        // The declaration order of State defines the ordinals that getRawState,
        // isCurrentSkillDetached and frozenStateOrdinal compare, so reordering the enum changes
        // what stored raw values mean.
        return State.values();
    }

    /**
     * While frozen, both setters drop every state change: walk and idle states, crouch, and the
     * UTILITY state set by setMove.
     */
    @Override
    public void setState(State state) {
        // Block state change while frozen
        if (isEffectivelyFrozen()) {
            return;
        }
        super.setState(state);
    }

    @Override
    public void setStateNoReset(State state) {
        // Block state change while frozen
        if (isEffectivelyFrozen()) {
            return;
        }
        super.setStateNoReset(state);
    }

    /**
     * Returns true if the stand is currently block-frozen.
     */
    private boolean isEffectivelyFrozen() {
        // The client reads the synced IS_BLOCKING_ICE and the server its own freezeBlocking. The
        // server flag lasts BLOCK_RECOVERY_TICKS past tryUnblock, so the two sides can disagree
        // for those 4 ticks.
        return method_37908().field_9236 ? isBlockingIce() : freezeBlocking;
    }

    /**
     * Override to prevent block animation playing while frozen
     */
    @Override
    public State getBlockState() {
        // Uses the same side split as isEffectivelyFrozen. Once unfrozen, BLOCK is returned, and
        // BLOCK shares the idle animation name.
        if (method_37908().field_9236 ? isBlockingIce() : freezeBlocking) {
            return null; // Still frozen, no block animation
        }
        return State.BLOCK;
    }

    /**
     * Applies a short slowness to the user when the stand blocks.
     */
    @Override
    public void standBlock() {
        super.standBlock();
        
        class_1309 user = getUser();
        if (user != null) {
            // Amplifier 20 for 10 ticks, given again on every call.
            user.method_6092(new class_1293(
                class_1294.field_5909, 
                10, 
                20, 
                false, 
                false, 
                false
            ));
        }
    }

    /**
     * Override to add blocking state tracking + sound
     */
    @Override
    public void tryBlock() {
        super.tryBlock();
        freezeBlocking = true;
        // Recorded after the base tryBlock has run, so the values are those it left.
        frozenStateOrdinal = getRawState(); // Store current state ordinal
        // For detached skills -1 is stored; at the end of recovery anything not above 0 takes the
        // branch that sets move stun to 0.
        frozenMoveStun = isCurrentSkillDetached() ? -1 : getMoveStun(); // Store move stun
        
        if (!method_37908().field_9236) {
            this.setBlockingIce(true);

            // Block sound
            if (SoundRegistry.WA_SHIELD.isPresent()) {
                // Server only. The sound plays at the stand's own position, not the user's.
                method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), SoundRegistry.WA_SHIELD.get(),
                    class_3419.field_15248, 0.8f, 1.0f);
            }
        }
    }

    /**
     * Ends blocking and starts the block recovery window.
     */
    public void tryUnblock() {
        this.blocking = false;
        // blocking ends now, while freezeBlocking stays true until the recovery count reaches 0 in
        // method_5773. Move stun is raised to at least 4: 1 becomes 4, and 10 stays 10.
        blockRecoveryTicks = BLOCK_RECOVERY_TICKS;
        // Apply min move stun for recovery
        if (getMoveStun() < BLOCK_RECOVERY_TICKS) {
            setMoveStun(BLOCK_RECOVERY_TICKS);
        }
        
        if (!method_37908().field_9236) {
            this.setBlockingIce(false);
        }
    }

    // === Main entity tick ===
    @Override
    public void method_5773() {
        // prevPos keeps the user position recorded on the previous tick. The server's walk-state
        // logic at the end uses it as the movement baseline; the start value field_1353 is treated
        // as having no previous position, which skips that logic.
        class_1309 userBefore = getUser();
        class_243 prevPos = lastUserPos;
        
        // Track position 
        if (userBefore != null) {
            lastUserPos = userBefore.method_19538();
        }
        
        // First-person visibility: set alpha to 0.5 for the local user in first person
        if (method_37908().field_9236) {
            class_310 mc = class_310.method_1551();
            // Applies only to the local player's own stand in first person; stands of other users
            // keep their alpha.
            if (mc.field_1724 != null && userBefore == mc.field_1724 && mc.field_1690.method_31044().method_31034()) {
                setAlphaOverride(0.5f);
            }
        }

        // === SUMMON ICE PHASE ===
        if (isPlaySummonAnim() && this.field_6012 < SUMMON_ICE_TICKS && userBefore != null) {
            // Lock horizontal movement, keep vertical motion
            class_243 motion = userBefore.method_18798();
            userBefore.method_18800(0, motion.field_1351, 0);
            if (method_37908().field_9236) {
                // Client: update the ice timer
                long now = method_37908().method_8510();
                // A timer starts when none exists or the old one has ended. For example, at world
                // time 1000 the entry is [1000, 1015], and later ice-phase ticks reuse it until
                // 1015.
                long[] existing = CLIENT_SUMMON_ICE.get(userBefore.method_5628());
                if (existing == null || now >= existing[1]) {
                    // First use or previous entry expired - start a new timer
                    CLIENT_SUMMON_ICE.put(userBefore.method_5628(), new long[]{now, now + SUMMON_ICE_TICKS + 5});
                }
            }
        }
        // Runs on the tick where the counter equals SUMMON_ICE_TICKS exactly, on both sides, so
        // each side breaks its own ice once.
        if (isPlaySummonAnim() && this.field_6012 == SUMMON_ICE_TICKS) {
            breakSummonIce(userBefore);
        }

        // Sync HURT/KNOCKDOWN states with the user's status (server)
        if (!method_37908().field_9236 && userBefore != null && userBefore.method_5805() && !isPlaySummonAnim() && !isRemote()
                && !freezeBlocking && blockRecoveryTicks <= 0) {
            // Skipped while block-frozen or recovering, so blocking is not overridden by HURT or
            // KNOCKDOWN; also skipped for remote copies and during the summon animation.
            boolean knockdownPresent = JStatusRegistry.KNOCKDOWN.isPresent();
            
            boolean isKnockdown = false;
            boolean isDazed = !JUtils.canAct(userBefore);
            
            if (knockdownPresent) {
                try {
                    isKnockdown = userBefore.method_6059(JStatusRegistry.KNOCKDOWN.get());
                } catch (Exception e) {
                    // Silently handle effect check errors
                }
            }
            
            if (!isKnockdown) {
                // Fallback: find the knockdown effect class by name and cache it
                if (!knockdownClassLookupDone) {
                    // The by-name lookup runs on each tick until it finds the class, which is then
                    // reused on later ticks.
                    try {
                        for (class_1293 instance : userBefore.method_6026()) {
                            class_1291 effect = instance.method_5579();
                            if (effect.getClass().getName().contains("KnockdownStatusEffect")) {
                                cachedKnockdownEffectClass = effect.getClass();
                                knockdownClassLookupDone = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Silently handle
                    }
                }
                
                // Use cached class
                if (cachedKnockdownEffectClass != null) {
                    try {
                        for (class_1293 instance : userBefore.method_6026()) {
                            if (cachedKnockdownEffectClass.isInstance(instance.method_5579())) {
                                isKnockdown = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Silently handle
                    }
                }
            }
            
            // Being unable to act takes priority over knockdown, so a dazed user shows HURT even
            // while knocked down.
            if (isDazed) {
                if (getState() != State.HURT) {
                    LOGGER.info("[WA] >>> SETTING HURT STATE (SERVER)");
                    setStateNoReset(State.HURT);
                }
            } else if (isKnockdown) {
                // KNOCKDOWN is entered only once move stun has run out; while a move runs, the
                // current state is kept.
                if (getMoveStun() <= 0 && getState() != State.KNOCKDOWN) {
                    LOGGER.info("[WA] >>> SETTING KNOCKDOWN STATE (SERVER)");
                    boolean wasHurt = getState() == State.HURT;
                    setStateNoReset(State.KNOCKDOWN);
                    if (wasHurt) {
                        // Force animation immediately
                        var animCmd = Attacks.createAnimationCommand(
                            WhiteAlbumAddon.BASE_CONTROLLER,
                            "animation.white_album.crouch", // KNOCKDOWN anim
                            AzPlayBehaviors.LOOP
                        );
                        animCmd.sendForEntity(this);
                    }
                }
            } else if (getState() == State.HURT || getState() == State.KNOCKDOWN) {
                LOGGER.info("[WA] >>> RESETTING TO IDLE (SERVER)");
                boolean wasHurt = getState() == State.HURT;
                setState(State.IDLE);
                if (wasHurt) {
                     // Force animation immediately
                     var animCmd = Attacks.createAnimationCommand(
                        WhiteAlbumAddon.BASE_CONTROLLER,
                        "animation.white_album.idle",
                        AzPlayBehaviors.LOOP
                    );
                    animCmd.sendForEntity(this);
                }
            }
        }

        // Handle block recovery timer
        if (blockRecoveryTicks > 0) {
            blockRecoveryTicks--;
            if (blockRecoveryTicks == 0) {
                // Recovery finished - unfreeze
                freezeBlocking = false;
                // Restore move stun if it was an attack
                if (frozenMoveStun > 0) {
                    // A positive stored stun is given back, so an attack interrupted by the block
                    // resumes with the stun it had at tryBlock; 0 or the detached marker -1 leaves
                    // no stun.
                    setMoveStun(frozenMoveStun);
                } else {
                    setMoveStun(0);
                }
            }
        }


        // Freeze logic during block recovery or blocking
        boolean effectivelyFrozen = method_37908().field_9236 ? isBlockingIce() : freezeBlocking;
        // Detached moves are independent and keep their own move stun
        int savedMoveStun = -1;
        // Only non-detached moves have their stun held; for detached skills savedMoveStun stays
        // -1, and the restore below does nothing.
        if (effectivelyFrozen && !isCurrentSkillDetached()) {
            savedMoveStun = getMoveStun();
        }

        // === FULL VELOCITY FREEZE ===
        // Capture the user's velocity before the super tick and restore it after
        class_243 savedVelocity = null;
        // The user's velocity is kept before the base tick and written back after it. Any motion
        // the base tick applies to the user while block-frozen is discarded.
        if (effectivelyFrozen) {
            class_1309 preUser = getUser();
            if (preUser != null) {
                savedVelocity = preUser.method_18798();
            }
        }

        // The base tick runs between the velocity and move-stun snapshots, so anything it changes
        // in either is checked against them just after.
        super.method_5773();

        // Restore user velocity while frozen
        if (savedVelocity != null) {
            class_1309 postUser = getUser();
            if (postUser != null) {
                postUser.method_18799(savedVelocity);
            }
        }

        // Keep move stun from dropping while frozen
        if (savedMoveStun > 0 && getMoveStun() < savedMoveStun) {
            // Only a drop is undone; a rise is kept. For example, saved 12 lowered to 11 by the
            // base tick is set back to 12.
            setMoveStun(savedMoveStun);
        }

        
        // Always apply 0.5 alpha to the local user's stand in first person
        if (method_37908().field_9236) {
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 != null && getUser() == mc.field_1724 && mc.field_1690.method_31044().method_31034()) {
                setAlphaOverride(0.5f);
            }
        }
        
        final class_1309 user = getUser();
        // Everything below needs a living user. Without one the tick ends here, so queued ice, ice
        // removal, frozen-target breaks and the shard timer all wait until there is one.
        if (user == null || !user.method_5805()) return;

        // First-person animation switching
        // Re-trigger animation on actual transitions only
        if (method_37908().field_9236 && !isPlaySummonAnim() && !isRemote()) {
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 != null && user == mc.field_1724) {
                boolean currentFirstPerson = mc.field_1690.method_31044().method_31034();
                // Detect transition: rebuild animation from current state
                if (currentFirstPerson != wasFirstPerson) {
                    // wasFirstPerson starts false, so the first switch into first person also
                    // counts as a transition.
                    wasFirstPerson = currentFirstPerson;
                    // Only rebuild when idle and not blocking
                    // to avoid overriding non-looping animations like heavy/light
                    if (getMoveStun() <= 0 && !method_6039()) {
                        getState().playAnimation(this);
                    }
                }
            }
        }

        // Server: ride the user when not already riding
        if (!method_37908().field_9236 && !isRemote()) {
            if (!method_5765()) method_5873(user, true);
        }
        
        // === HITBOX STABILIZATION ===
        setDistanceOffset(0.0f);
        // All three offsets are zeroed after the base tick on every tick, so no offset set earlier
        // lasts into the rest of this tick.
        setYDistanceOffset(0.0f);
        setRotationOffset(0.0f);
        
        // === FROST WALKER UPDATE ===
        if (!method_37908().field_9236) {
            // Update Frost Walker timer
            if (isFrostWalkerActive() && frostWalkerTicks > 0) {
                // Counts down only while the synced flag is on; the expiry sounds play once, on
                // the tick the count reaches 0.
                frostWalkerTicks--;
                if (frostWalkerTicks <= 0) {
                    setFrostWalkerActive(false);
                    // Play expiry sound
                    if (user != null) {
                        user.method_5783(class_3417.field_15081, 0.6f, 1.2f);
                        // Play WA unfreeze sound for all players nearby
                        if (SoundRegistry.WA_UNFREEZE.isPresent()) {
                            method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), 
                                SoundRegistry.WA_UNFREEZE.get(), class_3419.field_15248, 0.8f, 1.0f);
                        }
                    }
                    LOGGER.info("[WA] Frost Walker expired");
                }
            }
            
            // Apply Frost Walker effect every 5 ticks
            if (isFrostWalkerActive() && this.field_6012 % 5 == 0) {
                // Frost Walker freeze at level 2
                class_1894.method_8236(user, method_37908(), user.method_24515(), 2);
                
                // Spawn temporary ice within a 3x3 area
                if (user.method_24828()) {
                    class_2338 center = user.method_24515();
                    int radius = 1;  // 3x3 spawn area
                    
                    for (int dx = -radius; dx <= radius; dx++) {
                        for (int dz = -radius; dz <= radius; dz++) {
                            // In the 3x3 square only the centre and its four side neighbours pass
                            // dx²+dz² ≤ 1, so the corners never get ice; each of the five then has
                            // a 60% chance per pulse.
                            if (dx * dx + dz * dz > radius * radius) continue;
                            if (RANDOM.nextFloat() > 0.6f) continue;
                            
                            class_2338 surfacePos = center.method_10069(dx, 0, dz);
                            class_2338 groundPos = surfacePos.method_10074();
                            class_2680 groundState = method_37908().method_8320(groundPos);
                            class_2680 surfaceState = method_37908().method_8320(surfacePos);
                            
                            // Freeze the water source below (not lava or a waterlogged block)
                            if (groundState.method_26227().method_15771() 
                                    && groundState.method_27852(class_2246.field_10382)
                                    && groundState.method_26204() != class_2246.field_10110 
                                    && groundState.method_26204() != class_2246.field_10295) {
                                method_37908().method_8652(groundPos, class_2246.field_10295.method_9564(), 2);
                                // Queue removal after 40-100 ticks
                                pendingIceRemovalQueue.addLast(new int[]{
                                    this.field_6012 + 40 + RANDOM.nextInt(61), groundPos.method_10263(), groundPos.method_10264(), groundPos.method_10260()
                                });
                            }
                            
                            // Place frost layer if surface is air and ground is solid
                            if (surfaceState.method_27852(class_2246.field_10124) && groundState.method_51367()
                                    && !groundState.method_27852(class_2246.field_10110)
                                    && !groundState.method_27852(class_2246.field_10295)
                                    && !groundState.method_27852(class_2246.field_10477)) {
                                method_37908().method_8652(surfacePos, BlockRegistry.FROST_LAYER.get().method_9564(), 2);
                                // Schedule removal with a block tick (3-6 sec)
                                method_37908().method_39279(surfacePos, BlockRegistry.FROST_LAYER.get(), 60 + RANDOM.nextInt(61));
                            }
                        }
                    }
                }
            }
        }
            
        // Snow particles while sprinting on the ground
        if (user.method_5624() && user.method_24828() && this.field_6012 % 3 == 0) {
            method_37908().method_8406(class_2398.field_28013,
                user.method_23317() + (RANDOM.nextDouble() - 0.5) * 0.6,
                user.method_23318() + 0.05,
                user.method_23321() + (RANDOM.nextDouble() - 0.5) * 0.6,
                (RANDOM.nextDouble() - 0.5) * 0.08,
                RANDOM.nextDouble() * 0.04,
                (RANDOM.nextDouble() - 0.5) * 0.08);
            // Extra flurry - 30% chance
            if (RANDOM.nextFloat() < 0.30f) {
                method_37908().method_8406(class_2398.field_28013,
                    user.method_23317() + (RANDOM.nextDouble() - 0.5) * 0.8,
                    user.method_23318() + 0.05,
                    user.method_23321() + (RANDOM.nextDouble() - 0.5) * 0.8,
                    (RANDOM.nextDouble() - 0.5) * 0.10,
                    RANDOM.nextDouble() * 0.06,
                    (RANDOM.nextDouble() - 0.5) * 0.10);
            }
        }

        // Re-apply speed on ice only when it is missing, too weak, or about to run out
        boolean needIceCheck = !user.method_6059(class_1294.field_5904)
                || user.method_6112(class_1294.field_5904).method_5578() < 1
                || user.method_6112(class_1294.field_5904).method_5584() <= 5;
        // Standing on ice or frost layer grants speed
        if (needIceCheck) {
            // The conditions short-circuit, so method_6112 is called only once method_6059 shows
            // the effect. Renewal happens below amplifier 1 or at 5 ticks or fewer left, so the
            // 21-tick effect given below is renewed 16 ticks later.
            class_2680 feetBlock = method_37908().method_8320(user.method_24515().method_10074());
            class_2680 surfaceBlock = method_37908().method_8320(user.method_24515());
            if (feetBlock.method_27852(class_2246.field_10295)
                    || feetBlock.method_27852(class_2246.field_10110)
                    || feetBlock.method_27852(class_2246.field_10225)
                    || feetBlock.method_27852(class_2246.field_10384)
                    || feetBlock.method_27852(BlockRegistry.FROST_LAYER.get())
                    || surfaceBlock.method_27852(BlockRegistry.FROST_LAYER.get())) {
                // Amplifier 1 for 21 ticks, renewed while the user stays on one of the listed
                // blocks; after leaving them it simply runs out.
                user.method_6092(new class_1293(class_1294.field_5904, 21, 1, false, false, true));
            }
        }

        // === ICY MOVEMENT ===
        if (getState() != State.HURT && getState() != State.KNOCKDOWN) {
            // Runs unless dashing or a slide still has move stun: && binds tighter than ||, so the
            // test reads move stun ≤ 0 or a state other than the two slides.
            if (!DashData.isDashing(user)
                    && (getMoveStun() <= 0 || getState() != State.CROUCH_ABILITY1 && getState() != State.ABILITY1)) {
                // On the server, blocking || freezeBlocking forms the whole else part of the
                // ternary, so the recovery ticks count as blocking too.
                boolean isBlockingNow = method_37908().field_9236 ? isBlockingIce() : blocking || freezeBlocking;
                if (isBlockingNow) {
                    // Just track velocity while blocking
                    class_243 blockMotion = user.method_18798();
                    lastVelX = blockMotion.field_1352;
                    lastVelZ = blockMotion.field_1350;
                } else {
                    // icy is false when method_5799 or method_5771 holds; then lastVel is cleared
                    // and the motion the game computed is left as it is.
                    boolean icy = !user.method_5799() && !user.method_5771();
                    // Friction of the block below (cached by position)
                    float blockSlipperiness;
                    if (icy && user.method_24828()) {
                        class_2338 belowPos = user.method_24515().method_10074();
                        if (belowPos.equals(cachedFrictionPos)) {
                            blockSlipperiness = cachedFriction;
                        } else {
                            blockSlipperiness = user.method_37908().method_8320(belowPos).method_26204().method_9499();
                            cachedFriction = blockSlipperiness;
                            cachedFrictionPos = belowPos;
                        }
                    } else {
                        blockSlipperiness = 0.6f;
                    }
                    float iceSlipperiness = 0.98f;
                    class_243 motion = user.method_18798();
                    double curSpeed = Math.sqrt(motion.field_1352 * motion.field_1352 + motion.field_1350 * motion.field_1350);
                    // Both the current speed and the remembered velocity must be under 0.001 to
                    // count as standing still, so a remembered slide keeps the code below running
                    // for a user who has stopped.
                    if (curSpeed < 0.001 && Math.abs(lastVelX) < 0.001 && Math.abs(lastVelZ) < 0.001) {
                        // Standing still
                        icyMoveTicks = 0;
                    } else {
                        if (icy && curSpeed > 0.02) {
                            icyMoveTicks = Math.min(icyMoveTicks + 1, 60);
                        } else {
                            icyMoveTicks = Math.max(icyMoveTicks - 2, 0);
                        }
                        // accelFactor = 0.5 + 0.5(1 - 0.95^n) is 0.5 at n = 0, about 0.82 at 20,
                        // and about 0.98 at the cap of 60.
                        if (icy) {
                            // Acceleration ramps up the longer the user keeps moving
                            float accelFactor = 0.5f + 0.5f * (1.0f - (float) Math.pow(0.95, icyMoveTicks));
                            if (user.method_24828()) {
                                double inputX = motion.field_1352;
                                double inputZ = motion.field_1350;
                                // Scale input as if the ground were ice
                                if (blockSlipperiness < iceSlipperiness && curSpeed > 0.001) {
                                    // On a block with friction 0.6 the input is scaled by 0.98/0.6
                                    // ≈ 1.63 before accelFactor; blocks already at 0.98 or above
                                    // are left unscaled.
                                    float ratio = iceSlipperiness / blockSlipperiness;
                                    inputX *= ratio;
                                    inputZ *= ratio;
                                }
                                inputX *= accelFactor;
                                inputZ *= accelFactor;
                                double finalX;
                                double finalZ;
                                // With no remembered velocity the scaled input is used directly.
                                // Otherwise 7% of the input mixes with 93% of the last velocity;
                                // for example input 0.2 and last 0.3 give 0.014 + 0.279 = 0.293.
                                if (!(Math.abs(lastVelX) > 0.001) && !(Math.abs(lastVelZ) > 0.001)) {
                                    finalX = inputX;
                                    finalZ = inputZ;
                                } else {
                                    // Blend with last velocity for sliding inertia
                                    float inertia = 0.93f;
                                    finalX = inputX * (1.0 - inertia) + lastVelX * inertia;
                                    finalZ = inputZ * (1.0 - inertia) + lastVelZ * inertia;
                                }
                                // Cap horizontal speed
                                double maxSpeed = 0.35;
                                double hSpeed = Math.sqrt(finalX * finalX + finalZ * finalZ);
                                // The cap keeps the direction and scales the length down to 0.35;
                                // (0.3, 0.3), of length 0.424, becomes about (0.247, 0.247).
                                if (hSpeed > maxSpeed) {
                                    double scale = maxSpeed / hSpeed;
                                    finalX *= scale;
                                    finalZ *= scale;
                                    hSpeed = maxSpeed;
                                }
                                user.method_18799(new class_243(finalX, motion.field_1351, finalZ));
                                if (hSpeed > 0.001) {
                                    lastVelX = finalX;
                                    lastVelZ = finalZ;
                                } else {
                                    lastVelX = 0;
                                    lastVelZ = 0;
                                }
                            }
                        } else {
                            // Off the icy path the remembered velocity is dropped, so the next icy
                            // tick starts without inertia.
                            lastVelX = 0;
                            lastVelZ = 0;
                        }
                    }
                }
            } else {
                // Dashing or sliding skill: just track velocity
                class_243 skillMotion = user.method_18798();
                lastVelX = skillMotion.field_1352;
                lastVelZ = skillMotion.field_1350;
            }
        } else {
            // Hurt/knockdown: stop horizontal movement
            class_243 motion = user.method_18798();
            user.method_18799(new class_243(0, motion.field_1351, 0));
            lastVelX = 0;
            lastVelZ = 0;
            icyMoveTicks = 0;
        }

        boolean isOnGround = user.method_24828();
        boolean isCrouching = user.method_5715();
        // Small speed boost when leaving the ground while moving
        if (wasOnGround && !isOnGround) {
            // Applied once, on the tick the ground flag turns false; for example horizontal (0.2,
            // 0.1) becomes (0.23, 0.115). At speeds of 0.02 or less nothing changes.
            class_243 motion = user.method_18798();
            double curSpeed = Math.sqrt(motion.field_1352 * motion.field_1352 + motion.field_1350 * motion.field_1350);
            if (curSpeed > 0.02) {
                double boost = 0.15;
                user.method_18799(new class_243(motion.field_1352 * (1.0 + boost), motion.field_1351,
                    motion.field_1350 * (1.0 + boost)));
            }
        }
        // Landing sound
        if (!wasOnGround && isOnGround && SoundRegistry.WA_DOWN.isPresent()) {
            // On the client the sound plays locally. On the server a player user is passed as the
            // first argument; any other user gets null.
            if (method_37908().field_9236) {
                method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    SoundRegistry.WA_DOWN.get(), class_3419.field_15248, 1.0f, 1.0f);
            } else if (user instanceof class_1657 player) {
                method_37908().method_43128(player, user.method_23317(), user.method_23318(), user.method_23321(),
                    SoundRegistry.WA_DOWN.get(), class_3419.field_15248, 1.0f, 1.0f);
            } else {
                method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    SoundRegistry.WA_DOWN.get(), class_3419.field_15248, 1.0f, 1.0f);
            }
        }
        // Crouch sound
        if (!wasCrouching && isCrouching && isOnGround && SoundRegistry.WA_DOWN.isPresent()) {
            if (method_37908().field_9236) {
                method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    SoundRegistry.WA_DOWN.get(), class_3419.field_15248, 0.8f, 1.2f);
            } else if (user instanceof class_1657 player) {
                method_37908().method_43128(player, user.method_23317(), user.method_23318(), user.method_23321(),
                    SoundRegistry.WA_DOWN.get(), class_3419.field_15248, 0.8f, 1.2f);
            } else {
                method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    SoundRegistry.WA_DOWN.get(), class_3419.field_15248, 0.8f, 1.2f);
            }
        }
        // Crouching on the ground slows the slide down
        if (isCrouching && isOnGround) {
            // Each crouching ground tick keeps 70% of horizontal motion, so 0.3 becomes 0.21 and
            // then 0.147. Remembered velocity under 0.005 snaps to 0, so the slide ends rather
            // than shrinking without end.
            class_243 motion = user.method_18798();
            double decay = 0.7;
            user.method_18799(new class_243(motion.field_1352 * decay, motion.field_1351, motion.field_1350 * decay));
            lastVelX *= decay;
            lastVelZ *= decay;
            icyMoveTicks = Math.max(icyMoveTicks - 3, 0);
            if (Math.abs(lastVelX) < 0.005) {
                lastVelX = 0;
            }
            if (Math.abs(lastVelZ) < 0.005) {
                lastVelZ = 0;
            }
        }
        wasOnGround = isOnGround;
        wasCrouching = isCrouching;

        // Dash start: snap yaw and add a horizontal boost along the dash
        boolean isDashing = DashData.isDashing(user);
        // Runs only on the tick dashing begins. The yaw snap uses the same atan2 as Frost Walker,
        // and then 0.4 along the dash's horizontal direction is added to the current motion; for
        // example, a dash along +Z with motion (0, 0, 0.1) gives (0, 0, 0.5).
        if (isDashing && !wasDashing) {
            class_243 lookDir = user.method_5720();
            class_243 horizontalLook = new class_243(lookDir.field_1352, 0, lookDir.field_1350);
            if (horizontalLook.method_1027() > 0.001) {
                float yaw = (float) Math.toDegrees(Math.atan2(-horizontalLook.field_1352, horizontalLook.field_1350));
                user.method_36456(yaw);
                user.method_5847(yaw);
                user.field_6283 = yaw;
            }
            lastVelX = 0;
            lastVelZ = 0;
            DashData dash = DashData.getDash(user);
            if (dash != null) {
                class_243 dashVector = dash.dashVector;
                class_243 boostDir = new class_243(dashVector.field_1352, 0, dashVector.field_1350);
                if (boostDir.method_1027() > 0.001) {
                    boostDir = boostDir.method_1029().method_1021(0.4);
                    class_243 motion = user.method_18798();
                    user.method_18799(new class_243(motion.field_1352 + boostDir.field_1352, motion.field_1351,
                        motion.field_1350 + boostDir.field_1350));
                }
            }
        }
        wasDashing = isDashing;

        // === FINISHER ICE SPAWN (server) ===
        // Heavy hit ice - matches move duration (20) and windup (10)
        if (!method_37908().field_9236 && getMoveStun() > 0 && getState() == State.HEAVY1 && finisherIceTick < 0) {
            // finisherIceTick guards this so the trail spawns once per heavy attack. It is reset
            // whenever the state leaves HEAVY1 (Ice Chop's state).
            AbstractMove<?, ?> currentMove = getCurrentMove();
            // The duration-20, windup-10 test must match the values the HEAVY1 move reports.
            // elapsed is duration minus move stun, so move stun 10 gives elapsed 10 and the trail
            // is queued on that tick.
            if (currentMove != null
                    && currentMove.getDuration() == 20
                    && currentMove.getWindup() == 10) {
                // Trigger when windup is complete
                int moveStun = getMoveStun();
                int elapsed = currentMove.getDuration() - moveStun;
                if (elapsed >= currentMove.getWindup()) {
                    finisherIceTick = this.field_6012;
                    spawnFinisherIce(user);
                }
            }
        }

        // Both queues are drained after any new trail was queued above, so entries due now, such
        // as dist 0 at the feet, are placed this same tick.
        if (!method_37908().field_9236) {
            // Tick pending ice placement
            tickPendingIce();
            // Tick placed ice reverting
            tickIceRemoval();
        }

        // Reset when not using heavy attack
        if (getState() != State.HEAVY1) {
            // Reset outside HEAVY1 so the next heavy attack can spawn its trail again.
            finisherIceTick = -1;
        }

        // === SKILL 2 BACKHAND (server-side trigger) ===
        if (!method_37908().field_9236 && getMoveStun() > 0 && getState() == State.ABILITY2) {
            // Fires only on the tick where elapsed equals the windup of 8 exactly.
            AbstractMove<?, ?> currentMove = getCurrentMove();
            if (currentMove != null
                    && currentMove.getWindup() == 8) {
                // Trigger exactly when windup is complete
                int moveStun = getMoveStun();
                int elapsed = currentMove.getDuration() - moveStun;
                if (elapsed == currentMove.getWindup()) {
                    // detectFrozenEnemies runs before this hit's freeze is applied, so only
                    // targets frozen before the hit are queued for the ice-donut break.
                    backhandSnowTicks = 20;
                    // Enemies already frozen near the user are queued for the ice donut break.
                    detectFrozenEnemies(user);
                    if (user != null) {
                        applySkill2FreezeOnHit(user, 40);
                    }
                }
            }
        }
            
        // Backhand arm snow tick
        if (!method_37908().field_9236 && backhandSnowTicks > 0) {
            backhandSnowTicks--;
            if (user != null && method_37908() instanceof class_3218 serverLevel) {
                spawnArmSnowParticles(serverLevel, user);
            }
        }

        // Skill 2 Freeze Fog on follow-up hit
        if (!method_37908().field_9236 && getMoveStun() > 0 && getState() == State.ABILITY2_FOLLOWUP) {
            AbstractMove<?, ?> currentMove = getCurrentMove();
            // Unlike the backhand's exact match, this uses >= with the freezeFogSpawned flag,
            // which fires it once per follow-up even if elapsed passes 22 between ticks.
            if (currentMove != null && currentMove.getWindup() == 22) {
                // Trigger when windup is complete
                int moveStun = getMoveStun();
                int elapsed = currentMove.getDuration() - moveStun;
                if (elapsed >= currentMove.getWindup() && !freezeFogSpawned) {
                    freezeFogSpawned = true;
                    spawnFreezeFog(user);
                    if (user != null) {
                        applySkill2FreezeOnHit(user, 100);
                    }
                }
            }
        }
            
        // Progressive freeze fog expansion (one layer every 3 ticks)
        if (!method_37908().field_9236 && freezeFogExpandStep > 0 && freezeFogExpandStep < FOG_EXPAND_TOTAL_STEPS
                && this.field_6012 - freezeFogLastExpandTick >= FOG_EXPAND_TICKS_PER_STEP) {
            // Independent of the current state and timed from the last layer, so the fog keeps
            // growing after the follow-up has ended.
            freezeFogExpandStep++;
            freezeFogLastExpandTick = this.field_6012;
            spawnFreezeFogLayer(user, freezeFogExpandStep);
        }

        // Reset Backhand state when not using it
        if (getState() != State.ABILITY2 && getState() != State.ABILITY2_FOLLOWUP) {
            // Leaving both backhand states re-arms the follow-up trigger; a fog still expanding
            // goes on to its sixth layer.
            iceDonutHitTick = -1;
            freezeFogSpawned = false;
        }
            
        // Process frozen targets from ice donut
        if (!method_37908().field_9236) {
            tickFrozenTargets(user);
        }

        // === ABILITY 3 - Ice Shards (server-side) ===
        if (!method_37908().field_9236) {
            if (getState() == State.ABILITY3) {
                // The 200-tick shard timer and the 180-tick deflect window start together with the
                // 20 shards.
                if (!ability3Spawned) {
                    ability3Spawned = true;
                    ability3EndSoundPlayed = false;
                    this.field_6011.method_12778(ICE_SHARD_TICKS, 200); // 10 seconds total
                    reflectRemainingTicks = 180; // 9 seconds reflect window
                    // Spawn 20 ice shards
                    for (int i = 0; i < 20; i++) {
                        IceShardEntity shard = new IceShardEntity(EntityTypeRegistry.ICE_SHARD.get(), method_37908());
                        // Each shard gets a random offset before mounting the stand; method_5865
                        // then places it at the stand position plus getRelX, getRelY and getRelZ.
                        shard.randomizeOffset();
                        shard.method_5873(this, true);
                        method_37908().method_8649(shard);
                    }
                    // Start SFX
                    if (user != null) {
                        method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                            SoundRegistry.WA_GW_SU.get(), class_3419.field_15248, 1.0f, 1.0f);
                        method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                            SoundRegistry.US_GW_SU.get(), class_3419.field_15248, 1.0f, 1.0f);
                    }
                }
            } else {
                ability3Spawned = false;
            }

            // Ice shard timer & deflect logic
            int iceTicks = this.field_6011.method_12789(ICE_SHARD_TICKS);
            // This runs outside the ABILITY3 check, so shards, particles and deflection outlast
            // the move itself for the full timer.
            if (iceTicks > 0) {
                // The decrement is written first, but the scale is computed from iceTicks, the
                // value read before it: 200 gives scale 0.01.
                this.field_6011.method_12778(ICE_SHARD_TICKS, iceTicks - 1);
                
                // Scale animation: grow at spawn, hold, shrink at the end
                float scale = computeIceShardScale(iceTicks);
                List<IceShardEntity> iceShards = new ArrayList<>();
                for (class_1297 passenger : this.method_5685()) {
                    if (passenger instanceof IceShardEntity shard) {
                        shard.setScale(scale);
                        iceShards.add(shard);
                    }
                }
                
                // Snow particles (every 2 ticks, up to 3 shards)
                if (!iceShards.isEmpty() && this.field_6012 % 2 == 0 && method_37908() instanceof class_3218 serverLevel) {
                    int particleCount = Math.min(3, iceShards.size());
                    for (int i = 0; i < particleCount; i++) {
                        IceShardEntity shard = iceShards.get(RANDOM.nextInt(iceShards.size()));
                        serverLevel.method_14199(class_2398.field_28013,
                            shard.method_23317(), shard.method_23318() + 0.1, shard.method_23321(),
                            1, 0.1, 0.1, 0.1, 0.01);
                    }
                }
                
                // Reflect: projectile deflection with sparks at shard positions
                if (reflectRemainingTicks > 0) {
                    reflectRemainingTicks--;
                    
                    // Scans every second tick in a box 5 blocks each way horizontally, 3 below and
                    // 5 above the user; the user's own projectiles are passed over.
                    if (this.field_6012 % 2 == 0 && user != null) {
                        // Deflect projectiles near user
                        class_243 userPos = user.method_19538();
                        class_238 scanArea = new class_238(
                            userPos.field_1352 - 5, userPos.field_1351 - 3, userPos.field_1350 - 5,
                            userPos.field_1352 + 5, userPos.field_1351 + 5, userPos.field_1350 + 5);
                        List<class_1676> projectiles = method_37908().method_18467(class_1676.class, scanArea);
                        
                        for (class_1676 proj : projectiles) {
                            if (proj.method_24921() == user) continue;
                            // Skip Ankh and Red Bind projectiles (classes looked up by name once)
                            if (!projectileClassLookupDone) {
                                projectileClassLookupDone = true;
                                try { cachedAnkhClass = Class.forName("net.arna.jcraft.common.entity.projectile.AnkhProjectile"); } catch (ClassNotFoundException ignored) {}
                                try { cachedRedBindClass = Class.forName("net.arna.jcraft.common.entity.projectile.RedBindEntity"); } catch (ClassNotFoundException ignored) {}
                            }
                            if (cachedAnkhClass != null && cachedAnkhClass.isInstance(proj)) continue;
                            if (cachedRedBindClass != null && cachedRedBindClass.isInstance(proj)) continue;
                            class_243 projPos = proj.method_19538();
                            class_243 projVel = proj.method_18798();
                            
                            double distToUser = projPos.method_1022(userPos);
                            // A projectile is turned only if it is within 4 blocks, is moving
                            // (squared speed above 0.01), and heads toward the user, meaning its
                            // direction has a positive dot product with the direction to the user.
                            if (distToUser < 4.0 && projVel.method_1027() > 0.01) {
                                class_243 toUser = userPos.method_1020(projPos).method_1029();
                                class_243 velDirect = projVel.method_1029();
                                if (velDirect.method_1026(toUser) > 0.0) {
                                    // Aim the deflection back at the shooter when known
                                    class_1297 shooter = proj.method_24921();
                                    class_243 reflectDir;
                                    // Aimed at the shooter's position when there is one, otherwise
                                    // straight back along its path. Speed is 1.5 times its own
                                    // with a floor of 1.0: 0.5 becomes 1.0 and 2.0 becomes 3.0.
                                    if (shooter != null && shooter != user) {
                                        class_243 shooterPos = shooter.method_19538();
                                        reflectDir = shooterPos.method_1020(projPos).method_1029();
                                    } else {
                                        reflectDir = projVel.method_22882().method_1029();
                                    }
                                    double speed = Math.max(projVel.method_1033() * 1.5, 1.0);
                                    proj.method_18799(reflectDir.method_1021(speed));
                                    proj.method_7432(user);
                                    
                                    class_3414 deflectSound = 
                                        RANDOM.nextFloat() < 0.5f ? SoundRegistry.WA_DEFLECT.get() : SoundRegistry.WA_GW.get();
                                    method_37908().method_43128(null, projPos.field_1352, projPos.field_1351, projPos.field_1350,
                                        deflectSound, class_3419.field_15248, 0.8f, 1.0f);
                                    
                                    // Hitspark particles at shard positions when deflected
                                    if (!iceShards.isEmpty() && method_37908() instanceof class_3218 serverLevel) {
                                        int sparkCount = Math.min(3, iceShards.size());
                                        for (int i = 0; i < sparkCount; i++) {
                                            IceShardEntity shard = iceShards.get(RANDOM.nextInt(iceShards.size()));
                                            double sx = shard.method_23317(), sy = shard.method_23318() + 0.1, sz = shard.method_23321();
                                            JCraft.createHitsparks(serverLevel, sx, sy, sz, JParticleType.PIXEL, 6, 0.5);
                                            JCraft.createParticle(serverLevel, sx, sy, sz, JParticleType.HIT_SPARK_2);
                                        }
                                    }
                                    // Set arrow owner as well
                                    if (proj instanceof class_1665 arrow) {
                                        arrow.method_7432(user);
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Play END SFX at remaining=21 (20 ticks before shards disappear)
                if (iceTicks == 21 && !ability3EndSoundPlayed) {
                    ability3EndSoundPlayed = true;
                    if (user != null) {
                        method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                            SoundRegistry.WA_GW_USU.get(), class_3419.field_15248, 1.0f, 1.0f);
                        method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                            SoundRegistry.US_GW_USU.get(), class_3419.field_15248, 1.0f, 1.0f);
                    }
                }
                
                // Clean up ice shards when timer expires
                if (iceTicks == 1) {
                    // On the last tick every shard passenger is dismounted and removed;
                    // ICE_SHARD_TICKS then reaches 0 and this block stops running.
                    for (class_1297 passenger : this.method_5685()) {
                        if (passenger instanceof IceShardEntity) {
                            passenger.method_5848();
                            passenger.method_31472();
                        }
                    }
                }
            }
        }

        // === AIR ABILITY 3 - Ice Stalactite + Upward Dash (server-side) ===
        if (!method_37908().field_9236) {
            if (getState() == State.AIR_ABILITY3) {
                AbstractMove<?, ?> currentMove = getCurrentMove();
                if (currentMove != null) {
                    int moveStun = getMoveStun();
                    int duration = currentMove.getDuration();
                    // elapsed is duration minus move stun. The stalactite is spawned while elapsed
                    // is at most 1, so it is placed 0.25 below where the user stands before the
                    // dash from elapsed 2 lifts them.
                    int elapsed = duration - moveStun;
                    
                    // Spawn stalactite at the start of the move
                    if (elapsed <= 1 && !airAbility3StalactiteSpawned && user != null) {
                        airAbility3StalactiteSpawned = true;
                        IceStalactiteEntity stalactite = new IceStalactiteEntity(
                            EntityTypeRegistry.ICE_STALACTITE.get(), method_37908());
                        stalactite.setOwner(user);
                        // Start slightly below the user
                        stalactite.method_5814(user.method_23317(), user.method_23318() - 0.25, user.method_23321());
                        // Zero velocity
                        stalactite.method_18800(0, 0, 0);
                        method_37908().method_8649(stalactite);
                    }
                    
                    // At elapsed >= 2: apply upward dash
                    if (elapsed >= 2 && !airAbility3DashApplied && user != null) {
                        airAbility3DashApplied = true;
                        class_243 dashDir = new class_243(0, 0.75, 0);
                        // Straight up at 0.75, through the same JCraft.dashes map the SPECIAL1
                        // slide uses.
                        JCraft.dashes.put(user, new DashData(dashDir, user));
                    }
                    
                    // Rotating snow particles around the user while moving
                    if (user != null && method_37908() instanceof class_3218 serverLevel) {
                        class_243 motion = user.method_18798();
                        double speed = motion.method_37267();
                        if (speed > 0.05) {
                            // Two particles on opposite sides of a 0.5-radius circle around the
                            // motion direction, turning 0.6 radians per tick. up is right × dir
                            // written out by hand; for dir (0, 0, 1) and right (-1, 0, 0) it gives
                            // (0, 1, 0).
                            class_243 dir = new class_243(motion.field_1352, 0, motion.field_1350).method_1029();
                            double angle = this.field_6012 * 0.6;
                            double radius = 0.5;
                            class_243 right = new class_243(-dir.field_1350, 0, dir.field_1352).method_1029();
                            class_243 up = new class_243(
                                dir.field_1350 * right.field_1351 - dir.field_1351 * right.field_1350,
                                dir.field_1352 * right.field_1350 - dir.field_1350 * right.field_1352,
                                dir.field_1351 * right.field_1352 - dir.field_1352 * right.field_1351
                            ).method_1029();
                            for (int i = 0; i < 2; i++) {
                                double phase = angle + i * Math.PI;
                                double cosA = Math.cos(phase) * radius;
                                double sinA = Math.sin(phase) * radius;
                                double offsetX = right.field_1352 * cosA + up.field_1352 * sinA;
                                double offsetY = right.field_1351 * cosA + up.field_1351 * sinA + 0.3;
                                double offsetZ = right.field_1350 * cosA + up.field_1350 * sinA;
                                serverLevel.method_14199(class_2398.field_28013,
                                    user.method_23317() + offsetX,
                                    user.method_23318() + offsetY,
                                    user.method_23321() + offsetZ,
                                    1, dir.field_1352 * 0.05, 0.04, dir.field_1350 * 0.05, 0.0);
                            }
                        }
                    }
                } else {
                    LOGGER.warn("[WA] AIR_ABILITY3 state but currentMove is null! tickCount={}", this.field_6012);
                }
            } else {
                airAbility3StalactiteSpawned = false;
                airAbility3DashApplied = false;
            }
        }

        // === ULTIMATE - Absolute Zero (server-side) ===
        if (!method_37908().field_9236) {
            if (getState() == State.ULTIMATE) {
                AbstractMove<?, ?> currentMove = getCurrentMove();
                if (currentMove != null) {
                    int moveStun = getMoveStun();
                    int duration = currentMove.getDuration();
                    int elapsed = duration - moveStun;
                    
                    // Trigger ultimate ice at elapsed 15
                    if (elapsed >= 15 && !ultimateIceTriggered) {
                        // ultimateIceTriggered is cleared only when the 200-tick expiry passes, so
                        // a recast within 200 ticks spawns no new ice or fog.
                        ultimateIceTriggered = true;
                        ultimateIceExpiryTick = this.field_6012 + 200;
                        if (user != null) {
                            spawnUltimateIce(user);
                            // Activation sounds
                            method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                                class_3417.field_15081, class_3419.field_15248, 1.5f, 0.5f);
                            method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                                class_3417.field_14945, class_3419.field_15248, 1.5f, 0.3f);
                            LOGGER.info("[WA] ULTIMATE triggered at elapsed={}", elapsed);
                        }
                    }
                    
                    // Expand frost wave every 2 ticks up to radius 10
                    if (elapsed >= 15 && ultimateWaveRadius < 10) {
                        // From elapsed 15, one ring per even tick out to radius 10, about 20 ticks
                        // in all; the radius resets when the state changes, not at expiry.
                        if (this.field_6012 % 2 == 0) {
                            ultimateWaveRadius++;
                            if (user != null) {
                                spawnFrostwaveEffect(user, ultimateWaveRadius);
                            }
                        }
                    }
                }
            } else {
                ultimateWaveRadius = 0;
            }

            // Ultimate fog progressive expand
            if (ultimateFogExpandStep > 0 && ultimateFogExpandStep < ULT_FOG_EXPAND_TOTAL_STEPS) {
                // Independent of the current state, one layer every 3 ticks until step 10.
                if (this.field_6012 - ultimateFogLastExpandTick >= ULT_FOG_EXPAND_TICKS_PER_STEP) {
                    ultimateFogExpandStep++;
                    ultimateFogLastExpandTick = this.field_6012;
                    spawnUltimateFogLayer(user, ultimateFogExpandStep);
                }
            }

            // Ultimate freeze tracking (fog active, every 3 ticks)
            if (ultimateIceExpiryTick > 0 && this.field_6012 <= ultimateIceExpiryTick) {
                // Freeze work runs only on ticks divisible by 3; the +3 per call in
                // tickUltimateFreeze relies on this interval.
                if (this.field_6012 % 3 == 0) {
                    tickUltimateFreeze(user);
                }
            } else if (ultimateIceExpiryTick > 0 && this.field_6012 > ultimateIceExpiryTick) {
                // Cleanup ult freeze state
                ultimateIceTriggered = false;
                // Clears the same tracking as the expiry branch inside tickUltimateFreeze, except
                // ultimateFogCenterPos, which stays until the next cast sets it again.
                ultimateIceExpiryTick = -1;
                ultimateFreezeTracker.clear();
                ultimateFreezeLevelReached.clear();
                ultimateFreezeSyncList.clear();
                // Clear powder snow tracking
                ultimatePowderSnowTicks.clear();
                ultimatePowderSnowFrozen.clear();
                ultimateBreakIceQueue.clear();
                ultimateFogExpandStep = 0;
                this.field_6011.method_12778(ULT_FREEZE_TARGET_ID, -1);
                this.field_6011.method_12778(ULT_FREEZE_LEVEL, 0);
                this.field_6011.method_12778(ULT_FREEZE_DURATION, 0);
            }
        }

        // === CLIENT: frozen expiry tracking for rendering ===
        if (method_37908().field_9236) {
            // Each client tick turns the synced countdown into an absolute expiry; for example
            // remaining 25 at world time 5000 stores 5025. A changed target drops the old entry at
            // once.
            int currentTarget = getFrozenTargetId();
            int remaining = getFrozenRemainingTicks();
            
            // If target changed, clear old entry immediately
            if (lastClientFrozenTarget != -1 && lastClientFrozenTarget != currentTarget) {
                CLIENT_FROZEN_EXPIRY.remove(lastClientFrozenTarget);
            }
            
            if (currentTarget != -1 && remaining > 0) {
                long expiry = method_37908().method_8510() + remaining;
                CLIENT_FROZEN_EXPIRY.put(currentTarget, expiry);
            } else if (currentTarget != -1) {
                // Remaining hit 0 - clear expiry immediately, no fade-out
                CLIENT_FROZEN_EXPIRY.remove(currentTarget);
            }
            lastClientFrozenTarget = currentTarget;

            // === CLIENT: Ultimate freeze tracking ===
            int ultTarget = this.field_6011.method_12789(ULT_FREEZE_TARGET_ID);
            int ultLevel = this.field_6011.method_12789(ULT_FREEZE_LEVEL);
            int ultDuration = this.field_6011.method_12789(ULT_FREEZE_DURATION);
            if (ultTarget != -1 && ultLevel > 0 && ultDuration > 0) {
                // 5 ticks are added to the synced duration, and merge keeps whichever expiry is
                // later, so a shorter update for the same target does not shorten it.
                long ultExpiry = method_37908().method_8510() + ultDuration + 5;
                CLIENT_ULT_FREEZE.merge(ultTarget, new long[]{ultLevel, ultExpiry},
                    (oldVal, newVal) -> newVal[1] > oldVal[1] ? newVal : oldVal);
            }

            // === CLIENT: powder snow tracking ===
            class_2487 powder = this.field_6011.method_12789(POWDER_SNOW);
            for (String key : powder.method_10541()) {
                int[] entry = powder.method_10561(key);
                // Only unexpired entries are copied, each replacing any earlier level and expiry
                // for that id.
                if (entry[1] > method_37908().method_8510()) {
                    CLIENT_POWDER_SNOW.put(Integer.parseInt(key), new long[]{entry[0], entry[1]});
                }
            }

            // Periodic cleanup of expired entries (every second)
            if (this.field_6012 % 20 == 0) {
                // The maps are static and shared by every instance on the client, so each
                // instance's cleanup also removes expired entries written by the others.
                long now = method_37908().method_8510();
                CLIENT_FROZEN_EXPIRY.entrySet().removeIf(e -> now >= e.getValue());
                CLIENT_ULT_FREEZE.entrySet().removeIf(e -> now >= e.getValue()[1]);
                CLIENT_POWDER_SNOW.entrySet().removeIf(e -> now >= e.getValue()[1]);
                CLIENT_SUMMON_ICE.entrySet().removeIf(e -> now >= e.getValue()[1]);
            }
        }

        // === ANIMATION PERSISTENCE (client + server) ===
        // Don't override state during knockdown/hurt
        if (!isPlaySummonAnim() && !isRemote()) {
            // HURT and KNOCKDOWN are left to the sync block above. Remote copies and the summon
            // animation skip this check, but the next line returns for them anyway.
            if (getState() == State.HURT || getState() == State.KNOCKDOWN) {
                return;
            }
        }
        
        // Set idle/crouch/walk states when not attacking
        if (getMoveStun() > 0 || method_6039() || isPlaySummonAnim() || isRemote()) return;
            
        // Check if user is crouching
        boolean crouchingOnGround = user.method_5715() && user.method_24828();
        if (crouchingOnGround) {
            
            // Force crouch state
            if (getState() != State.CROUCH) {
                if (!method_37908().field_9236) {
                    setState(State.CROUCH);
                } else {
                    State.CROUCH.playAnimation(this); // Force play on client
                }
            }
            
            // Clearing the pending candidate means standing up starts the walk debounce from the
            // beginning.
            pendingWalkState = null;
            pendingWalkStateTicks = 0;
            return; // Don't process walk states while crouching
        } else {
            // Not crouching - clear crouch state if we were crouching
            if (getState() == State.CROUCH) {
                if (!method_37908().field_9236) {
                    setState(State.IDLE);
                } else {
                    State.IDLE.playAnimation(this); // Force play on client
                }
            }
        }
            
        // Calculate movement
        if (!prevPos.equals(class_243.field_1353)) {
            // Client uses the user's velocity, server uses the position delta
            class_243 delta = method_37908().field_9236 
                ? user.method_18798() 
                : user.method_19538().method_1020(prevPos);
            // Moving means the squared value is above 0.001; for example 0.04 per tick gives
            // 0.0016.
            double distSq = delta.method_37268();
                
            // IDLE is not a walk state - it's handled by the idle fallback below
            boolean isMoving = distSq > 0.001;
            boolean isWalkingState = getState() == State.FORW || getState() == State.BACK 
                                || getState() == State.LEFT || getState() == State.RIGHT || getState() == State.RUN;
            boolean isDashState = getState() == State.FDASH || getState() == State.BDASH 
                               || getState() == State.LDASH || getState() == State.RDASH;
                
            // Only process walk state if actually moving
            if (isMoving) {
                // Determine movement direction relative to facing using 2D dot + cross
                class_243 moveDir = delta.method_1029();
                class_243 lookDir = user.method_5720();
                    
                // Only the x and z of both vectors are used, each normalised. A dot above 0.5,
                // within 60° of the facing, is forward and below -0.5 is backward; otherwise the
                // sign of cross picks right or left.
                class_241 moveH = new class_241((float) moveDir.method_10216(), (float) moveDir.method_10215()).method_35581();
                class_241 lookH = new class_241((float) lookDir.method_10216(), (float) lookDir.method_10215()).method_35581();
                    
                float dot = moveH.field_1343 * lookH.field_1343 + moveH.field_1342 * lookH.field_1342;
                float cross = moveH.field_1343 * lookH.field_1342 - moveH.field_1342 * lookH.field_1343;

                // Thresholds allow diagonal movement to count as forward/backward
                State walkState;
                boolean dashingNow = DashData.isDashing(user);
                // Only forward movement can become RUN; sideways and backward sprinting keep their
                // plain walk states.
                if (dot > 0.5f) {
                    // Forward (includes diagonal)
                    walkState = dashingNow ? State.FDASH : (user.method_5624() ? State.RUN : State.FORW);
                } else if (dot < -0.5f) {
                    // Backward
                    walkState = dashingNow ? State.BDASH : State.BACK;
                } else if (cross < 0) {
                    // Moving right (perpendicular)
                    walkState = dashingNow ? State.RDASH : State.RIGHT;
                } else {
                    // Moving left (perpendicular)
                    walkState = dashingNow ? State.LDASH : State.LEFT;
                }
                    
                if (getState() != walkState) {
                    // Debounce: require direction to be stable for 2 ticks
                    if (pendingWalkState == walkState) {
                        pendingWalkStateTicks++;
                        if (pendingWalkStateTicks >= WALK_STATE_DEBOUNCE_TICKS) {
                            if (!method_37908().field_9236) {
                                setState(walkState);
                            } else {
                                walkState.playAnimation(this);
                            }
                            pendingWalkState = null;
                            pendingWalkStateTicks = 0;
                        }
                    } else {
                        pendingWalkState = walkState;
                        pendingWalkStateTicks = 1;
                    }
                } else {
                    // Already in this state, reset pending
                    pendingWalkState = null;
                    pendingWalkStateTicks = 0;
                }
            } else if (isWalkingState || isDashState) {
                // Not moving but still in a walk state: go to IDLE
                if (distSq < 0.00001) {
                    // Debounced like the walk states
                    if (pendingWalkState == State.IDLE) {
                        // This branch needs movement below 0.00001, stricter than the 0.001 moving
                        // test; values between the two keep the current walk or dash state.
                        pendingWalkStateTicks++;
                        if (pendingWalkStateTicks >= WALK_STATE_DEBOUNCE_TICKS) {
                            if (!method_37908().field_9236) {
                                setState(State.IDLE);
                            } else {
                                State.IDLE.playAnimation(this);
                            }
                            pendingWalkState = null;
                            pendingWalkStateTicks = 0;
                        }
                    } else {
                        pendingWalkState = State.IDLE;
                        pendingWalkStateTicks = 1;
                    }
                }
            } else {
                // Idle: clear pending walk state
                pendingWalkState = null;
                pendingWalkStateTicks = 0;
            }
        }
    }

    // === StandEntity overrides ===
    public float method_17825() {
        return 1f;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean shouldOffsetHeight() {
        return false;
    }

    public boolean defaultToNear() {
        return true;
    }

    @Override
    public class_1799 method_6047() {
        final class_1309 user = getUser();
        // Both hand stacks come from the user when there is one, and from the base entity
        // otherwise.
        return user != null ? user.method_6047() : super.method_6047();
    }

    @Override
    public class_1799 method_6079() {
        final class_1309 user = getUser();
        return user != null ? user.method_6079() : super.method_6079();
    }

    protected boolean method_5818(@NotNull class_1297 passenger) {
        // Only IceShardEntity passes, the one passenger type the ABILITY3 spawn mounts on the
        // stand.
        return passenger instanceof IceShardEntity;
    }

    @Override
    protected void method_5865(@NotNull class_1297 passenger, @NotNull class_1297.class_4738 moveFunction) {
        if (passenger instanceof IceShardEntity shard) {
            double baseX = this.method_23317();
            double baseY = this.method_23318();
            double baseZ = this.method_23321();
            float relX = shard.getRelX();
            float relY = shard.getRelY();
            float relZ = shard.getRelZ();
            // Shards get no rotation; each is placed at the stand's position plus its own fixed
            // offset whenever the stand positions its passengers.
            moveFunction.accept(passenger, (baseX + relX), (baseY + relY), (baseZ + relZ));
        } else {
            super.method_5865(passenger, moveFunction);
        }
    }

    /**
     * Ice shard scale: grows from 0.01 to 1.0 over the first 20 ticks,
     * holds 1.0, then shrinks toward 0 over the last 20 ticks.
     */
    private float computeIceShardScale(int iceTicks) {
        // elapsed counts up from ICE_SHARD_TICKS 200. 200 gives 0.01, 190 gives 0.01 + 0.99*0.25 ≈
        // 0.26 and 181 about 0.90; from 20 down the scale is (t/20)², so 10 gives 0.25.
        int elapsed = 200 - iceTicks;
        if (elapsed < 20) {
            // Spawn: 1s grow (0.01 -> 1.0)
            float progress = (float) elapsed / 20.0f;
            return 0.01f + 0.99f * progress * progress;
        } else if (iceTicks <= 20) {
            // End: 1s shrink (1.0 -> 0)
            float progress = (float) iceTicks / 20.0f;
            return progress * progress;
        }
        // Hold at full scale
        return 1.0f;
    }

    // === State enum ===
    public enum State implements StandAnimationState<WhiteAlbumEntity> {
        /**
         * Each entry pairs a state with an animation name and a play behaviour; BLOCK reuses the
         * idle animation and KNOCKDOWN the crouch animation.
         */
        IDLE("idle", AzPlayBehaviors.LOOP),
        CROUCH("crouch", AzPlayBehaviors.LOOP),
        BLOCK("idle", AzPlayBehaviors.LOOP),
        LIGHT("light", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        LIGHT_FOLLOWUP("light_followup", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        LOW("low", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        HEAVY("heavy", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        HEAVY1("heavy1", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        BARRAGE("barrage", AzPlayBehaviors.LOOP),
        ABILITY1("ability1", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        CROUCH_ABILITY1("crouchability1", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        ABILITY2("ability2", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        ABILITY2_FOLLOWUP("ability2_followup", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        ABILITY3("ability3", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        AIR_ABILITY3("airability3", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        UTILITY("utility", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        ULTIMATE("ultimate", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        HURT("hurt", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        KNOCKDOWN("crouch", AzPlayBehaviors.LOOP),
        FORW("forw", AzPlayBehaviors.LOOP),
        BACK("back", AzPlayBehaviors.LOOP),
        LEFT("left", AzPlayBehaviors.LOOP),
        RIGHT("right", AzPlayBehaviors.LOOP),
        RUN("run", AzPlayBehaviors.LOOP),
        FDASH("fdash", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        BDASH("bdash", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        LDASH("ldash", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        RDASH("rdash", AzPlayBehaviors.HOLD_ON_LAST_FRAME);

        private final String animName;
        private final AzPlayBehavior behavior;

        State(String animName, AzPlayBehavior behavior) {
            this.animName = animName;
            this.behavior = behavior;
        }

        @Override
        public void playAnimation(WhiteAlbumEntity attacker) {
            final String name;
            // On the client, the local user's own stand in first person uses the fp_ prefix, so
            // light becomes animation.white_album.fp_light; the server sends the plain name.
            if (attacker.method_37908().field_9236) {
                final class_310 mc = class_310.method_1551();
                boolean isFP = mc.field_1690.method_31044().method_31034()
                        && mc.field_1724 != null
                        && attacker.hasUser()
                        && attacker.getUser() == mc.field_1724;
                name = isFP ? "animation.white_album.fp_" + animName : "animation.white_album." + animName;
            } else {
                name = "animation.white_album." + animName;
            }
            // HOLD_ON_LAST_FRAME states go through Attacks.createAnimationCommand, and looping
            // ones through AzCommand.create; both target the same base controller.
            if (behavior == AzPlayBehaviors.HOLD_ON_LAST_FRAME) {
                Attacks.createAnimationCommand(WhiteAlbumAddon.BASE_CONTROLLER, name, behavior)
                      .sendForEntity(attacker);
            } else {
            AzCommand.create(WhiteAlbumAddon.BASE_CONTROLLER, name, behavior)
                    .sendForEntity(attacker);
            }
        }

        public boolean mayLinger() {
            // These are the states method_5773 sets outside of moves, through its HURT/KNOCKDOWN
            // sync, crouch handling and walk logic.
            return this == FORW || this == BACK || this == LEFT || this == RIGHT || this == RUN
                    // Dash states
                    || this == FDASH || this == BDASH || this == LDASH || this == RDASH
                    // Hurt, knockdown and crouch states
                    || this == HURT || this == KNOCKDOWN || this == CROUCH;
        }
    }
}
