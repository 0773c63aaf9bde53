// Stand-in for the stand mod's MoveMap: a stand's moves by move class, with their state and whether they cut in.
package net.arna.jcraft.api.attack;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.common.attack.moves.shared.KnockdownAttack;
import net.arna.jcraft.common.attack.moves.shared.MainBarrageAttack;

public class MoveMap<E extends IAttacker<E, S>, S extends Enum<S>> {
    private final Map<MoveClass, Entry<E, S>> entries = new LinkedHashMap<>();

    /** Registers the move (with its follow-up and variants) under the class; refused during move stun. */
    public void register(MoveClass moveClass, AbstractMove<?, ? super E> move, S state) {
        put(moveClass, move, state, false);
    }

    /** Like register, but the move may start during move stun (cancelling the running one). */
    public void registerImmediate(MoveClass moveClass, AbstractMove<?, ? super E> move, S state) {
        put(moveClass, move, state, true);
    }

    private void put(MoveClass moveClass, AbstractMove<?, ? super E> move, S state, boolean immediate) {
        move.setMoveClass(moveClass);
        entries.put(moveClass, new Entry<E, S>(moveClass, move, state, immediate));
    }

    public Entry<E, S> get(MoveClass moveClass) {
        return entries.get(moveClass);
    }

    public Map<MoveClass, Entry<E, S>> getEntries() {
        return Collections.unmodifiableMap(entries);
    }

    /** One registered move class. */
    public static final class Entry<E extends IAttacker<E, S>, S extends Enum<S>> {
        private final MoveClass moveClass;
        private final AbstractMove<?, ? super E> move;
        private final S state;
        private final boolean immediate;

        public Entry(MoveClass moveClass, AbstractMove<?, ? super E> move, S state, boolean immediate) {
            this.moveClass = moveClass;
            this.move = move;
            this.state = state;
            this.immediate = immediate;
        }

        public AbstractMove<?, ? super E> getMove() {
            return move;
        }

        public S getState() {
            return state;
        }

        public boolean isImmediate() {
            return immediate;
        }

        /** Serialises an entry of a stand with these states to JSON (state, moves and their numbers). */
        public static <E extends IAttacker<E, S>, S extends Enum<S>> Function<Entry<E, S>, JsonElement> codecFor(Class<S> stateClass) {
            return entry -> {
                JsonObject json = new JsonObject();
                json.addProperty("move_class", entry.moveClass.name());
                json.addProperty("state", stateClass.cast(entry.state).name());
                json.addProperty("immediate", entry.immediate);
                json.add("move", moveJson(entry.move));
                return json;
            };
        }

        private static JsonObject moveJson(AbstractMove<?, ?> move) {
            JsonObject json = new JsonObject();
            json.addProperty("type", move.getClass().getSimpleName());
            if (move.getName() != null) json.addProperty("name", move.getName().getString());
            if (move.getAnimState() != null) json.addProperty("anim", move.getAnimState().name());
            json.addProperty("cooldown", move.getCooldown());
            json.addProperty("windup", move.getWindup());
            json.addProperty("duration", move.getDuration());
            json.addProperty("move_distance", move.getMoveDistance());
            if (move instanceof AbstractSimpleAttack<?, ?> attack) {
                json.addProperty("damage", attack.getDamage());
                json.addProperty("stun", attack.getStun());
                json.addProperty("hitbox_size", attack.getHitboxSize());
                json.addProperty("knockback", attack.getKnockback());
                json.addProperty("offset", attack.getOffset());
                json.addProperty("block_stun", attack.getBlockStun());
                json.addProperty("launch", attack.isLaunch());
                if (attack.getHitAnimation() != null) json.addProperty("hit_animation", attack.getHitAnimation().name());
                if (!attack.getExtraHitBoxes().isEmpty()) {
                    JsonArray boxes = new JsonArray();
                    for (double[] box : attack.getExtraHitBoxes()) {
                        JsonArray b = new JsonArray();
                        for (double d : box) b.add(d);
                        boxes.add(b);
                    }
                    json.add("extra_hitboxes", boxes);
                }
            }
            if (move instanceof MainBarrageAttack<?> barrage) {
                json.addProperty("hit_interval", barrage.getHitInterval());
                json.addProperty("last_value", barrage.getLastValue());
            }
            if (move instanceof KnockdownAttack<?> knockdown) {
                json.addProperty("knockdown_ticks", knockdown.getKnockdownTicks());
            }
            if (move.getFollowup() != null) json.add("followup", moveJson(move.getFollowup()));
            if (move.getCrouchingVariant() != null) json.add("crouching_variant", moveJson(move.getCrouchingVariant()));
            if (move.getAerialVariant() != null) json.add("aerial_variant", moveJson(move.getAerialVariant()));
            return json;
        }
    }
}
