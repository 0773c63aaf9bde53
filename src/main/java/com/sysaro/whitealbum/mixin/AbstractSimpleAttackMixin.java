/*
 * Mixin that replaces the hitbox calculation of JCraft's simple attacks when the attacker's base
 * entity is White Album: instead of the default boxes it returns one axis-aligned box lying ahead
 * of the user along the look direction, sized from the attack's hitboxSize and offset.
 */
package com.sysaro.whitealbum.mixin;

import com.sysaro.whitealbum.common.stand.WhiteAlbumEntity;

import java.util.HashSet;
import java.util.Set;

import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Limits White Album's simple attacks to a forward-only hitbox.
 * <p>
 * We intercept {@code calculateBoxes} and return a single forward
 * box for WhiteAlbumEntity.
 */
@Mixin(AbstractSimpleAttack.class)
public class AbstractSimpleAttackMixin {

    /**
     * Shadowed from the attack: hitboxSize sets the box depth and offset lowers the start point
     * along the up vector.
     */
    @Shadow(remap = false) private float hitboxSize;
    @Shadow(remap = false) private float offset;

    @Inject(method = "calculateBoxes", at = @At("HEAD"), cancellable = true, remap = false)
    private void whitealbum$forwardOnlyHitbox(IAttacker attacker, class_1309 user, class_243 rotVec, class_243 upVec, class_243 hPos, class_243 fPos, CallbackInfoReturnable<Set<class_238>> cir) {
        // Other stands fall through to the original calculation.
        if (!(attacker.getBaseEntity() instanceof WhiteAlbumEntity))
            return;
        if (hitboxSize <= 0)
            return;

        Set<class_238> boxes = new HashSet<>();
        // The start point is hPos moved against upVec by offset.
        class_243 basePos = hPos.method_1019(upVec.method_1021(-offset));
        basePos.method_1019(rotVec.method_1021(hitboxSize));
        class_243 rightVec = upVec.method_1036(rotVec);
        // A near-zero side axis means up and forward are parallel, so world X is used as the side
        // axis instead.
        if (rightVec.method_1027() < 1e-6)
            rightVec = new class_243(1.0, 0.0, 0.0);
        else
            rightVec = rightVec.method_1029();

        double halfWidth = 0.75;
        double halfHeight = 1.0;
        double halfDepth = hitboxSize / 2.0;

        class_243 center = basePos.method_1019(rotVec.method_1021(halfDepth));

        // Half extents of the oriented box projected onto the world axes
        double halfX = Math.abs(rotVec.field_1352) * halfDepth + Math.abs(rightVec.field_1352) * halfWidth + Math.abs(upVec.field_1352) * halfHeight;
        double halfY = Math.abs(rotVec.field_1351) * halfDepth + Math.abs(rightVec.field_1351) * halfWidth + Math.abs(upVec.field_1351) * halfHeight;
        double halfZ = Math.abs(rotVec.field_1350) * halfDepth + Math.abs(rightVec.field_1350) * halfWidth + Math.abs(upVec.field_1350) * halfHeight;

        // Example: forward (0,0,1), up (0,1,0) and hitboxSize 2 give halfDepth 1 and side (1,0,0),
        // so the box is 1.5 wide, 2 tall and 2 deep, centred 1 block ahead of the start point.
        boxes.add(new class_238(center.field_1352 - halfX, center.field_1351 - halfY, center.field_1350 - halfZ, center.field_1352 + halfX, center.field_1351 + halfY, center.field_1350 + halfZ));
        cir.setReturnValue(boxes);
    }
}
