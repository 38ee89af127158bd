/*
 * Deals numbers 0..TotleLevel-1 in random order without repeats, one per getNextNum call. Drawn
 * numbers are recorded as bits in used, and curLevel counts those still left. When none are left,
 * the set refills and a new round starts. setUsed lets a caller remove a number from the current
 * round in advance.
 */
package com.norvero.util;

import java.util.Random;

public class RandomProductor {

	private Random random;

	 /**
	  * Each number is one bit of an int, so a round can hold at most 32 numbers.
	  */
	 private int used; //已经使用过的数用二进制表示，最低位为序号为0的元素，每一步应该使相应位置1
	 private int TotleLevel; //总数量
	 private int curLevel;   //剩余数量

	 public RandomProductor() {
	 	random = SingleRandom.getInstance().getRandom();
	 }

	public RandomProductor(int cnt) {
		this();
		setTotleLevel(cnt);
	}

	public int getRandomNum(int t) {
	 	return random.nextInt(t);
	 }

	 private boolean judgeUsed(int t) {
	 	if((used&(1<<t)) == 0) {
	 		return false;
	 	}else {
			return true;
		}

	 }

	 public void setUsed(int t) {
	 	// Ignores out-of-range or already-used numbers, so curLevel always equals the count of
	 	// clear bits below TotleLevel.
	 	if(t < TotleLevel && !judgeUsed(t)) {
			used = used|(1<<t);
			curLevel -= 1;
		}
	 }

	 public int getNextNum() {
	 	if(curLevel > 0) {   //若当前回合剩余元素不为0则获得一个随机元素（使用过的不被计算）
			// Picks the t-th unused number. E.g. TotleLevel 4, used 0b0101, curLevel 2, t=1: the
			// loop counts index 1 as num 0 and index 3 as num 1, then returns 3.
			int t = random.nextInt(curLevel);
			int num = -1;
			for(int i = 0; i < TotleLevel; i++) {
				if(!judgeUsed(i)) {
					if(t == ++num) {
						used = used|(1<<i);
						curLevel -= 1;
						return i;
					}
				}
			}
		}else {
	 		// Every number in this round is drawn, so refill and draw from the fresh round.
	 		init();
	 		return getNextNum();
		}
	 		init();
	 		return getNextNum();
	 }
	private void init() {
		used = 0;
		curLevel = TotleLevel;
	}
	public void setTotleLevel(int cnt) {
		TotleLevel = cnt;
		init();
	}

	public void reset() {
		init();
	}

}
