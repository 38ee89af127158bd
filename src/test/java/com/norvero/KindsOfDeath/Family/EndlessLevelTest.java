package com.norvero.KindsOfDeath.Family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvero.DieWays2.Main.MyGame;
import com.norvero.host.Host;
import com.norvero.host.Rounds;

/**
 * The rules under every round (CommonRole.resetGame, gamePassPrepare; MyGame.getDeathData,
 * LevelUp): a round lasts the time its kind's DeathData gives at its level, and endless mode plays
 * each next round one level harder, up to level 3.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessLevelTest {
	private Host host;

	@After
	public void close() {
		host.close();
	}

	@Test
	public void endlessRoundsGetHarderUpToLevel3AndLastTheirLevelsTime() {
		host = Host.startAtMainMenu();
		MyGame game = host.game();
		// Kind 4 (ScareDeath), won untouched; kinds_of_death.json ids 4, 104, 204, 304.
		final CommonRole role = Rounds.play(host, 4);
		float[] times = { 3, 3.7f, 4.3f, 5, 5 };
		for (int round = 0; round < times.length; round++) {
			assertEquals(Math.min(round, 3), game.getLevel());
			assertEquals(times[round], role.gameTime, 1e-4f);
			int start = host.frameCount;
			assertTrue(host.framesUntil(() -> role.GameOverKind > 0, 600));
			// 16 ms frames: the round ends when its time has passed.
			assertEquals(times[round], (host.frameCount - start) * 0.016f, 0.05f);
			Rounds.ends(host, role, true, 600);
		}
	}
}
