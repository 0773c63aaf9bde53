// Stand-in for the stand mod's StandAnimationState: a stand state enum that plays its animation.
package net.arna.jcraft.common.util;

public interface StandAnimationState<E> {
    /** Sends this state's animation to the stand's animator. */
    void playAnimation(E attacker);

    /** Whether the state may stay once the stand has no move stun left (otherwise it goes back to idle). */
    boolean mayLinger();
}
