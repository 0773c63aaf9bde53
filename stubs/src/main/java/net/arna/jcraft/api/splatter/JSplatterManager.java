// Stand-in for the stand mod's JSplatterManager: the splatters of one level, ticked each server tick.
package net.arna.jcraft.api.splatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_243;

public final class JSplatterManager {
    private static final Map<class_1937, JSplatterManager> MANAGERS = new WeakHashMap<>();

    private final class_1937 level;
    private final List<Splatter> splatters = new ArrayList<>();

    private JSplatterManager(class_1937 level) {
        this.level = level;
    }

    public static synchronized JSplatterManager get(class_1937 level) {
        return MANAGERS.computeIfAbsent(level, JSplatterManager::new);
    }

    /** Creates a splatter of the registered type lying on the ground (facing up) and keeps it. */
    public Splatter addSplatter(class_243 pos, Supplier<SplatterFactory> type, float range, int maxAge, class_1309 creator) {
        Splatter splatter = type.get().create(level, pos, class_2350.UP, range, range, maxAge, creator);
        splatters.add(splatter);
        return splatter;
    }

    /** Host: the splatters alive in this level. */
    public List<Splatter> getSplatters() {
        return Collections.unmodifiableList(splatters);
    }

    /** Host (JCraft.tickServer): ticks every splatter, drops those at max age, then runs the after-tick work. */
    public void tick() {
        List<Runnable> after = new ArrayList<>();
        for (Splatter splatter : new ArrayList<>(splatters)) {
            if (!splatter.tick(after)) {
                splatters.remove(splatter);
            }
        }
        after.forEach(Runnable::run);
    }
}
