// Stand-in for the stand mod's AbstractMove: a move's timing, class, animation state, variants and the tick that performs it.
package net.arna.jcraft.api.attack.moves;

import java.util.function.Supplier;

import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3414;

public abstract class AbstractMove<T extends AbstractMove<T, A>, A extends IAttacker<?, ?>> {
    private final int cooldown;
    private final int windup;
    private final int duration;
    private final float moveDistance;

    private MoveClass moveClass;
    private Enum<?> animState;
    private AbstractMove<?, ? super A> followup;
    private AbstractMove<?, ? super A> crouchingVariant;
    private AbstractMove<?, ? super A> aerialVariant;
    private class_2561 name;
    private Supplier<class_3414> sound;

    protected AbstractMove(int cooldown, int windup, int duration, float moveDistance) {
        this.cooldown = cooldown;
        this.windup = windup;
        this.duration = duration;
        this.moveDistance = moveDistance;
    }

    @SuppressWarnings("unchecked")
    protected T getThis() {
        return (T) this;
    }

    public int getCooldown() {
        return cooldown;
    }

    public int getWindup() {
        return windup;
    }

    public int getDuration() {
        return duration;
    }

    public float getMoveDistance() {
        return moveDistance;
    }

    public MoveClass getMoveClass() {
        return moveClass;
    }

    /** Set when the move (or the move it is a follow-up or variant of) is registered. */
    public void setMoveClass(MoveClass moveClass) {
        this.moveClass = moveClass;
        if (followup != null) followup.setMoveClass(moveClass);
        if (crouchingVariant != null) crouchingVariant.setMoveClass(moveClass);
        if (aerialVariant != null) aerialVariant.setMoveClass(moveClass);
    }

    /** The stand state this move plays, or null to use the state it was registered with. */
    public Enum<?> getAnimState() {
        return animState;
    }

    public AbstractMove<?, ? super A> getFollowup() {
        return followup;
    }

    public AbstractMove<?, ? super A> getCrouchingVariant() {
        return crouchingVariant;
    }

    public AbstractMove<?, ? super A> getAerialVariant() {
        return aerialVariant;
    }

    public class_2561 getName() {
        return name;
    }

    public Supplier<class_3414> getSound() {
        return sound;
    }

    public T withAnim(Enum<?> state) {
        this.animState = state;
        return getThis();
    }

    /** The name is kept (datagen writes it); the description is not shown anywhere here. */
    public T withInfo(class_2561 name, class_2561 description) {
        this.name = name;
        return getThis();
    }

    /** Sound played by the stand when the move starts. */
    public T withSound(Supplier<class_3414> sound) {
        this.sound = sound;
        return getThis();
    }

    public T withFollowup(AbstractMove<?, ? super A> followup) {
        this.followup = followup;
        return getThis();
    }

    public T withCrouchingVariant(AbstractMove<?, ? super A> variant) {
        this.crouchingVariant = variant;
        return getThis();
    }

    public T withAerialVariant(AbstractMove<?, ? super A> variant) {
        this.aerialVariant = variant;
        return getThis();
    }

    /**
     * One tick of the running move, run from the move tick queue with the attacker's move stun at
     * queue time; elapsed = duration - moveStun counts up from 0, and at elapsed == windup the move
     * is performed.
     */
    public void tick(A attacker, int moveStun) {
        int elapsed = duration - moveStun;
        class_1309 user = attacker.getUser();
        if (elapsed == windup && user != null) {
            perform(attacker, user);
        }
    }

    /** What the move does when its windup is over. */
    public abstract void perform(A attacker, class_1309 user);
}
