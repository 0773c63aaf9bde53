// Stand-in for AzureLib's entity model renderer: the model renderer of entity renderers (key = UUID).
package mod.azure.azurelib.render.entity;

import java.util.UUID;

import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzModelRenderer;
import mod.azure.azurelib.render.AzRendererPipeline;
import net.minecraft.class_1297;

public class AzEntityModelRenderer<T extends class_1297> extends AzModelRenderer<UUID, T> {
    public AzEntityModelRenderer(AzRendererPipeline<UUID, T> rendererPipeline, AzLayerRenderer<UUID, T> layerRenderer) {
        super(rendererPipeline, layerRenderer);
    }
}
