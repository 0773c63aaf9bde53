// Stand-in for Minecraft's DataProvider (class_2405): a data generator step; the host's datagen runs it.
package net.minecraft;

import java.io.IOException;

public interface class_2405 {
    /** Host: writes this provider's files below its data output folder. */
    void run() throws IOException;
}
