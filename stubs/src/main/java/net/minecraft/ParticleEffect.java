// Stand-in for Minecraft's particle effect interface (class not named by the addon): what a recorded particle is.
package net.minecraft;

public interface ParticleEffect {
    /** The particle type's id, e.g. minecraft:snowflake. */
    class_2960 particleId();
}
