/*
 * Plain view whose background color follows its state, using normal, pressed or disabled colors
 * taken from XML attributes or setBgColor. Each drawable-state change recomputes the color and is
 * then forwarded, like size changes, to an optional listener.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CLBgView extends View {
	public  static final int	NORMAL		= 0;
	public  static final int	PRESS		= 1;
	public  static final int	DISABLE		= 2;
	private ICLBgViewListener	Listener	= null;
	/**
	 * Color currently applied, used to skip redundant setBackgroundColor calls.
	 */
	private int					ColorDef;
	private int					ColorN;
	private int					ColorP;
	private int					ColorX;

	public CLBgView(Context context) {
		// Without attributes, all three colors stay at their zero default until setBgColor is
		// called.
		super(context);
	}

	public CLBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttribute(context, attrs);
	}

	public CLBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttribute(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (Listener != null)
			Listener.onSizeChanged(this, w, h);
	}

	@Override
	protected void drawableStateChanged() {
		// The color is updated before the listener runs, so the listener sees the new background.
		decideColor();
		if (Listener != null)
			Listener.onDrawableStateChanged(this);
		super.drawableStateChanged();
	}

	private void parseAttribute(Context context, AttributeSet attrs) {
		ColorDef = 0;
		if (attrs == null)
			return;

		TypedArray ary = context.obtainStyledAttributes(attrs, R.styleable.CLBgView);
		// Missing attributes fall back to transparent.
		ColorN = ary.getColor(R.styleable.CLBgView_color_normal,  Color.TRANSPARENT);
		ColorP = ary.getColor(R.styleable.CLBgView_color_press,   Color.TRANSPARENT);
		ColorX = ary.getColor(R.styleable.CLBgView_color_disable, Color.TRANSPARENT);
		ColorDef = ColorN;
		setBackgroundColor(ColorDef);
		ary.recycle();
	}

	private void decideColor() {
		int color = isPressed() ? ColorP : ColorN;
		// Disabled overrides pressed: a disabled view shows ColorX.
		if (!isEnabled()) color = ColorX;
		if (color != ColorDef) {
			ColorDef = color;
			setBackgroundColor(ColorDef);
		}
	}

	public  void setListener(ICLBgViewListener Listener) {
		this.Listener = Listener;
	}

	public  void setBgColor(int state, int color) {
		// An unknown state changes no color but still re-evaluates the current one.
		if (state == NORMAL ) ColorN = color;
		if (state == PRESS  ) ColorP = color;
		if (state == DISABLE) ColorX = color;
		decideColor();
	}

	public interface ICLBgViewListener {
		void onSizeChanged (CLBgView view, int w, int h);
		void onDrawableStateChanged (CLBgView view);
	}
}
