// Stand-in for Minecraft's ServerWorld (class_3218): the server level the host ticks.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218() {
        this(0L);
    }

    public class_3218(long seed) {
        super(false, seed);
    }

    /** Host: one server tick: time + 1, due scheduled block ticks, then every entity (see tickEntities). */
    public void tickLevel() {
        setTime(method_8510() + 1);
        runScheduledTicks(this);
        tickEntities();
    }

    /** Spawns count particles around (x, y, z) with the spread and speed (recorded); returns the count. */
    public <T extends ParticleEffect> int method_14199(T particle, double x, double y, double z, int count,
                                                      double dx, double dy, double dz, double speed) {
        recordParticle(particle, x, y, z, count, dx, dy, dz, speed);
        return count;
    }
}
