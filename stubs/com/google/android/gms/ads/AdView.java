package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view: no ad service is reached. A loaded banner shows as
 * a plain grey bar, and destroy clears it.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(0xFFB0B0B0);
	}

	public void destroy() {
		setBackground(null);
	}
}
