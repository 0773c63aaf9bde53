/*
 * Holds rotation values for the head, upper body, arms and legs, plus head delta and base values
 * and two capture flags, all as mutable static fields. The class cannot be instantiated, so every
 * reader and writer shares one copy.
 */
package com.sysaro.whitealbum.client;

/**
 * Client-side head rotation tracker for WhiteAlbum.
 */
public final class WhiteAlbumHeadTracker {

    public static float headRotX, headRotY, headRotZ;
    public static float upperBodyRotX, upperBodyRotY, upperBodyRotZ;
    public static float armLeftRotX, armLeftRotY, armLeftRotZ;
    public static float armRightRotX, armRightRotY, armRightRotZ;
    public static float legLeftRotX, legLeftRotY, legLeftRotZ;
    public static float legRightRotX, legRightRotY, legRightRotZ;
    public static float headDeltaX, headDeltaY, headDeltaZ;
    public static float headBaseX, headBaseY, headBaseZ;
    public static boolean baseCaptured;
    public static boolean captured;

    private WhiteAlbumHeadTracker() { }
}
