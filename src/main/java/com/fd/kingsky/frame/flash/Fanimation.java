package com.fd.kingsky.frame.flash;

/**
 * One parsed Flash/*.xml timeline, as handed out (and shared) by Fanimation2.
 */
public class Fanimation {
	public FlashElements flashElement;

	public Fanimation(FlashElements flashElement) {
		// Not copied: every caller handed this Fanimation sees the same FlashElements.
		this.flashElement = flashElement;
	}
}
