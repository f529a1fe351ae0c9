package net.elleria.camilibrary;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers. Positions are clamped to the string, so none of them throws on a short text.
 */
public class CLString {

	public static String repeat(String s, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) sb.append(s);
		return sb.toString();
	}

	/** The first n characters. */
	public static String left(String s, int n) {
		return s.substring(0, Math.max(0, Math.min(n, s.length())));
	}

	/** The last n characters. */
	public static String right(String s, int n) {
		return s.substring(s.length() - Math.max(0, Math.min(n, s.length())));
	}

	/** Everything from index from on. */
	public static String mid(String s, int from) {
		return s.substring(Math.max(0, Math.min(from, s.length())));
	}

	/** Drops the last n characters. */
	public static String cutRight(String s, int n) {
		return left(s, s.length() - n);
	}

	/** The first whole number in the text ("-05" gives -5, "V25" gives 25), or 0 when it has none. */
	public static int toInt(String s) {
		Matcher m = Pattern.compile("-?\\d+").matcher(s);
		try {
			return m.find() ? Integer.parseInt(m.group()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 0 for text that is no number; exponent forms such as "1.5E14" parse. */
	public static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The n-th piece of s split by regex, or "" when there is none. */
	public static String token(String s, String regex, int n) {
		String[] tokens = s.split(regex);
		return (n >= 0 && n < tokens.length) ? tokens[n] : "";
	}

	public static boolean isSame(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	/** The versionName of the app's manifest, or "" when it can't be read. */
	public static String getVersion(Context c) {
		try {
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
