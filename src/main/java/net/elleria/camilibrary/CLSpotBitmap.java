package net.elleria.camilibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws a bitmap into w x h so that only one column (drawHSpot) or row (drawVSpot), the spot, is
 * stretched. The parts on either side keep their shape, scaled to the other axis, and shrink
 * together only when they would not fit.
 */
public class CLSpotBitmap {

	public static void drawHSpot(Canvas canvas, Paint paint, Bitmap bmp, int w, int h, int spot) {
		int bw = bmp.getWidth();
		int bh = bmp.getHeight();
		spot = Math.max(0, Math.min(bw - 1, spot));
		float[] e = getSpotEdges(w, bw, (float)h / bh, spot);
		canvas.drawBitmap(bmp, new Rect(0, 0, spot, bh), new RectF(0, 0, e[0], h), paint);
		canvas.drawBitmap(bmp, new Rect(spot, 0, spot + 1, bh), new RectF(e[0], 0, e[1], h), paint);
		canvas.drawBitmap(bmp, new Rect(spot + 1, 0, bw, bh), new RectF(e[1], 0, w, h), paint);
	}

	public static void drawVSpot(Canvas canvas, Paint paint, Bitmap bmp, int w, int h, int spot) {
		int bw = bmp.getWidth();
		int bh = bmp.getHeight();
		spot = Math.max(0, Math.min(bh - 1, spot));
		float[] e = getSpotEdges(h, bh, (float)w / bw, spot);
		canvas.drawBitmap(bmp, new Rect(0, 0, bw, spot), new RectF(0, 0, w, e[0]), paint);
		canvas.drawBitmap(bmp, new Rect(0, spot, bw, spot + 1), new RectF(0, e[0], w, e[1]), paint);
		canvas.drawBitmap(bmp, new Rect(0, spot + 1, bw, bh), new RectF(0, e[1], w, h), paint);
	}

	/**
	 * Where the spot starts and ends along a side of len, the bitmap's side bLen scaled by rate. The
	 * edges are whole pixels, so no seam shows between the parts.
	 */
	private static float[] getSpotEdges(int len, int bLen, float rate, int spot) {
		float head = spot * rate;
		float tail = (bLen - spot - 1) * rate;
		if (head + tail > len) {
			float fit = len / (head + tail);
			head *= fit;
			tail *= fit;
		}
		return new float[] { Math.round(head), len - Math.round(tail) };
	}
}
