// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player in a client level.
package net.minecraft;

public class class_742 extends class_1657 {
    public class_742(class_638 level, String name) {
        super(level, name);
    }

    /** Skin texture id set by the host (a downloaded skin); null means the default skin for the player's UUID. */
    public class_2960 skinTexture;

    /** getSkinTexture */
    public class_2960 method_3117() {
        return skinTexture != null ? skinTexture : class_1068.method_4648(method_5667());
    }
}
