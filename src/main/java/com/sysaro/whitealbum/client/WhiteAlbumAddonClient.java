package com.sysaro.whitealbum.client;

/**
 * Client-side initialization for WhiteAlbum addon.
 */
public class WhiteAlbumAddonClient {

	/**
	 * Empty; calling it has no effect.
	 */
	public static void init() {

	}
}
