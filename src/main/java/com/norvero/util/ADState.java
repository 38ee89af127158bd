package com.norvero.util;

/**
 * Holds one ad status in type; the final fields are the values it compares against, and -1 means
 * none yet.
 */
public class ADState {
	public int type = -1;// 广告当前状态
	public final int type_NULL = -1;// 广告当前状态
	public final int type_ADFU = 0;// 广告当前状态
	public final int type_ADFUS = 1;// 广告当前状态
}
