/*
 * Static helpers for path strings, split at the first '.', the last '/' or the last '_'. Each
 * returns null when its separator is missing. The picture and model checks compare the text from
 * the first dot against fixed extensions.
 */
package com.norvero.util;

public class FileOperate {
	final static public String obj = ".obj";
	final static public String g3dj = ".g3dj";
	final static public String g3db = ".g3db";
	final static public String jpg = ".jpg";
	final static public String png = ".png";
	static public String getPreSuffix(String filePath) {
		String preSuffix = null;
		// Uses the first dot, so "a.b.png" gives prefix "a" and suffix ".b.png", which fails the
		// picture check.
		int dotPosition = filePath.indexOf(".");
		if (dotPosition != -1)
			preSuffix = filePath.substring(0,filePath.indexOf("."));
		return preSuffix;
	}
	static public String getSuffix(String filePath) {
		String suffix = null;
		int dotPosition = filePath.indexOf(".");
		if (dotPosition != -1)
			suffix = filePath.substring(filePath.indexOf("."), filePath.length());
		return suffix;
	}

	/**
	 * 是否是合法的图片名字
	 */
	static public boolean isValidPictureName(String filePath) {
		boolean big = false;
		String suffix = getSuffix(filePath);
		if (suffix != null) {
			if (suffix.equals(jpg) || suffix.equals(png))
				big = true;
		}
		return big;
	}

	/**
	 * 是否是合法的模型名字
	 */
	static public boolean isValidModelName(String filePath) {
		boolean big = false;
		String suffix = getSuffix(filePath);
		if (suffix != null) {
			if (suffix.equals(obj) || suffix.equals(g3dj)
					|| suffix.equals(g3db))
				big = true;
		}
		return big;
	}

	/**
	 * 获取path中/后的名字，也带后缀
	 */
	static public String getFileName(String path) {
		String name = null;
		// A bare name without '/' gives null, not the name itself.
		int position = path.lastIndexOf("/");
		if (position != -1) {
			int len = path.length();
			name = path.substring(position + 1, len);
		}
		return name;
	}

	/**
	 * Cuts at the first dot of the file name: "dir/x.tar.gz" gives "x".
	 */
	static public String getFileName_noSuffix(String path) {
		String name = getFileName(path);
		if (name != null) {
			int position = name.indexOf(".");
			if (position != -1) {
				name = name.substring(0, position);
			}
		}
		return name;
	}

	/**
	 * Cuts at the last underscore: "bg_01.png" gives "bg".
	 */
	static public String getPreUnderline(String path) {
		String name = null;
		int position = path.lastIndexOf("_");
		if (position > -1) {
			name = path.substring(0, position);
		}
		return name;
	}
}
