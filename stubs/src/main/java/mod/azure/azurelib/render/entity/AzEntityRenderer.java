// Stand-in for AzureLib's AzEntityRenderer: an entity renderer drawing a geo model through its
// pipeline (model, texture and scale from the config; layers; model renderer).
package mod.azure.azurelib.render.entity;

import java.util.UUID;

import mod.azure.azurelib.render.AzRendererPipeline;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public class AzEntityRenderer<T extends class_1297> extends class_897<T> {
    private final AzEntityRendererConfig<T> config;
    private final AzRendererPipeline<UUID, T> rendererPipeline;

    protected AzEntityRenderer(AzEntityRendererConfig<T> config, class_5617.class_5618 context) {
        super(context);
        this.config = config;
        this.rendererPipeline = new AzRendererPipeline<>(config.modelLocationFunction(), config.scaleFunction(),
                config.renderLayers(), config.modelRendererFactory());
    }

    /** The texture from the config's texture function. */
    @Override
    public class_2960 method_3931(T entity) {
        return config.textureLocation(entity);
    }

    /** Draws the model with the render layer of {@link #method_3931}'s texture. */
    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 bufferSource, int packedLight) {
        class_1921 renderType = class_1921.method_23580(method_3931(entity));
        rendererPipeline.render(poseStack, entity, bufferSource, bufferSource.getBuffer(renderType), partialTick,
                packedLight);
    }
}
