/*
 * Fabric common entry point; its only work is calling the shared WhiteAlbumAddon.init.
 */
package com.sysaro.whitealbum.fabric;

import com.sysaro.whitealbum.WhiteAlbumAddon;

import net.fabricmc.api.ModInitializer;

public final class WhiteAlbumFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        WhiteAlbumAddon.init();
    }
}
