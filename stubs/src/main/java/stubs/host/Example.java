// The start example: boots the host with the mods on the class path, prints their registered ids, then
// summons the stand, puts a zombie in front of the player, presses light and prints the zombie's health.
package stubs.host;

import dev.architectury.registry.level.entity.EntityAttributeRegistry;
import net.arna.jcraft.api.JRegistries;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.stand.StandEntity;
import net.minecraft.class_1642;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5132;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Host.boot comes first because the mods' entrypoints it runs fill the registries printed here;
 * the zombie's health is read just before the press and again 20 ticks after.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        Host host = Host.boot();
        for (Host.Mod mod : Host.mods()) {
            System.out.println("mod " + mod.id() + " entrypoints " + mod.entrypoints());
        }
        print("entity types", class_7924.field_41266);
        print("stand types", JRegistries.STAND_TYPE_REGISTRY_KEY);
        print("blocks", class_7924.field_41254);
        print("items", class_7924.field_41197);
        print("sounds", class_7924.field_41225);
        print("splatter types", JRegistries.SPLATTER_TYPE_REGISTRY_KEY);
        for (class_2960 id : class_7923.get(class_7924.field_41266).keySet()) {
            class_5132.class_5133 attributes = EntityAttributeRegistry.get(class_7923.get(class_7924.field_41266).method_10223(id));
            if (attributes != null) {
                System.out.println("attributes of " + id + ": " + attributes.values());
            }
        }

        // a stone floor under the player and the zombie
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 6; z++) {
                host.server.method_8652(new class_2338(x, -1, z), class_2246.STONE.method_9564(), 3);
            }
        }
        host.look(0, 0); // yaw 0 looks along +Z

        StandEntity<?, ?> stand = host.summonStand();
        System.out.println("summoned " + stand.getClass().getSimpleName() + " #" + stand.method_5628()
                + " riding " + stand.method_5854());

        class_1642 zombie = new class_1642(host.server);
        zombie.method_5814(host.player.method_23317(), 0, host.player.method_23321() + 2);
        host.server.method_8649(zombie);

        host.tick(12); // past the summon-ice phase
        float before = zombie.getHealth();
        boolean pressed = host.press(MoveClass.LIGHT);
        System.out.println("pressed light: " + pressed + ", stand state " + stand.getState());
        host.tick(20);
        System.out.println("zombie health before " + before + ", after " + zombie.getHealth());
    }

    private static <T> void print(String what, class_5321<class_2378<T>> key) {
        StringBuilder sb = new StringBuilder();
        for (class_2960 id : class_7923.get(key).keySet()) {
            // Only ids outside the minecraft namespace are joined with commas; if there are none,
            // the line ends after the colon.
            if (!id.method_12836().equals("minecraft")) {
                sb.append(sb.length() == 0 ? "" : ", ").append(id);
            }
        }
        System.out.println(what + ": " + sb);
    }
}
