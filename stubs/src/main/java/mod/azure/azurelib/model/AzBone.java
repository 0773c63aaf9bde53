// Stand-in for AzureLib's AzBone: a baked bone (name, pivot, rotation, cubes, children, hidden flag,
// and the model-space matrix the renderer computes from the pose stack).
package mod.azure.azurelib.model;

import java.util.ArrayList;
import java.util.List;

import mod.azure.azurelib.cache.object.GeoCube;
import org.joml.Matrix4f;

public class AzBone {
    private final String name;
    private final AzBone parent;
    private final float pivotX, pivotY, pivotZ;
    private final float bakedRotX, bakedRotY, bakedRotZ;
    private float rotX, rotY, rotZ;
    private boolean hidden;
    private final List<AzBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private final Matrix4f modelSpaceMatrix = new Matrix4f();

    /** Pivot in blocks, rotation in radians. */
    public AzBone(String name, AzBone parent, float pivotX, float pivotY, float pivotZ,
                  float rotX, float rotY, float rotZ) {
        this.name = name;
        this.parent = parent;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.bakedRotX = this.rotX = rotX;
        this.bakedRotY = this.rotY = rotY;
        this.bakedRotZ = this.rotZ = rotZ;
    }

    public String getName() {
        return name;
    }

    public AzBone getParent() {
        return parent;
    }

    public List<AzBone> getChildBones() {
        return children;
    }

    /** The live cube list; emptying it stops the bone's own geometry from being drawn. */
    public List<GeoCube> getCubes() {
        return cubes;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** A hidden bone draws neither its cubes nor its children (their matrices are still computed). */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }

    /** Back to the rotation the model file gave. */
    public void resetPose() {
        rotX = bakedRotX;
        rotY = bakedRotY;
        rotZ = bakedRotZ;
    }

    /**
     * The bone's transform relative to the model root at its pivot (translation = pivot position,
     * rotation = the accumulated rotation), set during the last render.
     */
    public Matrix4f getModelSpaceMatrix() {
        return modelSpaceMatrix;
    }

    public void setModelSpaceMatrix(Matrix4f matrix) {
        modelSpaceMatrix.set(matrix);
    }

    /** True if this bone or one of its parents is hidden. */
    public boolean isHiddenInTree() {
        for (AzBone b = this; b != null; b = b.parent) {
            if (b.hidden) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "AzBone[" + name + "]";
    }
}
