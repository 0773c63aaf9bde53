// Stand-in for Minecraft's MinecraftClient (class_310): the client singleton with player, options and renderers.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    /** the local player */
    public class_746 field_1724;
    /** options (camera perspective) */
    public final class_315 field_1690 = new class_315();
    /** game renderer (camera) */
    public final class_757 field_1773 = new class_757();

    private final class_3300 resourceManager;
    private final class_1060 textureManager;
    private final class_759 handRenderer;
    private final class_898 dispatcher;

    private class_310() {
        this.resourceManager = new class_3300(class_310.class.getClassLoader());
        this.textureManager = new class_1060();
        this.handRenderer = new class_759(this);
        this.dispatcher = new class_898(this);
    }

    /** getInstance */
    public static synchronized class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    /** Host: starts a fresh client (new options, textures, renderers). */
    public static synchronized class_310 reset() {
        instance = new class_310();
        return instance;
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getResourceManager */
    public class_3300 method_1478() {
        return resourceManager;
    }

    /** getEntityRenderDispatcher */
    public class_898 method_1561() {
        return dispatcher;
    }

    /** The first-person hand renderer, which also draws held items (stand-ins). */
    public class_759 getItemInHandRenderer() {
        return handRenderer;
    }
}
