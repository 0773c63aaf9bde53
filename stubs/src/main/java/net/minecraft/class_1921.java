// Stand-in for Minecraft's RenderLayer (class_1921): a named layer bound to one texture.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_1921 {
    private static final Map<String, class_1921> LAYERS = new ConcurrentHashMap<>();

    private final String name;
    private final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    private static class_1921 of(String name, class_2960 texture) {
        return LAYERS.computeIfAbsent(name + "|" + texture, k -> new class_1921(name, texture));
    }

    /** solid entity layer */
    public static class_1921 method_23576(class_2960 texture) {
        return of("entity_solid", texture);
    }

    /** cut-out entity layer drawn from both sides */
    public static class_1921 method_23578(class_2960 texture) {
        return of("entity_cutout_no_cull", texture);
    }

    /** translucent entity layer */
    public static class_1921 method_23580(class_2960 texture) {
        return of("entity_translucent", texture);
    }

    /** translucent entity layer, with or without an outline */
    public static class_1921 method_24294(class_2960 texture, boolean outline) {
        return of(outline ? "entity_translucent" : "entity_translucent_no_outline", texture);
    }

    public class_2960 texture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
