package com.fd.kingsky.frame.flash;

/**
 * 图元: one atlas region drawn as a free quad over the four corners of vertex4, relative to the
 * animation's origin.
 */
public class Element {
	/**
	 * FramePlayer's name lookup calls equals on this, so it must not be null once loaded.
	 */
	public String textureName;
	public float alphaMultiplier = 1.0f;
	public Vertex4 vertex4 = new Vertex4();
}
