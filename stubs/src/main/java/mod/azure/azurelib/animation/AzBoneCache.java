// Stand-in for AzureLib's bone cache of an animator: the baked model the animator poses.
package mod.azure.azurelib.animation;

import mod.azure.azurelib.model.AzBakedModel;

public class AzBoneCache {
    private AzBakedModel bakedModel;

    public AzBakedModel getBakedModel() {
        return bakedModel;
    }

    public void setBakedModel(AzBakedModel bakedModel) {
        this.bakedModel = bakedModel;
    }
}
