// Stand-in for the stand mod's Attacks helper: building animation commands for a stand's controller.
package net.arna.jcraft.api;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;

public final class Attacks {
    private Attacks() {
    }

    /** A command playing the animation on the controller with the behaviour; send it for the stand. */
    public static AzCommand createAnimationCommand(String controller, String animation, AzPlayBehavior behavior) {
        return AzCommand.create(controller, animation, behavior);
    }
}
