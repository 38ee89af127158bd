package com.norvero.Commen;

/**
 * The full stage size the screens are laid out in, 480x800 as in CGame.
 */
public class ZScreen {
	public static final int FullSceenWidth = 480;
	public static final int FullSceenHeight = 800;
}
