/*
 * Builds a per-player copy of a base texture with an 8x8 face, sampled from the player's skin,
 * written into the base image at (112, 88). The result is registered with the texture manager
 * under WhiteAlbumAddon.id("face/" + the UUID without dashes) and cached by UUID.
 * getOrCreateFaceTexture drives the work: it reads the base from the resource manager, gets skin
 * pixels from loadSkinImage's chain of loaders or from loadDefaultSkin, stamps them with
 * compositeFace and registers them with registerDynamicTexture. CACHE and RETRY_COUNT are static
 * maps shared by every call. A failed skin load returns the base texture uncached and counts a
 * retry, and clearCache drops a player's entry so the next call rebuilds it.
 */
package com.sysaro.whitealbum.client;

import com.sysaro.whitealbum.WhiteAlbumAddon;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PlayerFaceTextureManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("WhiteAlbum");

    private static final int FACE_U = 8;
    private static final int FACE_V = 8;
    private static final int FACE_SIZE = 8;
    
    /**
     * Top-left corner in the base image where the face goes. The face fills columns 112..119 and
     * rows 88..95, so a base narrower than 120 or shorter than 96 gets a clipped face.
     */
    private static final int STAND_FACE_U = 112;
    private static final int STAND_FACE_V = 88;
    /**
     * Smallest width and height accepted from the first four skin loaders. Smaller reads are
     * closed and the next loader is tried.
     */
    private static final int MIN_SKIN_SIZE = 64;

    /**
     * Per-player result: either a registered face id or the caller's baseTexture once the player
     * has been given up on. An entry stops all further work for that player until clearCache.
     */
    private static final Map<UUID, class_2960> CACHE = new HashMap<>();
    /**
     * Failed skin loads per player, cleared on success or by clearCache.
     */
    private static final Map<UUID, Integer> RETRY_COUNT = new HashMap<>();
    private static final int MAX_RETRIES = 600;

    private static final Map<UUID, Boolean> LOGGED = new HashMap<>();

    /**
     * First File-typed field found on the first texture that loadFromSkinCache checks, reused for
     * every later texture. If that first search finds nothing, the loader returns null for the
     * rest of the run, because the search is never repeated.
     */
    private static Field cachedCacheFileField = null;
    
    private static boolean cacheFileFieldLookupDone = false;

    private PlayerFaceTextureManager() { }

    /**
     * Returns the texture to draw for this player: the cached value if there is one, otherwise a
     * freshly built face texture, or baseTexture while the skin is not available. Once an entry is
     * cached, calls are a single map lookup. Until then, each call rereads the base image and
     * retries the skin loaders.
     */
    public static class_2960 getOrCreateFaceTexture(UUID playerUuid, class_2960 playerSkin, class_2960 baseTexture) {
        class_2960 cached = CACHE.get(playerUuid);
        if (cached != null) return cached;

        try {
            class_310 mc = class_310.method_1551();
            class_3300 resourceManager = mc.method_1478();

            Optional<class_3298> baseRes = resourceManager.method_14486(baseTexture);
            // A missing base resource is returned as is, with nothing cached or counted, so every
            // later call checks again.
            if (!baseRes.isPresent()) return baseTexture;

            class_1011 baseImage;
            try (InputStream baseStream = baseRes.get().method_14482()) {
                baseImage = class_1011.method_4309(baseStream);
            }

            // A skin location whose method_12836 is "minecraft" skips the loader chain and the
            // retry count and uses loadDefaultSkin at once.
            boolean isOfflineDefault = playerSkin.method_12836().equals("minecraft");
            if (isOfflineDefault) {
                class_1011 defaultImg = loadDefaultSkin(resourceManager, playerUuid);
                if (defaultImg != null) {
                    compositeFace(baseImage, defaultImg);
                    defaultImg.close();
                    // baseImage is not closed after this; it is passed to registerDynamicTexture
                    // to back the registered texture.
                    class_2960 id = registerDynamicTexture(mc, playerUuid, baseImage);
                    CACHE.put(playerUuid, id);
                    RETRY_COUNT.remove(playerUuid);
                    return id;
                } else {
                    // No default skin could be read, so the plain base texture is cached and this
                    // player is not retried until clearCache.
                    CACHE.put(playerUuid, baseTexture);
                    baseImage.close();
                    return baseTexture;
                }
            }

            class_1011 skinImage = loadSkinImage(mc, playerSkin, playerUuid, resourceManager);

            if (skinImage != null) {
                compositeFace(baseImage, skinImage);
                skinImage.close();
                
                class_2960 id = registerDynamicTexture(mc, playerUuid, baseImage);
                CACHE.put(playerUuid, id);
                RETRY_COUNT.remove(playerUuid);
                return id;
            } else {
                // The base image is closed on failure. The fallback below reads a fresh copy
                // instead of keeping this one across calls.
                baseImage.close();
                
                // Counts failed calls: the first failure stores 1, and the 41st failure takes the
                // default-skin branch below.
                int retries = RETRY_COUNT.getOrDefault(playerUuid, 0) + 1;
                RETRY_COUNT.put(playerUuid, retries);

                if (retries > 40) {
                    class_1011 defaultImg = loadDefaultSkin(resourceManager, playerUuid);
                    if (defaultImg != null) {
                        class_1011 baseImage2;
                        // get() is unchecked here. If the base resource is now absent, the
                        // exception is caught below and baseTexture is returned with the count
                        // left unchanged.
                        try (InputStream bs = resourceManager.method_14486(baseTexture).get().method_14482()) {
                            baseImage2 = class_1011.method_4309(bs);
                        }
                        compositeFace(baseImage2, defaultImg);
                        defaultImg.close();
                        class_2960 id = registerDynamicTexture(mc, playerUuid, baseImage2);
                        CACHE.put(playerUuid, id);
                        RETRY_COUNT.remove(playerUuid);
                        return id;
                    }
                    // Both outcomes of this block cache a value, so it is not repeated unless it
                    // throws.
                    CACHE.put(playerUuid, baseTexture);
                    return baseTexture;
                }

                if (retries > MAX_RETRIES) CACHE.put(playerUuid, baseTexture);
                // With 40 or fewer failures, baseTexture is returned uncached so the next call
                // tries the skin again.
                return baseTexture;
            }
        } catch (Exception e) {
            // Any exception is logged at debug level and the base texture is returned without
            // caching or counting, so the next call starts the same attempt over.
            LOGGER.debug("[WhiteAlbum] Exception in getOrCreateFaceTexture: {}", e.getMessage());
            return baseTexture;
        }
    }

    private static class_2960 registerDynamicTexture(class_310 mc, UUID playerUuid, class_1011 image) {
        // The path is "face/" plus the UUID with its dashes removed, which is 32 hex digits.
        // clearCache relies on the "face/" prefix to tell these ids apart from a cached
        // baseTexture.
        class_2960 id = WhiteAlbumAddon.id("face/" + playerUuid.toString().replace("-", ""));
        class_1043 dynTex = new class_1043(image);
        mc.method_1531().method_4616(id, dynTex);
        return id;
    }

    /**
     * Resamples the skin's face square to 8x8 by nearest pixel and writes it into baseImage at
     * STAND_FACE_U/V. The square starts at one eighth of the skin's width and height and is one
     * eighth of the width across. A 64x64 skin gives start (8, 8) and size 8, so source x = 8 + x.
     * A 128x128 skin gives start (16, 16) and size 16, so source x = 16 + 2x, taking every second
     * pixel.
     */
    private static void compositeFace(class_1011 baseImage, class_1011 skinImage) {
        int skinWidth = skinImage.method_4307();
        int skinHeight = skinImage.method_4323();
        
        int faceSampleU = (int)(0.125f * skinWidth);
        int faceSampleV = (int)(0.125f * skinHeight);
        int faceSampleSize = (int)(0.125f * skinWidth);

        // The clamps keep the start inside the skin and shrink the square so it never runs past
        // the right or bottom edge. The size stays at least 1 even for a tiny skin.
        faceSampleU = Math.max(0, Math.min(faceSampleU, skinWidth - 1));
        faceSampleV = Math.max(0, Math.min(faceSampleV, skinHeight - 1));
        faceSampleSize = Math.max(1, Math.min(faceSampleSize, Math.min(skinWidth - faceSampleU, skinHeight - faceSampleV)));

         for (int x = 0; x < FACE_SIZE; x++) {
            for (int y = 0; y < FACE_SIZE; y++) {
                int srcX = faceSampleU + (int)((float)x / FACE_SIZE * faceSampleSize);
                int srcY = faceSampleV + (int)((float)y / FACE_SIZE * faceSampleSize);
                
                if (srcX >= skinWidth || srcY >= skinHeight) continue;

                int color = skinImage.method_4315(srcX, srcY);
                
                // Alpha is the top byte of the packed colour. Fully transparent source pixels are
                // skipped so the base pixel underneath stays.
                int alpha = (color >> 24) & 0xFF;
                if (alpha > 0) {
                    int dstX = STAND_FACE_U + x;
                    int dstY = STAND_FACE_V + y;
                    // Writes that fall outside the base image are dropped rather than failing.
                    if (dstX < baseImage.method_4307() && dstY < baseImage.method_4323()) {
                        baseImage.method_4305(dstX, dstY, color);
                    }
                }
            }
        }
    }

    /**
     * Tries five sources in a fixed order and returns the first image that is at least 64x64. Each
     * rejected image is closed before the next try. The final resource-manager result is returned
     * with no size check and may be null.
     */
    private static class_1011 loadSkinImage(class_310 mc, class_2960 playerSkin, UUID playerUuid, class_3300 resourceManager) {
        class_1011 img;

        img = loadFromSkinCache(mc, playerSkin);
        if (img != null && img.method_4307() >= MIN_SKIN_SIZE && img.method_4323() >= MIN_SKIN_SIZE) {
            return img;
        }
        if (img != null) img.close();


        img = loadFromDynamicTexture(mc, playerSkin);
        if (img != null && img.method_4307() >= MIN_SKIN_SIZE && img.method_4323() >= MIN_SKIN_SIZE) {
            return img;
        }
        if (img != null) img.close();

        img = loadFromPlayerSkinTextureNative(mc, playerSkin);
        if (img != null && img.method_4307() >= MIN_SKIN_SIZE && img.method_4323() >= MIN_SKIN_SIZE) {
            return img;
        }
        if (img != null) img.close();
        

        img = loadFromGPU(mc, playerSkin);
        if (img != null && img.method_4307() >= MIN_SKIN_SIZE && img.method_4323() >= MIN_SKIN_SIZE) {
            return img;
        }
        if (img != null) img.close();

        return loadFromResourceManager(resourceManager, playerSkin);
    }

    /**
     * Copies the texture's own pixels, because the caller closes the image it gets back and must
     * not free the texture's data.
     */
    private static class_1011 loadFromDynamicTexture(class_310 mc, class_2960 skinLocation) {
        try {
            class_1044 texture = mc.method_1531().method_4619(skinLocation);
            if (texture instanceof class_1043 dynTex) {
                class_1011 pixels = dynTex.method_4525();
                if (pixels != null && pixels.method_4307() > 0) {
                    return copyNativeImage(pixels);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Walks the texture's class and its superclasses by reflection and copies the first non-null
     * class_1011 field with a positive width.
     */
    private static class_1011 loadFromPlayerSkinTextureNative(class_310 mc, class_2960 skinLocation) {
        try {
            class_1044 texture = mc.method_1531().method_4619(skinLocation);
            if (texture == null) return null;
            Class<?> cls = texture.getClass();
            while (cls != null) {
                for (Field field : cls.getDeclaredFields()) {
                    if (class_1011.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        class_1011 img = (class_1011) field.get(texture);
                        if (img != null && img.method_4307() > 0) return copyNativeImage(img);
                    }
                }
                cls = cls.getSuperclass();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Reads the skin from a File held in a field of the texture. If a texture is of a different
     * class than the first one seen, the cached field's get throws, which is caught and yields
     * null.
     */
    private static class_1011 loadFromSkinCache(class_310 mc, class_2960 skinLocation) {
        try {
            class_1060 texMgr = mc.method_1531();
            class_1044 texture = texMgr.method_4619(skinLocation);
            if (texture == null) return null;

            // The flag is set before searching, so a search that fails or throws is never run
            // again.
            if (!cacheFileFieldLookupDone) {
                cacheFileFieldLookupDone = true;
                Class<?> cls = texture.getClass();
                // The break leaves only the inner loop. The cachedCacheFileField check in the
                // while condition is what stops the climb up the hierarchy.
                while (cls != null && cachedCacheFileField == null) {
                    for (Field field : cls.getDeclaredFields()) {
                        if (field.getType() == File.class) {
                            field.setAccessible(true);
                            cachedCacheFileField = field;
                            break;
                        }
                    }
                    cls = cls.getSuperclass();
                }
            }
            if (cachedCacheFileField == null) return null;

            try {
                Object val = cachedCacheFileField.get(texture);
                if (!(val instanceof File f) || !f.exists()) return null;
                try (FileInputStream fis = new FileInputStream(f)) {
                    return class_1011.method_4309(fis);
                }
            } catch (Exception e) {
                return null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Reads the texture back from the GPU, so it needs the current GL context. The previous 2D
     * binding is restored on both the normal path and the too-small path.
     */
    private static class_1011 loadFromGPU(class_310 mc, class_2960 skinLocation) {
        try {
            class_1044 texture = mc.method_1531().method_4619(skinLocation);
            if (texture == null) return null;

            int texId = texture.method_4624();
            if (texId <= 0) return null;

            int prevTex = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texId);

            int width = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
            int height = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);

            if (width < MIN_SKIN_SIZE || height < MIN_SKIN_SIZE) {
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTex);
                return null;
            }

            ByteBuffer buf = BufferUtils.createByteBuffer(width * height * 4);
            // The buffer holds width*height pixels as RGBA bytes, four per pixel.
            GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTex);

            int totalPixels = width * height;
            int opaquePixels = 0;
            // Alpha is every fourth byte from index 3. A read-back where fewer than half the
            // pixels have any alpha is rejected; for example, a 64x64 texture needs at least 2048
            // such pixels.
            for (int i = 3; i < buf.capacity(); i += 4) {
                if ((buf.get(i) & 0xFF) > 0) opaquePixels++;
            }
            if (opaquePixels < totalPixels / 2) return null;

            class_1011 image = new class_1011(width, height, false);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The read-back keeps the upload order, so output row y is buffer row y.
                    int idx = (y * width + x) * 4;
                    int r = buf.get(idx) & 0xFF;
                    int g = buf.get(idx + 1) & 0xFF;
                    int b = buf.get(idx + 2) & 0xFF;
                    int a = buf.get(idx + 3) & 0xFF;
                    // Packs alpha, blue, green and red from high byte to low, matching
                    // compositeFace, which reads alpha from the top byte.
                    int color = (a << 24) | (b << 16) | (g << 8) | r;
                    image.method_4305(x, y, color);
                }
            }

            return image;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the resource is missing or cannot be decoded. The stream is closed either
     * way.
     */
    private static class_1011 loadFromResourceManager(class_3300 resourceManager, class_2960 location) {
        try {
            Optional<class_3298> res = resourceManager.method_14486(location);
            if (res.isPresent()) {
                try (InputStream stream = res.get().method_14482()) {
                    return class_1011.method_4309(stream);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Tries, in order: the default skin that class_1068.method_4648 picks for this UUID, four
     * fixed resource paths, then two of those paths as already-registered class_1043 textures. The
     * registered textures are copied so the caller can close the result. Returns null if every
     * source fails.
     */
    private static class_1011 loadDefaultSkin(class_3300 resourceManager, UUID playerUuid) {
        class_2960 defaultSkin = class_1068.method_4648(playerUuid);
        class_1011 img = loadFromResourceManager(resourceManager, defaultSkin);
        if (img != null) return img;
        
        String[] altPaths = {
            "minecraft:textures/entity/player/wide/steve.png",
            "minecraft:textures/entity/player/slim/alex.png",
            "minecraft:textures/entity/player/steve.png",
            "minecraft:textures/entity/player/alex.png"
        };
        for (String path : altPaths) {
            img = loadFromResourceManager(resourceManager, new class_2960(path));
            if (img != null) return img;
        }
        
        try {
            class_310 mc = class_310.method_1551();
            class_2960[] fallbackTexLocs = {
                new class_2960("minecraft:textures/entity/player/wide/steve.png"),
                new class_2960("minecraft:textures/entity/player/slim/alex.png")
            };
            for (class_2960 texLoc : fallbackTexLocs) {
                class_1044 tex = mc.method_1531().method_4619(texLoc);
                if (tex instanceof class_1043 dynTex && dynTex.method_4525() != null) {
                    return copyNativeImage(dynTex.method_4525());
                }
            }
        } catch (Exception ignored) {
        }
        
        return null;
    }

    /**
     * Copies pixel by pixel into a new image that the caller owns and must close.
     */
    private static class_1011 copyNativeImage(class_1011 src) {
        class_1011 copy = new class_1011(src.method_4307(), src.method_4323(), false);
        for (int y = 0; y < src.method_4323(); y++) {
            for (int x = 0; x < src.method_4307(); x++) {
                copy.method_4305(x, y, src.method_4315(x, y));
            }
        }
        return copy;
    }

    /**
     * Frees the face texture registered under the cached id; a cached baseTexture is shared and
     * stays registered. The next lookup for this player starts over with zero retries.
     */
    public static void clearCache(UUID playerUuid) {
        class_2960 id = CACHE.remove(playerUuid);
        if (id != null && id.method_12832().startsWith("face/")) {
            class_310.method_1551().method_1531().method_4615(id);
        }
        RETRY_COUNT.remove(playerUuid);
        LOGGED.remove(playerUuid);
    }
}
