package com.norvero.util;

import java.text.DecimalFormat;

public class FloatFormat {

	static DecimalFormat decimal4 = new DecimalFormat("###,###,###.####");

	/**
	 * Multiplies by 10*decimalNum rather than by a power of ten; 1.234 with 2 gives
	 * round(24.68)/20 = 1.25.
	 */
	public static float getFloat(float original,int decimalNum) {
		float val = (float) Math.round(original * 10 * decimalNum)
				/ (decimalNum * 10);
		return val;
	}

	/**
	 * The grouping commas of this format stop parseFloat once the value reaches 1000.
	 */
	public static float getFloat_DecimalFormat(float original) {
		String a = decimal4.format(original);
		return Float.parseFloat(a);
	}

	public static float getFloat_BigDecimalFormat(float original) {
		return original;
	}
}
