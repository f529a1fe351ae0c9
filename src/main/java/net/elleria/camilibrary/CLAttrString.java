package net.elleria.camilibrary;

/**
 * Reads the comma lists of the XML attributes, such as frame="R20,30P,*,40G,WH". A token's type is
 * a letter before its number ("R20", "C0") or a letter or % after it ("30P", "20%", "10T").
 */
public class CLAttrString {

	private static boolean isNumberChar(char ch) {
		return Character.isDigit(ch) || ch == '-' || ch == '+' || ch == '.';
	}

	/** The type letter, upper-cased; the one in front wins. 0 when there is none. */
	public static char getType(String s) {
		if (s == null || s.length() == 0) return 0;
		char ch = s.charAt(0);
		if (!isNumberChar(ch)) return Character.toUpperCase(ch);
		ch = s.charAt(s.length() - 1);
		if (!isNumberChar(ch)) return Character.toUpperCase(ch);
		return 0;
	}

	/** s without the type letter that getType reports. */
	public static String cutoffType(String s) {
		if (getType(s) == 0) return s;
		if (!isNumberChar(s.charAt(0))) return s.substring(1);
		return s.substring(0, s.length() - 1);
	}

	public static int cutoffTypeInt(String s) {
		return toInt(cutoffType(s));
	}

	/** 0 for null or text that is no whole number. */
	public static int toInt(String s) {
		return s == null ? 0 : CLString.toInt(s);
	}

	/** The n-th comma-separated token, trimmed, or null when there is none. */
	public static String token(String s, int n) {
		if (s == null) return null;
		String[] tokens = s.split(",", -1);
		return (n >= 0 && n < tokens.length) ? tokens[n].trim() : null;
	}

	public static int tokenInt(String s, int n) {
		return toInt(token(s, n));
	}

	/**
	 * The n-th token of child_arrange as a mode of LayoutParams.isFlex: "S" stretches (2), "C"
	 * centres (3), and a number is taken as it is (0 none, 1 the sides float).
	 */
	public static int tokenArrange(String s, int n) {
		String t = token(s, n);
		char ch = getType(t);
		if (ch == 'S') return 2;
		if (ch == 'C') return 3;
		return toInt(t);
	}
}
