// Stand-in for Minecraft's EntityRendererFactory (class_5617) and its Context (class_5618): builds a renderer from the context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** What a renderer may take when built. */
    final class class_5618 {
        private final class_759 handRenderer;

        public class_5618(class_759 handRenderer) {
            this.handRenderer = handRenderer;
        }

        public class_759 getHeldItemRenderer() {
            return handRenderer;
        }
    }
}
