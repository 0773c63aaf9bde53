// Stand-in for the stand mod's MoveTickQueue: move ticks queued by attackers, run in the server tick.
package net.arna.jcraft.common.tickable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class MoveTickQueue {
    private static final List<Queued> QUEUE = new ArrayList<>();

    private MoveTickQueue() {
    }

    private record Queued(IAttacker<?, ?> attacker, AbstractMove<?, ?> move, int moveStun) {
    }

    /** Queues one tick of the move for the attacker with its move stun at this time. */
    public static void queueTick(IAttacker<?, ?> attacker, AbstractMove<?, ?> move, int moveStun) {
        synchronized (QUEUE) {
            QUEUE.add(new Queued(attacker, move, moveStun));
        }
    }

    /** Host (JCraft.tickServer): runs, in queue order, the queued ticks of attackers in this level. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void tick(class_3218 level) {
        List<Queued> due = new ArrayList<>();
        synchronized (QUEUE) {
            for (Iterator<Queued> it = QUEUE.iterator(); it.hasNext(); ) {
                Queued q = it.next();
                class_1297 base = q.attacker().getBaseEntity();
                if (base == null || base.method_31481()) {
                    it.remove();
                } else if (base.method_37908() == level) {
                    due.add(q);
                    it.remove();
                }
            }
        }
        for (Queued q : due) {
            ((AbstractMove) q.move()).tick(q.attacker(), q.moveStun());
        }
    }
}
