package net.elleria.camilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * CLTextView
 *
 * - TextColor for the normal, pressed and disabled states
 * - TextSize Auto Resize
 */
public class CLTextView extends TextView {

	private int ColorN;
	private int ColorP;
	private int ColorX;
	private int ColorDef;

	public CLTextView(Context c, AttributeSet attrs) {
		super(c, attrs);
		ColorDef = getCurrentTextColor();
		// The XML text size is in base units, scaled through getResize as in the other CL text views.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, CLSmartLayout.getResize(c, getTextSize()));
		setIncludeFontPadding(false);
	}

	@Override
	protected void drawableStateChanged() {
		decideColor();
		super.drawableStateChanged();
	}

	/**
	 * The state colour, falling back to the normal colour and then to the XML colour, as
	 * CLRadioButton does.
	 */
	private void decideColor() {
		int color = isPressed() ? ColorP : ColorN;
		if (!isEnabled()) color = ColorX;
		if (color == 0) color = ColorN;
		if (color == 0) color = ColorDef;
		// 0 also covers a state change during the super constructor, before ColorDef is read.
		if (color != 0 && color != getCurrentTextColor()) super.setTextColor(color);
	}

	/**
	 * Stores the colour of a state, numbered as in CLRadioButton (0 normal, 1 pressed, 2 disabled),
	 * and applies the current one.
	 */
	public void setTextColor(int type, int color) {
		if (type == 0) ColorN = color;
		if (type == 1) ColorP = color;
		if (type == 2) ColorX = color;
		decideColor();
	}
}
