// Stand-in for the stand mod's MainBarrageAttack: hits every hit interval from windup to the end of the move.
package net.arna.jcraft.common.attack.moves.shared;

import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.minecraft.class_1309;

public class MainBarrageAttack<A extends IAttacker<?, ?>> extends AbstractSimpleAttack<MainBarrageAttack<A>, A> {
    private final int hitInterval;
    private final float lastValue;

    /** The last number is only kept (and written by datagen); nothing here uses it. */
    public MainBarrageAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                             float hitboxSize, float knockback, float offset, int hitInterval, float lastValue) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.hitInterval = hitInterval;
        this.lastValue = lastValue;
    }

    public int getHitInterval() {
        return hitInterval;
    }

    public float getLastValue() {
        return lastValue;
    }

    private boolean lastHit;

    /**
     * Performs at elapsed windup, windup + interval, ... while the move runs; only the last of these
     * hits knocks back, so the earlier ones keep the target in reach.
     */
    @Override
    public void tick(A attacker, int moveStun) {
        int elapsed = getDuration() - moveStun;
        int interval = Math.max(1, hitInterval);
        class_1309 user = attacker.getUser();
        if (user != null && elapsed >= getWindup() && (elapsed - getWindup()) % interval == 0) {
            lastHit = elapsed + interval >= getDuration();
            perform(attacker, user);
        }
    }

    @Override
    protected float knockbackFor(A attacker) {
        return lastHit ? getKnockback() : 0f;
    }
}
