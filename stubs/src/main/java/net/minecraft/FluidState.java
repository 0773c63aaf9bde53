// Stand-in for Minecraft's FluidState (not named by the addon): the fluid in a block state.
package net.minecraft;

public final class FluidState {
    public enum Kind { EMPTY, WATER, LAVA }

    public static final FluidState EMPTY = new FluidState(Kind.EMPTY, false);
    public static final FluidState WATER_SOURCE = new FluidState(Kind.WATER, true);

    private final Kind kind;
    private final boolean still;

    public FluidState(Kind kind, boolean still) {
        this.kind = kind;
        this.still = still;
    }

    /** A source (still) fluid. */
    public boolean method_15771() {
        return still && kind != Kind.EMPTY;
    }

    public Kind kind() {
        return kind;
    }
}
