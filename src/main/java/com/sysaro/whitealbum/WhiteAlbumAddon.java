/*
 * Sets up the mod's common content: init calls register on six registries in turn, then calls
 * EntityTypeRegistry.registerAttributes after all of them. id builds a class_2960 from MOD_ID and
 * a path. jcraftId does the same with "jcraft" as the first part.
 */
package com.sysaro.whitealbum;

import com.sysaro.whitealbum.common.register.BlockRegistry;
import com.sysaro.whitealbum.common.register.EntityTypeRegistry;
import com.sysaro.whitealbum.common.register.ItemRegistry;
import com.sysaro.whitealbum.common.register.SoundRegistry;
import com.sysaro.whitealbum.common.register.SplatterTypeRegistry;
import com.sysaro.whitealbum.common.register.StandTypeRegistry;

import net.minecraft.class_2960;

public final class WhiteAlbumAddon {

	public static final String MOD_ID = "whitealbum";
	public static final String BASE_CONTROLLER = "base_controller";

	public static void init() {
		EntityTypeRegistry.REGISTRY.register();
		StandTypeRegistry.REGISTRY.register();
		BlockRegistry.REGISTRY.register();
		ItemRegistry.REGISTRY.register();
		SoundRegistry.REGISTRY.register();
		SplatterTypeRegistry.REGISTRY.register();
		EntityTypeRegistry.registerAttributes();
	}

	public static class_2960 id(String path) {
		return new class_2960(MOD_ID, path);
	}

	public static class_2960 jcraftId(String path) {
		return new class_2960("jcraft", path);
	}
}
