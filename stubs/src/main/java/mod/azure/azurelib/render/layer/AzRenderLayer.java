// Stand-in for AzureLib's AzRenderLayer: a layer hooked before the model, after it, and per bone.
package mod.azure.azurelib.render.layer;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import net.minecraft.class_1297;

public interface AzRenderLayer<K, T extends class_1297> {
    /** Before the model is drawn. */
    void preRender(AzRendererPipelineContext<K, T> context);

    /** After the model is drawn. */
    void render(AzRendererPipelineContext<K, T> context);

    /** For each visible bone, with the pose stack at the bone's pivot. */
    void renderForBone(AzRendererPipelineContext<K, T> context, AzBone bone);
}
