// Stand-in for AzureLib's AzRendererPipeline: one renderer's pass over an animatable
// (layers' preRender, the model renderer, layers' render), with its context.
package mod.azure.azurelib.render;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzGeoModelLoader;
import mod.azure.azurelib.render.layer.AzRenderLayer;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import org.joml.Quaternionf;

public class AzRendererPipeline<K, T extends class_1297> {
    private final Function<T, class_2960> modelLocation;
    private final Function<T, Float> scale;
    private final AzLayerRenderer<K, T> layerRenderer;
    private final AzModelRenderer<K, T> modelRenderer;
    private final AzRendererPipelineContext<K, T> context;

    public AzRendererPipeline(Function<T, class_2960> modelLocation, Function<T, Float> scale,
                              List<AzRenderLayer<K, T>> layers,
                              BiFunction<AzRendererPipeline<K, T>, AzLayerRenderer<K, T>, ? extends AzModelRenderer<K, T>> modelRendererFactory) {
        this.modelLocation = modelLocation;
        this.scale = scale;
        this.layerRenderer = new AzLayerRenderer<>(layers);
        this.context = new AzRendererPipelineContext<>();
        this.modelRenderer = modelRendererFactory.apply(this, layerRenderer);
    }

    /**
     * Draws the animatable's model: a living one is turned by 180 - body yaw, then everything is
     * scaled by the scale function; layers' preRender, the model renderer's render (not a re-render),
     * layers' render.
     */
    public void render(class_4587 poseStack, T animatable, class_4597 bufferSource, class_4588 vertexConsumer,
                       float partialTick, int packedLight) {
        AzBakedModel model = AzGeoModelLoader.get(modelLocation.apply(animatable));
        context.populate(animatable, model, poseStack, bufferSource, vertexConsumer, packedLight,
                class_4608.field_21444, partialTick);
        poseStack.method_22903();
        if (animatable instanceof class_1309 living) {
            poseStack.method_22907(new Quaternionf().rotationY((float) Math.toRadians(180f - living.field_6283)));
        }
        float s = scale.apply(animatable);
        poseStack.method_22905(s, s, s);
        layerRenderer.preApplyRenderLayers(context);
        modelRenderer.render(context, false);
        layerRenderer.applyRenderLayers(context);
        poseStack.method_22909();
    }
}
