package com.sysaro.whitealbum.fabric.datagen;

import com.sysaro.whitealbum.fabric.datagen.movesets.WhiteAlbumMoveSetProvider;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * Fabric DataGen entry point for White Album Addon.
 * 
 * Generates data files for:
 * - Move sets
 * - Stand data
 */
public class WhiteAlbumDataGen implements DataGeneratorEntrypoint {
    
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator dataGen) {
        // Both providers share one pack, so move sets and stand data are written to the same
        // generated output.
        FabricDataGenerator.Pack pack = dataGen.createPack();
        
        // Generate attack move sets
        pack.addProvider(WhiteAlbumMoveSetProvider::new);
        
        // Generate Stand entity data
        pack.addProvider(WhiteAlbumStandDataProvider::new);
    }
}
