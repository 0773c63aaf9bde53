// Stand-in for Minecraft's EntityPose (class_4050): the pose an entity's dimensions are asked for.
package net.minecraft;

public enum class_4050 {
    STANDING, CROUCHING
}
