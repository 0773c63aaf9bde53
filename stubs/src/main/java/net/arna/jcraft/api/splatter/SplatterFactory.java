// Stand-in for the stand mod's SplatterFactory: how a registered splatter type is created.
package net.arna.jcraft.api.splatter;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_243;

@FunctionalInterface
public interface SplatterFactory {
    Splatter create(class_1937 world, class_243 pos, class_2350 direction, float xRange, float zRange, int maxAge, class_1309 creator);
}
