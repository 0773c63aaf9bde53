// Stand-in for AzureLib's AzEntityRendererConfig: model, texture and scale functions, render layers
// and the model renderer factory of an entity renderer.
package mod.azure.azurelib.render.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;

import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzRendererPipeline;
import mod.azure.azurelib.render.layer.AzRenderLayer;
import net.minecraft.class_1297;
import net.minecraft.class_2960;

public class AzEntityRendererConfig<T extends class_1297> {
    private final Function<T, class_2960> modelLocation;
    private final Function<T, class_2960> textureLocation;
    private final Function<T, Float> scale;
    private final List<AzRenderLayer<UUID, T>> renderLayers;
    private final BiFunction<AzRendererPipeline<UUID, T>, AzLayerRenderer<UUID, T>, ? extends AzEntityModelRenderer<T>> modelRendererFactory;

    private AzEntityRendererConfig(Builder b) {
        this.modelLocation = cast(b.modelLocation);
        this.textureLocation = cast(b.textureLocation);
        this.scale = cast(b.scale);
        this.renderLayers = cast(b.renderLayers);
        this.modelRendererFactory = cast(b.modelRendererFactory);
    }

    @SuppressWarnings("unchecked")
    private static <X> X cast(Object o) {
        return (X) o;
    }

    public class_2960 textureLocation(T entity) {
        return textureLocation.apply(entity);
    }

    public Function<T, class_2960> modelLocationFunction() {
        return modelLocation;
    }

    public Function<T, Float> scaleFunction() {
        return scale;
    }

    public List<AzRenderLayer<UUID, T>> renderLayers() {
        return renderLayers;
    }

    public BiFunction<AzRendererPipeline<UUID, T>, AzLayerRenderer<UUID, T>, ? extends AzEntityModelRenderer<T>> modelRendererFactory() {
        return modelRendererFactory;
    }

    /** Not generic itself (the addon builds it raw); its methods take the entity type each time. */
    public static class Builder {
        private Function<?, class_2960> modelLocation;
        private Function<?, class_2960> textureLocation;
        private Function<?, Float> scale = e -> 1f;
        private final List<AzRenderLayer<UUID, ?>> renderLayers = new ArrayList<>();
        private BiFunction<?, ?, ?> modelRendererFactory =
                (BiFunction<AzRendererPipeline<UUID, class_1297>, AzLayerRenderer<UUID, class_1297>, AzEntityModelRenderer<class_1297>>)
                        AzEntityModelRenderer::new;

        public <T extends class_1297> Builder(Function<T, class_2960> modelLocation, Function<T, class_2960> textureLocation) {
            this.modelLocation = modelLocation;
            this.textureLocation = textureLocation;
        }

        public <T extends class_1297> Builder setScale(Function<T, Float> scale) {
            this.scale = scale;
            return this;
        }

        public <T extends class_1297> Builder addRenderLayer(AzRenderLayer<UUID, T> layer) {
            renderLayers.add(layer);
            return this;
        }

        public <T extends class_1297> Builder setModelRenderer(
                BiFunction<AzRendererPipeline<UUID, T>, AzLayerRenderer<UUID, T>, ? extends AzEntityModelRenderer<T>> factory) {
            this.modelRendererFactory = factory;
            return this;
        }

        public <T extends class_1297> AzEntityRendererConfig<T> build() {
            return new AzEntityRendererConfig<>(this);
        }
    }
}
