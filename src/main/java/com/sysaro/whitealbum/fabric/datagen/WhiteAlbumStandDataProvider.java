/*
 * Data-generation provider that emits one stand data entry for White Album through JCraft's
 * provider base, pairing the registered stand type id with the static stand data.
 */
package com.sysaro.whitealbum.fabric.datagen;

import com.sysaro.whitealbum.common.register.StandTypeRegistry;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import java.util.function.BiConsumer;

import net.arna.jcraft.api.datagen.JCraftStandDataProvider;
import net.arna.jcraft.api.stand.StandData;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2960;

/**
 * Generates the White Album stand data using JCraft's API
 * datagen infrastructure ({@link JCraftStandDataProvider}).
 */
public class WhiteAlbumStandDataProvider extends JCraftStandDataProvider {

    public WhiteAlbumStandDataProvider(FabricDataOutput dataOutput) {
        super(dataOutput);
    }

    @Override
    protected void configure(BiConsumer<class_2960, StandData> provider) {
        // The key is the registered White Album id and the value is WhiteAlbumEntity.DATA, so
        // changes to that constant change the generated data.
        provider.accept(StandTypeRegistry.WHITE_ALBUM.getId(), WhiteAlbumEntity.DATA);
    }
}
