// Java agent of the stubs jar (Premain-Class): starts the real Mixin library with the agent's own
// service, adds the mixin configs named in every fabric.mod.json on the class path, and applies
// them to each class as it loads, as Fabric Loader would.
package stubs.agent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {

    /** Packages of the JDK and the libraries: never mixin targets, and Mixin itself runs on them. */
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/w3c/", "org/xml/",
        "org/spongepowered/", "org/objectweb/asm/", "com/google/", "org/checkerframework/",
        "org/slf4j/", "org/joml/", "org/lwjgl/", "org/jetbrains/", "org/intellij/",
        "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/", "stubs/agent/",
    };

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        // 1. Boot Mixin: it finds AgentMixinService through META-INF/services, offers it the
        //    transformer factory and wires in the phase consumer (phase PREINIT).
        MixinBootstrap.init();
        AgentMixinService service = (AgentMixinService) MixinService.getService();
        AgentMixinService.reportClientSide();

        // 2. The configs every mod on the class path names, as Fabric Loader adds them (each
        //    marked with its mod id, which Mixin's messages name).
        Map<String, String> configs = mixinConfigs();
        configs.keySet().forEach(Mixins::addConfiguration);
        for (Config config : Mixins.getConfigs()) {
            String modId = configs.get(config.getName());
            if (modId != null) {
                config.getConfig().decorate(FabricUtil.KEY_MOD_ID, modId);
            }
        }

        // 3. Leave the start-up phases, then make the transformer and apply it to each class.
        service.gotoPhase(Phase.INIT);
        service.gotoPhase(Phase.DEFAULT);
        IMixinTransformer transformer = service.createTransformer();
        inst.addTransformer(new Transformer(service, transformer));
    }

    /** Every fabric.mod.json on the class path, parsed, in class-path order (the host reads its
     *  mods' entrypoints from these too). */
    public static List<JsonObject> modJsons() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = MixinAgent.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    mods.add(JsonParser.parseReader(
                            new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read fabric.mod.json from the class path", e);
        }
        return mods;
    }

    /** The "mixins" entries (strings, or objects with "config") of every fabric.mod.json, each
     *  with the id of its mod. */
    static Map<String, String> mixinConfigs() {
        Map<String, String> configs = new LinkedHashMap<>();
        for (JsonObject mod : modJsons()) {
            if (!mod.has("mixins")) {
                continue;
            }
            String modId = mod.has("id") ? mod.get("id").getAsString() : "(unknown)";
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                configs.put(entry.isJsonObject()
                        ? entry.getAsJsonObject().get("config").getAsString()
                        : entry.getAsString(), modId);
            }
        }
        return configs;
    }

    /** Passes every application class through Mixin as it is defined. */
    private static final class Transformer implements ClassFileTransformer {
        private final AgentMixinService service;
        private final IMixinTransformer mixin;

        Transformer(AgentMixinService service, IMixinTransformer mixin) {
            this.service = service;
            this.mixin = mixin;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                ProtectionDomain domain, byte[] bytes) {
            if (loader == null || className == null || redefined != null || isSkipped(className)) {
                return null;
            }
            String name = className.replace('/', '.');
            service.markLoaded(name);
            try {
                byte[] out = mixin.transformClassBytes(name, name, bytes);
                return out == null || out == bytes ? null : out;
            } catch (Throwable t) {
                // The JVM would swallow this and load the class unmixed; Fabric Loader crashes
                // instead, and so does the agent, so no run goes on with a mixin missing.
                System.err.println("[stubs agent] Mixin failed on " + name + "; stopping the run.");
                t.printStackTrace();
                System.err.flush();
                System.exit(1);
                return null;
            }
        }

        private static boolean isSkipped(String className) {
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
