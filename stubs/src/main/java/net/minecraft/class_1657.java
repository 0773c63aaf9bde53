// Stand-in for Minecraft's PlayerEntity (class_1657): a named living entity, never a spectator here.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;

    /** Offline player: the UUID comes from the name. */
    protected class_1657(class_1937 level, String name) {
        super(class_1299.PLAYER, level);
        this.name = name;
        setUuid(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    @Override
    public boolean method_7325() {
        return false;
    }

    @Override
    public float method_5751() {
        return method_5715() ? 1.27f : 1.62f;
    }

    /** Players are moved by their input (the host), not by the server. */
    @Override
    protected void travel() {
    }
}
