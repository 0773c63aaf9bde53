// Stand-in for Minecraft's AbstractBlock (class_4970) and its Settings (class_2251): only what the addon calls.
package net.minecraft;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** A scheduled tick of this block at pos (server only); nothing by default. */
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
    }

    /** The outline shape: a full cube for solid blocks, empty for air and fluids. */
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return settings.fullCube ? class_2248.method_9541(0, 0, 0, 16, 16, 16) : class_265.empty();
    }

    /** Host: the collision shape: the outline shape unless the settings say no collision. */
    public class_265 getCollisionShape(class_2680 state, class_1922 level, class_2338 pos) {
        return settings.collidable ? method_9530(state, level, pos, class_3726.absent()) : class_265.empty();
    }

    /** Whether the block gets random ticks. */
    public boolean method_9542(class_2680 state) {
        return settings.randomTicks;
    }

    public float method_9499() {
        return settings.slipperiness;
    }

    /** Host: the block's fluid (water blocks hold a water source). */
    public FluidState getFluidState() {
        return settings.fluid;
    }

    /** A test on a state at a position of a level. */
    @FunctionalInterface
    public interface ContextPredicate {
        boolean test(class_2680 state, class_1922 level, class_2338 pos);
    }

    /** The settings the host reads; sounds, hardness, opacity and the context predicates are taken but not kept. */
    public static class class_2251 {
        public float slipperiness = 0.6f;
        public boolean collidable = true, randomTicks, fullCube = true;
        public FluidState fluid = FluidState.EMPTY;

        /** Host: fresh settings (a full solid cube). */
        public static class_2251 create() {
            return new class_2251();
        }

        /** A copy of another block's settings. */
        public static class_2251 method_9630(class_4970 block) {
            class_2251 s = new class_2251();
            class_2251 o = block.settings;
            s.slipperiness = o.slipperiness;
            s.collidable = o.collidable;
            s.randomTicks = o.randomTicks;
            s.fullCube = o.fullCube;
            s.fluid = o.fluid;
            return s;
        }

        public class_2251 method_9626(class_2498 sounds) {
            return this;
        }

        /** Hardness and blast resistance. */
        public class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        public class_2251 method_9628(float slipperiness) {
            this.slipperiness = slipperiness;
            return this;
        }

        /** Not opaque. */
        public class_2251 method_22488() {
            return this;
        }

        /** No collision. */
        public class_2251 method_9634() {
            this.collidable = false;
            return this;
        }

        public class_2251 method_26236(ContextPredicate p) {
            return this;
        }

        public class_2251 method_26243(ContextPredicate p) {
            return this;
        }

        public class_2251 method_26245(ContextPredicate p) {
            return this;
        }

        /** Host: random ticks on. */
        public class_2251 ticksRandomly() {
            this.randomTicks = true;
            return this;
        }

        /** Host: no shape at all (air, fluids), with the fluid it holds. */
        public class_2251 noShape(FluidState fluid) {
            this.fullCube = false;
            this.collidable = false;
            this.fluid = fluid;
            return this;
        }
    }
}
