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

	public static final int NORMAL = 0;
	public static final int PRESS = 1;
	public static final int DISABLE = 2;

	private int ColorN;
	private int ColorP;
	private int ColorX;
	private int ColorDef;

	public CLTextView(Context c) {
		this(c, null);
	}

	public CLTextView(Context c, AttributeSet attrs) {
		super(c, attrs);
		// The XML text size is kept as the unscaled size and applied through getResize.
		ColorDef = getCurrentTextColor();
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

	/** Stores the colour of a state (NORMAL, PRESS or DISABLE) and applies the current one. */
	public void setTextColor(int type, int color) {
		if (type == NORMAL) ColorN = color;
		if (type == PRESS) ColorP = color;
		if (type == DISABLE) ColorX = color;
		decideColor();
	}
}
