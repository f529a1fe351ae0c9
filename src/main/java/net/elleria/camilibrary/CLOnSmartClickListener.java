package net.elleria.camilibrary;

import android.view.View;

/**
 * A click listener whose clicks arrive in onSmartClick.
 */
public abstract class CLOnSmartClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		onSmartClick(v);
	}

	public abstract void onSmartClick(View v);
}
