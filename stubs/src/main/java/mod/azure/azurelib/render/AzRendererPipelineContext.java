// Stand-in for AzureLib's AzRendererPipelineContext: the state of one render pass (animatable,
// baked model, pose stack, buffers, vertex consumer, light, overlay, colour).
package mod.azure.azurelib.render;

import mod.azure.azurelib.model.AzBakedModel;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

public class AzRendererPipelineContext<K, T extends class_1297> {
    private T animatable;
    private AzBakedModel bakedModel;
    private class_4587 poseStack;
    private class_4597 multiBufferSource;
    private class_4588 vertexConsumer;
    private int packedLight;
    private int packedOverlay;
    private float partialTick;
    private float red, green, blue, alpha;

    /** Starts a pass: everything set, colour white and opaque. */
    public void populate(T animatable, AzBakedModel bakedModel, class_4587 poseStack, class_4597 multiBufferSource,
                         class_4588 vertexConsumer, int packedLight, int packedOverlay,
                         float partialTick) {
        this.animatable = animatable;
        this.bakedModel = bakedModel;
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.vertexConsumer = vertexConsumer;
        this.packedLight = packedLight;
        this.packedOverlay = packedOverlay;
        this.partialTick = partialTick;
        this.red = this.green = this.blue = this.alpha = 1f;
    }

    public T animatable() {
        return animatable;
    }

    public AzBakedModel bakedModel() {
        return bakedModel;
    }

    public class_4587 poseStack() {
        return poseStack;
    }

    public class_4597 multiBufferSource() {
        return multiBufferSource;
    }

    public class_4588 vertexConsumer() {
        return vertexConsumer;
    }

    public void setVertexConsumer(class_4588 vertexConsumer) {
        this.vertexConsumer = vertexConsumer;
    }

    public int packedLight() {
        return packedLight;
    }

    public int packedOverlay() {
        return packedOverlay;
    }

    public float partialTick() {
        return partialTick;
    }

    public float red() {
        return red;
    }

    public float green() {
        return green;
    }

    public float blue() {
        return blue;
    }

    public float alpha() {
        return alpha;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
