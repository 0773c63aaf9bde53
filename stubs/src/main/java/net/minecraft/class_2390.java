// Stand-in for Minecraft's DustParticleEffect (class_2390): coloured dust with a scale (nothing here reads either).
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements ParticleEffect {
    public class_2390(Vector3f color, float scale) {
    }

    @Override
    public class_2960 particleId() {
        return new class_2960("minecraft", "dust");
    }
}
