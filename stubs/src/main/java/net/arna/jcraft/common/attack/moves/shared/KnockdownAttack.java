// Stand-in for the stand mod's KnockdownAttack: a simple attack that also knocks its targets down.
package net.arna.jcraft.common.attack.moves.shared;

import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.minecraft.class_1293;
import net.minecraft.class_1309;

public class KnockdownAttack<A extends IAttacker<?, ?>> extends AbstractSimpleAttack<KnockdownAttack<A>, A> {
    private final int knockdownTicks;

    public KnockdownAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                           float hitboxSize, float knockback, float offset, int knockdownTicks) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.knockdownTicks = knockdownTicks;
    }

    public int getKnockdownTicks() {
        return knockdownTicks;
    }

    @Override
    protected void onHit(A attacker, class_1309 user, class_1309 target) {
        target.method_6092(new class_1293(JStatusRegistry.KNOCKDOWN.get(), knockdownTicks, 0, false, false, true));
    }
}
