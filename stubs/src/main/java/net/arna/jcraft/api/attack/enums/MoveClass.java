// Stand-in for the stand mod's MoveClass: the input slots a stand's moves are registered under.
package net.arna.jcraft.api.attack.enums;

public enum MoveClass {
    LIGHT, HEAVY, BARRAGE, SPECIAL1, SPECIAL2, SPECIAL3, UTILITY, ULTIMATE
}
