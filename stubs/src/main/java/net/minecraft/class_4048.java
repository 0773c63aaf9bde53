// Stand-in for Minecraft's EntityDimensions (class_4048): width and height of an entity's box.
package net.minecraft;

public class class_4048 {
    public final float width;
    public final float height;

    public class_4048(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static class_4048 method_18384(float width, float height) {
        return new class_4048(width, height);
    }

    /** Host: the box of these dimensions with its bottom centre at (x, y, z). */
    public class_238 box(double x, double y, double z) {
        double h = width / 2.0;
        return new class_238(x - h, y, z - h, x + h, y + height, z + h);
    }
}
