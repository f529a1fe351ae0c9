/*
 * Button that paints a state-dependent bitmap behind its text and passes its text size through
 * CLSmartLayout.getResize. Attributes or setImage give the normal, pressed and disabled resource
 * ids; drawableStateChanged picks one through decideBitmap and invalidates only when the choice
 * changes. onDraw then stretches that bitmap over the view, either plainly or around a horizontal
 * or vertical spot with CLSpotBitmap, optionally first building it at a fixed width or height.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class CLButton extends Button {
	private ICLButtonListener	Listener	= null;
	/**
	 * A spot below zero means no spot stretch on that axis; -1 is the attribute default.
	 */
	private int					HSpot;
	private int					VSpot;
	/**
	 * Size in pixels of the intermediate bitmap, where 0 disables it; FixType 0 fixes the width
	 * and 1 fixes the height.
	 */
	private int					Fixed;
	private int					FixType;
	private int					ResIdN;
	private int					ResIdP;
	private int					ResIdX;
	private int					ResCur;
	/**
	 * Unscaled text size, kept so each resize starts from the base value rather than an already
	 * resized one.
	 */
	private float				TextSize;
	private Paint				pDraw;
	private Rect				rSrc;
	private Rect				rDst;

	public CLButton(Context context) {
		// Passes null attributes, so no images are drawn until setImage is called.
		this(context, null);
	}

	public CLButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttribute(context, attrs);
	}

	public CLButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttribute(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The listener is dropped on detach and must be set again if the view is reattached.
		Listener	= null;
		super.onDetachedFromWindow();
	}

	private void parseAttribute(Context context, AttributeSet attrs) {
		Fixed			= 0;
		ResCur			= 0;
		rSrc			= new Rect();
		rDst			= new Rect();
		TextSize		= getTextSize();
		setBackgroundColor(Color.TRANSPARENT);
		setIncludeFontPadding(false);
		setPadding(0,0,0,0);
		pDraw			= new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		if (attrs != null) {
			TypedArray ary = context.obtainStyledAttributes(attrs, R.styleable.CLButton);
			ResIdN		= ary.getResourceId(R.styleable.CLButton_src_normal,  0);
			ResIdP		= ary.getResourceId(R.styleable.CLButton_src_press,   0);
			ResIdX		= ary.getResourceId(R.styleable.CLButton_src_disable, 0);
			ResCur		= ResIdN;
			HSpot		= ary.getInt   (R.styleable.CLButton_stretch_hspot,  -1);
			VSpot		= ary.getInt   (R.styleable.CLButton_stretch_vspot,  -1);
			parseFixed     (ary.getString(R.styleable.CLButton_stretch_fixed));
			// A stretch_spot string overrides the separate attributes: tokens 0 and 1 are the
			// spots and token 2 is the fixed value.
			String spot = ary.getString(R.styleable.CLButton_stretch_spot);
			if (spot != null) {
				HSpot	= CLAttrString.tokenInt(spot,0);
				VSpot	= CLAttrString.tokenInt(spot,1);
				parseFixed  (CLAttrString.token(spot,2));
			}
			ary.recycle();
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextResize(context));
	}

	private float getTextResize (Context context) {
		return CLSmartLayout.getResize(context, TextSize);
	}

	private void parseFixed(String fixed) {
		if (fixed == null)
			return;
		// Only a type of H or V is accepted; other types, and null, leave Fixed and FixType as
		// they were.
		char fix = CLAttrString.getType(fixed);
		if (fix == 'H') {
			FixType = 0;
			Fixed	= CLAttrString.cutoffTypeInt(fixed);
		}
		if (fix == 'V') {
			FixType = 1;
			Fixed	= CLAttrString.cutoffTypeInt(fixed);
		}
	}

	private void decideBitmap() {
		// When disabled, ResIdX is used only if it is set, otherwise the pressed or normal image
		// remains; a missing pressed image falls back to normal.
		int cur = isPressed() ? ResIdP : ResIdN;
		if (!isEnabled())
			if (ResIdX > 0) cur = ResIdX;
		if (cur == 0)
				cur  = ResIdN;
		if (cur == ResCur)
				return;
		ResCur	 = cur;
		invalidate();
	}

	@Override
	protected  void drawableStateChanged() {
		if (Listener != null)
			Listener.onDrawableStateChanged(this);
		decideBitmap();
		super.drawableStateChanged();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (Listener != null)
			Listener.onSizeChanged(this, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawSpotBitmap(canvas);
		super.onDraw(canvas);
	}

	private void drawSpotBitmap(Canvas canvas) {
		if (ResCur == 0)
			return;
		Resources res = getResources();
		// The resource must be a BitmapDrawable or the cast fails.
		BitmapDrawable drw = (BitmapDrawable)res.getDrawable(ResCur);
		if (drw == null) return;
		Bitmap bmp = drw.getBitmap();
		if (bmp == null) return;

		int hsp = HSpot;
		int vsp = VSpot;
		int spx = getWidth();
		int spy = getHeight();
		Bitmap bmpDraw = null;
		if (Fixed > 0) {
			// With a fixed size, the bitmap is first stretched into an intermediate of that width
			// or height, and the used spot is cleared so the final draw does not stretch that axis
			// again.
			if (FixType == 0 && hsp >= 0) {
				bmpDraw = Bitmap.createBitmap(Fixed, bmp.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas cvBmp= new Canvas(bmpDraw);
				CLSpotBitmap.drawHSpot(cvBmp, pDraw, bmp, Fixed, bmp.getHeight(), hsp);
				hsp = -1;
			}
			if (FixType == 1 && vsp >= 0) {
				bmpDraw = Bitmap.createBitmap(bmp.getWidth(), Fixed, Bitmap.Config.ARGB_8888);
				Canvas cvBmp= new Canvas(bmpDraw);
				CLSpotBitmap.drawVSpot(cvBmp, pDraw, bmp, bmp.getWidth(), Fixed, vsp);
				vsp = -1;
			}
		}
		if (bmpDraw == null)
			bmpDraw = bmp;

		// A horizontal spot wins over a vertical one; with neither, the whole bitmap is scaled to
		// the view.
		if (hsp >= 0)
			CLSpotBitmap.drawHSpot(canvas, pDraw, bmpDraw, spx, spy, hsp);
		else
		if (vsp >= 0)
			CLSpotBitmap.drawVSpot(canvas, pDraw, bmpDraw, spx, spy, vsp);
		else {
			rSrc.set(0, 0, bmpDraw.getWidth(), bmpDraw.getHeight());
			rDst.set(0, 0, spx, spy);
			canvas.drawBitmap(bmpDraw, rSrc, rDst, pDraw);
		}
	}

	public  void setListener(ICLButtonListener Listener) {
		this.Listener = Listener;
	}

	public  void setImage(int BmpN, int BmpP, int BmpX) {
		ResIdN	 = BmpN;
		ResIdP	 = BmpP;
		ResIdX	 = BmpX;
		decideBitmap();
	}

	public  void setHSpot(int hspot) {
		HSpot	 = hspot;
		invalidate();
	}

	public  void setVSpot(int vspot) {
		VSpot	 = vspot;
		invalidate();
	}

	public  void setFixed(String fixed) {
		parseFixed(fixed);
		invalidate();
	}

	public  void setSpot(int hspot, int vspot, String fixed) {
		HSpot	 = hspot;
		VSpot	 = vspot;
		parseFixed(fixed);
		invalidate();
	}

	public void changeTextSize(int size) {
		TextSize=size;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextResize(getContext()));
	}

	public interface ICLButtonListener {
		void onSizeChanged (CLButton button, int w, int h);
		void onDrawableStateChanged (CLButton button);
	}
}
