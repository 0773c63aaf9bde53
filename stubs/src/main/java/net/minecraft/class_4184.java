// Stand-in for Minecraft's Camera (class_4184): position and rotation from the focused entity, first or third person.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    /** distance the third-person camera sits behind the eye */
    private static final double THIRD_PERSON_DISTANCE = 4.0;

    private double x, y, z;
    private final Quaternionf rotation = new Quaternionf();

    /** Host: places the camera at the focused entity's eye (or behind it in third person). */
    public void update(class_1297 focus, boolean thirdPerson) {
        float yaw = focus.method_36454();
        float pitch = focus.method_36455();
        // Looking along -Z in view space; a turn of (180 - yaw) about Y and -pitch about X looks where the entity looks.
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yaw), -(float) Math.toRadians(pitch), 0f);
        x = focus.method_23317();
        y = focus.method_23318() + focus.method_5751();
        z = focus.method_23321();
        if (thirdPerson) {
            double yr = Math.toRadians(yaw), pr = Math.toRadians(pitch);
            // look vector: (-sin(yaw) cos(pitch), -sin(pitch), cos(yaw) cos(pitch))
            x -= -Math.sin(yr) * Math.cos(pr) * THIRD_PERSON_DISTANCE;
            y -= -Math.sin(pr) * THIRD_PERSON_DISTANCE;
            z -= Math.cos(yr) * Math.cos(pr) * THIRD_PERSON_DISTANCE;
        }
    }

    /** rotation */
    public Quaternionf method_23767() {
        return rotation;
    }

    /** position */
    public class_243 method_19326() {
        return new class_243(x, y, z);
    }
}
