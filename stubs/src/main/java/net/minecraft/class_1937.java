// Stand-in for Minecraft's World (class_1937): entities, blocks, scheduled ticks, raycast, recorded sounds and particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    /** Sound played in the level: sound id, position, category, volume, pitch, and the player it skips. */
    public record Sound(class_2960 id, double x, double y, double z, class_3419 category, float volume, float pitch, class_1657 except) {
    }

    /** Particles added or spawned: effect, position, count (0 when the deltas are a velocity), deltas, speed. */
    public record Particle(ParticleEffect effect, double x, double y, double z, int count,
                           double dx, double dy, double dz, double speed) {
        /** The particle type's id. */
        public class_2960 id() {
            return effect.particleId();
        }
    }

    /** A block tick due at a level time. */
    protected record ScheduledTick(long due, class_2338 pos, class_2248 block) {
    }

    public final boolean field_9236;
    public final class_5819 field_9229;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    /** In the order they were scheduled. */
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long time;
    private final DamageSources damageSources = new DamageSources();
    private final List<Sound> sounds = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();

    protected class_1937(boolean isClient, long seed) {
        this.field_9236 = isClient;
        this.field_9229 = new class_5819(seed);
    }

    // --- time ---

    public long method_8510() {
        return time;
    }

    /** Host: sets the level time (mirroring). */
    public void setTime(long time) {
        this.time = time;
    }

    public DamageSources method_48963() {
        return damageSources;
    }

    // --- entities ---

    /** Adds the entity under its id. */
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.containsKey(entity.method_5628())) {
            return false;
        }
        entities.put(entity.method_5628(), entity);
        return true;
    }

    /** The entity with this id, unless removed. */
    public class_1297 method_8469(int id) {
        class_1297 e = entities.get(id);
        return e == null || e.method_31481() ? null : e;
    }

    /** Entities of the class whose box intersects the box and that pass the predicate, in spawn order. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (!e.method_31481() && type.isInstance(e) && e.method_5829().intersects(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** Like method_8390 without spectators. */
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !e.method_7325());
    }

    /** Host: every entity not removed, in spawn order. */
    public List<class_1297> entities() {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (!e.method_31481()) out.add(e);
        }
        return out;
    }

    /** Host: takes the entity out of the level now. */
    public void removeEntity(int id) {
        entities.remove(id);
    }

    /**
     * One tick of every entity, riders after their vehicle: age + 1, method_5773, status effects count
     * down, then the vehicle places the passenger (method_5865). Removed and dead entities are dropped.
     */
    protected void tickEntities() {
        for (class_1297 e : new ArrayList<>(entities.values())) {
            if (!e.method_31481() && e.method_5854() == null) {
                tickEntity(e, null);
            }
        }
        entities.values().removeIf(e -> !e.method_5805());
    }

    private void tickEntity(class_1297 e, class_1297 vehicle) {
        e.field_6012++;
        e.method_5773();
        if (e instanceof class_1309 living && !e.method_31481()) {
            living.tickEffects();
        }
        if (vehicle != null && e.method_5854() == vehicle && !e.method_31481()) {
            vehicle.updatePassengerPosition(e);
        }
        for (class_1297 p : e.method_5685()) {
            if (!p.method_31481() && p.method_5854() == e) {
                tickEntity(p, e);
            }
        }
    }

    // --- blocks ---

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos);
        return s != null ? s : class_2246.field_10124.method_9564();
    }

    /** Sets the block state (the flags are not used here); true if it changed. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_26215()) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }

    /** Schedules the block's method_9588 at pos in delay ticks (once per position and block). */
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        for (ScheduledTick t : scheduledTicks) {
            if (t.pos().equals(pos) && t.block() == block) return;
        }
        scheduledTicks.add(new ScheduledTick(time + delay, pos, block));
    }

    /** Host: every non-air block. */
    public Map<class_2338, class_2680> blocks() {
        return Collections.unmodifiableMap(blocks);
    }

    /** Host: the collision boxes of the blocks inside the region. */
    public List<class_238> collisionBoxes(class_238 region) {
        List<class_238> out = new ArrayList<>();
        for (class_2338 p : positionsIn(region)) {
            for (class_238 b : method_8320(p).getCollisionShape(this, p).boxes()) {
                class_238 w = b.offset(p.method_10263(), p.method_10264(), p.method_10260());
                if (w.intersects(region)) out.add(w);
            }
        }
        return out;
    }

    /** Whether a block inside the box holds the fluid kind. */
    public boolean touchesFluid(class_238 box, FluidState.Kind kind) {
        for (class_2338 p : positionsIn(box)) {
            if (method_8320(p).method_26227().kind() == kind) return true;
        }
        return false;
    }

    /** Non-air positions whose block cell overlaps the region. */
    private Collection<class_2338> positionsIn(class_238 r) {
        int x1 = (int) Math.floor(r.field_1323), y1 = (int) Math.floor(r.field_1322), z1 = (int) Math.floor(r.field_1321);
        int x2 = (int) Math.floor(r.field_1320), y2 = (int) Math.floor(r.field_1325), z2 = (int) Math.floor(r.field_1324);
        List<class_2338> out = new ArrayList<>();
        long volume = (long) (x2 - x1 + 1) * (y2 - y1 + 1) * (z2 - z1 + 1);
        if (volume > blocks.size()) {
            for (class_2338 p : blocks.keySet()) {
                if (p.method_10263() >= x1 && p.method_10263() <= x2 && p.method_10264() >= y1 && p.method_10264() <= y2
                        && p.method_10260() >= z1 && p.method_10260() <= z2) out.add(p);
            }
        } else {
            for (int x = x1; x <= x2; x++)
                for (int y = y1; y <= y2; y++)
                    for (int z = z1; z <= z2; z++) {
                        class_2338 p = new class_2338(x, y, z);
                        if (blocks.containsKey(p)) out.add(p);
                    }
        }
        return out;
    }

    /** The first block collision shape on the segment (fluids never stop it), or a miss at the end. */
    public BlockHitResult method_17742(class_3959 ctx) {
        class_243 from = ctx.start(), to = ctx.end();
        class_238 region = new class_238(from.field_1352, from.field_1351, from.field_1350, to.field_1352, to.field_1351, to.field_1350);
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (class_2338 p : positionsIn(region)) {
            for (class_238 b : method_8320(p).getCollisionShape(this, p).boxes()) {
                var hit = b.offset(p.method_10263(), p.method_10264(), p.method_10260()).raycast(from, to);
                if (hit.isPresent() && hit.get().method_1022(from) < bestDist) {
                    bestDist = hit.get().method_1022(from);
                    best = new BlockHitResult(hit.get(), false);
                }
            }
        }
        return best != null ? best : new BlockHitResult(to, true);
    }

    // --- sounds and particles (recorded) ---

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new Sound(sound.getId(), x, y, z, category, volume, pitch, except));
    }

    /** One particle with a velocity. */
    public void method_8406(ParticleEffect particle, double x, double y, double z, double vx, double vy, double vz) {
        recordParticle(particle, x, y, z, 0, vx, vy, vz, 0);
    }

    protected void recordParticle(ParticleEffect p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(p, x, y, z, count, dx, dy, dz, speed));
    }

    /** Host: the sounds played so far (oldest first). */
    public List<Sound> sounds() {
        return Collections.unmodifiableList(sounds);
    }

    /** Host: the particles added or spawned so far (oldest first). */
    public List<Particle> particles() {
        return Collections.unmodifiableList(particles);
    }

    /** Host: forgets the recorded sounds and particles. */
    public void clearRecords() {
        sounds.clear();
        particles.clear();
    }
}
