// Stand-in for Minecraft's ShapeContext (class_3726): who asks for a shape; only the absent context here.
package net.minecraft;

public interface class_3726 {
    class_3726 ABSENT = new class_3726() {
    };

    static class_3726 absent() {
        return ABSENT;
    }
}
