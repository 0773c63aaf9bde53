// Stand-in for Minecraft's EntityRenderDispatcher (class_898): renderers per entity type, shouldRender, render; the host's frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_898 {
    /** Packed light of a frame: sky light 15, block light 0 (no light engine here). */
    public static final int DAYLIGHT = 15 << 20;

    private final class_310 client;
    private final Map<class_1299<?>, class_5617<?>> factories = new LinkedHashMap<>();
    private final Map<class_1299<?>, class_897<?>> renderers = new LinkedHashMap<>();
    private class_1007 playerRenderer;
    private class_5617.class_5618 context;
    /** packed light every entity of a frame is drawn with */
    public int frameLight = DAYLIGHT;

    public class_898(class_310 client) {
        this.client = client;
    }

    /** Host (Fabric's renderer registry): a renderer factory for an entity type, built by {@link #reload()}. */
    public void registerFactory(class_1299<?> type, class_5617<?> factory) {
        factories.put(type, factory);
    }

    /** Host: builds every registered renderer and the player renderer, as the game does on resource reload. */
    public void reload() {
        context = new class_5617.class_5618(client.getItemInHandRenderer());
        renderers.clear();
        for (Map.Entry<class_1299<?>, class_5617<?>> e : factories.entrySet()) {
            renderers.put(e.getKey(), e.getValue().create(context));
        }
        playerRenderer = new class_1007(context);
    }

    /** Host: the built renderers by entity type (the player renderer is apart). */
    public Map<class_1299<?>, class_897<?>> renderers() {
        return Collections.unmodifiableMap(renderers);
    }

    /** Host: the context the renderers were built with (null before {@link #reload()}). */
    public class_5617.class_5618 context() {
        return context;
    }

    /** Host: the player renderer. */
    public class_1007 playerRenderer() {
        return playerRenderer;
    }

    /** getRenderer: the player renderer for client players, else the one of the entity's type (null if none). */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        if (entity instanceof class_742) return (class_897<? super T>) (class_897<?>) playerRenderer;
        return (class_897<? super T>) renderers.get(entity.method_5864());
    }

    /** shouldRender: asks the entity's renderer */
    public <E extends class_1297> boolean method_3950(E entity, class_4604 frustum, double camX, double camY, double camZ) {
        class_897<? super E> renderer = method_3953(entity);
        return renderer != null && renderer.method_3933(entity, frustum, camX, camY, camZ);
    }

    /** render: moves to the entity's place (relative to the camera) and runs its renderer */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 poseStack, class_4597 provider, int light) {
        class_897<? super E> renderer = method_3953(entity);
        if (renderer == null) return;
        poseStack.method_22903();
        poseStack.method_22904(x, y, z);
        renderer.method_3936(entity, yaw, tickDelta, poseStack, provider, light);
        poseStack.method_22909();
    }

    /**
     * Host: one frame. The camera follows the local player (first or third person as the options say); each entity
     * is asked through method_3950 and, if it passes, drawn through method_3954 into its own recording provider. In
     * first person the local player itself is not drawn, and the hand renderer's pass comes last (entry "hands").
     */
    public List<Drawn> renderFrame(Iterable<? extends class_1297> entities, float tickDelta) {
        boolean firstPerson = client.field_1690.method_31044().method_31034();
        class_746 player = client.field_1724;
        class_4184 cam = client.field_1773.method_19418();
        if (player != null) cam.update(player, !firstPerson);
        class_243 camPos = cam.method_19326();
        Matrix4f view = new Matrix4f().rotation(new Quaternionf(cam.method_23767()).conjugate());
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(70.0), 16f / 9f, 0.05f, 256f);
        class_4604 frustum = new class_4604(view, projection);
        frustum.method_23088(camPos.field_1352, camPos.field_1351, camPos.field_1350);

        List<Drawn> out = new ArrayList<>();
        for (class_1297 entity : entities) {
            class_897<?> renderer = method_3953(entity);
            String name = renderer == null ? "none" : renderer.getClass().getSimpleName();
            if (entity == player && firstPerson) {
                out.add(new Drawn(entity, name, false, "camera entity in first person", null));
                continue;
            }
            if (!method_3950(entity, frustum, camPos.field_1352, camPos.field_1351, camPos.field_1350)) {
                out.add(new Drawn(entity, name, false, renderer == null ? "no renderer" : "culled", null));
                continue;
            }
            class_4597.class_4598 provider = new class_4597.class_4598();
            method_3954(entity, entity.method_23317() - camPos.field_1352, entity.method_23318() - camPos.field_1351,
                    entity.method_23321() - camPos.field_1350, entity.method_36454(), tickDelta, new class_4587(), provider, frameLight);
            provider.method_22993();
            out.add(new Drawn(entity, name, true, "drawn", provider));
        }
        if (firstPerson && player != null) {
            class_4597.class_4598 provider = new class_4597.class_4598();
            client.getItemInHandRenderer().method_22976(tickDelta, new class_4587(), provider, player, frameLight);
            out.add(new Drawn(player, "hands", provider.flushes() > 0, provider.flushes() > 0 ? "drawn" : "cancelled", provider));
        }
        return out;
    }

    /** Host: a humanoid renderer with one texture and the held-item layer (e.g. for the zombie). */
    public static class BipedRenderer<T extends class_1309> extends class_922<T, class_572<T>> {
        private final class_2960 texture;

        public BipedRenderer(class_5617.class_5618 context, class_2960 texture) {
            super(context, new class_572<>());
            this.texture = texture;
            method_4046(new class_989<>(this, context.getHeldItemRenderer()));
        }

        @Override
        public class_2960 method_3931(T entity) {
            return texture;
        }
    }

    /** What one entity (or the first-person hands) drew in a frame. */
    public record Drawn(class_1297 entity, String renderer, boolean rendered, String reason, class_4597.class_4598 draws) {
        public List<class_4597.Recorder> batches() {
            return draws == null ? List.of() : new ArrayList<>(draws.batches().values());
        }

        public int vertexCount() {
            int n = 0;
            for (class_4597.Recorder r : batches()) n += r.vertices().size();
            return n;
        }

        public List<String> drawnParts() {
            return draws == null ? List.of() : draws.drawnParts();
        }

        public List<String> hiddenParts() {
            return draws == null ? List.of() : draws.hiddenParts();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(entity.getClass().getSimpleName()).append('#').append(entity.method_5628())
                    .append(" renderer=").append(renderer).append(' ').append(reason);
            for (class_4597.Recorder r : batches()) sb.append("\n  ").append(r);
            if (draws != null && !draws.notes().isEmpty()) sb.append("\n  also: ").append(String.join(", ", draws.notes()));
            return sb.toString();
        }
    }
}
