// Stand-in for the stand mod's SummonData: the summon sound and how long the summon animation runs.
package net.arna.jcraft.api.stand;

import java.util.function.Supplier;

import net.minecraft.class_3414;

public final class SummonData {
    /** Used when a stand type declares no summon data. */
    public static final int DEFAULT_ANIM_DURATION = 20;

    private final Supplier<class_3414> sound;
    private int animDuration = DEFAULT_ANIM_DURATION;

    private SummonData(Supplier<class_3414> sound) {
        this.sound = sound;
    }

    /** The supplier gives the summon sound, or null for none. */
    public static SummonData of(Supplier<class_3414> sound) {
        return new SummonData(sound);
    }

    public SummonData withAnimDuration(int ticks) {
        this.animDuration = ticks;
        return this;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    /** The summon sound, or null. */
    public class_3414 getSound() {
        return sound == null ? null : sound.get();
    }
}
