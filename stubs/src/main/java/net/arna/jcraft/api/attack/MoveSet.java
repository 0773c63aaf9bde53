// Stand-in for the stand mod's MoveSet: a stand type's moves, registered into a MoveMap on first use.
package net.arna.jcraft.api.attack;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.arna.jcraft.api.stand.StandType;

public class MoveSet<E extends IAttacker<E, S>, S extends Enum<S>> {
    private final Supplier<? extends StandType> type;
    private final Consumer<MoveMap<E, S>> registrar;
    private MoveMap<E, S> moveMap;

    public MoveSet(Supplier<? extends StandType> type, Consumer<MoveMap<E, S>> registrar) {
        this.type = type;
        this.registrar = registrar;
    }

    /** The stand type this set belongs to (resolved when asked). */
    public StandType getStandType() {
        return type.get();
    }

    /**
     * The move map. The registrar runs on first use, not at creation: a stand class usually creates
     * its set before its move constants are initialised.
     */
    public synchronized MoveMap<E, S> getMoveMap() {
        if (moveMap == null) {
            MoveMap<E, S> map = new MoveMap<>();
            registrar.accept(map);
            moveMap = map;
        }
        return moveMap;
    }
}
