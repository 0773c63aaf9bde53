// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the addon names.
package net.minecraft;

public final class class_3417 {
    private class_3417() {
    }

    public static final class_3414 field_14843 = register("field_14843");
    public static final class_3414 field_15081 = register("field_15081");
    public static final class_3414 field_14945 = register("field_14945");
    public static final class_3414 field_27851 = register("field_27851");

    /** Each is registered under minecraft:<field name>, as the addon only knows them by field. */
    private static class_3414 register(String name) {
        class_2960 id = new class_2960("minecraft", name);
        return class_2378.method_10230(class_7923.get(class_7924.field_41225), id, class_3414.method_47908(id));
    }
}
