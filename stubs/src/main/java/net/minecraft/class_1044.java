// Stand-in for Minecraft's AbstractTexture (class_1044): no GPU here, so the GL id stays 0.
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
    /** getGlId: 0, nothing is uploaded */
    public int method_4624() {
        return 0;
    }

    @Override
    public void close() {
    }
}
