/*
 * Holds tuning constants and the single SettingData instance, and moves that instance to and from
 * MyGame.preference. createSettingData must run first, because loadData and saveData silently do
 * nothing while data or the preference store is null. loadData treats an existing egCur key as
 * proof of an earlier save. The hot-sale helpers pack a current kind index and a set of used kinds
 * into the one int hotSaleKind.
 */
package com.norvero.util;

import com.norvero.DieWays2.Main.MyGame;

public class Settings {
	public static String coinCount = "coinCount";
	public static int MaxCoinCnt = 9999;
	public static int MaxHardLevel=4;
	public static int UnlockLevelScores = 30000;

	public static int TotolGames=24;
	public static int MaxToolCnt = 99;
	public static int MaxToolWithNumberCnt = 4;//拥有数量的道具数量
	public static int MaxHotSailDays=3;
	/**
	 * One day in seconds: 86400.
	 */
	public static int MaxHotSaleTime=24*60*60;
	public static int MaxAchievementCnt = 64;//最大成就数
	public static int resumeOnceTime=600;
	public static int minOnceTime=1800;
	public static int MaxContinueFailedTime=2;
	public static float eps=0.001f;
	public static int perEnergyCost=1;

	/**
	 * Null until createSettingData. isMaxEnergyUsed and the hot-sale helpers dereference it
	 * without a check.
	 */
	public static SettingData data=null;
	public static boolean online=false;
	public static long lastLoginTime=0;
	public static boolean isFirstLogin = false;
	public static boolean isPad = false;

	/**
	 * Repeat calls keep the existing instance, so loaded values are never replaced.
	 */
	public static void createSettingData() {
		if(data==null)
			data=new SettingData();
	}

	/**
	 * Arrays are stored one element per key, with the index appended to a prefix, e.g.
	 * levelPassState5. The loops read SettingData's arrays up to these constants, so those arrays
	 * must be at least that long.
	 */
	public static void saveData()
	{
		if(MyGame.preference!=null&&data!=null)
		{
			MyGame.preference.putInteger("egCur", data.egCur);
			MyGame.preference.putInteger("maxEnergy", data.maxEnergy);
			MyGame.preference.putInteger("continueLoginDays", data.continueLoginDays);
			MyGame.preference.putInteger("endlessLoginDays", data.endlessLoginDays);
			MyGame.preference.putInteger("curUnlockLevel", data.curUnlockLevel);
			MyGame.preference.putInteger("hotSaleKind", data.hotSaleKind);
			MyGame.preference.putInteger("coinCount", data.coinCount);
			MyGame.preference.putInteger("completedCnt", data.completedCnt);
			MyGame.preference.putInteger("unlockCoinLevelNum", data.unlockCoinLevelNum);
			MyGame.preference.putLong("egLastResumeTime", data.egLastResumeTime);
			MyGame.preference.putLong("egLastResumeTime_dataTime", data.egLastResumeTime_dataTime);
			MyGame.preference.putLong("egLastResumeTime_bestTime", data.egLastResumeTime_bestTime);
			MyGame.preference.putLong("lastLoginTime", data.lastLoginTime);
			MyGame.preference.putFloat("egCurTakeTime", data.egCurTakeTime);
			MyGame.preference.putFloat("egMinTakeTime", data.egMinTakeTime);
			MyGame.preference.putFloat("hotSaleLastTime", data.hotSaleLastTime);
			MyGame.preference.putBoolean("isRate", data.isRate);
			MyGame.preference.putBoolean("isAdFree", data.isAdFree);
			MyGame.preference.putBoolean("isVoiceOn", data.isVoiceOn);
			MyGame.preference.putBoolean("isNotiOn", data.isNotiOn);
			MyGame.preference.putBoolean("isGotDalyGiftTime", data.isGotDalyGiftTime);
			MyGame.preference.putBoolean("isTouchedMoreGame", data.isTouchedMoreGame);
			int i = 0;
			for(i = 0; i < TotolGames; i++)
				MyGame.preference.putInteger("continueFailedTimes"+i, data.continueFailedTimes[i]);
			for(i = 0; i < TotolGames; i++)
				MyGame.preference.putInteger("levelPassState"+i, data.levelPassState[i]);
			for(i = 0; i < MaxAchievementCnt; i++)
				MyGame.preference.putInteger("achieveState"+i, data.achieveState[i]);
			for(i = 0; i < MaxToolWithNumberCnt; i++)
				MyGame.preference.putInteger("toolItem"+i, data.toolitemCnt[i]);
			for(i = 0; i < 3; i++) {
				MyGame.preference.putBoolean("isUsedTool" + i, data.isUsedTool[i]);
			}
			MyGame .preference.putInteger("topHighScore", data.topHighScore);

			// libGDX Preferences keep puts in memory until flush writes them to storage.
			MyGame.preference.flush();
		}
	}
	public static boolean isMaxEnergyUsed()
	{
		// True once maxEnergy has been raised above the default of 5.
		return (data.maxEnergy > 5 )?true:false;
	}
	public static void loadData()
	{
		if(MyGame.preference!=null && data!=null)
		{
			// egCur is written by every save, so its absence means nothing was saved yet.
			if(MyGame.preference.contains("egCur")) {
				isFirstLogin = false;
				data.egCur = MyGame.preference.getInteger("egCur");
				data.maxEnergy = MyGame.preference.getInteger("maxEnergy");
				data.curUnlockLevel = MyGame.preference.getInteger("curUnlockLevel");
				data.hotSaleKind = MyGame.preference.getInteger("hotSaleKind");
				data.coinCount = MyGame.preference.getInteger("coinCount");
				data.completedCnt = MyGame.preference.getInteger("completedCnt");
				data.endlessLoginDays = MyGame.preference.getInteger("endlessLoginDays");
				data.continueLoginDays = MyGame.preference.getInteger("continueLoginDays");
				data.unlockCoinLevelNum = MyGame.preference.getInteger("unlockCoinLevelNum");
				data.egLastResumeTime = MyGame.preference.getLong("egLastResumeTime");
				data.egLastResumeTime_dataTime = MyGame.preference.getLong("egLastResumeTime_dataTime");
				data.egLastResumeTime_bestTime = MyGame.preference.getLong("egLastResumeTime_bestTime");
				data.lastLoginTime = MyGame.preference.getLong("lastLoginTime");
				data.egCurTakeTime = MyGame.preference.getFloat("egCurTakeTime");
				data.egMinTakeTime = MyGame.preference.getFloat("egMinTakeTime");
				data.hotSaleLastTime = MyGame.preference.getFloat("hotSaleLastTime");
				data.isRate = MyGame.preference.getBoolean("isRate");
				data.isAdFree = MyGame.preference.getBoolean("isAdFree");
				data.isVoiceOn = MyGame.preference.getBoolean("isVoiceOn");
				data.isNotiOn = MyGame.preference.getBoolean("isNotiOn");
				data.isTouchedMoreGame = MyGame.preference.getBoolean("isTouchedMoreGame");
				data.isGotDalyGiftTime = MyGame.preference.getBoolean("isGotDalyGiftTime");
				int i = 0;
				for(i = 0; i < TotolGames; i++) {
					data.continueFailedTimes[i] = MyGame.preference.getInteger("continueFailedTimes" + i);
				}
				for(i = 0; i < TotolGames; i++)
					data.levelPassState[i] = MyGame.preference.getInteger("levelPassState"+i);
				for(i = 0; i < MaxAchievementCnt; i++)
					data.achieveState[i] = MyGame.preference.getInteger("achieveState"+i);
				for(i = 0; i < MaxToolWithNumberCnt; i++) {
					data.toolitemCnt[i] = MyGame.preference.getInteger("toolItem"+i);
				}
				for(i = 0; i < 3; i++)
					data.isUsedTool[i] = MyGame.preference.getBoolean("isUsedTool"+i);
				data.topHighScore = MyGame .preference.getInteger("topHighScore");
			}else{
				isFirstLogin = true;
				int i = 0;
				for(i = 0; i < TotolGames; i++)
					data.levelPassState[i] = 0;
				for(i = 0; i < TotolGames; i++) {
					data.continueFailedTimes[i] = 0;
				}
				for(i = 0; i < MaxToolWithNumberCnt; i++) {
					data.toolitemCnt[i] = 0;
				}
				for(i = 0; i < 3; i++)
					data.isUsedTool[i] = false;
			}
		}
	}

	/**
	 * Low MaxHotSailDays bits mark kinds already used, and the bits above hold the current kind.
	 * Returns -1 when the current kind is marked. E.g. hotSaleKind 9 (0b1001): 9>>3 = 1 and bit 1
	 * is clear, so it returns 1.
	 */
	public static int getHotSailKind()
	{
		// The modulo keeps the index in 0..MaxHotSailDays-1 whatever sits in the upper bits.
		int kind=(data.hotSaleKind>>MaxHotSailDays)%MaxHotSailDays;
		if((1<<kind&data.hotSaleKind)!=0)
			kind=-1;
		return kind;
	}

	/**
	 * Advances the current kind to the next unmarked one, searching cyclically after it. E.g. 11
	 * (0b1011): u=1, bit 2 is clear, so hotSaleKind becomes 2<<3|3 = 19. If every kind is marked,
	 * the loop never breaks and u keeps the old kind.
	 */
	public static void addHotSailDay()
	{
		int u=(data.hotSaleKind>>MaxHotSailDays)%MaxHotSailDays;
		for(int i=u+1;i<u+1+MaxHotSailDays;i++)
		{
			int t=i%MaxHotSailDays;
			if((1<<t&data.hotSaleKind)==0)
			{
				u=t;
				break;
			}
		}
		// Clears the old index but keeps the used-kind bits, so OR-ing the new index cannot mix
		// with it.
		data.hotSaleKind&=(1<<MaxHotSailDays)-1;
		data.hotSaleKind|=u<<MaxHotSailDays;

	}


}
