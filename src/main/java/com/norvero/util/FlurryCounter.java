/*
 * Static wrappers that send Flurry analytics events. Most build a single key/value map through
 * flurryLog, under one of the event names counter, getGift or pay, or one of the three per-level
 * names. Level kinds are mapped to names by index modulo the table size. Two methods send fixed
 * event names with no parameters.
 */
package com.norvero.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryCounter {
	public static String counter = "counter";
	public static String getGift = "getGift";
	public static String pay = "pay";

	public static String EachLevelPassNum = "EachLevelPassNum";
	public static String EachLevelFailedNum = "EachLevelFailedNum";
	public static String EachLevelPlayNum = "EachLevelPlayNum";

	/**
	 * 24 entries, indexed by level kind modulo this length, so kind 24 maps back to the first
	 * name.
	 */
	public static String[] levelName = { "MusicTrainDeath",
			"RunningMachineDeath", "SunShineDeath", "WCDeath", "ScareDeath",
			"DropLightDeath", "BlowWireDeath", "ConnectWireDeath",
			"HitFishDeath", "AvoidManholeCoverDeath", "TapWaterRushDeath",
			"AvoidLightningDeath", "HitMosquitoDeath", "AvoidShootDeath",
			"ChoosePoisonousWineDeath", "PickBananaDeath", "BlockHoleDeath",
			"LiftButtonDeath", "CodedLockDeath", "FishingDeath",
			"IceSkatingDeath", "CatchBookDeath", "ParachuteDeath",
			"SwimmingDeath" };

	/**
	 * Builds a fresh one-entry map each call, so every event carries exactly one parameter.
	 */
	public static void flurryLog(String eventkey, String keyVar, String value) {
		Map<String, String> info = new HashMap<String, String>();
		info.put(keyVar, value);
		FlurryAgent.logEvent(eventkey, info);
	}

	public static void flurryLog_ScoreUnlockMoreGame() {
		FlurryAgent.onEvent("30000scoresUnlockMoreGame");
	}

	public static void flurryLog_Notification() {
		FlurryAgent.onEvent("NotificationTurnOffTimes");
	}

	public static void flurryLog_OneHeartPassLevelCnt(final int num) {
		flurryLog(counter, "OneHeartPassLevelCnt", "" + num);
	}

	public static void flurryLog_EachLevelPopularity(final int kind) {
		flurryLog(counter, "EachLevelPopularity", levelName[kind
				% levelName.length]);
	}

	public static void flurryLog_UseEnergyEachGame(final int num) {
		flurryLog(counter, "UseEnergy", "" + num);
	}

	/**
	 * Stages are 1000 wide below 5000 and 5000 wide above. Example: 3700 gives "ScoreStage:3000"
	 * and 12345 gives "ScoreStage:10000".
	 */
	public static void flurryLog_DifferentScoreStageCnt(final int score) {
		int num;
		if (score < 5000)
			num = score / 1000 * 1000;
		else
			num = score / 5000 * 5000;
		flurryLog(counter, "DifferentScoreStageCnt", "ScoreStage:" + num);
	}

	/**
	 * Wraps over a week, so index 8 logs "Day:2".
	 */
	public static void flurryLog_DailyBonus(final int index) {
		flurryLog(getGift, "DailyBonus", "Day:" + ((index) % 7 + 1));
	}

	public static void flurryLog_GetLevelCnt(final int index) {
		// Indices are logged one-based, like the tool, hot-sale and achievement logs below.
		flurryLog(getGift, "GetAchieveLevelCnt", "" + (index + 1));
	}

	public static void flurryLog_Achievement(final int id) {
		flurryLog(getGift, "Achievement", "Achieve Index:" + (id + 1));
	}

	public static void flurryLog_ContinueGame(final String result) {
		flurryLog(pay, "ContinueGame", result);
	}

	public static void flurryLog_BugToolCnt(final int index) {
		flurryLog(pay, "BugToolCnt", "Tool Index:" + (index + 1));
	}

	public static void flurryLog_BuyHotSaleCnt(final int index) {
		flurryLog(pay, "BuyHotSaleCntDay:", "HotSail Index:" + (index + 1));
	}

	public static void flurryLog_BugCoinLevelCnt(final int index) {
		// The index is logged as is here, without the +1.
		flurryLog(pay, "BugCoinLevelCnt", "" + index);
	}

	/**
	 * Difficulty goes into the parameter key and the level name into the value. Example: num 0 and
	 * kind 3 log "hardLevel:1" = "WCDeath".
	 */
	public static void flurryLog_EachLevelPassNum(final int num, final int kind) {
		flurryLog(EachLevelPassNum, "hardLevel:" + (num + 1), levelName[kind
		                                                                % levelName.length]);
	}

	public static void flurryLog_EachLevelFailedNum(final int num, final int kind) {
		flurryLog(EachLevelFailedNum, "hardLevel:" + (num + 1), levelName[kind
		                                                                  % levelName.length]);
	}

	public static void flurryLog_EachLevelPlayNum(final int num, final int kind) {
		flurryLog(EachLevelPlayNum, "hardLevel:" + (num + 1), levelName[kind
		                                                                  % levelName.length]);
	}
}
