// Stand-in for the stand mod's DashData: a dash of a living entity along a vector, kept in JCraft.dashes.
package net.arna.jcraft.common.util;

import java.util.Iterator;
import java.util.Map;

import net.arna.jcraft.JCraft;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public class DashData {
    /** How many server ticks a dash lasts. */
    public static final int DASH_TICKS = 10;

    public final class_243 dashVector;
    public final class_1309 user;
    private int age;

    public DashData(class_243 dashVector, class_1309 user) {
        this.dashVector = dashVector;
        this.user = user;
    }

    public static boolean isDashing(class_1309 entity) {
        return JCraft.dashes.containsKey(entity);
    }

    public static DashData getDash(class_1309 entity) {
        return JCraft.dashes.get(entity);
    }

    /**
     * Host (JCraft.tickServer): on its first tick a dash adds its vector to the user's velocity (the
     * user then moves along it); it ends after DASH_TICKS or when the user is gone.
     */
    public static void tickDashes(class_3218 level) {
        for (Iterator<Map.Entry<class_1309, DashData>> it = JCraft.dashes.entrySet().iterator(); it.hasNext(); ) {
            DashData dash = it.next().getValue();
            if (dash.user.method_37908() != level) {
                continue;
            }
            if (!dash.user.method_5805()) {
                it.remove();
                continue;
            }
            if (dash.age == 0) {
                dash.user.method_18799(dash.user.method_18798().method_1019(dash.dashVector));
                dash.user.field_6037 = true;
            }
            if (++dash.age >= DASH_TICKS) {
                it.remove();
            }
        }
    }
}
