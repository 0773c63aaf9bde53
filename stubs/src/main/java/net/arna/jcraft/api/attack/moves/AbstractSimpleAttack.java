// Stand-in for the stand mod's AbstractSimpleAttack: a move that hits the living entities in its hit boxes.
package net.arna.jcraft.api.attack.moves;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.arna.jcraft.JCraft;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.component.living.CommonHitPropertyComponent;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.util.JParticleType;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

public abstract class AbstractSimpleAttack<T extends AbstractSimpleAttack<T, A>, A extends IAttacker<?, ?>> extends AbstractMove<T, A> {
    private static final class_243 UP = new class_243(0, 1, 0);

    private final float damage;
    private final int stun;
    private float hitboxSize;
    private final float knockback;
    private float offset;

    private Supplier<class_3414> impactSound;
    private final List<double[]> extraHitBoxes = new ArrayList<>();
    private CommonHitPropertyComponent.HitAnimation hitAnimation;
    private int blockStun;
    private boolean launch;
    private JParticleType hitSpark;

    protected AbstractSimpleAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                                   float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance);
        this.damage = damage;
        this.stun = stun;
        this.hitboxSize = hitboxSize;
        this.knockback = knockback;
        this.offset = offset;
    }

    public float getDamage() {
        return damage;
    }

    public int getStun() {
        return stun;
    }

    public float getHitboxSize() {
        return hitboxSize;
    }

    public float getKnockback() {
        return knockback;
    }

    public float getOffset() {
        return offset;
    }

    public int getBlockStun() {
        return blockStun;
    }

    public boolean isLaunch() {
        return launch;
    }

    public CommonHitPropertyComponent.HitAnimation getHitAnimation() {
        return hitAnimation;
    }

    public List<double[]> getExtraHitBoxes() {
        return extraHitBoxes;
    }

    public T withImpactSound(Supplier<class_3414> sound) {
        this.impactSound = sound;
        return getThis();
    }

    /** One more box: forward and up offsets from the hit point, and its size. */
    public T withExtraHitBox(double forward, double up, double size) {
        extraHitBoxes.add(new double[]{forward, up, size});
        return getThis();
    }

    public T withHitAnimation(CommonHitPropertyComponent.HitAnimation animation) {
        this.hitAnimation = animation;
        return getThis();
    }

    /** Stun given to a target whose stand blocks the hit. */
    public T withBlockStun(int ticks) {
        this.blockStun = ticks;
        return getThis();
    }

    /** Targets are knocked up as well as back. */
    public T withLaunch() {
        this.launch = true;
        return getThis();
    }

    public T withHitSpark(JParticleType spark) {
        this.hitSpark = spark;
        return getThis();
    }

    /**
     * The hit boxes: a cube of side hitboxSize centred on fPos lowered by offset along upVec, plus
     * each extra box (cube of its size at fPos + forward * rotVec + up * upVec).
     */
    protected Set<class_238> calculateBoxes(IAttacker<?, ?> attacker, class_1309 user, class_243 rotVec, class_243 upVec,
                                            class_243 hPos, class_243 fPos) {
        Set<class_238> boxes = new LinkedHashSet<>();
        boxes.add(cube(fPos.method_1019(upVec.method_1021(-offset)), hitboxSize / 2.0));
        for (double[] extra : extraHitBoxes) {
            class_243 c = fPos.method_1019(rotVec.method_1021(extra[0])).method_1019(upVec.method_1021(extra[1]));
            boxes.add(cube(c, extra[2] / 2.0));
        }
        return boxes;
    }

    private static class_238 cube(class_243 c, double half) {
        return new class_238(c.field_1352 - half, c.field_1351 - half, c.field_1350 - half,
                c.field_1352 + half, c.field_1351 + half, c.field_1350 + half);
    }

    /**
     * Hits every living entity in the boxes except the user and its stand. hPos is the user's eye
     * position, fPos one block ahead of it along the look.
     */
    @Override
    public void perform(A attacker, class_1309 user) {
        class_1297 base = attacker.getBaseEntity();
        class_1937 level = base.method_37908();
        if (level.field_9236 || hitboxSize <= 0) {
            return;
        }
        class_243 rotVec = user.method_5720();
        class_243 hPos = user.method_19538().method_1019(UP.method_1021(user.method_5751()));
        class_243 fPos = hPos.method_1019(rotVec);
        Set<class_1309> targets = new LinkedHashSet<>();
        for (class_238 box : calculateBoxes(attacker, user, rotVec, UP, hPos, fPos)) {
            targets.addAll(level.method_8390(class_1309.class, box, e -> e != user && e != base && e.method_5805()
                    && !e.method_7325() && !(e instanceof StandEntity<?, ?> s && s.getUser() == user)));
        }
        for (class_1309 target : targets) {
            hit(attacker, user, target, rotVec);
        }
    }

    /** One hit on one target: blocked by its stand, or damage, stun, knockback and the move's extras. */
    protected void hit(A attacker, class_1309 user, class_1309 target, class_243 rotVec) {
        class_1937 level = target.method_37908();
        StandEntity<?, ?> targetStand = JUtils.getStand(target);
        if (targetStand != null && targetStand.method_6039()) {
            if (blockStun > 0) {
                target.method_6092(new class_1293(JStatusRegistry.DAZED.get(), blockStun, 0, false, false, false));
            }
            return;
        }
        target.method_5643(level.method_48963().method_48812(user), damage);
        if (stun > 0) {
            target.method_6092(new class_1293(JStatusRegistry.DAZED.get(), stun, 0, false, false, false));
        }
        class_243 away = target.method_19538().method_1020(user.method_19538());
        away = new class_243(away.field_1352, 0, away.field_1350);
        if (away.method_1027() < 1.0e-6) {
            away = new class_243(rotVec.field_1352, 0, rotVec.field_1350);
        }
        if (away.method_1027() > 1.0e-6) {
            away = away.method_1029();
        }
        float push = knockbackFor(attacker);
        class_243 v = target.method_18798();
        target.method_18800(v.field_1352 + away.field_1352 * push,
                launch ? v.field_1351 + push : v.field_1351,
                v.field_1350 + away.field_1350 * push);
        target.field_6037 = true;
        if (hitAnimation != null) {
            CommonHitPropertyComponent.setHitAnimation(target, hitAnimation);
        }
        onHit(attacker, user, target);
        if (impactSound != null) {
            level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                    impactSound.get(), class_3419.field_15248, 1.0f, 1.0f);
        }
        if (hitSpark != null && level instanceof class_3218 serverLevel) {
            JCraft.createParticle(serverLevel, target.method_23317(), target.method_23318() + target.method_5751() * 0.5,
                    target.method_23321(), hitSpark);
        }
    }

    /** The knockback of a hit performed now (the move's knockback). */
    protected float knockbackFor(A attacker) {
        return knockback;
    }

    /** Extra effect of a landed (unblocked) hit. */
    protected void onHit(A attacker, class_1309 user, class_1309 target) {
    }
}
