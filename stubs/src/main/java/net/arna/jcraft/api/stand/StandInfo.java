// Stand-in for the stand mod's StandInfo: a stand's display information (its name).
package net.arna.jcraft.api.stand;

import net.minecraft.class_2561;

public final class StandInfo {
    private final class_2561 name;

    private StandInfo(class_2561 name) {
        this.name = name;
    }

    public static StandInfo of(class_2561 name) {
        return new StandInfo(name);
    }

    public class_2561 getName() {
        return name;
    }
}
