package com.sysaro.whitealbum.client.renderer;

import com.sysaro.whitealbum.common.register.StandTypeRegistry;
import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import net.arna.jcraft.client.renderer.entity.stands.StandEntityRenderer;
import net.minecraft.class_310;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

public class WhiteAlbumRenderer extends StandEntityRenderer<WhiteAlbumEntity> {

    public WhiteAlbumRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, builder -> {
            builder.addRenderLayer(new WhiteAlbumHandItemsRenderLayer());
            builder.addRenderLayer(new WhiteAlbumFirstPersonLayer());
            builder.setModelRenderer(WhiteAlbumModelRenderer::new);
            return builder;
        }, StandTypeRegistry.WHITE_ALBUM.get(), 0.0F, 0.0F);
    }

    @Override
    public boolean method_3933(WhiteAlbumEntity entity, class_4604 frustum, double camX, double camY, double camZ) {
        // For the local user's own stand in first person, super.method_3933 (shouldRender) is bypassed. The
        // entity is always rendered, and WhiteAlbumFirstPersonLayer decides which bones are
        // hidden. The condition matches that layer's check.
        class_310 mc = class_310.method_1551();
        if (mc.field_1690.method_31044().method_31034() && mc.field_1724 != null
                && entity.hasUser() && entity.getUser() == mc.field_1724) {
            return true;
        }
        return super.method_3933(entity, frustum, camX, camY, camZ);
    }
}
