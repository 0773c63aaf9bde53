// Stand-in for AzureLib's GeoCube: one baked cube of a bone (six quads in model space, block units).
package mod.azure.azurelib.cache.object;

import java.util.List;

import org.joml.Vector3f;

public final class GeoCube {
    /** One face: four corners (blocks), their texture coordinates (0..1) and the face normal. */
    public record Quad(Vector3f[] vertices, float[] u, float[] v, Vector3f normal) {
    }

    private final List<Quad> quads;
    private final Vector3f pivot;
    private final Vector3f rotation;

    public GeoCube(List<Quad> quads, Vector3f pivot, Vector3f rotation) {
        this.quads = quads;
        this.pivot = pivot;
        this.rotation = rotation;
    }

    public List<Quad> quads() {
        return quads;
    }

    /** Pivot of the cube's own rotation, in blocks. */
    public Vector3f pivot() {
        return pivot;
    }

    /** The cube's own rotation, radians (applied X, then Y, then Z). */
    public Vector3f rotation() {
        return rotation;
    }
}
