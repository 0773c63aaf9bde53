// Stand-in for the stand mod's main class: the dash table, hit particles and the server-tick hook the host calls.
package net.arna.jcraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.arna.jcraft.api.splatter.JSplatterManager;
import net.arna.jcraft.common.tickable.MoveTickQueue;
import net.arna.jcraft.common.util.DashData;
import net.arna.jcraft.common.util.JParticleType;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

public final class JCraft {
    /** Running dashes by dashing entity. */
    public static final Map<class_1309, DashData> dashes = new LinkedHashMap<>();

    private JCraft() {
    }

    /** A burst of count particles of the type spread around the point. */
    public static void createHitsparks(class_3218 level, double x, double y, double z, JParticleType type, int count, double spread) {
        level.method_14199(type, x, y, z, count, spread, spread, spread, 0.0);
    }

    /** One particle of the type at the point. */
    public static void createParticle(class_3218 level, double x, double y, double z, JParticleType type) {
        level.method_14199(type, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
    }

    /** Host hook, once per server tick after the level tick: splatters, queued move ticks, dashes. */
    public static void tickServer(class_3218 level) {
        JSplatterManager.get(level).tick();
        MoveTickQueue.tick(level);
        DashData.tickDashes(level);
    }
}
