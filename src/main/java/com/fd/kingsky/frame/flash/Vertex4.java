/*
 * Holds the x and y coordinates of four points, all starting at zero.
 */
package com.fd.kingsky.frame.flash;

public class Vertex4 {
	public float x0=0f;
	public float y0=0f;
	public float x1=0f;
	public float y1=0f;
	public float x2=0f;
	public float y2=0f;
	public float x3=0f;
	public float y3=0f;	
}
