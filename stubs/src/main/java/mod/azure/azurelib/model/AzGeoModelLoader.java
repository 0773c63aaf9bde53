// Stand-in for AzureLib's geo model loading and baking: reads a geo JSON model from the class path
// (assets/<namespace>/<path> of the model id, e.g. whitealbum:geo/ice_shard.geo.json) and bakes it.
//
// Model format (the plain Bedrock geometry JSON; only these keys are read, anything else is ignored):
// { "format_version": "1.12.0",
//   "minecraft:geometry": [ { "description": { "identifier": "geometry.x", "texture_width": 64, "texture_height": 64 },
//     "bones": [
//       { "name": "root", "pivot": [0, 0, 0] },
//       { "name": "body", "parent": "root", "pivot": [0, 24, 0], "rotation": [0, 0, 0],
//         "cubes": [ { "origin": [-4, 12, -2], "size": [8, 12, 4], "uv": [16, 16],
//                      "inflate": 0, "pivot": [0, 0, 0], "rotation": [0, 0, 0] } ] } ] } ] }
// - Only the first geometry is used. Units are pixels (16 per block), angles degrees; no axis is mirrored.
// - "parent", "rotation", "cubes", "inflate" and a cube's "pivot"/"rotation" are optional (default 0);
//   a bone without "parent" is a top-level bone; bones may come in any order.
// - A cube's "origin" is its minimum corner in model space (not relative to its bone); "uv" is the
//   box-UV corner [u, v] in texture pixels (default texture size 64 x 64): with size w, h, d the
//   faces are up (u+d, v), down (u+d+w, v), west/-X (u, v+d), north/-Z (u+d, v+d),
//   east/+X (u+d+w, v+d), south/+Z (u+2d+w, v+d).
// - Rotations are applied X first, then Y, then Z, about the pivot.
package mod.azure.azurelib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mod.azure.azurelib.cache.object.GeoCube;
import net.minecraft.class_2960;
import org.joml.Vector3f;

public final class AzGeoModelLoader {
    private static final Map<String, AzBakedModel> CACHE = new HashMap<>();

    private AzGeoModelLoader() {
    }

    /** The baked model for a model id, loaded once and shared by every renderer using the id. */
    public static synchronized AzBakedModel get(class_2960 modelId) {
        String path = "assets/" + modelId.method_12836() + "/" + modelId.method_12832();
        return CACHE.computeIfAbsent(path, AzGeoModelLoader::load);
    }

    private static AzBakedModel load(String path) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = AzGeoModelLoader.class.getClassLoader();
        }
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("geo model not found on the class path: " + path);
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return bake(root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read geo model " + path, e);
        }
    }

    /** Bakes one geometry object of the format above. */
    private static AzBakedModel bake(JsonObject geometry) {
        JsonObject desc = geometry.has("description") ? geometry.getAsJsonObject("description") : new JsonObject();
        float texW = desc.has("texture_width") ? desc.get("texture_width").getAsFloat() : 64;
        float texH = desc.has("texture_height") ? desc.get("texture_height").getAsFloat() : 64;

        Map<String, JsonObject> jsonByName = new LinkedHashMap<>();
        if (geometry.has("bones")) {
            for (JsonElement e : geometry.getAsJsonArray("bones")) {
                JsonObject b = e.getAsJsonObject();
                jsonByName.put(b.get("name").getAsString(), b);
            }
        }
        Map<String, AzBone> baked = new LinkedHashMap<>();
        List<AzBone> ordered = new ArrayList<>();
        for (String name : jsonByName.keySet()) {
            bakeBone(name, jsonByName, baked, ordered, texW, texH);
        }
        return new AzBakedModel(ordered);
    }

    private static AzBone bakeBone(String name, Map<String, JsonObject> json, Map<String, AzBone> baked,
                                   List<AzBone> ordered, float texW, float texH) {
        if (baked.containsKey(name)) {
            AzBone done = baked.get(name);
            if (done == null) {
                throw new IllegalStateException("geo model bones form a parent cycle at: " + name);
            }
            return done;
        }
        JsonObject b = json.get(name);
        if (b == null) {
            throw new IllegalStateException("geo model names a missing parent bone: " + name);
        }
        AzBone parent = null;
        if (b.has("parent")) {
            baked.put(name, null); // cycle guard
            parent = bakeBone(b.get("parent").getAsString(), json, baked, ordered, texW, texH);
        }
        Vector3f pivot = vec(b, "pivot", 1 / 16f);
        Vector3f rot = vec(b, "rotation", (float) (Math.PI / 180));
        AzBone bone = new AzBone(name, parent, pivot.x, pivot.y, pivot.z, rot.x, rot.y, rot.z);
        if (b.has("cubes")) {
            for (JsonElement c : b.getAsJsonArray("cubes")) {
                bone.getCubes().add(bakeCube(c.getAsJsonObject(), texW, texH));
            }
        }
        if (parent != null) {
            parent.getChildBones().add(bone);
        }
        baked.put(name, bone);
        ordered.add(bone);
        return bone;
    }

    private static GeoCube bakeCube(JsonObject c, float texW, float texH) {
        Vector3f origin = vec(c, "origin", 1);
        Vector3f size = vec(c, "size", 1);
        float inflate = c.has("inflate") ? c.get("inflate").getAsFloat() : 0;
        float u = 0, v = 0;
        if (c.has("uv") && c.get("uv").isJsonArray()) {
            JsonArray uv = c.getAsJsonArray("uv");
            u = uv.get(0).getAsFloat();
            v = uv.get(1).getAsFloat();
        }
        float x0 = (origin.x - inflate) / 16, y0 = (origin.y - inflate) / 16, z0 = (origin.z - inflate) / 16;
        float x1 = (origin.x + size.x + inflate) / 16, y1 = (origin.y + size.y + inflate) / 16,
                z1 = (origin.z + size.z + inflate) / 16;
        float w = size.x, h = size.y, d = size.z;

        List<GeoCube.Quad> quads = new ArrayList<>(6);
        // Corners listed top-left, top-right, bottom-right, bottom-left as seen from outside.
        quads.add(quad(texW, texH, u + d, v, w, d, 0, 1, 0,
                x0, y1, z0, x1, y1, z0, x1, y1, z1, x0, y1, z1));           // up
        quads.add(quad(texW, texH, u + d + w, v, w, d, 0, -1, 0,
                x0, y0, z1, x1, y0, z1, x1, y0, z0, x0, y0, z0));           // down
        quads.add(quad(texW, texH, u, v + d, d, h, -1, 0, 0,
                x0, y1, z0, x0, y1, z1, x0, y0, z1, x0, y0, z0));           // west (-X)
        quads.add(quad(texW, texH, u + d, v + d, w, h, 0, 0, -1,
                x1, y1, z0, x0, y1, z0, x0, y0, z0, x1, y0, z0));           // north (-Z)
        quads.add(quad(texW, texH, u + d + w, v + d, d, h, 1, 0, 0,
                x1, y1, z1, x1, y1, z0, x1, y0, z0, x1, y0, z1));           // east (+X)
        quads.add(quad(texW, texH, u + 2 * d + w, v + d, w, h, 0, 0, 1,
                x0, y1, z1, x1, y1, z1, x1, y0, z1, x0, y0, z1));           // south (+Z)
        return new GeoCube(quads, vec(c, "pivot", 1 / 16f), vec(c, "rotation", (float) (Math.PI / 180)));
    }

    private static GeoCube.Quad quad(float texW, float texH, float u, float v, float du, float dv,
                                     float nx, float ny, float nz, float... p) {
        Vector3f[] verts = new Vector3f[4];
        for (int i = 0; i < 4; i++) {
            verts[i] = new Vector3f(p[i * 3], p[i * 3 + 1], p[i * 3 + 2]);
        }
        float u0 = u / texW, u1 = (u + du) / texW, v0 = v / texH, v1 = (v + dv) / texH;
        return new GeoCube.Quad(verts, new float[] {u0, u1, u1, u0}, new float[] {v0, v0, v1, v1},
                new Vector3f(nx, ny, nz));
    }

    private static Vector3f vec(JsonObject o, String key, float factor) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            return new Vector3f();
        }
        JsonArray a = o.getAsJsonArray(key);
        return new Vector3f(a.get(0).getAsFloat() * factor, a.get(1).getAsFloat() * factor,
                a.get(2).getAsFloat() * factor);
    }
}
