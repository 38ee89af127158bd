package com.norvero.DieWays2.Main;

import com.norvero.util.LevelProductor;
import com.norvero.util.Settings;

/**
 * Picks the kind of each round: every unlocked kind once in random order, then -1 until the
 * pool is refilled.
 */
public class LevelRandomManagement {
	/**
	 * Created on first use without a lock; call getInstance from one thread.
	 */
	private static LevelRandomManagement instance;
	private static final int OpenLevelCnt = 13;
	/**
	 * 13 open plus the 5 board kinds gives 18, so coin kinds fill slots 18 to 23.
	 */
	private static final int CoinLevelStart = 18;
	private static final int CoinLevelCnt = 6;

	/**
	 * The 24 kinds in death-book order: 13 open from the start, then the 5 the achievement board
	 * unlocks one by one (their addLevelAchieve steps reveal achievements 26 Swimming, 27
	 * AvoidLightning, none for Scare, 28 MusicTrain, 29/30 Parachute), then the 6 of the coin land
	 * (31-38 belong to BlowWire, HitMosquito, BlockHole and Fishing; AvoidShoot and IceSkating have
	 * only later achievements). The open and coin parts stand in ascending kind order.
	 */
	public int[] LevelArray = { 1, 2, 3, 5, 7, 8, 9, 10, 14, 15, 17, 18, 21,
			23, 11, 4, 0, 22,
			6, 12, 13, 16, 19, 20 };

	private LevelProductor productor = new LevelProductor(0);
	private boolean isCoinLand;
	/**
	 * The draw holds book slots 0..normalCnt-1, then coin slots from CoinLevelStart;
	 * productor hands out indices below totleLevel.
	 */
	private int normalCnt;
	private int totleLevel;

	private LevelRandomManagement() {
	}

	public static LevelRandomManagement getInstance() {
		if (instance == null) {
			instance = new LevelRandomManagement();
		}
		return instance;
	}

	/**
	 * Starts a draw over every unlocked kind (the story run), or over the unlocked coin-land kinds
	 * only.
	 */
	public void initCnt(boolean isCoinLand) {
		this.isCoinLand = isCoinLand;
		normalCnt = getNormalCnt();
		totleLevel = normalCnt + getCoinCnt();
		productor.setTotleLevel(totleLevel);
	}

	/**
	 * Restarts the draw of the same land when something was unlocked since it began.
	 */
	public void updateTotleLevel() {
		// Compares against fresh counts; with nothing unlocked the running draw continues
		// untouched.
		if (normalCnt != getNormalCnt() || totleLevel != getNormalCnt() + getCoinCnt()) {
			initCnt(isCoinLand);
		}
	}

	private int getNormalCnt() {
		// Example: 2 board unlocks give 13 + 2 = 15 story slots; the coin land uses none.
		return isCoinLand ? 0 : OpenLevelCnt + Settings.data.curUnlockLevel;
	}

	private int getCoinCnt() {
		// Once tool 0 is used every coin kind counts, otherwise only the unlocked ones.
		return Settings.data.isUsedTool[0] ? CoinLevelCnt : Settings.data.unlockCoinLevelNum;
	}

	private int getKind(int i) {
		// Example: normalCnt 15, i = 16 reads LevelArray[18 + 16 - 15] = LevelArray[19], kind 12.
		return LevelArray[i < normalCnt ? i : CoinLevelStart + i - normalCnt];
	}

	public int getNextLevel() {
		int i = productor.getNextLevel();
		// -1 means the round is used up; it is passed on, never used as an index.
		return i == -1 ? -1 : getKind(i);
	}

	/**
	 * Hands out the given kind first (the new-level preview) and leaves it out of the rest of the
	 * round.
	 */
	public int getNextLevel(int level) {
		// Marks every slot holding that kind; a kind outside the current draw marks nothing and is
		// still returned.
		for (int i = 0; i < totleLevel; i++) {
			if (getKind(i) == level) {
				productor.setUsed(i);
			}
		}
		return level;
	}

	public int getProductCnt() {
		return productor.getProductCnt();
	}

	public void initState() {
		productor.reset();
	}

	public int getCurLockLevel(int i) {
		// i 0 to 4 gives the five board kinds; larger values run into the coin kinds, 11 or more
		// throws.
		return LevelArray[OpenLevelCnt + i];
	}

	public int getCoinLockLevel(int i) {
		// i 0 to 5; 6 or more throws ArrayIndexOutOfBoundsException.
		return LevelArray[CoinLevelStart + i];
	}
}
