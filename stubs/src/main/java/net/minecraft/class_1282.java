// Stand-in for Minecraft's DamageSource (class_1282): a damage kind with the attacker, if any.
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    /** Host: the entity credited with the damage, or null. */
    public class_1297 getAttacker() {
        return attacker;
    }

    @Override
    public String toString() {
        return name + (attacker != null ? " by #" + attacker.method_5628() : "");
    }
}
