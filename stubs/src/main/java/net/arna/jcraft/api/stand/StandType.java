// Stand-in for the stand mod's StandType: a registered stand bound to its entity type; summons it for a user.
package net.arna.jcraft.api.stand;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2960;

public final class StandType {
    private final class_2960 id;
    private final Supplier<? extends class_1299<? extends StandEntity<?, ?>>> entityType;
    private StandData data;
    private boolean dataLookedUp;

    private StandType(class_2960 id, Supplier<? extends class_1299<? extends StandEntity<?, ?>>> entityType) {
        this.id = id;
        this.entityType = entityType;
    }

    public static StandType of(class_2960 id, Supplier<? extends class_1299<? extends StandEntity<?, ?>>> entityType) {
        return new StandType(id, entityType);
    }

    public class_2960 getId() {
        return id;
    }

    public class_1299<? extends StandEntity<?, ?>> getEntityType() {
        return entityType.get();
    }

    /**
     * The stand's data. Data packs are not loaded here, so it is taken from the stand class itself:
     * the public static StandData constant the stand class declares (null if it has none).
     */
    public synchronized StandData getData(Class<?> standClass) {
        if (!dataLookedUp) {
            dataLookedUp = true;
            for (Field field : standClass.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == StandData.class) {
                    try {
                        data = (StandData) field.get(null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Summons the stand for the user: creates it from the entity type, sets the user, spawns it at
     * the user riding the user, then plays the summon sound and the summon animation.
     */
    public StandEntity<?, ?> summon(class_1309 user) {
        class_1937 level = user.method_37908();
        StandEntity<?, ?> stand = getEntityType().create(level);
        stand.setUser(user);
        stand.method_5814(user.method_23317(), user.method_23318(), user.method_23321());
        stand.setPlaySummonAnim(true);
        level.method_8649(stand);
        stand.method_5873(user, true);
        stand.playSummonSound();
        stand.playSummonAnimation();
        return stand;
    }

    @Override
    public String toString() {
        return "StandType[" + id + "]";
    }
}
