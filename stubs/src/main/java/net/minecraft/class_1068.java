// Stand-in for Minecraft's DefaultSkinHelper (class_1068): the default skin for a player id.
package net.minecraft;

import java.util.UUID;

public final class class_1068 {
    private static final class_2960[] SKINS = {
            new class_2960("minecraft", "textures/entity/player/wide/steve.png"),
            new class_2960("minecraft", "textures/entity/player/slim/alex.png")
    };

    private class_1068() {
    }

    /** getTexture(uuid): picked by the id's hash */
    public static class_2960 method_4648(UUID uuid) {
        return SKINS[Math.floorMod(uuid.hashCode(), SKINS.length)];
    }
}
