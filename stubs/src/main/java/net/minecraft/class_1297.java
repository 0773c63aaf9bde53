// Stand-in for Minecraft's Entity (class_1297): only what the addon and the host call.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final class_1299<?> type;
    private final class_1937 level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    protected final class_2945 field_6011 = new class_2945();
    /** Age in ticks, counted by the level. */
    public int field_6012;
    /** No clip: moves through blocks. */
    public boolean field_5985;
    /** Set when the velocity was changed from outside (knockback) and must be sent. */
    public boolean field_6037;

    private class_243 pos = class_243.field_1353;
    private class_238 box;
    /** the box size: the entity type's until method_18382 asks method_18377 again */
    private class_4048 dimensions;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch, headYaw;
    private boolean onGround, sneaking, sprinting, noGravity, invulnerable, removed;
    private int frozenTicks;
    private AbstractTeam team;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.box = dimensions.box(0, 0, 0);
        method_5693();
    }

    /** Starts the entity's tracked data with its defaults. */
    protected abstract void method_5693();

    /** Reads the entity's own NBT values. */
    protected abstract void method_5749(class_2487 nbt);

    /** Writes the entity's own NBT values. */
    protected abstract void method_5652(class_2487 nbt);

    /** One tick of the entity's own logic (the level counts the age and moves passengers). */
    public void method_5773() {
    }

    // --- identity, level, type ---

    /** Host: the tracked data (mirrored to the client twin). */
    public class_2945 dataTracker() {
        return field_6011;
    }

    public int method_5628() {
        return id;
    }

    /** Host: gives the client twin the server's id (before it joins the client level). */
    public void setId(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return level;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    /** The type's translated name (players override with their own name). */
    public class_2561 method_5477() {
        class_2960 typeId = type.getId();
        return class_2561.method_43471(typeId == null ? "entity.unknown" : "entity." + typeId.method_12836() + "." + typeId.method_12832());
    }

    // --- position, box, velocity, rotation ---

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_243 method_19538() {
        return pos;
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /** Moves the entity; its box follows from its current dimensions. */
    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
        box = dimensions.box(x, y, z);
    }

    /** calculateDimensions: takes the size from method_18377 and rebuilds the box. */
    public void method_18382() {
        dimensions = method_18377(class_4050.STANDING);
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public class_238 method_5829() {
        return box;
    }

    /** Width and height of the box (from the entity type unless overridden). */
    public class_4048 method_18377(class_4050 pose) {
        return type.getDimensions();
    }

    /** Eye height: 85% of the box height. */
    public float method_5751() {
        return method_18377(class_4050.STANDING).height * 0.85f;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 v) {
        velocity = v;
    }

    public void method_18800(double x, double y, double z) {
        velocity = new class_243(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_5710(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    public float getHeadYaw() {
        return headYaw;
    }

    /** Look vector from yaw and pitch: yaw 0 looks along +Z, yaw 90 along -X, pitch 90 straight down. */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch);
        double y = Math.toRadians(-yaw);
        return new class_243(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    // --- flags ---

    public boolean method_24828() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean hasNoGravity() {
        return noGravity;
    }

    public boolean method_5655() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean method_7325() {
        return false;
    }

    public AbstractTeam method_5781() {
        return team;
    }

    public void setTeam(AbstractTeam team) {
        this.team = team;
    }

    public void method_32317(int ticks) {
        this.frozenTicks = ticks;
    }

    public int getFrozenTicks() {
        return frozenTicks;
    }

    /** In a block holding water. */
    public boolean method_5799() {
        return level.touchesFluid(box, FluidState.Kind.WATER);
    }

    public boolean method_5771() {
        return level.touchesFluid(box, FluidState.Kind.LAVA);
    }

    // --- life ---

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    /** Removes the entity: it leaves its vehicle, drops its passengers, and the level forgets it. */
    public void method_31472() {
        removed = true;
        method_5848();
        for (class_1297 p : new ArrayList<>(passengers)) {
            p.method_5848();
        }
    }

    /** Damage; a plain entity takes none. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5863() {
        return !removed;
    }

    public boolean method_5810() {
        return false;
    }

    public boolean method_30948() {
        return false;
    }

    /** Render distance check on the squared distance: 64 times the box's mean side. */
    public boolean method_5640(double distanceSq) {
        double side = (box.field_1320 - box.field_1323 + box.field_1325 - box.field_1322 + box.field_1324 - box.field_1321) / 3.0;
        double d = (Double.isNaN(side) ? 1.0 : side) * 64.0;
        return distanceSq < d * d;
    }

    /** Plays a sound at the entity (recorded by the level). */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        level.method_43128(null, method_23317(), method_23318(), method_23321(), sound, class_3419.field_15245, volume, pitch);
    }

    // --- riding ---

    /** Rides the vehicle; force skips this entity's own method_5860 check. */
    public boolean method_5873(class_1297 vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle || vehicle.removed || removed) {
            return false;
        }
        for (class_1297 v = vehicle.vehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        if (!force && !method_5860(vehicle)) return false;
        if (!vehicle.method_5818(this)) return false;
        method_5848();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    /** Whether this entity may get onto the vehicle. */
    protected boolean method_5860(class_1297 vehicle) {
        return !method_5715();
    }

    /** Whether the passenger may get on: one passenger at a time by default. */
    protected boolean method_5818(class_1297 passenger) {
        return passengers.isEmpty();
    }

    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public List<class_1297> method_5685() {
        return Collections.unmodifiableList(new ArrayList<>(passengers));
    }

    /** Places a passenger: on top of this entity at 75% of its height. */
    protected void method_5865(class_1297 passenger, class_4738 moveFunction) {
        moveFunction.accept(passenger, method_23317(), method_23318() + method_18377(class_4050.STANDING).height * 0.75, method_23321());
    }

    /** Host: places the passenger through method_5865, as the level does each tick. */
    public void updatePassengerPosition(class_1297 passenger) {
        if (passengers.contains(passenger)) {
            method_5865(passenger, class_1297::method_5814);
        }
    }

    /** How a vehicle moves its passenger. */
    @FunctionalInterface
    public interface class_4738 {
        void accept(class_1297 entity, double x, double y, double z);
    }

    // --- movement with block collision (used by mobs and projectiles) ---

    /** Moves by the motion, stopped by block collision boxes per axis (Y, then X, then Z); sets on-ground. */
    protected void moveWithCollision(class_243 motion) {
        if (field_5985) {
            method_5814(pos.field_1352 + motion.field_1352, pos.field_1351 + motion.field_1351, pos.field_1350 + motion.field_1350);
            return;
        }
        List<class_238> walls = level.collisionBoxes(box.method_18804(motion));
        class_238 b = box;
        double dy = motion.field_1351;
        for (class_238 w : walls) {
            if (w.field_1320 > b.field_1323 && w.field_1323 < b.field_1320 && w.field_1324 > b.field_1321 && w.field_1321 < b.field_1324) {
                dy = clip(dy, b.field_1322, b.field_1325, w.field_1322, w.field_1325);
            }
        }
        b = b.offset(0, dy, 0);
        double dx = motion.field_1352;
        for (class_238 w : walls) {
            if (w.field_1325 > b.field_1322 && w.field_1322 < b.field_1325 && w.field_1324 > b.field_1321 && w.field_1321 < b.field_1324) {
                dx = clip(dx, b.field_1323, b.field_1320, w.field_1323, w.field_1320);
            }
        }
        b = b.offset(dx, 0, 0);
        double dz = motion.field_1350;
        for (class_238 w : walls) {
            if (w.field_1325 > b.field_1322 && w.field_1322 < b.field_1325 && w.field_1320 > b.field_1323 && w.field_1323 < b.field_1320) {
                dz = clip(dz, b.field_1321, b.field_1324, w.field_1321, w.field_1324);
            }
        }
        onGround = motion.field_1351 < 0 && dy != motion.field_1351;
        velocity = new class_243(dx != motion.field_1352 ? 0 : velocity.field_1352,
                dy != motion.field_1351 ? 0 : velocity.field_1351, dz != motion.field_1350 ? 0 : velocity.field_1350);
        method_5814(pos.field_1352 + dx, pos.field_1351 + dy, pos.field_1350 + dz);
    }

    /** A move d along one axis of the box [lo, hi], cut short at a wall [wallLo, wallHi] ahead of it. */
    private static double clip(double d, double lo, double hi, double wallLo, double wallHi) {
        if (d > 0 && hi <= wallLo) return Math.min(d, wallLo - hi);
        if (d < 0 && lo >= wallHi) return Math.max(d, wallHi - lo);
        return d;
    }

    // --- saving ---

    /** Host: saves the entity (type id, position, motion, rotation, flags, then method_5652). */
    public class_2487 writeNbt(class_2487 nbt) {
        class_2960 typeId = type.getId();
        if (typeId != null) nbt.putString("id", typeId.toString());
        nbt.putDouble("PosX", pos.field_1352);
        nbt.putDouble("PosY", pos.field_1351);
        nbt.putDouble("PosZ", pos.field_1350);
        nbt.putDouble("MotionX", velocity.field_1352);
        nbt.putDouble("MotionY", velocity.field_1351);
        nbt.putDouble("MotionZ", velocity.field_1350);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_10556("OnGround", onGround);
        nbt.method_10556("NoGravity", noGravity);
        nbt.method_10556("Invulnerable", invulnerable);
        nbt.putString("UUID", uuid.toString());
        method_5652(nbt);
        return nbt;
    }

    /** Host: loads what writeNbt saved; keys that are missing keep their current values. */
    public void readNbt(class_2487 nbt) {
        if (nbt.method_10545("PosX")) method_5814(nbt.getDouble("PosX"), nbt.getDouble("PosY"), nbt.getDouble("PosZ"));
        if (nbt.method_10545("MotionX")) method_18800(nbt.getDouble("MotionX"), nbt.getDouble("MotionY"), nbt.getDouble("MotionZ"));
        if (nbt.method_10545("Yaw")) yaw = nbt.method_10583("Yaw");
        if (nbt.method_10545("Pitch")) pitch = nbt.method_10583("Pitch");
        if (nbt.method_10545("OnGround")) onGround = nbt.method_10577("OnGround");
        if (nbt.method_10545("NoGravity")) noGravity = nbt.method_10577("NoGravity");
        if (nbt.method_10545("Invulnerable")) invulnerable = nbt.method_10577("Invulnerable");
        if (nbt.method_10545("UUID")) uuid = UUID.fromString(nbt.getString("UUID"));
        method_5749(nbt);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + id + "@" + pos;
    }
}
