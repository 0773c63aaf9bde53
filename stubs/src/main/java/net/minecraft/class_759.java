// Stand-in for Minecraft's HeldItemRenderer (class_759): first-person hands and items; an item is drawn as one textured quad.
package net.minecraft;

public class class_759 {
    private final class_310 client;

    public class_759(class_310 client) {
        this.client = client;
    }

    /**
     * renderHandsWithItems: the main (right) hand draws the bare arm when empty, else its item; the off hand
     * draws its item if any. The provider is drawn at the end.
     */
    public void method_22976(float tickDelta, class_4587 poseStack, class_4597.class_4598 provider, class_746 player, int light) {
        class_1007 renderer = client.method_1561().playerRenderer();
        class_1799 main = player.method_6047();
        class_1799 off = player.method_6079();
        poseStack.method_22903();
        poseStack.method_22904(0.56, -0.52, -0.72);
        if (main.method_7960()) {
            if (renderer != null) renderer.method_4220(poseStack, provider, light, player);
        } else {
            renderItem(player, main, poseStack, provider, light);
        }
        poseStack.method_22909();
        if (!off.method_7960()) {
            poseStack.method_22903();
            poseStack.method_22904(-0.56, -0.52, -0.72);
            renderItem(player, off, poseStack, provider, light);
            poseStack.method_22909();
        }
        provider.method_22993();
    }

    /** Draws a held item: one quad with the item's texture (textures/item/<path>.png of its id). */
    public void renderItem(class_1309 entity, class_1799 stack, class_4587 poseStack, class_4597 provider, int light) {
        if (stack.method_7960()) return;
        class_2960 id = itemId(stack);
        class_4597.class_4598.note(provider, "item " + id);
        class_4588 consumer = provider.getBuffer(class_1921.method_23580(
                new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png")));
        class_4587.class_4665 entry = poseStack.method_23760();
        float[][] corners = {{-0.5f, -0.5f, 0f, 1f}, {0.5f, -0.5f, 1f, 1f}, {0.5f, 0.5f, 1f, 0f}, {-0.5f, 0.5f, 0f, 0f}};
        for (float[] c : corners) {
            consumer.method_22918(entry.method_23761(), c[0], c[1], 0f)
                    .method_22915(1f, 1f, 1f, 1f)
                    .method_22913(c[2], c[3])
                    .method_22922(class_4608.field_21444)
                    .method_22916(light)
                    .method_23763(entry.method_23762(), 0f, 0f, 1f)
                    .method_1344();
        }
    }

    /** The registry id of a stack's item. */
    static class_2960 itemId(class_1799 stack) {
        class_2960 id = class_7923.get(class_7924.field_41197).method_10221(stack.method_7909());
        return id != null ? id : new class_2960("minecraft", "unregistered");
    }
}
