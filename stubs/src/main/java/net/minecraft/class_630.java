// Stand-in for Minecraft's ModelPart (class_630): pivot, rotation, visibility and box cubes, drawn into a vertex consumer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class class_630 {
    /** pitch, yaw, roll (radians) */
    public float field_3654, field_3675, field_3674;
    /** pivot x, y, z (pixels) */
    public float field_3657, field_3656, field_3655;
    /** visible */
    public boolean field_3665 = true;

    /** part name (host) */
    public final String name;
    /** texture width and height (pixels) of every humanoid part */
    private static final int TEXTURE_SIZE = 64;
    /**
     * Cubes are kept as flat arrays, and there are no child parts, no mirrored cubes and no
     * per-model texture size, all of which Minecraft's ModelPart supports.
     */
    private final List<float[]> cubes = new ArrayList<>();

    public class_630(String name) {
        this.name = name;
    }

    /** Adds a box cube: texture offset, corner, size (pixels) and an outward growth. */
    public class_630 addBox(int u, int v, float x, float y, float z, float dx, float dy, float dz, float grow) {
        cubes.add(new float[]{u, v, x - grow, y - grow, z - grow, x + dx + grow, y + dy + grow, z + dz + grow, dx, dy, dz});
        return this;
    }

    /** setPivot */
    public void method_2851(float x, float y, float z) {
        field_3657 = x;
        field_3656 = y;
        field_3655 = z;
    }

    /** copyTransform */
    public void method_17138(class_630 other) {
        field_3654 = other.field_3654;
        field_3675 = other.field_3675;
        field_3674 = other.field_3674;
        field_3657 = other.field_3657;
        field_3656 = other.field_3656;
        field_3655 = other.field_3655;
    }

    /** rotate: moves the pose to the pivot and turns it (Z, then Y, then X) */
    public void method_22703(class_4587 poseStack) {
        poseStack.method_22904(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
        if (field_3674 != 0f) poseStack.method_22907(class_7833.field_40718.rotation(field_3674));
        if (field_3675 != 0f) poseStack.method_22907(class_7833.field_40716.rotation(field_3675));
        if (field_3654 != 0f) poseStack.method_22907(class_7833.field_40714.rotation(field_3654));
    }

    /** render in white */
    public void method_22698(class_4587 poseStack, class_4588 consumer, int light, int overlay) {
        method_22699(poseStack, consumer, light, overlay, 1f, 1f, 1f, 1f);
    }

    /** render: a hidden part draws nothing */
    public void method_22699(class_4587 poseStack, class_4588 consumer, int light, int overlay,
                             float red, float green, float blue, float alpha) {
        // Minecraft's ModelPart also has a hidden flag that skips only the part's own cubes while
        // still drawing its children; this stub has only the visible flag, and the notePart calls
        // are an addition for the host that the real class does not make.
        if (!field_3665) {
            class_4597.class_4598.notePart(consumer, name, false);
            return;
        }
        class_4597.class_4598.notePart(consumer, name, true);
        poseStack.method_22903();
        method_22703(poseStack);
        class_4587.class_4665 entry = poseStack.method_23760();
        for (float[] c : cubes) {
            drawCube(entry.method_23761(), entry.method_23762(), consumer, c, light, overlay, red, green, blue, alpha);
        }
        poseStack.method_22909();
    }

    /** Six faces, four vertices each, with box-layout texture coordinates. */
    private void drawCube(Matrix4f pose, Matrix3f normal, class_4588 out, float[] c, int light, int overlay,
                          float r, float g, float b, float a) {
        float u = c[0], v = c[1];
        float x0 = c[2] / 16f, y0 = c[3] / 16f, z0 = c[4] / 16f, x1 = c[5] / 16f, y1 = c[6] / 16f, z1 = c[7] / 16f;
        float dx = c[8], dy = c[9], dz = c[10];
        // faces: corners (4 x xyz), normal, uv rectangle (u0, v0, u1, v1) in pixels
        face(pose, normal, out, new float[]{x1, y0, z1, x0, y0, z1, x0, y0, z0, x1, y0, z0}, 0, -1, 0,
                u + dz + dx, v, u + dz + dx + dx, v + dz, light, overlay, r, g, b, a);
        face(pose, normal, out, new float[]{x1, y1, z0, x0, y1, z0, x0, y1, z1, x1, y1, z1}, 0, 1, 0,
                u + dz, v, u + dz + dx, v + dz, light, overlay, r, g, b, a);
        face(pose, normal, out, new float[]{x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0}, -1, 0, 0,
                u, v + dz, u + dz, v + dz + dy, light, overlay, r, g, b, a);
        face(pose, normal, out, new float[]{x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1}, 1, 0, 0,
                u + dz + dx, v + dz, u + dz + dx + dz, v + dz + dy, light, overlay, r, g, b, a);
        face(pose, normal, out, new float[]{x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0}, 0, 0, -1,
                u + dz, v + dz, u + dz + dx, v + dz + dy, light, overlay, r, g, b, a);
        face(pose, normal, out, new float[]{x1, y0, z1, x1, y1, z1, x0, y1, z1, x0, y0, z1}, 0, 0, 1,
                u + dz + dx + dz, v + dz, u + dz + dx + dz + dx, v + dz + dy, light, overlay, r, g, b, a);
    }

    private void face(Matrix4f pose, Matrix3f normal, class_4588 out, float[] p, float nx, float ny, float nz,
                      float u0, float v0, float u1, float v1, int light, int overlay, float r, float g, float b, float a) {
        float[] us = {u1, u1, u0, u0};
        float[] vs = {v0, v1, v1, v0};
        for (int i = 0; i < 4; i++) {
            out.method_22918(pose, p[i * 3], p[i * 3 + 1], p[i * 3 + 2])
                    .method_22915(r, g, b, a)
                    .method_22913(us[i] / TEXTURE_SIZE, vs[i] / TEXTURE_SIZE)
                    .method_22922(overlay)
                    .method_22916(light)
                    .method_23763(normal, nx, ny, nz)
                    .method_1344();
        }
    }
}
