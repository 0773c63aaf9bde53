// Stand-in for AzureLib's AzAnimator: one per animatable; keeps the commands it received (current
// animation per controller), its timer, and resets the model's pose each frame.
package mod.azure.azurelib.animation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.model.AzBakedModel;
import net.minecraft.class_1297;

public class AzAnimator<K, T> {
    private static final Map<Object, AzAnimator<?, ?>> BY_ANIMATABLE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final AzAnimationContext<T> context = new AzAnimationContext<>();
    private final Map<String, AzCommand> current = new LinkedHashMap<>();

    /** The animator of an entity object, created on first use (server and client twins have their own). */
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> AzAnimator<UUID, T> forEntity(T entity) {
        return (AzAnimator<UUID, T>) BY_ANIMATABLE.computeIfAbsent(entity, e -> new AzAnimator<UUID, T>());
    }

    public AzAnimationContext<T> context() {
        return context;
    }

    /** Plays a command: it becomes the current animation of its controller. */
    public void dispatch(AzCommand command) {
        current.put(command.controllerName(), command);
    }

    /** The animation name last played on a controller, or null. */
    public String currentAnimation(String controllerName) {
        AzCommand c = current.get(controllerName);
        return c == null ? null : c.animationName();
    }

    /**
     * One animation step: the timer advances to the animatable's age plus the partial tick, and the
     * bones of the cached model go back to their baked pose (animations would then apply on top).
     */
    public void animate(T animatable, float partialTick) {
        double now = (animatable instanceof class_1297 e ? e.field_6012 : 0) + partialTick;
        context.timer().tick(now);
        AzBakedModel model = context.boneCache().getBakedModel();
        if (model != null) {
            model.resetPose();
        }
    }
}
