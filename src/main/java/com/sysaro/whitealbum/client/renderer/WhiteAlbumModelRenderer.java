package com.sysaro.whitealbum.client.renderer;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;
import com.sysaro.whitealbum.mixin.client.AzAnimationTimerAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mod.azure.azurelib.animation.AzAnimationTimer;
import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzRendererPipeline;
import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.arna.jcraft.client.renderer.entity.StandEntityModelRenderer;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4588;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhiteAlbumModelRenderer extends StandEntityModelRenderer<WhiteAlbumEntity> {

    @SuppressWarnings("unused")
    private static final Logger LOGGER = LoggerFactory.getLogger("WhiteAlbumIce");

    /**
     * Ice texture drawn on bones that are fully frozen while blocking.
     */
    private static final class_2960 ICE_SHIELD_TEXTURE = new class_2960(
            "jcraft", "textures/entity/stands/white_album/ice_shield.png");
    /**
     * Built once. It is only used for bones whose block ice tint reaches FULLY_FROZEN_THRESHOLD.
     */
    private static final class_1921 ICE_RENDER_TYPE = class_1921.method_23580(ICE_SHIELD_TEXTURE);

    /**
     * Icy blue tint blended into partially frozen bones and into the heavy attack's arm.
     */
    private static final float ICE_R = 0.5f;
    private static final float ICE_G = 0.75f;
    private static final float ICE_B = 1.0f;

    // Heavy tint durations, in ticks.
    private static final int HEAVY_DURATION = 20;
    /**
     * Example: with 20 ticks and moveStun 15, elapsed is 5 and growth is 0.25.
     */
    private static final int HEAVY1_DURATION = 20;

    // Block ice spread/fade timings.
    // Ticks over which the ice spreads over the whole body (1 tick = 0.05s, so 10 ticks = 0.5s).
    private static final int BLOCK_ICE_SPREAD_TICKS = 10;
    // Ticks over which the fade runs after the block ends.
    private static final int BLOCK_ICE_FADE_TICKS = 5;
    // Tint at or above which a bone switches to the ice texture.
    private static final float FULLY_FROZEN_THRESHOLD = 0.99f;

    // Fixed bone activation order: from the legs up to the head.
    private static final String[] BLOCK_ICE_BONE_ORDER = {
        "lower_legRight", "lower_legLeft",
        "legRight", "legLeft",
        "body", "upperBody",
        "lower_armRight", "lower_armLeft",
        "armRight", "armLeft",
        "head", "ears", "ears2"
    };

    // Per-entity ice progress keyed by entity ID.
    // Positive: spreading [1..BLOCK_ICE_SPREAD_TICKS], Negative: fading [-1..-BLOCK_ICE_FADE_TICKS], 0: none.
    private final Map<Integer, int[]> entityBlockIceProgress = new HashMap<>();
    // Tracks blocking state per entity to detect fade start.
    private final Map<Integer, Boolean> entityWasBlocking = new HashMap<>();
    // Tick of the last renderer update per entity (to prevent double-stepping across same-tick frame renders)
    private final Map<Integer, Integer> entityLastUpdateTick = new HashMap<>();

    // Vertex consumer captured at the start of a top-level render, null otherwise.
    private class_4588 originalVertexConsumer = null;

    public WhiteAlbumModelRenderer(AzRendererPipeline<UUID, WhiteAlbumEntity> pipeline, AzLayerRenderer<UUID, WhiteAlbumEntity> layer) {
        super(pipeline, layer);
    }

    /**
     * Writing the saved time back after super means the animation timer does not advance while
     * isBlockingIce is true.
     */
    @Override
    public void handleAnimation(AzAnimator<UUID, WhiteAlbumEntity> animator, WhiteAlbumEntity animatable, float delta) {
        // While blocking, keep the animation timer's time unchanged across the update.
        if (animatable.isBlockingIce()) {
            AzAnimationTimer timer = animator.context().timer();
            AzAnimationTimerAccessor timerAccessor = (AzAnimationTimerAccessor) timer;
            double savedAnimTime = timerAccessor.getAnimTime();
            super.handleAnimation(animator, animatable, delta);
            timerAccessor.setAnimTime(savedAnimTime);
        } else {
            super.handleAnimation(animator, animatable, delta);
        }
    }

    @Override
    public void render(AzRendererPipelineContext<UUID, WhiteAlbumEntity> context, boolean isReRender) {
        // Capture the original vertex consumer once per top-level render.
        if (!isReRender && context.vertexConsumer() != null) {
            // Only a top-level pass captures. Re-renders swap between the ice buffer and this
            // captured consumer.
            originalVertexConsumer = context.vertexConsumer();
        }

        super.render(context, isReRender);

        if (!isReRender) {
            // Left null outside a top-level render. renderRecursively then performs no consumer
            // swap.
            originalVertexConsumer = null;
        }
    }

    @Override
    public void renderRecursively(AzRendererPipelineContext<UUID, WhiteAlbumEntity> context,
                                  AzBone bone, boolean isReRender) {
        WhiteAlbumEntity entity = context.animatable();

        // Nothing is drawn during the summon ice phase.
        if (entity.isSummonIcePhase()) {
            // Returning here also skips every child bone, because recursion goes through
            // super.renderRecursively.
            return;
        }

        // Heavy growth: blend the striking arm's color toward the ice tint
        // over the heavy attack.
        WhiteAlbumEntity.State state = entity.getState();
        boolean heavyTintApplied = false;
        float savedR = 0, savedG = 0, savedB = 0;

        // HEAVY1 tints the right lower arm and HEAVY tints the left. Other bones are unaffected.
        if (state == WhiteAlbumEntity.State.HEAVY1 && "lower_armRight".equals(bone.getName())) {
            float growth = getHeavyProgress(entity, state);
            if (growth >= 0f) {
                heavyTintApplied = true;
                savedR = context.red();
                savedG = context.green();
                savedB = context.blue();
                // Linear blend toward ice blue. Example: red 1.0 at growth 0.5 gives 0.75.
                context.setRed(savedR + (ICE_R - savedR) * growth);
                context.setGreen(savedG + (ICE_G - savedG) * growth);
                context.setBlue(savedB + (ICE_B - savedB) * growth);
            }
        } else if (state == WhiteAlbumEntity.State.HEAVY && "lower_armLeft".equals(bone.getName())) {
            float growth = getHeavyProgress(entity, state);
            if (growth >= 0f) {
                heavyTintApplied = true;
                savedR = context.red();
                savedG = context.green();
                savedB = context.blue();
                context.setRed(savedR + (ICE_R - savedR) * growth);
                context.setGreen(savedG + (ICE_G - savedG) * growth);
                context.setBlue(savedB + (ICE_B - savedB) * growth);
            }
        }

        // Block ice spread / fade: per-bone ice texture + tint.
        float blockIceTint = getBlockIceTint(entity, bone.getName());

        // Swap to ice texture when fully frozen, restore the original consumer otherwise.
        var savedVc = context.vertexConsumer();
        // Each bone chooses its own buffer, so a child below the threshold under a frozen parent
        // gets the original consumer back.
        if (blockIceTint >= FULLY_FROZEN_THRESHOLD && originalVertexConsumer != null) {
            context.setVertexConsumer(context.multiBufferSource().getBuffer(ICE_RENDER_TYPE));
        } else if (originalVertexConsumer != null) {
            context.setVertexConsumer(originalVertexConsumer);
        }

        // Partial freeze tint: interpolate color toward ice blue during spread/fade transitions.
        boolean blockTintApplied = false;
        float blockSavedR = 0, blockSavedG = 0, blockSavedB = 0;
        // Texture and tint are exclusive. A bone at 0.99 or above gets the ice texture without the
        // blend.
        if (blockIceTint > 0f && blockIceTint < FULLY_FROZEN_THRESHOLD) {
            blockTintApplied = true;
            blockSavedR = context.red();
            blockSavedG = context.green();
            blockSavedB = context.blue();
            context.setRed(blockSavedR + (ICE_R - blockSavedR) * blockIceTint);
            context.setGreen(blockSavedG + (ICE_G - blockSavedG) * blockIceTint);
            context.setBlue(blockSavedB + (ICE_B - blockSavedB) * blockIceTint);
        }

        super.renderRecursively(context, bone, isReRender);

        // Restore vertex consumer and tint state.
        context.setVertexConsumer(savedVc);
        if (blockTintApplied) {
            context.setRed(blockSavedR);
            context.setGreen(blockSavedG);
            context.setBlue(blockSavedB);
        }
        if (heavyTintApplied) {
            context.setRed(savedR);
            context.setGreen(savedG);
            context.setBlue(savedB);
        }
    }

    /**
     * Returns the ice tint blend factor (0 = none, 1 = fully frozen) for the
     * given bone during block ice spread (progress > 0) or fade (progress < 0) animation.
     */
    private float getBlockIceTint(WhiteAlbumEntity entity, String boneName) {
        // Called once per bone, but the per-tick lock steps progress at most once per tick for all
        // bones.
        int progress = updateBlockIceProgress(entity);
        if (progress == 0) return 0f;

        boolean isFading = progress < 0;
        float overall;
        if (progress > 0) {
            // Example: progress 4 of 10 gives overall 0.4.
            overall = progress / (float) BLOCK_ICE_SPREAD_TICKS;
        } else {
            overall = -progress / (float) BLOCK_ICE_FADE_TICKS;
        }
        overall = Math.min(1f, Math.max(0f, overall));

        // Find this bone's index in the ordered list.
        int index = -1;
        for (int i = 0; i < BLOCK_ICE_BONE_ORDER.length; i++) {
            if (BLOCK_ICE_BONE_ORDER[i].equals(boneName)) {
                index = i;
                break;
            }
        }
        // Bones not listed in BLOCK_ICE_BONE_ORDER never get block ice.
        if (index < 0) return 0f;

        // During fade the bone order runs in reverse, starting from the head.
        if (isFading) {
            // Example: ears2, index 12 of 13, becomes index 0.
            index = BLOCK_ICE_BONE_ORDER.length - 1 - index;
        }

        // Map bone index to a threshold in the overall progress range.
        float threshold = index / (float) BLOCK_ICE_BONE_ORDER.length;
        if (overall >= threshold) {
            // Bone is past its activation threshold — interpolate its own 0->1 color.
            float localRange = 1.0f / BLOCK_ICE_BONE_ORDER.length;
            float localProgress = (overall - threshold) / localRange;
            float tint = Math.min(1f, Math.max(0f, localProgress));
            // During fade the ice comes off instead: a reached bone goes from 1 to 0.
            return isFading ? 1f - tint : tint;
        }
        // Bones the fade has not reached yet keep their full ice.
        return isFading ? 1f : 0f;
    }

    /**
     * Updates block ice spread/fade progress once per game tick.
     * Uses a per-tick lock so that multiple frame renders within the same tick
     * do not step the progress counter.
     * Returns the current progress for the given entity.
     */
    private int updateBlockIceProgress(WhiteAlbumEntity entity) {
        int entityId = entity.method_5628();
        int currentTick = entity.field_6012;
        // The -1 default makes the first call for an entity always step.
        int lastTick = entityLastUpdateTick.getOrDefault(entityId, -1);

        // Already updated this tick — return current progress without stepping.
        if (currentTick == lastTick) {
            // Entities with no entry report 0, meaning no ice.
            return entityBlockIceProgress.getOrDefault(entityId, new int[]{0})[0];
        }
        entityLastUpdateTick.put(entityId, currentTick);

        boolean isBlocking = entity.isBlockingIce();
        boolean wasBlocking = entityWasBlocking.getOrDefault(entityId, false);
        int progress = entityBlockIceProgress.getOrDefault(entityId, new int[]{0})[0];

        // A start always resets to 1, even in the middle of a fade.
        if (isBlocking && !wasBlocking) {
            // Block just started -> spread from 1.
            progress = 1;
        } else if (isBlocking) {
            // Still blocking -> continue spread.
            if (progress < BLOCK_ICE_SPREAD_TICKS) {
                // Capped at BLOCK_ICE_SPREAD_TICKS, so overall stays at 1 while the block holds.
                progress++;
            }
        } else if (!isBlocking && wasBlocking) {
            // Block just ended -> fade from -1.
            progress = -1;
        } else if (progress < 0) {
            // Fading -> step toward -BLOCK_ICE_FADE_TICKS, then reset to 0.
            if (-progress < BLOCK_ICE_FADE_TICKS) {
                // Sequence after a block ends: -1, -2, -3, -4, -5, then 0 on the following tick.
                progress--;
            } else {
                progress = 0;
            }
        }

        // A fresh one-element array is stored on every step.
        entityBlockIceProgress.put(entityId, new int[]{progress});
        entityWasBlocking.put(entityId, isBlocking);

        // Drop state for removed entities.
        if (entity.method_31481()) {
            entityBlockIceProgress.remove(entityId);
            entityWasBlocking.remove(entityId);
            entityLastUpdateTick.remove(entityId);
        }

        return progress;
    }

    /**
     * Returns normalized heavy growth progress: 0 = unchanged color, 1 = full ice
     * tint, or -1 if not applicable. Driven by the entity moveStun countdown.
     */
    private float getHeavyProgress(WhiteAlbumEntity entity, WhiteAlbumEntity.State state) {
        int moveStun = entity.getMoveStun();
        // No tint once moveStun reaches 0. A moveStun above duration gives negative elapsed,
        // clamped to 0.
        if (moveStun <= 0) return -1f;

        int duration;
        if (state == WhiteAlbumEntity.State.HEAVY) {
            duration = HEAVY_DURATION;
        } else if (state == WhiteAlbumEntity.State.HEAVY1) {
            duration = HEAVY1_DURATION;
        } else {
            return -1f;
        }

        int elapsed = duration - moveStun;
        return Math.min(1f, Math.max(0f, elapsed / (float) duration));
    }
}
