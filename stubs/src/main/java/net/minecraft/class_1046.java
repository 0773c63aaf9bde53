// Stand-in for Minecraft's PlayerSkinTexture (class_1046): a downloaded skin kept in its cache file (not held in memory).
package net.minecraft;

import java.io.File;

public class class_1046 extends class_1044 {
    private final File cacheFile;

    public class_1046(File cacheFile) {
        this.cacheFile = cacheFile;
    }
}
