// Stand-in for AzureLib's AzLayerRenderer: runs a renderer's layers in order.
package mod.azure.azurelib.render;

import java.util.List;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.layer.AzRenderLayer;
import net.minecraft.class_1297;

public class AzLayerRenderer<K, T extends class_1297> {
    private final List<AzRenderLayer<K, T>> layers;

    public AzLayerRenderer(List<AzRenderLayer<K, T>> layers) {
        this.layers = layers;
    }

    public void preApplyRenderLayers(AzRendererPipelineContext<K, T> context) {
        for (AzRenderLayer<K, T> layer : layers) {
            layer.preRender(context);
        }
    }

    public void applyRenderLayers(AzRendererPipelineContext<K, T> context) {
        for (AzRenderLayer<K, T> layer : layers) {
            layer.render(context);
        }
    }

    public void applyRenderLayersForBone(AzRendererPipelineContext<K, T> context, AzBone bone) {
        for (AzRenderLayer<K, T> layer : layers) {
            layer.renderForBone(context, bone);
        }
    }
}
