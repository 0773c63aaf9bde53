// Stand-in for AzureLib's AzAnimationTimer: the animator's time cursor (ticks), advanced each frame.
package mod.azure.azurelib.animation;

public class AzAnimationTimer {
    /** Animation time in ticks; read and written by name through the addon's accessor mixin. */
    private double animTime;
    private double lastTime = Double.NaN;

    /** Advances animTime by the time passed since the previous call (the first call only starts the clock). */
    public void tick(double now) {
        if (!Double.isNaN(lastTime) && now > lastTime) {
            animTime += now - lastTime;
        }
        lastTime = now;
    }

    /** Host-facing read of the cursor. */
    public double time() {
        return animTime;
    }
}
