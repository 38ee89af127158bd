/*
 * Unit tests for four custom scene2d actors, all built on a TextureRegion stub that reports
 * 200x20, so no GL context is needed. They check that a progress bar and a fuse scale their width
 * by a fraction and that a rope stretches and turns to lie between two points. They also check
 * that a pooled fountain drop dies after falling, leaves its group, and can be obtained from the
 * pool again and reinitialised.
 */
package com.norvero.KindsOfDeath.Actors;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import org.junit.Test;

public class ActorsTest {
	/** A 200x20 region; the actors read only its size here, so no GL texture is needed. */
	private final TextureRegion region = new TextureRegion() {
		public int getRegionWidth() { return 200; }
		public int getRegionHeight() { return 20; }
	};

	@Test
	public void processBarShowsTheAskedFraction() {
		ProcessBar bar = new ProcessBar(region);
		// 0.4 of the 200-pixel region width gives 80, while the height stays at the region's 20.
		bar.setPrecent(0.4f);
		assertEquals(80, bar.getWidth(), 1e-4);
		assertEquals(20, bar.getHeight(), 1e-4);
	}

	@Test
	public void fuseShowsItsFractionAndFireFollowsItsEnd() {
		LoadingActor wire = new LoadingActor(region);
		wire.setRegionWidthScale(0.25f);
		assertEquals(50, wire.getRegionWidth(), 1e-4);
		// the dead wire of kind 6: 480 stands for scale 1 and it starts at x 386
		LoadingActor deadWire = new LoadingActor(region);
		// With 480 as the full width, scale 1 - 386/480 gives 480 * 94/480 = 94, so the wire runs
		// from x 386 to 386 + 94 = 480.
		deadWire.setTrueRegionWidth(480);
		deadWire.setPosition(386, 0);
		deadWire.setRegionWidthScale(1 - 386 / 480f);
		assertEquals(480, deadWire.getX() + deadWire.getRegionWidth(), 1e-3);
		assertEquals(deadWire.getRegionWidth(), deadWire.getWidth(), 1e-4);
	}

	@Test
	public void ropeSpansAndTurnsToItsTwoPoints() {
		LineActor rope = new LineActor(region);
		rope.setWidth(5);
		// From (10,20) to (40,60), dx is 30 and dy is 40, so the height is the distance 50; the
		// centre line at x 2.5 of the 5-wide rope maps onto both endpoints.
		rope.updatePosition(10, 20, 40, 60);
		assertEquals(50, rope.getHeight(), 1e-3);
		Vector2 start = rope.localToParentCoordinates(new Vector2(2.5f, 0));
		Vector2 end = rope.localToParentCoordinates(new Vector2(2.5f, rope.getHeight()));
		assertEquals(10, start.x, 1e-3);
		assertEquals(20, start.y, 1e-3);
		assertEquals(40, end.x, 1e-3);
		assertEquals(60, end.y, 1e-3);
	}

	@Test
	public void dropDiesBelowItsLevelAndIsReused() {
		Pool<FountainActor> pool = new Pool<FountainActor>() {
			protected FountainActor newObject() {
				return new FountainActor(region);
			}
		};
		Group group = new Group();
		FountainActor drop = pool.obtain();
		drop.init(0.01f, 300, 200, 420);
		drop.setLenth(115);
		group.addActor(drop);
		// After 0.3 s the drop is still alive and has fallen more than 10 below 420; after another
		// 0.3 s it is dead and has been removed from the group.
		group.act(0.3f);
		assertTrue(drop.alive);
		assertTrue(drop.getY() < 420 - 10);
		group.act(0.3f);
		assertFalse(drop.alive);
		assertNull(drop.getParent());
		// Once freed, the drop is what the pool's next obtain returns, and init makes it alive
		// again.
		pool.free(drop);
		assertSame(drop, pool.obtain());
		drop.init(0.01f, 300, 200, 420);
		assertTrue(drop.alive);
	}
}
