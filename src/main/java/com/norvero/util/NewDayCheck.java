/*
 * Compares calendar days in the default time zone through yyyy-MM-dd strings. It returns 0 for the
 * same day and 1 when the current date equals the last date plus 24 hours. Any other case,
 * including a current time before the last one, gives -1.
 */
package com.norvero.util;

import java.text.SimpleDateFormat;

public class NewDayCheck {
	public NewDayCheck() {
	}

	// 判断用户是否为新的一天使用
	public static int isSameDay(final long lasttime) {
		// 获取当前的时间戳
		long timeMillis = System.currentTimeMillis();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String last_time = sf.format(lasttime);
		String current_time = sf.format(timeMillis);
		if (last_time.equals(current_time))
			return 0;
		else if (current_time.equals(sf.format(lasttime + 24 * 60 * 60 * 1000)))
			return 1;
		else
			return -1;
	}

	/**
	 * Same check with the current time passed in, which makes it testable with fixed timestamps.
	 */
	public static int isSameDay(final long lasttime, long timeMillis) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String last_time = sf.format(lasttime);
		String current_time = sf.format(timeMillis);
		if (last_time.equals(current_time))
			return 0;
		else if (current_time.equals(sf.format(lasttime + 24 * 60 * 60 * 1000)))
			return 1;
		else
			return -1;
	}

}
