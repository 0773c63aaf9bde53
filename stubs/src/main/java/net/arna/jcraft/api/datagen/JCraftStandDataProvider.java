// Stand-in for the stand mod's JCraftStandDataProvider: writes stand data as JSON (Gson) under the datagen output.
package net.arna.jcraft.api.datagen;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.arna.jcraft.api.stand.StandData;
import net.arna.jcraft.api.stand.SummonData;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2405;
import net.minecraft.class_2960;

public abstract class JCraftStandDataProvider implements class_2405 {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final FabricDataOutput output;

    protected JCraftStandDataProvider(FabricDataOutput output) {
        this.output = output;
    }

    protected abstract void configure(BiConsumer<class_2960, StandData> provider);

    /** Writes data/<namespace>/stand_data/<path>.json per entry: name and summon data. */
    @Override
    public void run() throws IOException {
        Map<class_2960, StandData> entries = new LinkedHashMap<>();
        configure(entries::put);
        for (Map.Entry<class_2960, StandData> e : entries.entrySet()) {
            StandData data = e.getValue();
            JsonObject json = new JsonObject();
            json.addProperty("id", e.getKey().toString());
            if (data.getInfo() != null && data.getInfo().getName() != null) {
                json.addProperty("name", data.getInfo().getName().getString());
            }
            SummonData summon = data.getSummonData();
            if (summon != null) {
                JsonObject summonJson = new JsonObject();
                summonJson.addProperty("anim_duration", summon.getAnimDuration());
                json.add("summon", summonJson);
            }
            Path file = output.getOutputFolder().resolve("data").resolve(e.getKey().method_12836())
                    .resolve("stand_data").resolve(e.getKey().method_12832() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json), StandardCharsets.UTF_8);
        }
    }
}
