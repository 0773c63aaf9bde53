// Stand-in for the stand mod's CommonHitPropertyComponent: the hit animation a move gives its targets.
package net.arna.jcraft.api.component.living;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;

public final class CommonHitPropertyComponent {
    private static final Map<class_1297, HitAnimation> LAST = new WeakHashMap<>();

    private CommonHitPropertyComponent() {
    }

    /** How a hit target reacts. */
    public enum HitAnimation {
        HIGH, CRUSH, LAUNCH
    }

    /** Records the reaction of the last hit that landed on the entity (set by attacks). */
    public static void setHitAnimation(class_1297 entity, HitAnimation animation) {
        LAST.put(entity, animation);
    }

    /** Host: the reaction of the last hit on the entity, or null. */
    public static HitAnimation getHitAnimation(class_1297 entity) {
        return LAST.get(entity);
    }
}
