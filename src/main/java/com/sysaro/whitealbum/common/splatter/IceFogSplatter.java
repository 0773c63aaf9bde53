package com.sysaro.whitealbum.common.splatter;

import com.sysaro.whitealbum.common.register.SplatterTypeRegistry;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.arna.jcraft.api.splatter.Splatter;
import net.arna.jcraft.api.splatter.SplatterFactory;
import net.arna.jcraft.api.stand.StandEntity;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_268;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * An ice fog splatter that applies freeze effects and a progressive dumbstruck system.
 * 
 * Dumbstruck logic:
 * - 0-29 ticks (0-1.5s): Only slowness effect, no visual
 * - 30-69 ticks (1.5-3.5s): Level 1 visual, entity can move
 * - 70-139 ticks (3.5-7s): Level 2 visual, entity can move
 * - 140+ ticks (7s+): Fully frozen, max slowness, mining fatigue and weakness
 * 
 * When an entity enters the ice fog, freeze ticks increase.
 * When an entity leaves, freeze ticks decrease by LEAVE_DECAY per tick.
 */
public class IceFogSplatter extends Splatter {
    private static final class_2960 texture = new class_2960("jcraft", "textures/effect/splatter/ice_fog.png");
    /**
     * At +1 per tick inside the fog, a fresh entity reaches this after 140 ticks, i.e. 7 s at 20
     * ticks per second. Pre-freeze ticks from Skill2 shorten that.
     */
    private static final int FREEZE_THRESHOLD = 140; // 7 seconds to fully freeze
    private static final int FREEZE_DURATION = 60; // 3 seconds of freeze
    /**
     * Outside the fog the count falls by 5 per tick. A count of 141 takes 29 ticks (141 - 28*5 =
     * 1, then -4) before the entry is dropped and effects are cleared.
     */
    private static final int LEAVE_DECAY = 5;

    // Dumbstruck level thresholds (must be less than FREEZE_THRESHOLD)
    private static final int LEVEL1_THRESHOLD = 30;   // 1.5s
    /**
     * Boundaries are half-open: 29 is level 0, 30 to 69 is level 1, 70 to 139 is level 2, and 140
     * is full freeze.
     */
    private static final int LEVEL2_THRESHOLD = 70;   // 3.5s

    // Track freeze accumulation per entity
    private final Map<Integer, Integer> entityFreezeTicks = new HashMap<>();
    // Track entities that are fully frozen
    private final Map<Integer, Boolean> entityFullyFrozen = new HashMap<>();
    // When true, freeze logic is disabled
    private boolean freezeLogicDisabled = false;

    public IceFogSplatter(class_1937 world, class_243 pos, class_2350 direction, float xRange, float zRange, int maxAge, @Nullable class_1309 creator) {
        super(world, pos, direction, xRange, zRange, maxAge, creator);
    }

    /**
     * Unknown ids and ids whose count has decayed away both read as 0, since the entry is removed
     * at zero.
     */
    public int getEntityFreezeTicks(int entityId) {
        return entityFreezeTicks.getOrDefault(entityId, 0);
    }

    /**
     * Disables freeze logic; freeze ticks are not accumulated while disabled.
     */
    public void setFreezeLogicDisabled(boolean disabled) {
        // While disabled, baseTick returns before any work, so existing counts are held, neither
        // raised nor decayed.
        this.freezeLogicDisabled = disabled;
    }

    @Override
    public class_2960 getTexture() {
        return texture;
    }

    @Override
    public RegistrySupplier<SplatterFactory> getType() {
        return SplatterTypeRegistry.ICE_FOG_SPLATTER_TYPE;
    }

    @Override
    protected void baseTick(List<Runnable> toRunAfterTick) {
        // Only run on server side
        if (getWorld().field_9236) {
            return;
        }

        // Skip when freeze logic is disabled
        if (freezeLogicDisabled) {
            return;
        }

        // Ids seen in the fog this tick; anything tracked but absent from this set decays below.
        Set<Integer> entitiesInFog = new HashSet<>();

        // Find all alive, non-spectator entities in the fog
        for (class_1309 hit : getWorld().method_8390(
                class_1309.class, getMainBox(), e -> e.method_5805() && !e.method_7325())) {
            if (!intersects(hit.method_5829())) {
                continue;
            }

            int entityId = hit.method_5628();
            // Recorded before the skip checks, so the creator, teammates and the creator's stand
            // keep any existing count unchanged instead of decaying.
            entitiesInFog.add(entityId);

            // Skip creator (White Album user)
            if (getCreator() != null && hit == getCreator()) {
                continue;
            }

            // Skip teammates (same team as the white album user)
            if (getCreator() instanceof class_1657 creatorPlayer && hit instanceof class_1657 targetPlayer) {
                // Applies only when both the creator and the target are players. Both teams must
                // be present and be the same object.
                class_268 creatorTeam = creatorPlayer.method_5781() instanceof class_268 ? (class_268) creatorPlayer.method_5781() : null;
                class_268 targetTeam = targetPlayer.method_5781() instanceof class_268 ? (class_268) targetPlayer.method_5781() : null;
                if (creatorTeam != null && creatorTeam == targetTeam) {
                    continue;
                }
            }

            // Skip user's own stand
            if (getCreator() != null && hit instanceof StandEntity stand && stand.getUser() == getCreator()) {
                continue;
            }

            // Increase freeze ticks (same accumulation for all targets)
            int ticks = entityFreezeTicks.getOrDefault(entityId, 0) + 1; // +1 per tick
            // Consume any pre-freeze state set by Skill2
            int preFreeze = consumeSkill2PreFreezeTicks(entityId);
            // The pre-freeze value adds on top of this tick's +1: a new entity with 50 pre-freeze
            // ticks starts at 51, already level 1.
            if (preFreeze > 0) {
                ticks += preFreeze; // Add pre-freeze ticks to starting point
            }
            entityFreezeTicks.put(entityId, ticks);
            // Sync freeze ticks to the White Album stand
            syncSplatterFreezeTicks(entityId, ticks);
            // Keep player freezeTicks saturated so snow keeps rendering while inside fog
            if (hit instanceof class_1657 player) {
                // Capped at FREEZE_THRESHOLD, so a count of 300 still passes 140.
                player.method_32317(Math.min(ticks, FREEZE_THRESHOLD));
            }

            // Continuous effects based on freeze ticks
            // Entity can still move below the full freeze threshold
            if (ticks < FREEZE_THRESHOLD) {
                // Apply visual effects based on freeze level
                int freezeLevel = 0;
                if (ticks < LEVEL1_THRESHOLD) {
                    freezeLevel = 0;
                } else if (ticks < LEVEL2_THRESHOLD) {
                    freezeLevel = 1;
                } else {
                    freezeLevel = 2;
                }

                if (freezeLevel > 0) {
                    // Sync snow overlay so the target can see powder snow buildup
                    notifyPowderSnowVisual(hit, freezeLevel, 10);
                }

                // Apply light slowness unless a stronger slowness is already present
                class_1293 existingSlow = hit.method_6112(class_1294.field_5909);
                // Reapplied every tick with a 60-tick duration, but an existing slowness whose
                // method_5578 value is 200 or more is left in place.
                if (existingSlow == null || existingSlow.method_5578() < 200) {
                    hit.method_6092(new class_1293(class_1294.field_5909, 60, 0, false, false, false));
                }
            } else if (!entityFullyFrozen.getOrDefault(entityId, false)) {
                // At 7s+: Fully frozen - applies max slowness, mining fatigue and weakness
                entityFullyFrozen.put(entityId, true);
                // Runs once per freeze. The flag is cleared only when the count decays to zero, so
                // an entity staying in the fog is not given these again while the flag is set.
                hit.method_6092(new class_1293(class_1294.field_5909, FREEZE_DURATION, 255, false, true, true));
                hit.method_6092(new class_1293(class_1294.field_5901, FREEZE_DURATION, 255, false, false, true));
                hit.method_6092(new class_1293(class_1294.field_5911, FREEZE_DURATION, 255, false, false, true));
                // Deal 1 damage attributed to the creator
                if (getCreator() != null) {
                    class_1282 source = getWorld().method_48963().method_48812(getCreator());
                    hit.method_5643(source, 1.0F);
                }
                // Notify the stand to sync the freeze visual
                notifyFreezeVisual(hit);
            }
        }

        // Entities outside the fog: decrease freeze ticks
        var iterator = entityFreezeTicks.entrySet().iterator();
        // Removal goes through the iterator so the map can shrink while it is being walked.
        while (iterator.hasNext()) {
            var entry = iterator.next();
            int entityId = entry.getKey();

            if (!entitiesInFog.contains(entityId)) {
                int newTicks = entry.getValue() - LEAVE_DECAY;
                if (newTicks <= 0) {
                    iterator.remove();
                    entityFullyFrozen.remove(entityId);

                    // Remove freeze effects once the freeze ticks run out
                    class_1297 entity = getWorld().method_8469(entityId);
                    // The id may no longer resolve to an entity. The instanceof check also covers
                    // a null result, in which case only the map entries are dropped.
                    if (entity instanceof class_1309 living) {
                        // Clear player freezeTicks
                        if (living instanceof class_1657 player) {
                            player.method_32317(0);
                        }
                        class_1293 slowness = living.method_6112(class_1294.field_5909);
                        // Only effects whose method_5578 value is below 200 are removed, the same
                        // cut-off used when applying light slowness.
                        if (slowness != null && slowness.method_5578() < 200) {
                            living.method_6016(class_1294.field_5909);
                        }
                        class_1293 fatigue = living.method_6112(class_1294.field_5901);
                        if (fatigue != null && fatigue.method_5578() < 200) {
                            living.method_6016(class_1294.field_5901);
                        }
                        class_1293 weakness = living.method_6112(class_1294.field_5911);
                        if (weakness != null && weakness.method_5578() < 200) {
                            living.method_6016(class_1294.field_5911);
                        }
                    }
                } else {
                    entry.setValue(newTicks);
                }
            }
        }
    }

    /**
     * Checks if Skill2 recorded pre-freeze state for this entity.
     * If found, consumes it and returns the pre-freeze ticks.
     */
    private int consumeSkill2PreFreezeTicks(int entityId) {
        if (getCreator() == null) return 0;
        // Takes the first matching stand and returns its value. With no creator, or no matching
        // stand in the 5.0 search box, the result is 0.
        for (StandEntity stand : getWorld().method_8390(
                StandEntity.class,
                getCreator().method_5829().method_1014(5.0D),
                s -> s.getUser() == getCreator() && s instanceof WhiteAlbumEntity)) {
            if (stand instanceof WhiteAlbumEntity wa) {
                return wa.consumeSkill2PreFreeze(entityId);
            }
        }
        return 0;
    }

    /**
     * Syncs freeze ticks of an entity to the White Album stand.
     */
    private void syncSplatterFreezeTicks(int entityId, int ticks) {
        if (getCreator() == null) return;
        // The three sync helpers use the same search. If no WhiteAlbumEntity owned by the creator
        // is found, the call is skipped without notice.
        for (StandEntity stand : getWorld().method_8390(
                StandEntity.class,
                getCreator().method_5829().method_1014(5.0D),
                s -> s.getUser() == getCreator() && s instanceof WhiteAlbumEntity)) {
            if (stand instanceof WhiteAlbumEntity wa) {
                wa.updateSplatterFreezeTicks(entityId, ticks);
                break;
            }
        }
    }

    /**
     * Notifies the White Album stand to sync the powder snow freeze effect to clients.
     */
    private void notifyPowderSnowVisual(class_1309 target, int level, int durationTicks) {
        if (getCreator() == null) return;
        for (StandEntity stand : getWorld().method_8390(
                StandEntity.class,
                getCreator().method_5829().method_1014(5.0D),
                s -> s.getUser() == getCreator() && s instanceof WhiteAlbumEntity)) {
            if (stand instanceof WhiteAlbumEntity wa) {
                wa.syncPowderSnowFreeze(target.method_5628(), level, durationTicks);
                break;
            }
        }
    }

    /**
     * Notifies the White Album stand to sync freeze visual status effects to clients.
     */
    private void notifyFreezeVisual(class_1309 target) {
        if (getCreator() == null) return;
        for (StandEntity stand : getWorld().method_8390(
                StandEntity.class,
                getCreator().method_5829().method_1014(5.0D),
                s -> s.getUser() == getCreator() && s instanceof WhiteAlbumEntity)) {
            if (stand instanceof WhiteAlbumEntity wa) {
                wa.syncSplatterFreeze(target.method_5628(), FREEZE_DURATION);
                break;
            }
        }
    }
}
