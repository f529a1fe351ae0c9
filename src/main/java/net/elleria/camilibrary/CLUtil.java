package net.elleria.camilibrary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CLUtil {

	/** The id named name in the app's package, or 0 when there is none. */
	public static int getResId(Context c, String name) {
		return c.getResources().getIdentifier(name, "id", c.getPackageName());
	}

	/** The drawable named name in the app's package, or 0 when there is none. */
	public static int getResDraw(Context c, String name) {
		return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
	}

	/**
	 * Releases the activity's views on destroy: their backgrounds let go of the views, and every
	 * layout drops its children, so nothing keeps the bitmaps or the activity alive.
	 */
	public static void destroyChildViews(Activity a) {
		releaseView(a.findViewById(android.R.id.content));
	}

	private static void releaseView(View v) {
		if (v == null) return;
		if (v.getBackground() != null) v.getBackground().setCallback(null);
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)v;
			for (int i = 0; i < vg.getChildCount(); i++) releaseView(vg.getChildAt(i));
			vg.removeAllViews();
		}
	}
}
