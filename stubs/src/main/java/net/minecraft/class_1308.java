// Stand-in for Minecraft's MobEntity (class_1308): a living entity with default attributes.
package net.minecraft;

public class class_1308 extends class_1309 {
    protected class_1308(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    /** The default mob attributes. */
    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().add("generic.max_health", 20.0).add("generic.follow_range", 16.0);
    }
}
