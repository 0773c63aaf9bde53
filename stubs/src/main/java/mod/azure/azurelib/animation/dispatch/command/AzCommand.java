// Stand-in for AzureLib's AzCommand: "play this animation on this controller with this behaviour",
// sent for an entity to its animator (and, from the server, to the client twin as the network would).
package mod.azure.azurelib.animation.dispatch.command;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;
import net.minecraft.class_1297;
import net.minecraft.class_310;

public class AzCommand {
    private final String controllerName;
    private final String animationName;

    /** The play behaviour is not kept: this stand-in plays no animation keyframes. */
    protected AzCommand(String controllerName, String animationName, AzPlayBehavior playBehavior) {
        this.controllerName = controllerName;
        this.animationName = animationName;
    }

    public static AzCommand create(String controllerName, String animationName, AzPlayBehavior playBehavior) {
        return new AzCommand(controllerName, animationName, playBehavior);
    }

    public String controllerName() {
        return controllerName;
    }

    public String animationName() {
        return animationName;
    }

    /**
     * Delivers the command to the entity's animator. Sent on the server, it also reaches the client
     * twin (same id in the local player's level), as the packet would.
     */
    public void sendForEntity(class_1297 entity) {
        AzAnimator.forEntity(entity).dispatch(this);
        if (entity.method_37908() == null || entity.method_37908().field_9236) {
            return;
        }
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.method_37908() == null) {
            return;
        }
        class_1297 twin = mc.field_1724.method_37908().method_8469(entity.method_5628());
        if (twin != null && twin != entity) {
            AzAnimator.forEntity(twin).dispatch(this);
        }
    }
}
