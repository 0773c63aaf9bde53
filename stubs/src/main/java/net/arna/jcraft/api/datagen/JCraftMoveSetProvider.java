// Stand-in for the stand mod's JCraftMoveSetProvider: writes a stand's move sets as JSON (Gson) under the datagen output.
package net.arna.jcraft.api.datagen;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.arna.jcraft.api.attack.MoveMap;
import net.arna.jcraft.api.attack.MoveSet;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.util.StandAnimationState;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2405;
import net.minecraft.class_2960;

public abstract class JCraftMoveSetProvider<E extends StandEntity<E, S>, S extends Enum<S> & StandAnimationState<E>>
        implements class_2405 {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final FabricDataOutput output;
    private final Function<MoveMap.Entry<E, S>, JsonElement> codec;
    private final class_2960 standId;

    protected JCraftMoveSetProvider(FabricDataOutput output, Function<MoveMap.Entry<E, S>, JsonElement> codec, class_2960 standId) {
        this.output = output;
        this.codec = codec;
        this.standId = standId;
    }

    protected abstract void configureMoveSets(Consumer<MoveSet<E, S>> provider);

    /**
     * Writes data/<namespace>/movesets/<path>.json (then <path>_1.json ... for more sets): the stand
     * id and every registered move class with its entry.
     */
    @Override
    public void run() throws IOException {
        List<MoveSet<E, S>> sets = new ArrayList<>();
        configureMoveSets(sets::add);
        for (int i = 0; i < sets.size(); i++) {
            JsonObject json = new JsonObject();
            json.addProperty("stand", standId.toString());
            JsonObject moves = new JsonObject();
            sets.get(i).getMoveMap().getEntries().forEach((moveClass, entry) -> moves.add(moveClass.name(), codec.apply(entry)));
            json.add("moves", moves);
            String name = standId.method_12832() + (i == 0 ? "" : "_" + i);
            Path file = output.getOutputFolder().resolve("data").resolve(standId.method_12836())
                    .resolve("movesets").resolve(name + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json), StandardCharsets.UTF_8);
        }
    }
}
