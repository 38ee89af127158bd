package com.norvero.util;

/**
 * A pair of ints, e.g. (layer index, element index) from FlashPlayer.findElementPlayerIndex.
 */
public class Vector2Int {
	/**
	 * Both fields are public and mutable, so holders can change them in place.
	 */
	public int x;
	public int y;

	public Vector2Int(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
