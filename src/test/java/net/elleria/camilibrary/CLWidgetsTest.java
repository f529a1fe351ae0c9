/*
 * Robolectric tests of the library's widgets in native graphics mode, so drawing yields real
 * pixels to check. Views are built from XML attribute sets or with plain constructors, then set up
 * through their setters. The attrs helper turns id and value pairs into an AttributeSet. The draw
 * helper measures a view exactly, lays it out and renders it into an ARGB bitmap, whose pixels the
 * tests read at chosen points.
 */
package net.elleria.camilibrary;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The library's widgets that no screen of the app places, made from XML attributes or from code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CLWidgetsTest {
	/**
	 * Opaque ARGB colours, compared with background colours, text colours and bitmap pixels.
	 */
	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, GREY = 0xFF808080;
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static AttributeSet attrs(Object... pairs) {
		org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
		// pairs alternates an attribute resource id and its string value, so its length must be
		// even.
		for (int i = 0; i < pairs.length; i += 2) b.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
		return b.build();
	}

	private static Bitmap draw(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	@Test
	public void bgViewColours() {
		CLBgView v = new CLBgView(ctx, attrs(R.attr.color_normal, "#FFFF0000", R.attr.color_press, "#FF00FF00", R.attr.color_disable, "#FF808080"));
		List<String> heard = new ArrayList<>();
		v.setListener(new CLBgView.ICLBgViewListener() {
			public void onSizeChanged(CLBgView view, int w, int h) { heard.add(w + "x" + h); }
			public void onDrawableStateChanged(CLBgView view) { heard.add(Integer.toHexString(((ColorDrawable) view.getBackground()).getColor())); }
		});
		assertEquals(RED, ((ColorDrawable) v.getBackground()).getColor());
		v.setPressed(true);
		v.setEnabled(false);
		v.setEnabled(true);
		v.setPressed(false);
		v.setBgColor(CLBgView.NORMAL, BLUE);
		assertEquals(BLUE, ((ColorDrawable) v.getBackground()).getColor());
		v.layout(0, 0, 30, 20);
		// Press gives green, disable grey, enable green again while still pressed, and release
		// red. setBgColor fires no state callback, and layout reports the new 30x20 size.
		assertEquals("[ff00ff00, ff808080, ff00ff00, ffff0000, 30x20]", heard.toString());
	}

	@Test
	public void textWidgetsResizeTheirText() {
		// The XML textSize, the one-argument changeTextSize and the constructors below all land on
		// this resized value.
		float resized = CLSmartLayout.getResize(ctx, 36);
		AttributeSet size = attrs(android.R.attr.textSize, "36px");
		assertEquals(resized, new CLCheckBox(ctx, size).getTextSize(), 0.01);
		assertEquals(resized, new CLEditText(ctx, size).getTextSize(), 0.01);
		assertEquals(resized, new CLTextView(ctx, size).getTextSize(), 0.01);
		CLCheckBox check = new CLCheckBox(ctx);
		check.changeTextSize(36);
		assertEquals(resized, check.getTextSize(), 0.01);

		CLRadioButton radio = new CLRadioButton(ctx, attrs(android.R.attr.textSize, "36px", R.attr.color_normal, "#FFFF0000", R.attr.color_press, "#FF00FF00"));
		assertEquals(resized, radio.getTextSize(), 0.01);
		radio.changeTextSize(30, 720, 360);
		// The expected 15 is 30 × 360 / 720.
		assertEquals(15, radio.getTextSize(), 0.01);
		radio.setPressed(true);
		assertEquals(GREEN, radio.getCurrentTextColor());
		// A new pressed colour shows at once while the button is pressed.
		radio.setTextColor(CLRadioButton.PRESS, BLUE);
		assertEquals(BLUE, radio.getCurrentTextColor());
		radio.setPressed(false);
		assertEquals(RED, radio.getCurrentTextColor());
		// Disabled without a colour of its own falls back to the normal one.
		radio.setEnabled(false);
		assertEquals(RED, radio.getCurrentTextColor());
		radio.setTextColor(CLRadioButton.DISABLE, GREY);
		assertEquals(GREY, radio.getCurrentTextColor());
		radio.setTextColor(GREEN);
		radio.setEnabled(true);
		// After the one-argument setTextColor, the re-enabled, unpressed button shows green.
		assertEquals(GREEN, radio.getCurrentTextColor());
	}

	@Test
	public void editTextReportsAHiddenKeyboardAndLineCounts() {
		CLEditText edit = new CLEditText(ctx);
		List<String> heard = new ArrayList<>();
		edit.setListener(new CLEditText.ICLEditTextListener() {
			public void CLEditTextOnKeyboardHided(CLEditText e, boolean isEditor) { heard.add("hidden " + isEditor); }
			public void CLEditTextOnLineCountChanged(CLEditText e, int lines) { heard.add(lines + " lines"); }
		});
		edit.setLayoutParams(new android.view.ViewGroup.LayoutParams(300, 200));
		// Laid out at 300x200 so the text has a layout whose lines can be counted.
		draw(edit, 300, 200);
		edit.setText("one");
		edit.setText("one\ntwo\nthree");
		edit.setText("one\ntwo\nsix");
		edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		edit.requestFocus();
		edit.clearFocus();
		// Going from three lines to three lines reports nothing, and NEXT reports nothing. DONE
		// gives hidden true, and the two hidden false come from the back-key and focus steps.
		assertEquals("[1 lines, 3 lines, hidden true, hidden false, hidden false]", heard.toString());
	}

	@Test
	public void roundViewFillsAndStrokes() {
		CLRoundView round = new CLRoundView(ctx, attrs(R.attr.fill_color, "#FFFF0000", R.attr.stroke_color, "#FF0000FF",
				R.attr.fill_hcolor, "#FF00FF00", R.attr.stroke_width, "P4", R.attr.round_radius, "P20"));
		// Centre takes the fill, x = 1 lies in the 4 px stroke, and the corner is left transparent
		// by the 20 px radius.
		Bitmap bmp = draw(round, 100, 60);
		assertEquals(RED, bmp.getPixel(50, 30));
		assertEquals(BLUE, bmp.getPixel(1, 30));
		assertEquals(0, Color.alpha(bmp.getPixel(0, 0)));
		round.setPressed(true);
		bmp = draw(round, 100, 60);
		// Pressed swaps only the fill, to fill_hcolor; the stroke keeps its colour.
		assertEquals(GREEN, bmp.getPixel(50, 30));
		assertEquals(BLUE, bmp.getPixel(1, 30));
		// W and H are percents of the view's size, plain values go through getResize.
		round.setPressed(false);
		round.setStrokeWidth("W10");
		// W10 is 10 % of the 100 px width, so x = 8 is stroke; H10 is 10 % of 60, only 6 px, so x
		// = 8 is fill.
		assertEquals(BLUE, draw(round, 100, 60).getPixel(8, 30));
		round.setStrokeWidth("H10");
		assertEquals(RED, draw(round, 100, 60).getPixel(8, 30));
		round.setStrokeWidth("" + (int) CLSmartLayout.getReverse(ctx, 10));
		bmp = draw(round, 100, 60);
		// getReverse turns 10 back into the plain value that getResize maps to about 10 px, so x =
		// 8 is stroke and x = 11 is fill.
		assertEquals(BLUE, bmp.getPixel(8, 30));
		assertEquals(RED, bmp.getPixel(11, 30));
		round.setStrokeWidth("P0");
		round.setRoundRadius("H0");
		// With no stroke and no radius, the fill reaches the corner pixel.
		assertEquals(RED, draw(round, 100, 60).getPixel(0, 0));
		// Without attributes: a white fill with rounded corners.
		bmp = draw(new CLRoundView(ctx), 100, 60);
		assertEquals(Color.WHITE, bmp.getPixel(50, 30));
		assertEquals(0, Color.alpha(bmp.getPixel(0, 0)));
	}

	@Test
	public void circleImageViewCutsItsImage() {
		CLCircleImageView circle = new CLCircleImageView(ctx, attrs(R.attr.stroke_color, "#FF0000FF", R.attr.stroke_hcolor, "#FF00FF00",
				R.attr.fill_color, "#FF808080", R.attr.stroke_width, "P4"));
		Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		image.eraseColor(RED);
		image.setPixel(10, 10, Color.TRANSPARENT);
		circle.setImageBitmap(image);
		Bitmap bmp = draw(circle, 100, 100);
		// Inside the circle the image shows, its corner is cut away, and the top edge at x = 50 is
		// stroke. The clear pixel at 10,10, scaled up to about 50..55, lets the fill show through
		// at 52,52.
		assertEquals(RED, bmp.getPixel(30, 30));
		assertEquals(0, Color.alpha(bmp.getPixel(3, 3)));
		assertEquals(BLUE, bmp.getPixel(50, 1));
		assertEquals(GREY, bmp.getPixel(52, 52));
		circle.setFillHColor(GREEN);
		circle.setPressed(true);
		bmp = draw(circle, 100, 100);
		// Pressed, both the stroke and the fill behind the image take their pressed colours.
		assertEquals(GREEN, bmp.getPixel(50, 1));
		assertEquals(GREEN, bmp.getPixel(52, 52));
		circle.setPressed(false);
		circle.setFillColor(BLUE);
		assertEquals(BLUE, draw(circle, 100, 100).getPixel(52, 52));
		circle.setStrokeWidth("W10");
		// W10 gives a 10 px stroke, so y = 8 is stroke; H2 gives 2 px, so the image shows there.
		assertEquals(BLUE, draw(circle, 100, 100).getPixel(50, 8));
		circle.setStrokeWidth("H2");
		assertEquals(RED, draw(circle, 100, 100).getPixel(50, 8));
	}

	@Test
	public void spotBitmapStretchesOnlyItsSpot() {
		Bitmap bmp = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		bmp.setPixel(0, 0, RED);
		bmp.setPixel(1, 0, GREEN);
		bmp.setPixel(2, 0, BLUE);
		Bitmap out = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
		Paint unfiltered = new Paint();
		// With filtering off, scaled pixels keep their exact colours, so they can be compared.
		unfiltered.setFilterBitmap(false);
		CLSpotBitmap.drawHSpot(new Canvas(out), unfiltered, bmp, 100, 10, 1);
		// The sides keep their 10 px: a plain stretch would show red at 25 and blue at 75.
		assertEquals(RED, out.getPixel(3, 5));
		assertEquals(GREEN, out.getPixel(25, 5));
		assertEquals(GREEN, out.getPixel(75, 5));
		assertEquals(BLUE, out.getPixel(97, 5));
		// Too little room: the sides share it.
		Bitmap column = Bitmap.createBitmap(1, 3, Bitmap.Config.ARGB_8888);
		column.setPixel(0, 0, RED);
		column.setPixel(0, 1, GREEN);
		column.setPixel(0, 2, BLUE);
		out = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
		CLSpotBitmap.drawVSpot(new Canvas(out), unfiltered, column, 10, 2, 1);
		assertEquals(RED, out.getPixel(5, 0));
		// Each 1 px side takes one of the 2 rows, and the green spot gets none.
		assertEquals(BLUE, out.getPixel(5, 1));
	}
}
