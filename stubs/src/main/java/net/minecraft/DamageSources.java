// Stand-in for Minecraft's DamageSources (not named by the addon): the level's damage source factory.
package net.minecraft;

public class DamageSources {
    /** A mob's attack; the attacker may be null. */
    public class_1282 method_48812(class_1309 attacker) {
        return new class_1282("mob", attacker);
    }
}
