// Stand-in for the stand mod's MoveSetManager: creates move sets and finds the one of a stand type.
package net.arna.jcraft.api.attack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.arna.jcraft.api.stand.StandType;

public final class MoveSetManager {
    private static final List<MoveSet<?, ?>> SETS = new CopyOnWriteArrayList<>();

    private MoveSetManager() {
    }

    /** The state class is not needed here (the set's states come with its move map). */
    public static <E extends IAttacker<E, S>, S extends Enum<S>> MoveSet<E, S> create(
            Supplier<? extends StandType> type, Consumer<MoveMap<E, S>> registrar, Class<S> stateClass) {
        MoveSet<E, S> set = new MoveSet<>(type, registrar);
        SETS.add(set);
        return set;
    }

    /** The move set created for this stand type, or null. */
    @SuppressWarnings("unchecked")
    public static <E extends IAttacker<E, S>, S extends Enum<S>> MoveSet<E, S> get(StandType type) {
        for (MoveSet<?, ?> set : SETS) {
            try {
                if (set.getStandType() == type) {
                    return (MoveSet<E, S>) set;
                }
            } catch (IllegalStateException notRegisteredYet) {
                // that set's stand type is not in its registry yet
            }
        }
        return null;
    }
}
