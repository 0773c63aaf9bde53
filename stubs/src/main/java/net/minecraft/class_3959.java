// Stand-in for Minecraft's RaycastContext (class_3959): a segment to cast, what shapes and fluids count.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;

    /** The shape and fluid choices have one value each here, and the entity is not needed. */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    public class_243 start() {
        return start;
    }

    public class_243 end() {
        return end;
    }

    /** Which block shape the ray tests: the collision shape. */
    public enum class_3960 {
        field_17558
    }

    /** Which fluids stop the ray: none. */
    public enum class_242 {
        field_1348
    }
}
