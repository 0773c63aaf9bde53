// Stand-in for Minecraft's VertexConsumerProvider (class_4597) and its Immediate (class_4598): hands out recording consumers per render layer.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /**
     * Immediate provider: one recording consumer per render layer, in first-use order. Nothing reaches a GPU;
     * the recorded vertices stay for the host to read. Model parts and bones drawn through one of its
     * consumers note themselves here (drawn or hidden).
     */
    class class_4598 implements class_4597 {
        private final Map<class_1921, Recorder> batches = new LinkedHashMap<>();
        private final List<String> notes = new ArrayList<>();
        private int flushes;

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return batches.computeIfAbsent(layer, Recorder::new);
        }

        /** draw: ends every batch (the recorded vertices are kept for the host) */
        public void method_22993() {
            flushes++;
        }

        /** Recorded batches by render layer, in first-use order (host). */
        public Map<class_1921, Recorder> batches() {
            return Collections.unmodifiableMap(batches);
        }

        /** Parts and bones drawn through any of its consumers, in order. */
        public List<String> drawnParts() {
            List<String> out = new ArrayList<>();
            for (Recorder r : batches.values()) out.addAll(r.drawnParts);
            return out;
        }

        /** Parts and bones skipped as hidden, in order. */
        public List<String> hiddenParts() {
            List<String> out = new ArrayList<>();
            for (Recorder r : batches.values()) out.addAll(r.hiddenParts);
            return out;
        }

        /** Other things noted on the provider (e.g. held items). */
        public List<String> notes() {
            return Collections.unmodifiableList(notes);
        }

        public int flushes() {
            return flushes;
        }

        /** Notes a model part / bone as drawn or hidden, when the consumer belongs to an immediate provider. */
        public static void notePart(class_4588 consumer, String part, boolean drawn) {
            if (consumer instanceof Recorder r) {
                (drawn ? r.drawnParts : r.hiddenParts).add(part);
            }
        }

        /** Notes something drawn (e.g. a held item) on a provider, when it is an immediate provider. */
        public static void note(class_4597 provider, String what) {
            if (provider instanceof class_4598 p) p.notes.add(what);
        }
    }

    /** One recorded vertex. */
    record Vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                  float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
    }

    /** A consumer that keeps every vertex ended with method_1344. */
    final class Recorder implements class_4588 {
        private final class_1921 layer;
        private final List<Vertex> vertices = new ArrayList<>();
        private final List<String> drawnParts = new ArrayList<>();
        private final List<String> hiddenParts = new ArrayList<>();
        private float x, y, z, r = 1f, g = 1f, b = 1f, a = 1f, u, v, nx, ny, nz;
        private int overlay, light;

        Recorder(class_1921 layer) {
            this.layer = layer;
        }

        @Override
        public class_4588 method_22912(double x, double y, double z) {
            this.x = (float) x;
            this.y = (float) y;
            this.z = (float) z;
            return this;
        }

        @Override
        public class_4588 method_22915(float red, float green, float blue, float alpha) {
            this.r = red;
            this.g = green;
            this.b = blue;
            this.a = alpha;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public class_4588 method_22922(int overlay) {
            this.overlay = overlay;
            return this;
        }

        @Override
        public class_4588 method_22916(int light) {
            this.light = light;
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            this.nx = x;
            this.ny = y;
            this.nz = z;
            return this;
        }

        @Override
        public void method_1344() {
            vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
            r = g = b = a = 1f;
        }

        public class_1921 layer() {
            return layer;
        }

        public List<Vertex> vertices() {
            return Collections.unmodifiableList(vertices);
        }

        /** Distinct colours as "r,g,b,a" with two decimals, in first-seen order. */
        public Set<String> colours() {
            Set<String> out = new LinkedHashSet<>();
            for (Vertex vx : vertices) {
                out.add(String.format(Locale.ROOT, "%.2f,%.2f,%.2f,%.2f", vx.red(), vx.green(), vx.blue(), vx.alpha()));
            }
            return out;
        }

        public List<String> drawnParts() {
            return Collections.unmodifiableList(drawnParts);
        }

        @Override
        public String toString() {
            return layer + " vertices=" + vertices.size() + " colours=" + colours()
                    + (drawnParts.isEmpty() ? "" : "\n    drawn: " + String.join(", ", drawnParts))
                    + (hiddenParts.isEmpty() ? "" : "\n    hidden: " + String.join(", ", hiddenParts));
        }
    }
}
