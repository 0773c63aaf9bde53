// Stand-in for the stand mod's JUtils: finding a user's stand, whether an entity can act, time stop.
package net.arna.jcraft.common.util;

import net.arna.jcraft.api.registry.JStatusRegistry;
import net.arna.jcraft.api.stand.StandEntity;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

public final class JUtils {
    private JUtils() {
    }

    /** The stand whose user is this entity: a stand riding it, else one nearby, else null. */
    public static StandEntity<?, ?> getStand(class_1309 user) {
        if (user == null) {
            return null;
        }
        for (class_1297 passenger : user.method_5685()) {
            if (passenger instanceof StandEntity<?, ?> stand && stand.getUser() == user) {
                return stand;
            }
        }
        for (StandEntity<?, ?> stand : user.method_37908().<StandEntity>method_8390(StandEntity.class,
                user.method_5829().method_1014(16.0), s -> s.getUser() == user && !s.method_31481())) {
            return stand;
        }
        return null;
    }

    /** Alive, not dazed (hit stun) and not caught in a time stop. */
    public static boolean canAct(class_1309 entity) {
        return entity.method_5805() && !entity.method_6059(JStatusRegistry.DAZED.get()) && !isAffectedByTimeStop(entity);
    }

    /** Whether the entity is caught in a time stop; nothing here stops time. */
    public static boolean isAffectedByTimeStop(class_1297 entity) {
        return false;
    }
}
