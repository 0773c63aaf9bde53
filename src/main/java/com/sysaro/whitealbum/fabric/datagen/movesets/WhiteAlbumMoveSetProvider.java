/*
 * Data-generation provider for White Album's move set: the constructor supplies a codec for move
 * map entries keyed by WhiteAlbumEntity.State plus the stand id, and configureMoveSets hands over
 * the single MOVE_SET constant.
 */
package com.sysaro.whitealbum.fabric.datagen.movesets;

import com.sysaro.whitealbum.common.register.StandTypeRegistry;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import java.util.function.Consumer;

import net.arna.jcraft.api.attack.MoveMap;
import net.arna.jcraft.api.attack.MoveSet;
import net.arna.jcraft.api.datagen.JCraftMoveSetProvider;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;

/**
 * Generates the White Album move set using JCraft's API
 * datagen infrastructure. The MoveSet is defined in Java.
 */
public class WhiteAlbumMoveSetProvider extends JCraftMoveSetProvider<WhiteAlbumEntity, WhiteAlbumEntity.State> {

    public WhiteAlbumMoveSetProvider(FabricDataOutput dataOutput) {
        // The entry codec is built for WhiteAlbumEntity.State, so the generated move entries are
        // written against that state type and the White Album id.
        super(dataOutput, MoveMap.Entry.codecFor(WhiteAlbumEntity.State.class), StandTypeRegistry.WHITE_ALBUM.getId());
    }

    @Override
    protected void configureMoveSets(Consumer<MoveSet<WhiteAlbumEntity, WhiteAlbumEntity.State>> provider) {
        provider.accept(WhiteAlbumEntity.MOVE_SET);
    }
}
