// Stand-in for Minecraft's Random (class_5819): a seeded random source, only what the addon calls.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        this.random = new Random(seed);
    }

    /** 0 (inclusive) to bound (exclusive). */
    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    /** 0 (inclusive) to 1 (exclusive). */
    public double method_43058() {
        return random.nextDouble();
    }
}
