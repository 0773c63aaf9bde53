/*
 * A thin frost layer built on the snow-layer block whose life runs on scheduled ticks, not random
 * ones. On its first scheduled tick at age 0 it moves to age 1 and schedules one more tick 30 to
 * 59 ticks later. On that tick it turns into air and, one time in ten, emits a single particle.
 * Its outline is one pixel tall per layer.
 */
package com.sysaro.whitealbum.common.block;

import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2488;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * 薄霜层（类比雪片的覆盖层）
 * 
 * 特性：
 * - 由计划刻推进：age 0 → 1，随后消失
 * - 消失时偶尔冒出霜粒子
 */
public class FrostLayerBlock extends class_2488 {
    
    public static final class_2758 AGE = class_2741.field_12521; // 霜层年龄：0 → 1 → (1 后变为空气)

    public FrostLayerBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state is one layer at age 0, so a freshly placed block is one pixel thick
        // and its first scheduled tick ages it rather than removing it.
        this.method_9590(this.method_9564().method_11657(field_11518, 1).method_11657(AGE, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // AGE must be registered here because the constructor's default state sets it, and setting
        // a property the state doesn't have throws.
        builder.method_11667(AGE);
    }

    // ================================================================
    // Tick 更新 — 类比雪片：第一次 → age 0→1；第二次 → 变为空气
    // ================================================================

    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        int age = state.method_11654(AGE);
        if (age == 0) {
            // Flag 2 sends the change to clients without notifying neighbouring blocks.
            level.method_8652(pos, state.method_11657(AGE, 1), 2);
            // Only the age-0 branch schedules another tick. For example, nextInt(30) returning 12
            // gives a 42-tick delay; the age-1 branch below ends the block.
            level.method_39279(pos, this, 30 + random.method_43048(30));
        } else {
            level.method_8652(pos, class_2246.field_10124.method_9564(), 2);
            if (random.method_43048(10) == 0) {
                // The particle is centred on the block and 0.1 above its floor, with a small
                // spread and a speed of 0.02.
                level.method_14199(class_2398.field_28013, pos.method_10263() + 0.5, pos.method_10264() + 0.1,
                        pos.method_10260() + 0.5, 1, 0.1, 0.05, 0.1, 0.02);
            }
        }
    }

    // ================================================================
    // 形状：每层 1 像素高
    // ================================================================

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        int layers = state.method_11654(field_11518);
        // Box coordinates are in sixteenths of a block, so 1 layer gives a 1/16-block slab and 3
        // layers give 3/16.
        return class_2248.method_9541(0.0, 0.0, 0.0, 16.0, layers, 16.0);
    }

    // 不使用随机刻，生命周期完全由计划刻驱动
    @Override
    public boolean method_9542(class_2680 state) {
        return false;
    }

}
