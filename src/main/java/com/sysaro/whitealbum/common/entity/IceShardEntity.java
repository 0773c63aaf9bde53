/*
 * A decorative shard that exists only while riding another entity; on the server it removes itself
 * on any tick without a vehicle. Its look lives in seven synced values: an offset, a yaw, a scale
 * starting at 0.01, a seed and a size multiplier. randomizeOffset rolls them once, setScale
 * changes the scale later, and all seven round-trip through NBT so a reloaded shard keeps its
 * shape.
 */
package com.sysaro.whitealbum.common.entity;

import java.util.Random;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.jetbrains.annotations.NotNull;

public class IceShardEntity extends class_1297 {

    private static final class_2940<Float> REL_X =
            class_2945.method_12791(IceShardEntity.class, class_2943.field_13320);
    private static final class_2940<Float> REL_Y =
            class_2945.method_12791(IceShardEntity.class, class_2943.field_13320);
    private static final class_2940<Float> REL_Z =
            class_2945.method_12791(IceShardEntity.class, class_2943.field_13320);
    private static final class_2940<Float> REL_YAW =
            class_2945.method_12791(IceShardEntity.class, class_2943.field_13320);
    private static final class_2940<Float> SCALE =
            class_2945.method_12791(IceShardEntity.class, class_2943.field_13320);
    private static final class_2940<Integer> SEED =
            class_2945.method_12791(IceShardEntity.class, class_2943.field_13327);
    private static final class_2940<Float> SIZE_MULT =
            class_2945.method_12791(IceShardEntity.class, class_2943.field_13320);

    /**
     * One generator is shared by every shard.
     */
    private static final Random RAND = new Random();

    public IceShardEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
        this.field_5985 = true;
    }

    /**
     * Writes to synced entries that method_5693 registers, so it must be called on a constructed
     * shard. It also resets scale to 0.01, so rerolling restarts any growth.
     */
    public void randomizeOffset() {
        float angle = RAND.nextFloat() * (float) Math.PI * 2f;
        float radius = 0.5f + RAND.nextFloat() * 1.5f;
        // The offset lies on a horizontal ring of radius 0.5 to 2.0. An angle of 0 with radius 1
        // gives relX 1 and relZ 0.
        float relX = (float) Math.cos(angle) * radius;
        float relZ = (float) Math.sin(angle) * radius;
        // Height runs 0.5 to 2.5, yaw 0 to 360 degrees, the seed 0 to 999, and sizeMult 0.8 to
        // 1.2.
        float relY = 0.5f + RAND.nextFloat() * 2.0f;
        float yaw = RAND.nextFloat() * 360f;
        int seed = RAND.nextInt(1000);
        float sizeMult = 0.8f + RAND.nextFloat() * 0.4f;

        this.field_6011.method_12778(REL_X, relX);
        this.field_6011.method_12778(REL_Y, relY);
        this.field_6011.method_12778(REL_Z, relZ);
        this.field_6011.method_12778(REL_YAW, yaw);
        this.field_6011.method_12778(SCALE, 0.01f);
        this.field_6011.method_12778(SEED, seed);
        this.field_6011.method_12778(SIZE_MULT, sizeMult);
    }

    public float getRelX() { return this.field_6011.method_12789(REL_X); }
    public float getRelY() { return this.field_6011.method_12789(REL_Y); }
    public float getRelZ() { return this.field_6011.method_12789(REL_Z); }
    public float getRelYaw() { return this.field_6011.method_12789(REL_YAW); }
    public float getScale() { return this.field_6011.method_12789(SCALE); }
    public int getSeed() { return this.field_6011.method_12789(SEED); }
    public float getSizeMult() { return this.field_6011.method_12789(SIZE_MULT); }

    public void setScale(float scale) {
        this.field_6011.method_12778(SCALE, scale);
    }

    @Override
    protected void method_5693() {
        this.field_6011.method_12784(REL_X, 0f);
        this.field_6011.method_12784(REL_Y, 0f);
        this.field_6011.method_12784(REL_Z, 0f);
        this.field_6011.method_12784(REL_YAW, 0f);
        // Scale defaults to 0.01 rather than 0, matching what randomizeOffset sets.
        this.field_6011.method_12784(SCALE, 0.01f);
        this.field_6011.method_12784(SEED, 0);
        this.field_6011.method_12784(SIZE_MULT, 1.0f);
    }

    @Override
    protected void method_5749(@NotNull class_2487 nbt) {
        this.field_6011.method_12778(REL_X, nbt.method_10583("RelX"));
        this.field_6011.method_12778(REL_Y, nbt.method_10583("RelY"));
        this.field_6011.method_12778(REL_Z, nbt.method_10583("RelZ"));
        this.field_6011.method_12778(REL_YAW, nbt.method_10583("RelYaw"));
        this.field_6011.method_12778(SCALE, nbt.method_10583("Scale"));
        this.field_6011.method_12778(SEED, nbt.method_10550("Seed"));
        // Only SizeMult falls back to 1.0 when absent; the other keys read as 0, which for Scale
        // gives an invisible shard.
        this.field_6011.method_12778(SIZE_MULT, nbt.method_10545("SizeMult") ? nbt.method_10583("SizeMult") : 1.0f);
    }

    @Override
    protected void method_5652(@NotNull class_2487 nbt) {
        nbt.method_10548("RelX", getRelX());
        nbt.method_10548("RelY", getRelY());
        nbt.method_10548("RelZ", getRelZ());
        nbt.method_10548("RelYaw", getRelYaw());
        nbt.method_10548("Scale", getScale());
        nbt.method_10569("Seed", getSeed());
        nbt.method_10548("SizeMult", getSizeMult());
    }

    @Override public boolean method_5863() { return false; }
    @Override public boolean method_5810() { return false; }
    @Override public boolean method_30948() { return false; }
    @Override public boolean method_5643(@NotNull class_1282 source, float amount) { return false; }

    @Override
    protected boolean method_5860(@NotNull class_1297 passenger) { return true; }

    @Override
    public boolean method_5640(double distance) {
        // A squared distance, so the shard renders within 64 blocks.
        return distance < 4096.0;
    }

    // 不再骑乘载体时在服务端移除
    @Override
    public void method_5773() {
         // Super's tick isn't called, so the base per-tick entity update is skipped and this
         // vehicle check is all the shard does itself.
         if (!this.method_37908().field_9236 && this.method_5854() == null) {
             this.method_31472();
         }
     }
}
