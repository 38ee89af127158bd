/*
 * Mutable record of the player's progress and options, with the defaults of a fresh install. It
 * covers energy, coins, login streaks, the sale timer, unlocks, and per-level, achievement and
 * tool arrays. Settings.saveData writes these fields to preferences, and loadData reads them back.
 */
package com.norvero.util;

import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.MyGame;

public class SettingData {

	public float DrawLenth = 120;
	public float segmentEPS = 1;
	public boolean isRate = false;
	public boolean isAdFree=false;
	public long egLastResumeTime=0;
	public float egCurTakeTime=0;
	public float egMinTakeTime=0;
	public long egLastResumeTime_dataTime=0;
	public long egLastResumeTime_bestTime=0;
	public int egCur = 5;
	public int coinCount = 20;
	public int maxEnergy = 5;
	public boolean isVoiceOn=true;
	public boolean isNotiOn=true;
	public boolean isTouchedMoreGame=false;
	public long lastLoginTime=0;
	public boolean isGotDalyGiftTime=false;
	public int continueLoginDays = 0;
	public int endlessLoginDays=0;
	public float hotSaleLastTime=Settings.MaxHotSaleTime;
	public int hotSaleKind=0;
	public int topHighScore = 0;
	public int curUnlockLevel=0;
	public int completedCnt=0;
	public int unlockCoinLevelNum=0;
	public int[] continueFailedTimes;
	public int[] levelPassState;
	public int[] achieveState;
	public int[] toolitemCnt;
	public boolean[] isUsedTool;
	public SettingData() {
		// Scales the default to screen width, e.g. realWidth 1080 gives about 120.
		DrawLenth = 0.11111111f * CGame.realWidth;
		// Array lengths must match the loop bounds in Settings.saveData and loadData. Those loops
		// use the same constants, and the literal 3 for isUsedTool.
		continueFailedTimes = new int[Settings.TotolGames];
		levelPassState = new int[Settings.TotolGames];
		achieveState = new int[Settings.MaxAchievementCnt];
		toolitemCnt = new int[Settings.MaxToolWithNumberCnt];
		isUsedTool = new boolean[3];
		for(int i = 0; i < achieveState.length; i++) {
			// Only the first 26 achievements start at 0; the rest start at -1.
			if(i < 26)
				achieveState[i] = 0;
			else
				achieveState[i] = -1;
		}
		// Test builds start with 9999 coins, the same value as Settings.MaxCoinCnt.
		if(MyGame.isTest) {
			coinCount = 9999;
		}else {
			coinCount = 20;
		}
	}

}
