// Stand-in for AzureLib's AzBakedModel: the bones of one geo model, by name and as a tree.
package mod.azure.azurelib.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AzBakedModel {
    private final Map<String, AzBone> bonesByName = new LinkedHashMap<>();
    private final List<AzBone> topLevelBones = new ArrayList<>();

    /** Bones in file order; each bone's parent must already be baked (the loader sees to that). */
    public AzBakedModel(List<AzBone> bones) {
        for (AzBone bone : bones) {
            bonesByName.put(bone.getName(), bone);
            if (bone.getParent() == null) {
                topLevelBones.add(bone);
            }
        }
    }

    public AzBone getBoneOrNull(String name) {
        return bonesByName.get(name);
    }

    public List<AzBone> getTopLevelBones() {
        return topLevelBones;
    }

    /** Every bone back to its baked rotation. */
    public void resetPose() {
        for (AzBone bone : bonesByName.values()) {
            bone.resetPose();
        }
    }
}
