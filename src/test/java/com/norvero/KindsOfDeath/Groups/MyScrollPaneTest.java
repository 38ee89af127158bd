/*
 * Checks that a scroll pane over a land panel wider than itself reports which page shows (kind 1
 * at the left page, kind 2 at the right) and that a released scroll snaps to one of the two pages.
 */
package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Group;
import org.junit.Test;

public class MyScrollPaneTest {
	@Test
	public void scrollKindFollowsThePageThatShows() {
		Group landPanel = new Group();
		landPanel.setSize(1160, 800);
		MyScrollPane pane = new MyScrollPane(landPanel);
		pane.setSize(480, 800);
		pane.validate();
		assertEquals(1, pane.getScrollKind());
		// 680 is the furthest scroll: the panel's 1160 width less the pane's 480.
		pane.scrollTo(680, 0, 480, 800);
		assertEquals(2, pane.getScrollKind());
		// dropped short of half way back: it returns to the extend land
		pane.setScrollX(400);
		pane.act(0.1f);
		assertEquals(680, pane.getScrollX(), 1e-4);
		assertEquals(2, pane.getScrollKind());
		// 300 lies nearer 0 than 680, so one act brings the pane back to the first page and kind
		// 1.
		pane.setScrollX(300);
		pane.act(0.1f);
		assertEquals(0, pane.getScrollX(), 1e-4);
		assertEquals(1, pane.getScrollKind());
	}
}
