// Stand-in for Minecraft's GameOptions (class_315): only the camera perspective.
package net.minecraft;

public class class_315 {
    private class_5498 perspective = class_5498.field_26664;

    /** getPerspective */
    public class_5498 method_31044() {
        return perspective;
    }

    /** setPerspective */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
