/*
 * Draws level numbers at random, with no repeats, from startLevel to startLevel+TotleLevel-1. It
 * gives -1 once all are used. setUsed excludes a slot ahead of time and reset refills all. used
 * has 24 slots, which bounds TotleLevel.
 */
package com.norvero.util;

import java.util.Random;

public class LevelProductor {
	private int TotleLevel;
	private int startLevel = 0;
	private int produckCnt = 0;
	private Random random = SingleRandom.getInstance().getRandom();
	private int curLevel;
	private boolean[] used = new boolean[24];

	public LevelProductor(int cnt) {
		setTotleLevel(cnt);
	}

	public void setStartLevel(int level) {
		startLevel = level;
	}

	public int getNextLevel() {
		int level = -1;

		if (curLevel != 0) {
			// Picks the t-th unused slot. Example: three levels with slot 0 used leave curLevel 2,
			// and t=1 picks slot 2.
			int t = random.nextInt(curLevel);
			int id = -1;
			for (int i = 0; i < TotleLevel; i++) {
				if (!used[i]) {
					if (t == (++id)) {
						level = i + startLevel;
						used[i] = true;
						curLevel--;
						produckCnt++;
						break;
					}
				}
			}
		}
		return level;
	}

	private void init() {
		for (int i = 0; i < TotleLevel; i++) {
			used[i] = false;
		}
		produckCnt = 0;
		curLevel = TotleLevel;
	}

	public int getProductCnt() {
		return produckCnt;
	}

	public void setTotleLevel(int cnt) {
		this.TotleLevel = cnt;
		init();
	}

	public void setUsed(int i) {
		if (!used[i]) {
			used[i] = true;
			curLevel--;
		}
	}

	public void reset() {
		init();
	}
}
