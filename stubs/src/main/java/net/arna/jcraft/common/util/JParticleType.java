// Stand-in for the stand mod's JParticleType: its particle types, recorded by id like other particles.
package net.arna.jcraft.common.util;

import net.minecraft.ParticleEffect;
import net.minecraft.class_2960;

public enum JParticleType implements ParticleEffect {
    PIXEL("pixel"),
    HIT_SPARK_2("hit_spark_2");

    private final class_2960 id;

    JParticleType(String path) {
        this.id = new class_2960("jcraft", path);
    }

    @Override
    public class_2960 particleId() {
        return id;
    }
}
