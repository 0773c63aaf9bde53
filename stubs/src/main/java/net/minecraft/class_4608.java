// Stand-in for Minecraft's OverlayTexture (class_4608): packed overlay coordinates (white flash u, hurt-red v).
package net.minecraft;

public final class class_4608 {
    /** no overlay: u 0, v 10 */
    public static final int field_21444 = pack(0, 10);

    private class_4608() {
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }

    /** u from the white flash progress 0..1 */
    public static int u(float whiteOverlayProgress) {
        return (int) (whiteOverlayProgress * 15.0F);
    }

    /** v: 3 while hurt (red), 10 otherwise */
    public static int v(boolean hurt) {
        return hurt ? 3 : 10;
    }
}
