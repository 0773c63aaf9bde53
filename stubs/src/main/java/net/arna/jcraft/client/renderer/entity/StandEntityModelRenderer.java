// Stand-in for the stand mod's StandEntityModelRenderer: the stand's model renderer (alpha override, generic humanoid pose).
package net.arna.jcraft.client.renderer.entity;

import java.util.UUID;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzRendererPipeline;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.entity.AzEntityModelRenderer;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.client.util.JClientUtils;
import net.minecraft.class_1309;

public class StandEntityModelRenderer<T extends StandEntity<?, ?>> extends AzEntityModelRenderer<T> {
    public StandEntityModelRenderer(AzRendererPipeline<UUID, T> pipeline, AzLayerRenderer<UUID, T> layer) {
        super(pipeline, layer);
    }

    /** A top-level render draws with the stand's alpha override when it has one. */
    @Override
    public void render(AzRendererPipelineContext<UUID, T> context, boolean isReRender) {
        if (!isReRender && context.animatable().getAlphaOverride() >= 0f) {
            context.setAlpha(context.animatable().getAlphaOverride());
        }
        super.render(context, isReRender);
    }

    /** The animation step, then the generic humanoid pose from the user's look (head pitch and yaw). */
    @Override
    public void handleAnimation(AzAnimator<UUID, T> animator, T animatable, float delta) {
        super.handleAnimation(animator, animatable, delta);
        class_1309 user = animatable.getUser();
        float headPitch = user != null ? user.method_36455() : animatable.method_36455();
        float headYaw = user != null ? user.getHeadYaw() - user.field_6283 : 0f;
        JClientUtils.animateGenericHumanoid(animator.context(), animatable, false, false, 0f, headPitch, headYaw);
    }
}
