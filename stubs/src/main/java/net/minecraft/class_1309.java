// Stand-in for Minecraft's LivingEntity (class_1309): health, damage, status effects, hands, movement.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private static final class_2940<Float> HEALTH = class_2945.method_12791(class_1309.class, class_2943.field_13320);

    /** Body yaw. */
    public float field_6283;
    /** Hurt time: 10 when damaged, then one less each tick. */
    public int field_6235;
    private float maxHealth = 20.0f;
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private class_1799 mainHand = class_1799.EMPTY;
    private class_1799 offHand = class_1799.EMPTY;
    private boolean blocking;
    private class_1268 activeHand;
    private class_1282 lastDamageSource;

    protected class_1309(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693() {
        this.field_6011.method_12784(HEALTH, 20.0f);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) setHealth(nbt.method_10583("Health"));
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", getHealth());
    }

    /** Own tick, then (on the server) one step of movement unless riding. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) {
            field_6235--;
        }
        if (!method_37908().field_9236 && !method_5765()) {
            travel();
        }
    }

    /** Gravity, the move with block collision, then drag (block slipperiness times 0.91 on the ground). */
    protected void travel() {
        float slip = method_24828()
                ? method_37908().method_8320(method_24515().method_10074()).method_26204().method_9499() * 0.91f : 0.91f;
        class_243 v = method_18798();
        method_18800(v.field_1352, v.field_1351 - (hasNoGravity() ? 0 : 0.08), v.field_1350);
        moveWithCollision(method_18798());
        class_243 after = method_18798();
        method_18800(after.field_1352 * slip, after.field_1351 * 0.98, after.field_1350 * slip);
    }

    // --- health and damage ---

    public float getHealth() {
        return this.field_6011.method_12789(HEALTH);
    }

    public void setHealth(float health) {
        this.field_6011.method_12778(HEALTH, Math.max(0.0f, Math.min(health, maxHealth)));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        setHealth(getHealth());
    }

    /** Alive while not removed and health is above zero. */
    @Override
    public boolean method_5805() {
        return !method_31481() && getHealth() > 0;
    }

    /** Takes the damage (server only); refused when dead, invulnerable or amount not positive. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().field_9236 || !method_5805() || method_5655() || amount <= 0) {
            return false;
        }
        lastDamageSource = source;
        field_6235 = 10;
        setHealth(getHealth() - amount);
        return true;
    }

    /** Host: the last source that hurt this entity. */
    public class_1282 getLastDamageSource() {
        return lastDamageSource;
    }

    // --- status effects ---

    /** Adds an effect; one of the same type is replaced by a stronger one or by a longer one of equal strength. */
    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.method_5579());
        if (old == null || effect.method_5578() > old.method_5578()
                || (effect.method_5578() == old.method_5578() && effect.method_5584() > old.method_5584())) {
            effects.put(effect.method_5579(), effect);
            return true;
        }
        return false;
    }

    public class_1293 method_6112(class_1291 type) {
        return effects.get(type);
    }

    public boolean method_6059(class_1291 type) {
        return effects.containsKey(type);
    }

    public boolean method_6016(class_1291 type) {
        return effects.remove(type) != null;
    }

    public Collection<class_1293> method_6026() {
        return Collections.unmodifiableCollection(new ArrayList<>(effects.values()));
    }

    /** Host: removes every effect (mirroring). */
    public void clearEffects() {
        effects.clear();
    }

    /** Host (level tick): every effect loses a tick; run-out ones end. */
    public void tickEffects() {
        effects.values().removeIf(e -> !e.tick());
    }

    // --- hands ---

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public void setMainHand(class_1799 stack) {
        this.mainHand = stack;
    }

    public void setOffHand(class_1799 stack) {
        this.offHand = stack;
    }

    /** Using the item in a hand (e.g. drawing a bow). */
    public boolean method_6115() {
        return activeHand != null;
    }

    /** The hand in use, or null. */
    public class_1268 method_6058() {
        return activeHand;
    }

    /** Host: starts (hand) or stops (null) using the item in a hand. */
    public void setActiveHand(class_1268 hand) {
        this.activeHand = hand;
    }

    /** Raising a shield. */
    public boolean method_6039() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    @Override
    public boolean method_5810() {
        return method_5805();
    }
}
