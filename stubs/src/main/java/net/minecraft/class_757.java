// Stand-in for Minecraft's GameRenderer (class_757): holds the camera and the first-person hand renderer.
package net.minecraft;

public class class_757 {
    private final class_4184 camera = new class_4184();
    /** first-person hand renderer */
    public final class_759 handRenderer;

    public class_757(class_759 handRenderer) {
        this.handRenderer = handRenderer;
    }

    /** getCamera */
    public class_4184 method_19418() {
        return camera;
    }
}
