/*
 * Checks that a group moving left with the screen draws each sign actor at the sign's own x plus
 * the group's offset, and leaves the sign's x unchanged while it stays on screen. Once the sign
 * has moved off the left edge, it is skipped in drawing and placed past the right edge.
 */
package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import org.junit.Test;

public class ScreenMovingGroupTest {
	/** Notes where it is drawn on screen. */
	static class Sign extends Actor {
		float drawnX = Float.NaN;

		public void draw(SpriteBatch batch, float parentAlpha) {
			drawnX = getX();
		}
	}

	@Test
	public void signsMoveWithTheScreenAndComeBackFromTheRight() {
		// as AvoidManholeCoverDeath builds it
		ScreenMovingGroup group = new ScreenMovingGroup();
		group.setTransform(false);
		group.setCullingArea(new Rectangle(0, 0, 480, 800));
		Sign sign = new Sign();
		sign.setBounds(160, 170, 40, 30);
		group.addSignActor(sign);
		assertSame(group, sign.getParent());
		group.addAction(Actions.forever(Actions.moveBy(-480, 0, 2)));

		group.act(0.5f);
		group.draw(null, 1);
		// moveBy -480 over 2 s puts the group at -120 after 0.5 s, so the sign at 160 draws at 40.
		assertEquals(40, sign.drawnX, 1e-3);
		assertEquals(160, sign.getX(), 1e-3);
		assertEquals(-120, group.getX(), 1e-3);

		group.act(0.5f);
		sign.drawnX = Float.NaN;
		// NaN marks a sign that was not drawn: at -240 the sign's right edge is 160 + 40 - 240 =
		// -40, left of the culling area.
		group.draw(null, 1);
		assertTrue(Float.isNaN(sign.drawnX));
		// off the left edge, it goes 73 past the right edge of the screen
		assertEquals(480 + 240 + 73, sign.getX(), 1e-3);
	}
}
