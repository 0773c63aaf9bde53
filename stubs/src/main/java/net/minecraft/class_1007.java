// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): sets the player model's part visibility and arm poses, then draws it; draws first-person arms.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {

    public class_1007(class_5617.class_5618 context) {
        super(context, new class_591<>());
        method_4046(new class_989<>(this, context.getHeldItemRenderer()));
    }

    @Override
    public void method_3936(class_742 player, float yaw, float tickDelta, class_4587 poseStack, class_4597 provider, int light) {
        method_4218(player);
        super.method_3936(player, yaw, tickDelta, poseStack, provider, light);
    }

    /**
     * setModelProperties: a spectator shows only the head and hat; anyone else every part. Each arm's pose
     * follows its hand: empty, item, or (while the item is in use) bow drawing or blocking.
     */
    private void method_4218(class_742 player) {
        class_591<class_742> model = method_4038();
        if (player.method_7325()) {
            model.method_2805(false);
            model.field_3398.field_3665 = true;
            model.field_3394.field_3665 = true;
        } else {
            model.method_2805(true);
            // the main hand is the right one
            model.field_3395 = armPose(player, class_1268.field_5808);
            model.field_3399 = armPose(player, class_1268.field_5810);
        }
    }

    private static class_572.class_573 armPose(class_742 player, class_1268 hand) {
        class_1799 stack = hand == class_1268.field_5808 ? player.method_6047() : player.method_6079();
        if (stack.method_7960()) return class_572.class_573.field_3409;
        if (player.method_6115() && player.method_6058() == hand) {
            String item = class_759.itemId(stack).method_12832();
            if (item.equals("bow")) return class_572.class_573.field_3403;
            if (item.equals("shield")) return class_572.class_573.field_3406;
        }
        return class_572.class_573.field_3410;
    }

    @Override
    public class_2960 method_3931(class_742 player) {
        return player.method_3117();
    }

    /** renderRightArm (first person) */
    public void method_4220(class_4587 poseStack, class_4597 provider, int light, class_742 player) {
        method_4218(player);
        class_630 arm = method_4038().field_3401;
        class_630 sleeve = method_4038().field_3486;
        arm.field_3654 = arm.field_3675 = arm.field_3674 = 0f;
        sleeve.method_17138(arm);
        class_4588 consumer = provider.getBuffer(class_1921.method_23576(player.method_3117()));
        arm.method_22698(poseStack, consumer, light, class_4608.field_21444);
        sleeve.method_22698(poseStack, consumer, light, class_4608.field_21444);
    }
}
