// Stand-in for the game and Fabric Loader: the host facade that boots mods, ticks, mirrors and renders.
//
// How to drive it (one Host at a time: Minecraft's client and the registries are singletons):
//   Host host = Host.boot();           // fabric.mod.json -> `main` then `client` entrypoints (once per JVM),
//                                      // fresh server + client level, local player (server player + client twin),
//                                      // entity renderers built, feature-renderer callback fired per living renderer
//   host.firstPerson(true|false);      // camera perspective of the local client
//   host.summonStand() / desummonStand()  // through the stand type (the only one, or summonStand(id))
//   host.press(MoveClass.LIGHT);       // StandEntity.initMove on the server stand
//   host.block() / unblock();          // standBlock / tryUnblock on the server stand
//   host.crouch(b) sprint(b) onGround(b) look(yaw, pitch) velocity(x, y, z) position(x, y, z)
//   host.hold(main, off) skin(id)      // held items; the client player's skin texture
//   host.spawn(typeId, x, y, z, nbt);  // like /summon, into the server level
//   host.server / client / player / clientPlayer / mc, host.stand(), host.clientOf(serverEntity)
//   host.tick(n);                      // per tick: server level, JCraft.tickServer, mirror to client, client level
//   List<class_898.Drawn> f = host.frame();  // one client frame of every client entity, what each drew
//   host.datagen(dir);                 // runs the `fabric-datagen` entrypoints into dir
// Inputs act on the server player (the client twin follows at the next tick's mirror), except skin and
// perspective, which are client-only.
package stubs.host;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.arna.jcraft.JCraft;
import net.arna.jcraft.api.JRegistries;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.api.stand.StandType;
import net.arna.jcraft.common.util.JUtils;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3887;
import net.minecraft.class_583;
import net.minecraft.class_5498;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_897;
import net.minecraft.class_898;
import net.minecraft.class_922;
import stubs.agent.MixinAgent;

public final class Host {
    /** One mod as its fabric.mod.json describes it. */
    public record Mod(String id, Map<String, List<String>> entrypoints) {
    }

    private static List<Mod> mods;
    private static boolean initialized;

    public final class_310 mc;
    public final class_3218 server;
    public final class_638 client;
    public final class_3222 player;
    public final class_746 clientPlayer;

    private Host() {
        mc = class_310.reset();
        server = new class_3218();
        client = new class_638();
        player = new class_3222(server, "Player");
        player.method_5814(0.5, 0, 0.5);
        player.setOnGround(true);
        server.method_8649(player);
        clientPlayer = new class_746(client, "Player");
        clientPlayer.setId(player.method_5628());
        clientPlayer.setUuid(player.method_5667());
        client.method_8649(clientPlayer);
        mc.field_1724 = clientPlayer;
        mirror();
        buildRenderers();
    }

    // --- boot ---

    /** Reads every fabric.mod.json, runs `main` then `client` entrypoints (first boot only), makes a fresh world. */
    public static synchronized Host boot() {
        if (!initialized) {
            initialized = true;
            for (ModInitializer m : entrypoints("main", ModInitializer.class)) {
                m.onInitialize();
            }
            for (ClientModInitializer m : entrypoints("client", ClientModInitializer.class)) {
                m.onInitializeClient();
            }
        }
        return new Host();
    }

    /** Every mod on the class path (each fabric.mod.json, as the agent reads them). */
    public static synchronized List<Mod> mods() {
        if (mods == null) {
            List<Mod> found = new ArrayList<>();
            for (JsonObject json : MixinAgent.modJsons()) {
                found.add(parse(json));
            }
            mods = Collections.unmodifiableList(found);
        }
        return mods;
    }

    private static Mod parse(JsonObject json) {
        Map<String, List<String>> eps = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> names = new ArrayList<>();
                for (JsonElement v : e.getValue().getAsJsonArray()) {
                    names.add(v.isJsonObject() ? v.getAsJsonObject().get("value").getAsString() : v.getAsString());
                }
                eps.put(e.getKey(), names);
            }
        }
        return new Mod(json.get("id").getAsString(), eps);
    }

    /** Instances of the entrypoint classes of one kind, across all mods, in class-path order. */
    private static <T> List<T> entrypoints(String kind, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Mod mod : mods()) {
            for (String name : mod.entrypoints().getOrDefault(kind, List.of())) {
                try {
                    out.add(type.cast(Class.forName(name, true, Host.class.getClassLoader())
                            .getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create entrypoint " + name + " of " + mod.id(), e);
                }
            }
        }
        return out;
    }

    /**
     * As the game's resource reload: renderers from EntityRendererRegistry plus the vanilla zombie's, then
     * the callback fired for every living-entity renderer, the player renderer included.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void buildRenderers() {
        class_898 dispatcher = mc.method_1561();
        class_5617<class_1642> zombie = ctx -> new class_898.BipedRenderer<>(ctx,
                new class_2960("minecraft", "textures/entity/zombie/zombie.png"));
        dispatcher.registerFactory(class_1299.ZOMBIE, zombie);
        for (Map.Entry<class_1299<?>, class_5617<?>> e : EntityRendererRegistry.all().entrySet()) {
            dispatcher.registerFactory(e.getKey(), e.getValue());
        }
        dispatcher.reload();
        class_5617.class_5618 context = dispatcher.context();
        for (Map.Entry<class_1299<?>, class_897<?>> e : dispatcher.renderers().entrySet()) {
            if (e.getValue() instanceof class_922<?, ?> living) {
                fireFeatureCallback((class_1299) e.getKey(), living, context);
            }
        }
        fireFeatureCallback(class_1299.PLAYER, dispatcher.playerRenderer(), context);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fireFeatureCallback(class_1299<? extends class_1309> type, class_922<?, ?> renderer,
                                            class_5617.class_5618 context) {
        LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper helper =
                new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                    @Override
                    public <T extends class_1309> void register(class_3887<T, ? extends class_583<T>> layer) {
                        ((class_922) renderer).method_4046(layer);
                    }
                };
        for (LivingEntityFeatureRendererRegistrationCallback cb : LivingEntityFeatureRendererRegistrationCallback.EVENT.listeners()) {
            cb.registerRenderers(type, renderer, helper, context);
        }
    }

    // --- ticking and mirroring ---

    public void tick() {
        tick(1);
    }

    /** n ticks: server level, JCraft's server tick, mirror server -> client, client level. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickLevel();
            JCraft.tickServer(server);
            mirror();
            client.tickLevel();
        }
    }

    /** What the network would send: every server entity copied onto its client twin (made on first sight). */
    private void mirror() {
        client.setTime(server.method_8510());
        List<class_1297> live = server.entities();
        for (class_1297 s : live) {
            twin(s);
        }
        for (class_1297 s : live) {
            class_1297 c = client.method_8469(s.method_5628());
            copy(s, c);
        }
        for (class_1297 s : live) {
            class_1297 c = client.method_8469(s.method_5628());
            class_1297 vehicle = s.method_5854() == null ? null : client.method_8469(s.method_5854().method_5628());
            if (c.method_5854() != vehicle) {
                if (c.method_5854() != null) {
                    c.method_5848();
                }
                if (vehicle != null) {
                    c.method_5873(vehicle, true);
                }
            }
        }
        for (class_1297 c : client.entities()) {
            class_1297 s = server.method_8469(c.method_5628());
            if (s == null && c != clientPlayer) {
                c.method_31472();
                client.removeEntity(c.method_5628());
            }
        }
    }

    /** Creates the client twin of a server entity (same id) from its type, if there is none yet. */
    private void twin(class_1297 s) {
        if (client.method_8469(s.method_5628()) == null) {
            // another player (not the local one) comes over as a client player with its name
            class_1297 c = s instanceof class_1657 other ? new class_742(client, other.method_5477().getString())
                    : s.method_5864().create(client);
            c.setId(s.method_5628());
            c.setUuid(s.method_5667());
            client.method_8649(c);
        }
    }

    private static void copy(class_1297 s, class_1297 c) {
        c.method_5814(s.method_23317(), s.method_23318(), s.method_23321());
        c.method_5710(s.method_36454(), s.method_36455());
        c.method_5847(s.getHeadYaw());
        c.method_18799(s.method_18798());
        c.setOnGround(s.method_24828());
        c.setSneaking(s.method_5715());
        c.setSprinting(s.method_5624());
        c.method_5875(s.hasNoGravity());
        c.setInvulnerable(s.method_5655());
        c.method_32317(s.getFrozenTicks());
        c.setTeam(s.method_5781());
        c.field_6012 = s.field_6012 - 1; // the client tick that follows counts it up to the server's age
        c.dataTracker().copyFrom(s.dataTracker());
        if (s instanceof class_1309 sl && c instanceof class_1309 cl) {
            cl.setMaxHealth(sl.getMaxHealth());
            cl.setHealth(sl.getHealth());
            cl.field_6283 = sl.field_6283;
            cl.field_6235 = sl.field_6235;
            cl.setMainHand(sl.method_6047());
            cl.setOffHand(sl.method_6079());
            cl.setBlocking(sl.method_6039());
            cl.setActiveHand(sl.method_6058());
            cl.clearEffects();
            for (class_1293 effect : sl.method_6026()) {
                cl.method_6092(effect.copy());
            }
        }
    }

    /** The client twin of a server entity (null if not mirrored yet or gone). */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> T clientOf(class_1297 serverEntity) {
        return (T) client.method_8469(serverEntity.method_5628());
    }

    // --- frame ---

    /** One client frame of every client entity through the render dispatcher; what each drew. */
    public List<class_898.Drawn> frame() {
        return mc.method_1561().renderFrame(client.entities(), 1.0f);
    }

    public void firstPerson(boolean firstPerson) {
        mc.field_1690.method_31043(firstPerson ? class_5498.field_26664 : class_5498.field_26665);
    }

    // --- input for the local player ---

    /** Summons the only registered stand type (see summonStand(id)). */
    public StandEntity<?, ?> summonStand() {
        class_2378<StandType> types = class_7923.get(JRegistries.STAND_TYPE_REGISTRY_KEY);
        if (types.keySet().size() != 1) {
            throw new IllegalStateException("expected one stand type, have " + types.keySet());
        }
        return summonStand(types.keySet().iterator().next());
    }

    public StandEntity<?, ?> summonStand(class_2960 standTypeId) {
        StandType type = class_7923.get(JRegistries.STAND_TYPE_REGISTRY_KEY).method_10223(standTypeId);
        if (type == null) {
            throw new IllegalArgumentException("no stand type " + standTypeId);
        }
        return type.summon(player);
    }

    /** The local player's stand on the server (null if none). */
    public StandEntity<?, ?> stand() {
        return JUtils.getStand(player);
    }

    public void desummonStand() {
        StandEntity<?, ?> stand = requireStand();
        stand.desummon(true);
    }

    /** Presses a move button: initMove on the server stand; true if a move started. */
    public boolean press(MoveClass moveClass) {
        return requireStand().initMove(moveClass);
    }

    public void block() {
        requireStand().standBlock();
    }

    public void unblock() {
        requireStand().tryUnblock();
    }

    private StandEntity<?, ?> requireStand() {
        StandEntity<?, ?> stand = stand();
        if (stand == null) {
            throw new IllegalStateException("the local player has no stand");
        }
        return stand;
    }

    public void crouch(boolean crouching) {
        player.setSneaking(crouching);
    }

    public void sprint(boolean sprinting) {
        player.setSprinting(sprinting);
    }

    public void onGround(boolean onGround) {
        player.setOnGround(onGround);
    }

    /** Look direction in degrees (yaw 0 = +Z); the head and body turn with it. */
    public void look(float yaw, float pitch) {
        player.method_5710(yaw, pitch);
        player.method_5847(yaw);
        player.field_6283 = yaw;
    }

    public void velocity(double x, double y, double z) {
        player.method_18799(new class_243(x, y, z));
    }

    public void position(double x, double y, double z) {
        player.method_5814(x, y, z);
    }

    public void hold(class_1799 mainHand, class_1799 offHand) {
        player.setMainHand(mainHand);
        player.setOffHand(offHand);
    }

    /** The local player's skin texture id (client side; null for the default skin). */
    public void skin(class_2960 texture) {
        clientPlayer.skinTexture = texture;
    }

    // --- world helpers ---

    /** Like /summon: creates an entity of a registered type with NBT (may be null) in the server level. */
    public class_1297 spawn(class_2960 typeId, double x, double y, double z, class_2487 nbt) {
        class_1299<?> type = class_7923.get(class_7924.field_41266).method_10223(typeId);
        if (type == null) {
            throw new IllegalArgumentException("no entity type " + typeId);
        }
        return type.summon(server, x, y, z, nbt);
    }

    // --- data generation ---

    /** Runs every `fabric-datagen` entrypoint (after boot, as Fabric runs `main` first), each mod writing below dir. */
    public void datagen(Path dir) throws IOException {
        for (Mod mod : mods()) {
            List<String> names = mod.entrypoints().getOrDefault("fabric-datagen", List.of());
            if (names.isEmpty()) {
                continue;
            }
            FabricDataGenerator generator = new FabricDataGenerator(new FabricDataOutput(dir));
            for (String name : names) {
                try {
                    ((DataGeneratorEntrypoint) Class.forName(name, true, Host.class.getClassLoader())
                            .getDeclaredConstructor().newInstance()).onInitializeDataGenerator(generator);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create datagen entrypoint " + name, e);
                }
            }
            generator.run();
        }
    }
}
