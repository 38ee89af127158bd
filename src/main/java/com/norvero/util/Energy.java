/*
 * Keeps regenerating energy, stored in Settings.data, behind a singleton. egCur is the count and
 * egCurTakeTime the seconds toward the next unit. egMinTakeTime is a window of unlimited play, and
 * two timestamps hold the game clock and the wall clock. update adds frame time while resumed, and
 * onPause records the timestamps. onResume credits the energy earned while away, using
 * MyGame.getCurTime and falling back to the wall clock. use spends energy, and add, addMore and
 * full give it.
 */
package com.norvero.util;

import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Screen.LevelSelectScreen;

public class Energy {
	private int max;
	private float resumeOnceTime;
	private float minOnceTime;
	private static Energy instance;

	public static Energy getInstance() {
		if (instance == null) {
			instance = new Energy();
		}
		return instance;
	}

	/**
	 * Takes its values from Settings once; Settings.data must already exist at the first
	 * getInstance. Later max changes go through setMaxEnergy.
	 */
	private Energy() {
		max = Settings.data.maxEnergy;
		resumeOnceTime = Settings.resumeOnceTime;
		minOnceTime = Settings.minOnceTime;
		isResume = false;
	}

	public void setMaxEnergy(int max) {
		Settings.data.maxEnergy = max;
		this.max = max;
	}

	/**
	 * Guards onResume against counting the same absence twice and gates update, so time only
	 * accumulates between onResume and onPause.
	 */
	boolean isResume = false;

	/**
	 * Subtracts the wall-clock seconds spent away from hotSaleLastTime. Each full MaxHotSaleTime
	 * passed counts a day. Example: 10 s left and 25 s away gives -15, so one period is added and
	 * one day recorded. The >1 test skips this when no timestamp was ever recorded.
	 */
	public void hotSaleResume() {
		if (System.currentTimeMillis() >= Settings.data.egLastResumeTime_dataTime
				&& Settings.data.egLastResumeTime_dataTime > 1) {
			Settings.data.hotSaleLastTime = (Settings.data.hotSaleLastTime * 1000 - (System
					.currentTimeMillis() - Settings.data.egLastResumeTime_dataTime)) / 1000.f;
			while (Settings.data.hotSaleLastTime < 0) {
				Settings.data.hotSaleLastTime += Settings.MaxHotSaleTime;
				Settings.addHotSailDay();
			}
		}
	}

	public void onResume() {
		if (!isResume) {
			hotSaleResume();
			long lastResumeTime = 0;

			lastResumeTime = MyGame.getCurTime();
			long timeResumeSpan = lastResumeTime
					- Settings.data.egLastResumeTime;

			// A negative game-clock span means the clock reads earlier than the saved value, so
			// the wall clock is used instead. If that is negative too, energy is simply filled.
			f: {
				if (timeResumeSpan < 0) {
					lastResumeTime = System.currentTimeMillis();

					timeResumeSpan = lastResumeTime
							- Settings.data.egLastResumeTime_dataTime;
					if (timeResumeSpan < 0) {
						full();
						break f;
					}
					Settings.data.egMinTakeTime = Math
							.max(0,
									Settings.data.egMinTakeTime
											- timeResumeSpan / 1000);
					timeResumeSpan += Settings.data.egCurTakeTime * 1000;
					// Example with resumeOnceTime 300: 700,000 ms away plus 100 s of progress
					// makes 800,000 ms. That is 2 units, and the 200,000 ms remainder becomes 200
					// s of progress.
					int addenergy = (int) (timeResumeSpan / (resumeOnceTime * 1000));
					Settings.data.egCurTakeTime = (timeResumeSpan % ((resumeOnceTime * 1000)))
							/ 1000f;

					add(addenergy);
					break f;
				}
				long expEnergyTime = System.currentTimeMillis()
						- Settings.data.egLastResumeTime_dataTime;

				// 补满剩余能量所需的时间
				long spanEnergyTime = (long) resumeOnceTime * 1000 * (max - Settings.data.egCur);
				if (spanEnergyTime < 0)
					spanEnergyTime = 0;
				long safetyStart = Settings.data.egLastResumeTime;
				long safetyEnd = Settings.data.egLastResumeTime
						+ spanEnergyTime;
				if (expEnergyTime > safetyStart && expEnergyTime < safetyEnd) {
					timeResumeSpan = expEnergyTime;
				}
				Settings.data.egMinTakeTime = Math.max(0,
						Settings.data.egMinTakeTime - timeResumeSpan / 1000);
				timeResumeSpan += Settings.data.egCurTakeTime * 1000;
				int addenergy = (int) (timeResumeSpan / (resumeOnceTime * 1000));
				Settings.data.egCurTakeTime = (timeResumeSpan % ((resumeOnceTime * 1000)))
						/ 1000f;

				add(addenergy);
			}
			isResume = true;
		}
	}

	public void onPause() {
		isResume = false;
		recordResumeTime();
	}

	public void update(float delta) {
		if (!isResume)
			return;
		if (isMinScrolling()) {
			Settings.data.egMinTakeTime -= delta;
		}
		if (Settings.data.egCur >= max) {
			return;
		} else {
			Settings.data.egCurTakeTime += delta;
			// Crossing the threshold gives one unit. change then zeroes the progress and records
			// timestamps, so any overshoot past resumeOnceTime is dropped.
			if (Settings.data.egCurTakeTime >= resumeOnceTime) {
				Settings.data.egCur++;
				change();
			}
		}
	}

	public boolean isFull() {
		return Settings.data.egCur >= max;
	}

	public float getLeftResumeTime() {
		return resumeOnceTime - Settings.data.egCurTakeTime;
	}

	public float getPrecent() {
		return (float) Settings.data.egCur / max;
	}

	/**
	 * Always bumps the rate counter and clears finishedLevelKind. Play is free, with no decrement,
	 * while tool flag 1 is set or the unlimited window runs. Otherwise it needs at least num
	 * units. Spending from full calls change, so regeneration timing starts now rather than from
	 * an old stamp.
	 */
	public boolean use(int num) {
		boolean canUse = false;
		if (Settings.data != null) {
			LevelSelectScreen.rateCnt++;
			MyGame.finishedLevelKind = 0;
			if (Settings.data.isUsedTool[1] || getInstance().isMinScrolling()) {
				canUse = true;
			} else if (Settings.data.egCur >= num) {
				if (Settings.data.egCur == max)
					change();
				Settings.data.egCur -= num;
				canUse = true;
			}
		}
		return canUse;
	}

	public int getNeedAdd(int max) {
		return max - Settings.data.egCur;
	}

	public int getFullAdd() {
		return max - Settings.data.egCur;
	}

	/**
	 * Caps at max and clears progress when full; addMore below does not cap, so egCur can go above
	 * max.
	 */
	public void add(int num) {
		if (Settings.data != null) {
			Settings.data.egCur += num;
			if (Settings.data.egCur >= max) {
				Settings.data.egCur = max;
				Settings.data.egCurTakeTime = 0.0f;
			}
			recordResumeTime();
		}
	}

	public void addMore(int num) {
		if (Settings.data != null) {
			Settings.data.egCur += num;
			if (Settings.data.egCur >= max) {
				Settings.data.egCurTakeTime = 0.0f;
			}
			recordResumeTime();
		}
	}

	public void change() {
		Settings.data.egCurTakeTime = 0;
		recordResumeTime();
		return;
	}

	public void recordResumeTime() {
		if (Settings.data != null) {
			Settings.data.egLastResumeTime = MyGame.getCurTime();
			Settings.data.egLastResumeTime_dataTime = System
					.currentTimeMillis();
		}
	}

	public int getResumeMoney() {
		return 0;
	}

	public void full() {
		add(max - Settings.data.egCur);
	}

	public int getEgMoney(int egNum) {
		return 0;
	}

	public boolean isMinScrolling() {
		return Settings.data.egMinTakeTime > 0;
	}

	/**
	 * Starts a window only when none is running; it gives false during an active one rather than
	 * extending it.
	 */
	public boolean add30Min() {
		boolean canAdd = false;
		if (isMinScrolling()) {

		} else {
			Settings.data.egMinTakeTime = minOnceTime - 0.001f;
			canAdd = true;
		}
		return canAdd;
	}

}
