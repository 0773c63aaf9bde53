// Stand-in for the stand mod's IAttacker: something that performs moves (a stand), only what the addon calls.
package net.arna.jcraft.api.attack;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

public interface IAttacker<A extends IAttacker<A, S>, S extends Enum<S>> {
    /** The entity doing the attacking (the stand itself). */
    class_1297 getBaseEntity();

    /** The living entity the attacker belongs to (hits come from it), or null. */
    class_1309 getUser();

    /** Marks whether this attacker has run a move tick this server tick. */
    void setPerformedThisTick(boolean performed);
}
