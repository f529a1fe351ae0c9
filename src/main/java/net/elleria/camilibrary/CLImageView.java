package net.elleria.camilibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws the image of its state (normal, pressed or disabled) as CLButton draws
 * its bitmap: stretched to the view, or only at the HSpot column when that is set.
 */
public class CLImageView extends ImageView {
	private ICLImageViewListener	Listener	= null;
	private int					HSpot		= -1;
	private int					ResIdN;
	private int					ResIdP;
	private int					ResIdX;
	private int					ResCur;
	private Paint				pDraw		= new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public CLImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The listener is dropped on detach and must be set again after the view is reattached.
		Listener	= null;
		super.onDetachedFromWindow();
	}

	private void decideBitmap() {
		// Same rule as CLButton: the disabled image only when set, and the normal one for any
		// state without an image.
		int cur = isPressed() ? ResIdP : ResIdN;
		if (!isEnabled())
			if (ResIdX > 0) cur = ResIdX;
		if (cur == 0)
			cur = ResIdN;
		if (cur == ResCur)
			return;
		ResCur	= cur;
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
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
		if (ResCur != 0) {
			Bitmap bmp = ((BitmapDrawable)getResources().getDrawable(ResCur)).getBitmap();
			if (HSpot >= 0)
				CLSpotBitmap.drawHSpot(canvas, pDraw, bmp, getWidth(), getHeight(), HSpot);
			else
				canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, 0, getWidth(), getHeight()), pDraw);
		}
		super.onDraw(canvas);
	}

	public  void setListener(ICLImageViewListener Listener) {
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

	public interface ICLImageViewListener {
		void onSizeChanged (CLImageView view, int w, int h);
		void onDrawableStateChanged (CLImageView view);
	}
}
