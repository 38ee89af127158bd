package com.norvero.util;

import java.text.DecimalFormat;
import java.text.ParseException;

public class FloatFormat {

	static DecimalFormat decimal4 = new DecimalFormat("###,###,###.####");

	/**
	 * Multiplies by ten to the power decimalNum; 1.234 with 2 gives
	 * round(123.4)/100 = 1.23.
	 */
	public static float getFloat(float original,int decimalNum) {
		float val = (float) Math.round(original * (float) Math.pow(10, decimalNum))
				/ (float) Math.pow(10, decimalNum);
		return val;
	}

	/**
	 * The text is read back with the same format, so its grouping and decimal separators parse.
	 */
	public static float getFloat_DecimalFormat(float original) {
		String a = decimal4.format(original);
		try {
			return decimal4.parse(a).floatValue();
		} catch (ParseException e) {
			return original;
		}
	}

	public static float getFloat_BigDecimalFormat(float original) {
		return original;
	}
}
