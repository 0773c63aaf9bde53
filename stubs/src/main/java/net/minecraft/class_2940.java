// Stand-in for Minecraft's TrackedData (class_2940): a key into an entity's tracked data.
package net.minecraft;

public final class class_2940<T> {
    private final int id;
    private final class_2943.Handler<T> handler;

    class_2940(int id, class_2943.Handler<T> handler) {
        this.id = id;
        this.handler = handler;
    }

    public int id() {
        return id;
    }

    public class_2943.Handler<T> handler() {
        return handler;
    }

    @Override
    public String toString() {
        return "TrackedData#" + id + "(" + handler.name() + ")";
    }
}
