// Stand-in for Minecraft's VoxelShape (class_265): a shape made of boxes in block-local units.
package net.minecraft;

import java.util.List;

public class class_265 {
    private static final class_265 EMPTY = new class_265(List.of());
    private final List<class_238> boxes;

    public class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public static class_265 empty() {
        return EMPTY;
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<class_238> boxes() {
        return boxes;
    }

    @Override
    public String toString() {
        return boxes.toString();
    }
}
