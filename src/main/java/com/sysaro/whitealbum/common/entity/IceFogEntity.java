/*
 * A non-colliding, gravity-free effect entity that grows a wave radius over a fixed lifetime in
 * one of three modes. The default mode lasts 200 ticks with a radius up to 20. Mini lasts 40 ticks
 * and has a radius of 1 that never steps up. Freeze trap lasts 200 ticks with a radius of 3, and
 * on the server it immobilises nearby living entities every third tick. The mode flags are plain
 * fields that the server copies into synced data each tick and the client copies back out, so the
 * renderer-facing getters for radius, progress and alpha use the same mode on both sides.
 */
package com.sysaro.whitealbum.common.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;

import org.jetbrains.annotations.NotNull;

public class IceFogEntity extends class_1297 {

    public static final int LIFETIME = 200;
    public static final int MAX_WAVE_RADIUS = 20;

    /**
     * Whole-block radius that steps up by 1 on even ticks until the mode's maximum. It isn't
     * written to NBT.
     */
    private int waveRadius = 0;
    private boolean isMini = false;
    private int miniLifetime = 40;
    private int miniMaxRadius = 1;
    private boolean freezeTrap = false;
    /** The mode flags as synced data, so the client copy (and its renderer) knows the mode. */
    private static final class_2940<Boolean> IS_MINI = class_2945.method_12791(IceFogEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> FREEZE_TRAP = class_2945.method_12791(IceFogEntity.class, class_2943.field_13323);

    private static final int FREEZE_TRAP_LIFETIME = 200;
    private static final double FREEZE_DETECT_RADIUS = 1.5;
    private static final int FREEZE_DURATION = 60;
    private static final int FREEZE_TRAP_MAX_RADIUS = 3;
    /**
     * Maps a target's entity id to the age tick before which it is skipped. Expired entries are
     * pruned at the end of each trap pass.
     */
    private final Map<Integer, Integer> frozenCooldowns = new HashMap<>();

    public IceFogEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
        // No-clip plus no gravity keeps the fog fixed where it was spawned.
        this.field_5985 = true;
        this.method_5875(true);
    }

    public void setMini() { this.isMini = true; }

    public boolean isMini() { return isMini; }

    public void setFreezeTrap() { this.freezeTrap = true; }

    public boolean isFreezeTrap() { return this.freezeTrap; }

    public boolean usesFogParticleStyle() { return this.isMini; }

    /**
     * Mini is checked before freeze trap, so an entity with both flags behaves as mini here and in
     * getEffectiveMaxRadius and getAlpha.
     */
    public int getEffectiveLifetime() {
        if (isMini) return miniLifetime;
        if (freezeTrap) return FREEZE_TRAP_LIFETIME;
        return LIFETIME;
    }

    public int getEffectiveMaxRadius() {
        if (isMini) return miniMaxRadius;
        if (freezeTrap) return FREEZE_TRAP_MAX_RADIUS;
        return MAX_WAVE_RADIUS;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The sync runs before the lifetime check, so the client removes the entity using the mode
        // the server set.
        if (this.method_37908().field_9236) {
            isMini = this.field_6011.method_12789(IS_MINI);
            freezeTrap = this.field_6011.method_12789(FREEZE_TRAP);
        } else {
            this.field_6011.method_12778(IS_MINI, isMini);
            this.field_6011.method_12778(FREEZE_TRAP, freezeTrap);
        }

        int lifetime = getEffectiveLifetime();
        int maxRadius = getEffectiveMaxRadius();

        // The comparison is strictly greater, so a default fog lives through ages 0 to 200 and is
        // removed at age 201.
        if (this.field_6012 > lifetime) {
            this.method_31472();
            return;
        }

         // Mini never advances its radius. The default mode needs 20 steps, reaching 20 at about
         // age 40.
         if (!isMini && this.field_6012 % 2 == 0 && waveRadius < maxRadius) {
              waveRadius++;
          }

        if (freezeTrap && !this.method_37908().field_9236) {
            if (this.field_6012 % 3 == 0) {
                tickFreezeTrap();
            }
        }
    }

    private void tickFreezeTrap() {
        // The box is 3 blocks wide on each horizontal axis and spans from half a block below the
        // fog to two blocks above it.
        class_238 searchBox = new class_238(
                this.method_23317() - FREEZE_DETECT_RADIUS, this.method_23318() - 0.5, this.method_23321() - FREEZE_DETECT_RADIUS,
                this.method_23317() + FREEZE_DETECT_RADIUS, this.method_23318() + 2.0, this.method_23321() + FREEZE_DETECT_RADIUS
        );

        List<class_1309> nearby = this.method_37908().method_8390(
                class_1309.class, searchBox,
                e -> e.method_5805() && !e.method_7325() && !e.method_5655()
        );

        for (class_1309 target : nearby) {
            int targetId = target.method_5628();
            Integer cooldownUntil = frozenCooldowns.get(targetId);
            // A target still inside its cooldown window is skipped.
            if (cooldownUntil != null && this.field_6012 < cooldownUntil) {
                continue;
            }

            // 已处于冻结等级的缓慢效果时跳过
            class_1293 existingSlowness = target.method_6112(class_1294.field_5909);
            // Skips targets already under slowness with an amplifier of 200 or more, or a negative
            // one. That covers the level-255 effect applied below, so it isn't stacked again.
            if (existingSlowness != null
                    && (existingSlowness.method_5578() >= 200 || existingSlowness.method_5578() < 0)) {
                continue;
            }

            // Three effects at amplifier 255 for 60 ticks, not ambient. Only this first one shows
            // particles, and all three show an icon.
            target.method_6092(new class_1293(
                    class_1294.field_5909, FREEZE_DURATION, 255, false, true, true));
            target.method_6092(new class_1293(
                    class_1294.field_5901, FREEZE_DURATION, 255, false, false, true));
            target.method_6092(new class_1293(
                    class_1294.field_5911, FREEZE_DURATION, 255, false, false, true));

            // The cooldown is the effect duration plus 100. A target frozen at age 30 is skipped
            // until age 190, so it is refrozen at most once per 160 ticks.
            frozenCooldowns.put(targetId, this.field_6012 + FREEZE_DURATION + 100);

            target.method_5783(class_3417.field_14843, 0.8f, 1.2f);

            // The server sends the particle to the players; a count of 0 makes the three offsets
            // its velocity.
            ((class_3218) this.method_37908()).method_14199(
                    class_2398.field_28013,
                    target.method_23317(), target.method_23318() + target.method_5751(), target.method_23321(), 0,
                    (this.method_37908().field_9229.method_43058() - 0.5) * 0.3, 0.05,
                    (this.method_37908().field_9229.method_43058() - 0.5) * 0.3, 1.0
            );
        }

        // Dropping entries that have passed keeps the map limited to recently frozen targets.
        frozenCooldowns.entrySet().removeIf(e -> e.getValue() < this.field_6012);
    }

    public float getInterpolatedWaveRadius(float partialTick) {
        int maxRadius = getEffectiveMaxRadius();
        // At or past the maximum the radius is returned flat, with no fractional creep.
        if (waveRadius >= maxRadius) return maxRadius;
        // The radius steps on even ages, so age%2 plus partialTick, halved, runs 0 to 1 across
        // each two-tick step. For example, age 7 with partialTick 0.5 gives (1+0.5)/2 = 0.75.
        float frac = (this.field_6012 % 2 + partialTick) / 2.0f;
        return Math.min((float) maxRadius, waveRadius + frac);
    }

    public float getProgress(float partialTick) {
        int lifetime = getEffectiveLifetime();
        // Clamped to 1. For example, a default fog at age 100 with partialTick 0 gives 100/200 =
        // 0.5.
        return Math.min(1.0f, (this.field_6012 + partialTick) / lifetime);
    }

    public float getAlpha(float partialTick) {
        float progress = getProgress(partialTick);

        // Mini fades in over the first 15%, holds until 50%, then eases out with smoothstep.
        // Progress 0.75 gives t 0.5, smooth 0.5 and alpha 0.5.
        if (isMini) {
             if (progress < 0.15f) return progress / 0.15f;
              if (progress < 0.5f) return 1.0f;
            float t = (progress - 0.5f) / 0.5f;
            float smooth = t * t * (3.0f - 2.0f * t);
            return 1.0f - smooth;
        }

        // A freeze trap fades in over 10% and stays fully visible until 80% of its life.
        if (freezeTrap) {
            if (progress < 0.1f) return progress / 0.1f;
            if (progress < 0.8f) return 1.0f;
            float t = (progress - 0.8f) / 0.2f;
            float smooth = t * t * (3.0f - 2.0f * t);
            return 1.0f - smooth;
        }

         // The default fog is invisible from 80% progress onward, so it spends its last 40 ticks
         // transparent.
         if (progress < 0.1f) {
              return progress / 0.1f;
          } else if (progress < 0.4f) {
              return 1.0f;
          } else if (progress < 0.8f) {
            float t = (progress - 0.4f) / 0.4f;
            float smooth = t * t * (3.0f - 2.0f * t);
            return 1.0f - smooth;
          }
          return 0.0f;
     }

    @Override
    protected void method_5693() {
        // Both synced entries start false and must exist before tick reads or writes them.
        this.field_6011.method_12784(IS_MINI, false);
        this.field_6011.method_12784(FREEZE_TRAP, false);
    }

    @Override
    protected void method_5749(@NotNull class_2487 nbt) {
        // Missing keys read as false, giving the default mode.
        isMini = nbt.method_10577("IsMini");
        freezeTrap = nbt.method_10577("FreezeTrap");
    }

    @Override
    protected void method_5652(@NotNull class_2487 nbt) {
        nbt.method_10556("IsMini", isMini);
        nbt.method_10556("FreezeTrap", freezeTrap);
    }

    @Override public boolean method_5863() { return false; }
    @Override public boolean method_5810() { return false; }
    @Override public boolean method_30948() { return false; }

    @Override
    public boolean method_5643(@NotNull class_1282 source, float amount) { return false; }

    @Override
    public boolean method_5640(double distance) {
        // The argument is a squared distance, so 16384 means the fog renders within 128 blocks.
        return distance < 16384.0;
    }
}
