// Stand-in for AzureLib's model renderer: animates the model, then walks its bones drawing their
// cubes into the context's vertex consumer with the context's colour, light and overlay.
package mod.azure.azurelib.render;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.cache.object.GeoCube;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class AzModelRenderer<K, T extends class_1297> {
    protected final AzLayerRenderer<K, T> layerRenderer;
    /** Inverse of the pose at the model root of the current render, for the bones' model-space matrices. */
    private final Matrix4f modelRootInverse = new Matrix4f();

    public AzModelRenderer(AzRendererPipeline<K, T> rendererPipeline, AzLayerRenderer<K, T> layerRenderer) {
        this.layerRenderer = layerRenderer;
    }

    /**
     * A top-level render first runs the animation step on the animatable's animator, then every
     * top-level bone is rendered recursively.
     */
    @SuppressWarnings("unchecked")
    public void render(AzRendererPipelineContext<K, T> context, boolean isReRender) {
        T animatable = context.animatable();
        AzBakedModel model = context.bakedModel();
        if (!isReRender) {
            AzAnimator<K, T> animator = (AzAnimator<K, T>) (AzAnimator<?, ?>) AzAnimator.forEntity(animatable);
            animator.context().boneCache().setBakedModel(model);
            handleAnimation(animator, animatable, context.partialTick());
        }
        class_4587 poseStack = context.poseStack();
        poseStack.method_22903();
        modelRootInverse.set(poseStack.method_23760().method_23761()).invert();
        for (AzBone bone : model.getTopLevelBones()) {
            renderRecursively(context, bone, isReRender);
        }
        poseStack.method_22909();
    }

    /** The animation step: the animator's timer advances and the bones return to their baked pose. */
    public void handleAnimation(AzAnimator<K, T> animator, T animatable, float partialTick) {
        animator.animate(animatable, partialTick);
    }

    /**
     * Moves the pose to the bone's pivot and turns it by the bone's rotation (X, then Y, then Z);
     * that pose relative to the model root is the bone's model-space matrix. A bone that is not
     * hidden (itself or through a parent) then lets the layers render for it and draws its cubes;
     * the children follow.
     */
    public void renderRecursively(AzRendererPipelineContext<K, T> context, AzBone bone, boolean isReRender) {
        class_4587 poseStack = context.poseStack();
        poseStack.method_22903();
        poseStack.method_22904(bone.getPivotX(), bone.getPivotY(), bone.getPivotZ());
        if (bone.getRotX() != 0 || bone.getRotY() != 0 || bone.getRotZ() != 0) {
            poseStack.method_22907(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        }
        bone.setModelSpaceMatrix(new Matrix4f(modelRootInverse).mul(poseStack.method_23760().method_23761()));

        boolean visible = !bone.isHiddenInTree();
        if (visible && !isReRender) {
            poseStack.method_22903();
            layerRenderer.applyRenderLayersForBone(context, bone);
            poseStack.method_22909();
        }
        poseStack.method_22904(-bone.getPivotX(), -bone.getPivotY(), -bone.getPivotZ());
        if (visible) {
            renderCubesOfBone(context, bone);
        }
        // The frame's record: a bone counts as drawn when its cubes were drawn, hidden otherwise.
        class_4597.class_4598.notePart(context.vertexConsumer(), bone.getName(), visible && !bone.getCubes().isEmpty());
        for (AzBone child : bone.getChildBones()) {
            renderRecursively(context, child, isReRender);
        }
        poseStack.method_22909();
    }

    /** Draws the bone's cubes: four vertices per face, six faces per cube. */
    protected void renderCubesOfBone(AzRendererPipelineContext<K, T> context, AzBone bone) {
        class_4588 consumer = context.vertexConsumer();
        if (bone.getCubes().isEmpty() || consumer == null) {
            return;
        }
        class_4587 poseStack = context.poseStack();
        for (GeoCube cube : bone.getCubes()) {
            poseStack.method_22903();
            Vector3f rot = cube.rotation();
            if (rot.x != 0 || rot.y != 0 || rot.z != 0) {
                Vector3f p = cube.pivot();
                poseStack.method_22904(p.x, p.y, p.z);
                poseStack.method_22907(new Quaternionf().rotationZYX(rot.z, rot.y, rot.x));
                poseStack.method_22904(-p.x, -p.y, -p.z);
            }
            Matrix4f pose = poseStack.method_23760().method_23761();
            Matrix3f normal = poseStack.method_23760().method_23762();
            for (GeoCube.Quad quad : cube.quads()) {
                Vector3f n = quad.normal();
                for (int i = 0; i < 4; i++) {
                    Vector3f v = quad.vertices()[i];
                    consumer.method_22918(pose, v.x, v.y, v.z)
                            .method_22915(context.red(), context.green(), context.blue(), context.alpha())
                            .method_22913(quad.u()[i], quad.v()[i])
                            .method_22922(context.packedOverlay())
                            .method_22916(context.packedLight())
                            .method_23763(normal, n.x, n.y, n.z)
                            .method_1344();
                }
            }
            poseStack.method_22909();
        }
    }
}
