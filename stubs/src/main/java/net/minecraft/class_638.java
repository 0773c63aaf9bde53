// Stand-in for Minecraft's ClientWorld (class_638): the client level (field_9236 true).
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
        this(0L);
    }

    public class_638(long seed) {
        super(true, seed);
    }

    /** Host: one client tick of every entity (the time comes from the server by mirroring). */
    public void tickLevel() {
        tickEntities();
    }
}
