package net.daum.adam.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Daum Ad@m's banner view: no ad service is reached, and it shows a plain grey bar.
 */
public class AdView extends View {

	public enum AnimationType {
		FLIP_HORIZONTAL
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFB0B0B0);
	}

	/** A new ad would turn in with this animation; the stand-in has none to show. */
	public void setAnimationType(AnimationType type) {
	}

	public void destroy() {
		setBackground(null);
	}
}
