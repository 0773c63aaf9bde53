// Stand-in for the stand mod's StandEntity: user, state, move stun, current move, cooldowns, moves, blocking, summon.
package net.arna.jcraft.api.stand;

import java.util.EnumMap;
import java.util.Map;

import org.joml.Vector3f;

import net.arna.jcraft.api.Attacks;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.MoveMap;
import net.arna.jcraft.api.attack.MoveSet;
import net.arna.jcraft.api.attack.MoveSetManager;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.common.tickable.MoveTickQueue;
import net.arna.jcraft.common.util.JUtils;
import net.arna.jcraft.common.util.StandAnimationState;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

public abstract class StandEntity<E extends StandEntity<E, S>, S extends Enum<S> & StandAnimationState<E>>
        extends class_1308 implements IAttacker<E, S> {
    private static final class_2940<Integer> USER_ID = class_2945.method_12791(StandEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> STATE = class_2945.method_12791(StandEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> MOVE_STUN = class_2945.method_12791(StandEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> PLAY_SUMMON_ANIM = class_2945.method_12791(StandEntity.class, class_2943.field_13323);

    /** The animation controller stand animations are sent to. */
    public static final String CONTROLLER = "base_controller";

    /** Whether the stand is blocking (set by tryBlock, cleared by tryUnblock). */
    protected boolean blocking;
    /** Aura tint colours. */
    protected Vector3f[] auraColors;

    private final StandType standType;
    private AbstractMove<?, ? super E> currentMove;
    private final Map<MoveClass, Integer> cooldowns = new EnumMap<>(MoveClass.class);
    private int summonAnimTicks;
    private float alphaOverride = -1f;

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected StandEntity(StandType type, class_1937 world) {
        super((class_1299) type.getEntityType(), world);
        this.standType = type;
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        this.field_6011.method_12784(USER_ID, -1);
        this.field_6011.method_12784(STATE, 0);
        this.field_6011.method_12784(MOVE_STUN, 0);
        this.field_6011.method_12784(PLAY_SUMMON_ANIM, false);
    }

    public abstract E getThis();

    /** The state enum's values; the first one is the idle state. */
    protected abstract S[] getStateValues();

    /** The state shown while blocking, or null for none. */
    public abstract S getBlockState();

    public StandType getStandType() {
        return standType;
    }

    // --- user ---

    @Override
    public class_1297 getBaseEntity() {
        return this;
    }

    /** The user, looked up by its synced id in this entity's level (works on both sides). */
    @Override
    public class_1309 getUser() {
        int id = this.field_6011.method_12789(USER_ID);
        if (id < 0 || method_37908() == null) {
            return null;
        }
        return method_37908().method_8469(id) instanceof class_1309 living ? living : null;
    }

    public boolean hasUser() {
        return getUser() != null;
    }

    public void setUser(class_1309 user) {
        this.field_6011.method_12778(USER_ID, user == null ? -1 : user.method_5628());
    }

    // --- state ---

    public int getRawState() {
        return this.field_6011.method_12789(STATE);
    }

    public S getState() {
        S[] values = getStateValues();
        int raw = getRawState();
        return raw >= 0 && raw < values.length ? values[raw] : null;
    }

    /** Sets the state and (re)starts its animation. */
    public void setState(S state) {
        this.field_6011.method_12778(STATE, state.ordinal());
        state.playAnimation(getThis());
    }

    /** Sets the state; its animation is only started when the state changes. */
    public void setStateNoReset(S state) {
        boolean changed = getRawState() != state.ordinal();
        this.field_6011.method_12778(STATE, state.ordinal());
        if (changed) {
            state.playAnimation(getThis());
        }
    }

    // --- moves ---

    public int getMoveStun() {
        return this.field_6011.method_12789(MOVE_STUN);
    }

    public void setMoveStun(int moveStun) {
        this.field_6011.method_12778(MOVE_STUN, moveStun);
    }

    public AbstractMove<?, ? super E> getCurrentMove() {
        return currentMove;
    }

    public void setCurrentMove(AbstractMove<?, ? super E> move) {
        this.currentMove = move;
    }

    /** Ticks left before the move class may be used again. */
    public int getCooldown(MoveClass moveClass) {
        return cooldowns.getOrDefault(moveClass, 0);
    }

    /** Nothing here reads whether a move ticked this tick, so the flag is not kept. */
    @Override
    public void setPerformedThisTick(boolean performed) {
    }

    /** This stand type's move map, or null when no move set was created for it. */
    public MoveMap<E, S> getMoveMap() {
        MoveSet<E, S> set = MoveSetManager.get(standType);
        return set == null ? null : set.getMoveMap();
    }

    /**
     * Starts the move registered under the class: refused while the user cannot act, during move
     * stun (unless registered immediate) or on cooldown; the crouching variant is taken while the
     * user crouches, the aerial one while it is off the ground.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean initMove(MoveClass moveClass) {
        class_1309 user = getUser();
        if (user == null || !JUtils.canAct(user)) {
            return false;
        }
        MoveMap<E, S> map = getMoveMap();
        MoveMap.Entry<E, S> entry = map == null ? null : map.get(moveClass);
        if (entry == null) {
            return false;
        }
        if (getMoveStun() > 0 && !entry.isImmediate()) {
            return false;
        }
        if (getCooldown(moveClass) > 0) {
            return false;
        }
        AbstractMove move = entry.getMove();
        if (user.method_5715() && move.getCrouchingVariant() != null) {
            move = move.getCrouchingVariant();
        } else if (!user.method_24828() && move.getAerialVariant() != null) {
            move = move.getAerialVariant();
        }
        setMove(move, stateFor(move, entry.getState()));
        return true;
    }

    /**
     * Starts the follow-up of the running move when the input is its class and the running move
     * has already performed (past its windup) and still has move stun.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected boolean tryFollowUp(MoveClass attempted, MoveClass moveClass) {
        if (attempted != moveClass) {
            return false;
        }
        AbstractMove cur = currentMove;
        if (cur == null || cur.getMoveClass() != moveClass || cur.getFollowup() == null || getMoveStun() <= 0
                || cur.getDuration() - getMoveStun() <= cur.getWindup()) {
            return false;
        }
        class_1309 user = getUser();
        if (user == null || !JUtils.canAct(user)) {
            return false;
        }
        MoveMap<E, S> map = getMoveMap();
        MoveMap.Entry<E, S> entry = map == null ? null : map.get(moveClass);
        AbstractMove followup = cur.getFollowup();
        setMove(followup, stateFor(followup, entry == null ? null : entry.getState()));
        return true;
    }

    /** The move's own animation state when it names one of this stand's states, else the registered one. */
    @SuppressWarnings("unchecked")
    private S stateFor(AbstractMove<?, ?> move, S registered) {
        Enum<?> anim = move.getAnimState();
        S[] values = getStateValues();
        if (anim != null && values.length > 0 && values[0].getDeclaringClass().isInstance(anim)) {
            return (S) anim;
        }
        return registered;
    }

    /**
     * Makes the move current: move stun = its duration, the state set, the class cooldown started,
     * its sound played, and the user moved forward by its move distance.
     */
    public void setMove(AbstractMove<?, ? super E> move, S standState) {
        setCurrentMove(move);
        setMoveStun(move.getDuration());
        if (standState != null) {
            setState(standState);
        }
        if (move.getMoveClass() != null) {
            cooldowns.merge(move.getMoveClass(), move.getCooldown(), Math::max);
        }
        class_3414 sound = move.getSound() == null ? null : move.getSound().get();
        if (sound != null) {
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), sound, class_3419.field_15248, 1.0f, 1.0f);
        }
        class_1309 user = getUser();
        if (user != null && move.getMoveDistance() != 0) {
            class_243 look = user.method_5720();
            class_243 flat = new class_243(look.field_1352, 0, look.field_1350);
            if (flat.method_1027() > 1.0e-6) {
                class_243 push = flat.method_1029().method_1021(move.getMoveDistance());
                user.method_18799(user.method_18798().method_1019(push));
            }
        }
    }

    // --- blocking ---

    /** The block input: blocks when allowed. */
    public void standBlock() {
        if (canBlock()) {
            tryBlock();
        }
    }

    public boolean canBlock() {
        class_1309 user = getUser();
        return !blocking && user != null && JUtils.canAct(user);
    }

    /** Starts blocking; the state is left as it is here and the block state is taken on the tick. */
    public void tryBlock() {
        blocking = true;
    }

    /** Stops blocking; the block state goes back to idle. */
    public void tryUnblock() {
        blocking = false;
        S blockState = getBlockState();
        if (blockState != null && getState() == blockState) {
            setState(getStateValues()[0]);
        }
    }

    /** A stand "raises its guard" while it blocks. */
    @Override
    public boolean method_6039() {
        return blocking;
    }

    // --- summon / desummon ---

    public boolean isPlaySummonAnim() {
        return this.field_6011.method_12789(PLAY_SUMMON_ANIM);
    }

    public void setPlaySummonAnim(boolean play) {
        this.field_6011.method_12778(PLAY_SUMMON_ANIM, play);
    }

    /** The summon data of the stand's data, or null. */
    private SummonData getSummonData() {
        StandData data = standType.getData(getClass());
        return data == null ? null : data.getSummonData();
    }

    /** Summon animation length in ticks, from the stand's summon data. */
    public int getSummonAnimDuration() {
        SummonData summon = getSummonData();
        return summon == null ? SummonData.DEFAULT_ANIM_DURATION : summon.getAnimDuration();
    }

    /** Plays the summon sound of the stand's summon data, if it has one. */
    protected void playSummonSound() {
        SummonData summon = getSummonData();
        class_3414 sound = summon == null ? null : summon.getSound();
        class_1309 user = getUser();
        if (sound != null && user != null) {
            method_37908().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), sound,
                    class_3419.field_15248, 1.0f, 1.0f);
        }
    }

    /** (Re)starts the summon animation: the flag holds for the summon duration. */
    public void playSummonAnimation() {
        setPlaySummonAnim(true);
        summonAnimTicks = getSummonAnimDuration();
        Attacks.createAnimationCommand(CONTROLLER, "animation." + standType.getId().method_12832() + ".summon",
                AzPlayBehaviors.HOLD_ON_LAST_FRAME).sendForEntity(this);
    }

    /** Removes the stand (this stand-in has no desummon sound of its own to play). */
    public void desummon(boolean playSound) {
        method_5848();
        method_31472();
    }

    // --- render-side values ---

    public void setAlphaOverride(float alpha) {
        this.alphaOverride = alpha;
    }

    /** The alpha to draw with, or a negative value for none. */
    public float getAlphaOverride() {
        return alphaOverride;
    }

    /** A remote stand acts away from its user; this stand-in has no remote stands. */
    public boolean isRemote() {
        return false;
    }

    /**
     * Where the stand stands relative to its user. Not used here: riding its user places the stand,
     * so the three offsets are not kept.
     */
    public void setDistanceOffset(float offset) {
    }

    public void setYDistanceOffset(float offset) {
    }

    public void setRotationOffset(float offset) {
    }

    // --- tick ---

    /**
     * Server: without a living user the stand goes away; otherwise a blocking stand takes its block
     * state (when it has one), cooldowns and the summon timer count down, the current move's tick is
     * queued with the move stun and the move stun counts down; at 0 the move is cleared and (unless
     * blocking) a state that may not linger goes back to idle.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) {
            // the override is set again each tick by whoever wants it
            alphaOverride = -1f;
            return;
        }
        class_1309 user = getUser();
        if (user == null || !user.method_5805()) {
            method_5848();
            method_31472();
            return;
        }
        S blockState = blocking ? getBlockState() : null;
        if (blockState != null) {
            setStateNoReset(blockState);
        }
        cooldowns.replaceAll((moveClass, ticks) -> Math.max(0, ticks - 1));
        if (isPlaySummonAnim() && summonAnimTicks > 0 && --summonAnimTicks == 0) {
            setPlaySummonAnim(false);
        }
        int moveStun = getMoveStun();
        if (moveStun > 0) {
            if (currentMove != null) {
                MoveTickQueue.queueTick(this, currentMove, moveStun);
            }
            setMoveStun(moveStun - 1);
        }
        if (getMoveStun() <= 0) {
            if (currentMove != null) {
                setCurrentMove(null);
            }
            S state = getState();
            S idle = getStateValues()[0];
            if (!blocking && state != null && state != idle && !state.mayLinger()) {
                setState(idle);
            }
        }
    }
}
