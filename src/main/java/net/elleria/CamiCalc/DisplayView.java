/*
 * Wraps the inflated view_display layout and offers one setting: setDisplayMode sets the base
 * width of the inner digits layout to 510 for mode 0 and 580 for any other mode, with base height
 * 81 in both cases.
 */
package net.elleria.CamiCalc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import net.elleria.camilibrary.CLSmartLayout;

public class DisplayView extends CLSmartLayout {

	private CLSmartLayout slParent;
	private CLSmartLayout slDigits;

	public DisplayView(Context context) {
		super(context);
		initView(context);
	}

	public DisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater infInst;
		infInst = LayoutInflater.from(context);
		slParent = (CLSmartLayout) infInst.inflate(R.layout.view_display, this, true);

		slDigits = (CLSmartLayout) slParent.findViewById(R.id.LayDigits);
	}

	public void setDisplayMode(int dMode) {
		slDigits.setChildBase((dMode == 0) ? 510 : 580, 81);
	}
}
