// Stand-in for Minecraft's NativeImage (class_1011): pixels in memory as ABGR ints (alpha high byte, red low byte); PNG read with javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * The useStb argument is ignored here and pixels are always kept in a Java int array, unlike
     * Minecraft's NativeImage, which keeps them in native memory.
     */
    public class_1011(int width, int height, boolean useStb) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("bad image size " + width + "x" + height);
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** read a PNG */
    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage img = ImageIO.read(stream);
        if (img == null) throw new IOException("not an image");
        class_1011 out = new class_1011(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < out.height; y++) {
            for (int x = 0; x < out.width; x++) {
                int argb = img.getRGB(x, y);
                int a = argb >>> 24, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
                out.pixels[y * out.width + x] = (a << 24) | (b << 16) | (g << 8) | r;
            }
        }
        return out;
    }

    /** width */
    public int method_4307() {
        return width;
    }

    /** height */
    public int method_4323() {
        return height;
    }

    /** getColor (ABGR) */
    public int method_4315(int x, int y) {
        return pixels()[index(x, y)];
    }

    /** setColor (ABGR) */
    public void method_4305(int x, int y, int color) {
        pixels()[index(x, y)] = color;
    }

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        }
        return y * width + x;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
