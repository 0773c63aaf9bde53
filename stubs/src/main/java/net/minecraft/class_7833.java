// Stand-in for Minecraft's RotationAxis (class_7833): turns about the unit axes as JOML quaternions.
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
    /** Positive X axis. */
    class_7833 field_40714 = rad -> new Quaternionf().rotationX(rad);
    /** Positive Y axis. */
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);
    /** Positive Z axis. */
    class_7833 field_40718 = rad -> new Quaternionf().rotationZ(rad);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
