// Stand-in for Minecraft's VertexConsumer (class_4588): vertex builder; the provider's recorder keeps every vertex.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface class_4588 {
    /** vertex position */
    class_4588 method_22912(double x, double y, double z);

    /** colour, 0..1 each */
    class_4588 method_22915(float red, float green, float blue, float alpha);

    /** texture uv */
    class_4588 method_22913(float u, float v);

    /** packed overlay uv */
    class_4588 method_22922(int overlay);

    /** packed light (block light in bits 4..7, sky light in bits 20..23) */
    class_4588 method_22916(int light);

    /** normal */
    class_4588 method_22914(float x, float y, float z);

    /** ends the vertex */
    void method_1344();

    /** vertex position transformed by a pose matrix */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1f));
        return method_22912(v.x, v.y, v.z);
    }

    /** normal transformed by a normal matrix and normalised */
    default class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
        Vector3f n = matrix.transform(new Vector3f(x, y, z));
        if (n.lengthSquared() > 0f) n.normalize();
        return method_22914(n.x, n.y, n.z);
    }
}
