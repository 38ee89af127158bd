/*
 * Drives the shop singleton against the saved settings. buyTool charges coins and either raises a
 * tool's count or switches a forever tool on. addTool adds capped gifts, and usedTool spends one
 * tool and applies its effect. Each test starts a fresh host at the main menu before editing the
 * counts.
 */
package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvero.host.Host;
import com.norvero.util.Energy;
import com.norvero.util.Settings;

/** Tools: bought for their price up to their caps, and what using each one does. */
@RunWith(RobolectricTestRunner.class)
public class ShopGroupTest {
	private Host host;
	private ShopGroup shop;
	private int[] cnt;

	@Before
	public void start() {
		host = Host.startAtMainMenu();
		shop = ShopGroup.getInstance();
		// cnt is the settings' own count array, so writing into it sets the counts the shop reads.
		cnt = Settings.data.toolitemCnt;
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void toolsCostTheirPriceUpToTheirCaps() {
		Settings.data.coinCount = 2000;
		cnt[0] = 98;
		// Tool 0 costs 80, so 2000 becomes 1920; at the cap of 99 a further buy fails and charges
		// nothing.
		assertTrue(shop.buyTool(0));
		assertEquals(99, cnt[0]);
		assertEquals(1920, Settings.data.coinCount);
		assertFalse(shop.buyTool(0));
		assertEquals(1920, Settings.data.coinCount);
		// Tool 3 costs 500, taking 1920 to 1420.
		assertTrue(shop.buyTool(3));
		assertEquals(1, cnt[3]);
		assertEquals(1420, Settings.data.coinCount);
		// Forever tools take effect at once.
		assertTrue(shop.buyTool(5));
		assertTrue(Settings.data.isUsedTool[2]);
		// Tool 5 costs 999, leaving 421 coins; tool 4 is then refused without any charge.
		assertEquals(421, Settings.data.coinCount);
		assertFalse(shop.buyTool(4));
		assertFalse(Settings.data.isUsedTool[1]);
		assertEquals(421, Settings.data.coinCount);
		// Gifts are capped too: 99 of a counted tool, one coin-land key.
		shop.addTool(1, 200);
		shop.addTool(3, 1);
		assertEquals(99, cnt[1]);
		assertEquals(1, cnt[3]);
	}

	@Test
	public void usingAToolTakesOneAndGivesItsEffect() {
		cnt[0] = 1;
		cnt[1] = 2;
		cnt[2] = 1;
		cnt[3] = 1;
		assertTrue(shop.usedTool(0));
		// Tool 0 fills energy to 10, and with its count back at 0 a second use fails.
		assertEquals(10, Settings.data.egCur);
		assertFalse(shop.usedTool(0));
		assertTrue(shop.usedTool(1));
		assertTrue(Energy.getInstance().isMinScrolling());
		// Neither energy tool is spent while the half hour runs.
		assertFalse(shop.usedTool(1));
		cnt[0] = 1;
		assertFalse(shop.usedTool(0));
		assertEquals(1, cnt[0]);
		assertEquals(1, cnt[1]);
		// Tool 2 only lowers its count. Tools 3 to 5 switch on isUsedTool 0 to 2, and tools 4 and
		// 5 also complete achievements 17 and 16.
		assertTrue(shop.usedTool(2));
		assertEquals(0, cnt[2]);
		assertTrue(shop.usedTool(3));
		assertTrue(Settings.data.isUsedTool[0]);
		assertEquals(0, cnt[3]);
		assertTrue(shop.usedTool(4));
		assertTrue(Settings.data.isUsedTool[1]);
		assertEquals(1, Settings.data.achieveState[17]);
		assertTrue(shop.usedTool(5));
		assertTrue(Settings.data.isUsedTool[2]);
		assertEquals(1, Settings.data.achieveState[16]);
	}
}
