// Stand-in for AzureLib's AzAnimationContext: an animator's bone cache and timer.
package mod.azure.azurelib.animation;

public class AzAnimationContext<T> {
    private final AzBoneCache boneCache = new AzBoneCache();
    private final AzAnimationTimer timer = new AzAnimationTimer();

    public AzBoneCache boneCache() {
        return boneCache;
    }

    public AzAnimationTimer timer() {
        return timer;
    }
}
