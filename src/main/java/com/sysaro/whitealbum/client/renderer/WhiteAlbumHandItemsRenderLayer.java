/*
 * Turns White Album's held items: before the inherited stand hand-item layer draws an item on a
 * bone, the pose stack is rotated -90 degrees.
 */
package com.sysaro.whitealbum.client.renderer;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import java.util.UUID;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.arna.jcraft.client.renderer.entity.stands.StandEntityRenderer;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

public class WhiteAlbumHandItemsRenderLayer extends StandEntityRenderer.StandHandItemsRenderLayer<WhiteAlbumEntity> {

    @Override
    protected void renderItemForBone(AzRendererPipelineContext<UUID, WhiteAlbumEntity> context,
            AzBone bone, class_1799 stack, WhiteAlbumEntity animatable) {
        class_4587 poseStack = context.poseStack();
        // The rotation must come before the super call so the item is drawn in the turned frame;
        // this method neither pushes nor pops a pose itself.
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-90f));
        super.renderItemForBone(context, bone, stack, animatable);
    }
}
