// Stand-in for the stand mod's StandEntityRenderer: a stand's geo renderer configured from its stand type, plus the hand-items layer.
package net.arna.jcraft.client.renderer.entity.stands;

import java.util.UUID;
import java.util.function.Function;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.render.layer.AzRenderLayer;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.api.stand.StandType;
import net.arna.jcraft.client.renderer.entity.StandEntityModelRenderer;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5617;

/**
 * Model: <namespace>:geo/<path>.geo.json of the stand type id; texture:
 * <namespace>:textures/entity/stands/<path>/default.png (e.g. jcraft:geo/white_album.geo.json and
 * jcraft:textures/entity/stands/white_album/default.png).
 */
public class StandEntityRenderer<T extends StandEntity<?, ?>> extends AzEntityRenderer<T> {
    /**
     * The configurator gets the builder with the model and texture functions and the stand model
     * renderer set, adds layers or swaps the model renderer, and returns it. The shadow values are
     * not used (no shadows are drawn here).
     */
    public StandEntityRenderer(class_5617.class_5618 context,
                               Function<AzEntityRendererConfig.Builder, AzEntityRendererConfig.Builder> configurator,
                               StandType standType, float shadowRadius, float shadowStrength) {
        super(configurator.apply(baseBuilder(standType)).build(), context);
    }

    private static AzEntityRendererConfig.Builder baseBuilder(StandType standType) {
        class_2960 id = standType.getId();
        class_2960 model = new class_2960(id.method_12836(), "geo/" + id.method_12832() + ".geo.json");
        AzEntityRendererConfig.Builder builder = new AzEntityRendererConfig.Builder(
                (StandEntity<?, ?> e) -> model, StandEntityRenderer::getTextureLocation);
        builder.<StandEntity<?, ?>>setModelRenderer(StandEntityModelRenderer::new);
        return builder;
    }

    /** The stand's texture, from its stand type id. */
    public static class_2960 getTextureLocation(StandEntity<?, ?> entity) {
        class_2960 id = entity.getStandType().getId();
        return new class_2960(id.method_12836(), "textures/entity/stands/" + id.method_12832() + "/default.png");
    }

    /**
     * Draws the user's main-hand item on the right hand bone (lower_armRight) and the off-hand item
     * on the left one (lower_armLeft), through the hand renderer's item drawing.
     */
    public static class StandHandItemsRenderLayer<T extends StandEntity<?, ?>> implements AzRenderLayer<UUID, T> {
        public static final String RIGHT_HAND_BONE = "lower_armRight";
        public static final String LEFT_HAND_BONE = "lower_armLeft";

        @Override
        public void preRender(AzRendererPipelineContext<UUID, T> context) {
        }

        @Override
        public void render(AzRendererPipelineContext<UUID, T> context) {
        }

        @Override
        public void renderForBone(AzRendererPipelineContext<UUID, T> context, AzBone bone) {
            T stand = context.animatable();
            class_1799 stack;
            if (RIGHT_HAND_BONE.equals(bone.getName())) {
                stack = stand.method_6047();
            } else if (LEFT_HAND_BONE.equals(bone.getName())) {
                stack = stand.method_6079();
            } else {
                return;
            }
            if (stack == null || stack.method_7960()) {
                return;
            }
            class_4587 poseStack = context.poseStack();
            poseStack.method_22903();
            renderItemForBone(context, bone, stack, stand);
            poseStack.method_22909();
        }

        /** Draws the stack at the bone's pivot with the current pose. */
        protected void renderItemForBone(AzRendererPipelineContext<UUID, T> context, AzBone bone, class_1799 stack, T animatable) {
            class_310.method_1551().getItemInHandRenderer().renderItem(animatable, stack, context.poseStack(),
                    context.multiBufferSource(), context.packedLight());
        }
    }
}
