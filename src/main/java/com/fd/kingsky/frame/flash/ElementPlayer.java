/*
 * Draws one animation element's four-corner quad with a SpriteBatch, offset by a position and
 * optionally rotated about a pivot, and swaps which atlas region it shows. The element's alpha and
 * the owning FlashPlayer's alpha are multiplied into the batch colour before drawing and reset
 * after. A null region makes every draw skip the quad.
 */
package com.fd.kingsky.frame.flash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class ElementPlayer {
	public Element element;
	public TextureRegion textureRegion;
	private final FlashPlayer flashPlayer;

	public ElementPlayer(Element element, TextureAtlas aminPack, FlashPlayer flashPlayer) {
		this.element = element;
		this.textureRegion = new TextureRegion(aminPack.findRegion(element.textureName));
		this.flashPlayer = flashPlayer;
	}

	public void drawElement(SpriteBatch spriteBatch, Vector2 position) {
		drawElement(spriteBatch, position.x, position.y);
	}

	public void drawElement(SpriteBatch spriteBatch, float positionX, float positionY) {
		// Alpha scales the batch's current alpha: element 0.5, player 0.8 and batch 1 give 0.4.
		if (element.alphaMultiplier != 1 || flashPlayer.alphaMultiplier != 1) {
			Color color = spriteBatch.getColor();
			spriteBatch.setColor(color.r, color.g, color.b, color.a * element.alphaMultiplier * flashPlayer.alphaMultiplier);
		}

		if (textureRegion != null) {
			QuadDraw.draw(spriteBatch, this.textureRegion, element.vertex4.x0 + positionX, element.vertex4.y0 + positionY, element.vertex4.x1 + positionX, element.vertex4.y1 + positionY, element.vertex4.x2 + positionX, element.vertex4.y2
					+ positionY, element.vertex4.x3 + positionX, element.vertex4.y3 + positionY);
		}

		if (element.alphaMultiplier != 1 || flashPlayer.alphaMultiplier != 1) {
			// Resets the colour to white at the player's alpha, not to the colour read above.
			spriteBatch.setColor(1, 1, 1, flashPlayer.alphaMultiplier);
		}
	}

	public void drawElement(SpriteBatch spriteBatch, Vector2 position, float rotate_x, float rotate_y, float rotationDegree) {
		drawElement(spriteBatch, position.x, position.y, rotate_x, rotate_y, rotationDegree);
	}

	public void drawElement(SpriteBatch spriteBatch, float positionX, float positionY, float rotate_x, float rotate_y, float rotationDegree) {
		// Here only the element's alpha triggers the colour change, though the player's alpha is
		// still multiplied in.
		if (element.alphaMultiplier != 1) {
			Color color = spriteBatch.getColor();
			spriteBatch.setColor(color.r, color.g, color.b, color.a * element.alphaMultiplier * flashPlayer.alphaMultiplier);
		}
		
		if (textureRegion != null) {
			if (rotationDegree != 0) {
				cos = MathUtils.cosDeg(rotationDegree);
				sin = MathUtils.sinDeg(rotationDegree);

				// Corners are rotated about the pivot: at 90 degrees (cos 0, sin 1) an offset of
				// (2, 0) becomes (0, 2), and the pivot and position are added back when drawing.
				x1 = cos * (element.vertex4.x0 - rotate_x) - sin * (element.vertex4.y0 - rotate_y);
				y1 = sin * (element.vertex4.x0 - rotate_x) + cos * (element.vertex4.y0 - rotate_y);

				x2 = cos * (element.vertex4.x1 - rotate_x) - sin * (element.vertex4.y1 - rotate_y);
				y2 = sin * (element.vertex4.x1 - rotate_x) + cos * (element.vertex4.y1 - rotate_y);

				x3 = cos * (element.vertex4.x2 - rotate_x) - sin * (element.vertex4.y2 - rotate_y);
				y3 = sin * (element.vertex4.x2 - rotate_x) + cos * (element.vertex4.y2 - rotate_y);

				// fourth corner completes the parallelogram
				x4 = x1 + (x3 - x2);
				y4 = y3 - (y2 - y1);

				QuadDraw.draw(spriteBatch, this.textureRegion, x1 + positionX + rotate_x, y1 + positionY + rotate_y, x2 + positionX + rotate_x, y2 + positionY + rotate_y, x3 + positionX + rotate_x, y3 + positionY + rotate_y, x4 + positionX + rotate_x, y4 + positionY + rotate_y);

			} else {
				QuadDraw.draw(spriteBatch, this.textureRegion, element.vertex4.x0 + positionX, element.vertex4.y0 + positionY, element.vertex4.x1 + positionX, element.vertex4.y1 + positionY, element.vertex4.x2 + positionX, element.vertex4.y2 + positionY, element.vertex4.x3 + positionX, element.vertex4.y3 + positionY);
			}
		}

		if (element.alphaMultiplier != 1) {
			spriteBatch.setColor(1, 1, 1, flashPlayer.alphaMultiplier);
		}
	}

	/**
	 * Scratch values for rotated draws, shared by all instances and overwritten on each call.
	 */
	public static float x1, y1, x2, y2, x3, y3, x4, y4;
	public static float cos, sin;

	private static TextureRegion tempRegion;

	public void changeRegion(TextureAtlas tempRegions, String textureName) {
		// A name missing from the atlas gives null, and the current region is then kept.
		tempRegion = tempRegions.findRegion(textureName);
		if (tempRegion != null) {
			this.textureRegion = tempRegion;
		}
	}

	/**
	 * Acts only when the element's texture name equals languageName, and returns whether it did. A
	 * null textureName clears the region, the same name reloads the element's own texture, and any
	 * other name loads that texture.
	 */
	public boolean changeRegion(TextureAtlas tempRegions, String textureName, String languageName) {
		boolean result;
		if (this.element.textureName.equals(languageName)) {

			if (textureName == null) {
				this.textureRegion = null;
			} else if (textureName.equals(languageName)) {
				changeRegion(tempRegions, this.element.textureName);
			} else {
				changeRegion(tempRegions, textureName);
			}

			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * The arrays are walked in parallel, stopping at the first node name that matches this
	 * element, so textureNames needs at least as many entries.
	 */
	public void changeRegion(TextureAtlas tempRegions, String[] nodeElementNames, String[] textureNames) {
		for (int i = 0; i < nodeElementNames.length; i++) {
			if (changeRegion(tempRegions, textureNames[i], nodeElementNames[i])) {
				break;
			}
		}
	}

	public void changeRegion(TextureAtlas tempRegions, String[] nodeElementNames, String[] textureNames, String prefixTextureName) {
		for (int i = 0; i < nodeElementNames.length; i++) {
			// With prefix hero and entry arm, the lookup is for hero_arm.
			if (changeRegion(tempRegions, prefixTextureName + "_" + textureNames[i], nodeElementNames[i])) {
				break;
			}
		}
	}

	/**
	 * Keeps the region if the element's name is listed and otherwise clears it so nothing draws,
	 * which means an empty array always clears.
	 */
	public boolean selectRegion(String[] nodeElementNames) {
		boolean result;
		for (int i = 0; i < nodeElementNames.length; i++) {
			if (this.element.textureName.equals(nodeElementNames[i])) {
				result = true;
				return result;
			}
		}

		textureRegion = null;
		result = false;
		return result;
	}

	public void defaultRegion(TextureAtlas tempRegions) {
		// Reloads the element's own region straight from the atlas, leaving it null if absent.
		this.textureRegion = tempRegions.findRegion(element.textureName);
	}
}
