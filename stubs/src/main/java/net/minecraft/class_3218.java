// Stand-in for Minecraft's ServerWorld (class_3218): the server level the host ticks.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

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
        runScheduledTicks();
        tickEntities();
    }

    /** Runs the scheduled block ticks that are due, earliest first (ties in the order scheduled). */
    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.due() <= method_8510()) {
                due.add(t);
                it.remove();
            }
        }
        due.sort(Comparator.comparingLong(ScheduledTick::due));
        for (ScheduledTick t : due) {
            class_2680 state = method_8320(t.pos());
            if (state.method_26204() == t.block()) {
                t.block().method_9588(state, this, t.pos(), field_9229);
            }
        }
    }

    /** Spawns count particles around (x, y, z) with the spread and speed (recorded); returns the count. */
    public <T extends ParticleEffect> int method_14199(T particle, double x, double y, double z, int count,
                                                      double dx, double dy, double dz, double speed) {
        recordParticle(particle, x, y, z, count, dx, dy, dz, speed);
        return count;
    }
}
