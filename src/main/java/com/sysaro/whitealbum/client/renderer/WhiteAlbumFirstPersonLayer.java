package com.sysaro.whitealbum.client.renderer;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import mod.azure.azurelib.cache.object.GeoCube;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.layer.AzRenderLayer;

import net.minecraft.class_310;

/**
 * First-person layer hooks for White Album, active only when the local player
 * is the stand's user and the camera is in first person.
 * Skill states: hide the head, ears and player bones and strip the body cubes.
 * Other states: hide the root "Stand" bone.
 * Everything is restored in {@link #render}.
 */
public class WhiteAlbumFirstPersonLayer implements AzRenderLayer<UUID, WhiteAlbumEntity> {

    // All states with skill animations -> hide full body in first person
    private static final Set<WhiteAlbumEntity.State> SKILL_STATES = Set.of(
            WhiteAlbumEntity.State.LIGHT,
            WhiteAlbumEntity.State.LIGHT_FOLLOWUP,
            WhiteAlbumEntity.State.LOW,
            WhiteAlbumEntity.State.HEAVY,
            WhiteAlbumEntity.State.HEAVY1,
            WhiteAlbumEntity.State.BARRAGE,
            WhiteAlbumEntity.State.ABILITY1,
            WhiteAlbumEntity.State.CROUCH_ABILITY1,
            WhiteAlbumEntity.State.ABILITY2,
            WhiteAlbumEntity.State.ABILITY2_FOLLOWUP,
            WhiteAlbumEntity.State.ABILITY3,
            WhiteAlbumEntity.State.AIR_ABILITY3,
            WhiteAlbumEntity.State.UTILITY,
            WhiteAlbumEntity.State.ULTIMATE
    );

    // Bones to hide at runtime during skill animations
    private static final Set<String> HIDDEN_BONES = Set.of("head", "ears", "ears2", "player");

    // Cube-only bones to hide (body geometry without hiding the whole bone hierarchy)
    private static final Set<String> HIDDEN_CUBE_BONES = Set.of("body", "upperBody");

    // Non-skill first-person: hide only the root "Stand" bone
    private static final String HIDDEN_ROOT_BONE = "Stand";

    /**
     * Filled by preRender and drained by render of the same pass. Since this is instance state,
     * each preRender must be followed by its render before the next entity's preRender clears the
     * lists.
     */
    private final List<BoneSnapshot> snapshots = new ArrayList<>();
    private final List<CubeSnapshot> cubeSnapshots = new ArrayList<>();

    /** Snapshot of a bone's hidden state for later restore. */
    private static class BoneSnapshot {
        final AzBone bone;
        final boolean wasHidden;

        /**
         * Records the flag before the caller hides the bone. Restore then returns it to its
         * earlier value, even if it was already hidden.
         */
        BoneSnapshot(AzBone bone) {
            this.bone = bone;
            this.wasHidden = bone.isHidden();
        }

        void restore() {
            bone.setHidden(wasHidden);
        }
    }

    /** Snapshot of a bone's cube list for later restore. */
    private static class CubeSnapshot {
        final AzBone bone;
        final List<GeoCube> savedCubes;

        /**
         * Copies the live cube list, then empties it, so the bone draws no geometry until restore
         * puts the cubes back.
         */
        CubeSnapshot(AzBone bone) {
            this.bone = bone;
            this.savedCubes = new ArrayList<>(bone.getCubes());
            bone.getCubes().clear();
        }

        /**
         * Appends to the live list. It must still be empty from the constructor, or the cubes
         * would be drawn twice.
         */
        void restore() {
            bone.getCubes().addAll(savedCubes);
        }
    }

    @Override
    public void preRender(AzRendererPipelineContext<UUID, WhiteAlbumEntity> context) {
        class_310 mc = class_310.method_1551();
        if (!mc.field_1690.method_31044().method_31034() || mc.field_1724 == null
                || !context.animatable().hasUser()
                || context.animatable().getUser() != mc.field_1724) {
            return;
        }

        AzBakedModel model = context.bakedModel();
        if (model == null) return;

        // Any snapshot that render did not drain is discarded here without being restored.
        snapshots.clear();
        cubeSnapshots.clear();
        var state = context.animatable().getState();

        if (SKILL_STATES.contains(state)) {
            // Hide full body in first person during skill animations
            for (String boneName : HIDDEN_BONES) {
                AzBone bone = model.getBoneOrNull(boneName);
                if (bone != null) {
                    snapshots.add(new BoneSnapshot(bone));
                    bone.setHidden(true);
                }
            }
            for (String boneName : HIDDEN_CUBE_BONES) {
                AzBone bone = model.getBoneOrNull(boneName);
                // Bones with no cubes are skipped, so an already stripped bone is never
                // snapshotted as empty.
                if (bone != null && !bone.getCubes().isEmpty()) {
                    cubeSnapshots.add(new CubeSnapshot(bone));
                }
            }
        } else {
            // Hide only the root bone
            AzBone root = model.getBoneOrNull(HIDDEN_ROOT_BONE);
            if (root != null) {
                snapshots.add(new BoneSnapshot(root));
                root.setHidden(true);
            }
        }
    }

    @Override
    public void render(AzRendererPipelineContext<UUID, WhiteAlbumEntity> context) {
        class_310 mc = class_310.method_1551();
        // Uses the same condition as preRender. When it fails, the lists are left as they are
        // until the next preRender clears them.
        if (!mc.field_1690.method_31044().method_31034() || mc.field_1724 == null
                || !context.animatable().hasUser()
                || context.animatable().getUser() != mc.field_1724) {
            return;
        }

        // Restore cube data first, then visibility
        for (CubeSnapshot snap : cubeSnapshots) {
            snap.restore();
        }
        cubeSnapshots.clear();

        for (BoneSnapshot snap : snapshots) {
            snap.restore();
        }
        snapshots.clear();
    }

    @Override
    public void renderForBone(AzRendererPipelineContext<UUID, WhiteAlbumEntity> context, AzBone bone) {
        // Nothing to render per bone
    }
}
