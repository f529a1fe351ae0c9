package net.elleria.CamiCalc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives MainActivity as a user does: taps its keys and reads its display views. */
class Calc {
	/** The keys in the order MainActivity adds them. */
	static final String[] KEYS = { "%", "root", "back", "GT", "MC", "MR", "M-", "M+", "/", "+/-",
			"7", "8", "9", "*", "C", "4", "5", "6", "-", "AC", "1", "2", "3", "+", "0", "00", ".", "=" };

	final ActivityController<MainActivity> controller;
	final MainActivity activity;

	Calc() {
		this(Robolectric.buildActivity(MainActivity.class).setup());
	}

	Calc(ActivityController<MainActivity> controller) {
		this.controller = controller;
		activity = controller.get();
	}

	View view(String name) {
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	CalcButtonView key(String label) {
		ViewGroup main = activity.findViewById(R.id.LayMain);
		int n = Arrays.asList(KEYS).indexOf(label);
		for (int i = 0; i < main.getChildCount(); i++) {
			if (main.getChildAt(i) instanceof CalcButtonView && n-- == 0) return (CalcButtonView) main.getChildAt(i);
		}
		throw new IllegalArgumentException(label);
	}

	/** Taps the keys named in keys; a number such as 12.5 is typed digit by digit. */
	Calc press(String keys) {
		for (String k : keys.split(" ")) {
			if (k.matches("[0-9.]{2,}") && !k.equals("00")) {
				for (char ch : k.toCharArray()) key(String.valueOf(ch)).performClick();
			} else {
				key(k).performClick();
			}
		}
		return this;
	}

	/** The number shown, such as "-1,234.5", "E" or "9.99999999999E14"; a dot after the last digit is left out. */
	String display() {
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < 15; j++) {
			View digit = view("Digit_" + j);
			// A slot past the display's edge is clipped, and no user sees it.
			if (digit.getVisibility() != View.VISIBLE || digit.getLeft() >= view("LayDigits").getWidth()) continue;
			sb.append(charOf(digit));
			for (int k = 0; k < 4; k++) {
				if (view("Comma_" + k).getVisibility() == View.VISIBLE && within(view("Comma_" + k), digit)) sb.append(',');
			}
			if (within(view("Dot"), digit)) sb.append('.');
		}
		if (sb.charAt(sb.length() - 1) == '.') sb.setLength(sb.length() - 1);
		for (int k = 0; k < 4; k++) {
			if (view("Exp_" + k).getVisibility() == View.VISIBLE) sb.append(charOf(view("Exp_" + k)));
		}
		return sb.toString();
	}

	/**
	 * Opens the settings from the logo, taps the views named in taps there ("RadioTheme5", or
	 * "Segment2/BtnSeg2" for a view inside another), leaves by the back control and hands the
	 * result back to MainActivity.
	 */
	Calc settings(String... taps) {
		view("LayLogo").performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, sent).setup().get();
		for (String tap : taps) {
			View v = config.getWindow().getDecorView();
			for (String name : tap.split("/")) v = v.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
			v.performClick();
		}
		config.findViewById(R.id.LayBack).performClick();
		shadowOf(activity).receiveResult(sent, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
		return this;
	}

	boolean lit(String notice) {
		return view("Notice_" + notice).getVisibility() == View.VISIBLE;
	}

	private static boolean within(View mark, View digit) {
		return mark.getLeft() >= digit.getLeft() && mark.getLeft() < digit.getRight();
	}

	private static char charOf(View v) {
		int id = shadowOf(v.getBackground()).getCreatedFromResId();
		if (id == R.drawable.digit_minus) return '-';
		if (id == R.drawable.digit_error) return 'E';
		return (char) ('0' + id - R.drawable.digit_0);
	}
}
