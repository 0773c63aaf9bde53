// Stand-in for the stand mod's Splatter: an area on a face at a position that ticks until its max age.
package net.arna.jcraft.api.splatter;

import java.util.List;

import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;

public abstract class Splatter {
    private final class_1937 world;
    private final class_243 pos;
    private final class_2350 direction;
    private final float xRange;
    private final float zRange;
    private final int maxAge;
    private final class_1309 creator;
    private int age;

    protected Splatter(class_1937 world, class_243 pos, class_2350 direction, float xRange, float zRange, int maxAge, class_1309 creator) {
        this.world = world;
        this.pos = pos;
        this.direction = direction;
        this.xRange = xRange;
        this.zRange = zRange;
        this.maxAge = maxAge;
        this.creator = creator;
    }

    public class_1937 getWorld() {
        return world;
    }

    public class_1309 getCreator() {
        return creator;
    }

    /**
     * The area: xRange and zRange around the position across the face, and one block to each side
     * of the position along the face's axis.
     */
    public class_238 getMainBox() {
        double hx = direction.dx != 0 ? 1.0 : xRange;
        double hy = direction.dy != 0 ? 1.0 : (direction.dx != 0 ? xRange : zRange);
        double hz = direction.dz != 0 ? 1.0 : zRange;
        return new class_238(pos.field_1352 - hx, pos.field_1351 - hy, pos.field_1350 - hz,
                pos.field_1352 + hx, pos.field_1351 + hy, pos.field_1350 + hz);
    }

    public boolean intersects(class_238 box) {
        return getMainBox().intersects(box);
    }

    public abstract class_2960 getTexture();

    public abstract RegistrySupplier<SplatterFactory> getType();

    /** The splatter's own work for one server tick; runnables added run after every splatter ticked. */
    protected abstract void baseTick(List<Runnable> toRunAfterTick);

    /** Host (through the manager): one tick; returns false once the splatter has reached its max age. */
    boolean tick(List<Runnable> toRunAfterTick) {
        baseTick(toRunAfterTick);
        age++;
        return age < maxAge;
    }
}
