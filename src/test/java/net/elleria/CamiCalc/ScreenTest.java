/*
 * Checks MainActivity's behaviour beyond arithmetic, plus ConfigActivity started on its own. Most
 * tests change settings through Calc.settings, which taps the logo, builds ConfigActivity from the
 * started intent and feeds its result back. Others hand MainActivity a result directly. Looper
 * time is advanced with idle or idleFor, so posted work and timers run. Images are compared either
 * by the resource a drawable was created from, or by a drawn view's middle pixel against the raw
 * drawable's middle pixel.
 */
package net.elleria.CamiCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import net.elleria.camilibrary.CLSmartLayout;
import net.elleria.camilibrary.CLTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's screen jobs and the settings screen, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	/**
	 * Returns the drawable resource id that the ImageView's drawable was created from, read
	 * through the Robolectric shadow, so a check_on image can be told from a check_off one without
	 * drawing.
	 */
	private static int imageOf(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsRoundTrip() {
		Calc c = new Calc();
		// The test ticks two boxes, picks the second digits option, the fifth theme and the fourth
		// sound, and chooses one button in each segment.
		c.settings("Check1", "Check3", "RadioDigit2", "RadioTheme5", "RadioSound4", "Segment1/BtnSeg1", "Segment2/BtnSeg2");
		SharedPreferences pref = c.activity.getSharedPreferences("Config", Context.MODE_PRIVATE);
		// Radio choices are stored from zero, so RadioTheme5 is saved as 4 and RadioSound4 as 3.
		// The Check3 box is saved under the key Check2.
		assertEquals(1, pref.getInt("Check1", 0));
		assertEquals(1, pref.getInt("Check2", 0));
		assertEquals(1, pref.getInt("DigitOpt", 0));
		assertEquals(1, pref.getInt("TypeCut", 0));
		assertEquals(2, pref.getInt("SizePnt", 0));
		assertEquals(4, pref.getInt("SkinOpt", 0));
		assertEquals(3, pref.getInt("SoundOpt", 0));

		// A new start keeps them, and the settings screen shows them.
		Calc again = new Calc();
		// The second digits option gives the display a base width of 580, where the default is
		// 510.
		assertEquals(580, ((CLSmartLayout) again.view("LayDigits")).BaseW);
		again.view("LayLogo").performClick();
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, shadowOf(again.activity).getNextStartedActivity()).setup().get();
		assertEquals(R.drawable.check_on, imageOf(config.findViewById(R.id.Check1).findViewById(R.id.ImgCheck)));
		assertEquals(R.drawable.check_on, imageOf(config.findViewById(R.id.Check3).findViewById(R.id.ImgCheck)));
		assertEquals(R.drawable.radio_on, imageOf(config.findViewById(R.id.RadioDigit2).findViewById(R.id.ImgRadio)));
		assertEquals(R.drawable.radio_off, imageOf(config.findViewById(R.id.RadioDigit1).findViewById(R.id.ImgRadio)));
		assertEquals(R.drawable.radio_on, imageOf(config.findViewById(R.id.RadioTheme5).findViewById(R.id.ImgRadio)));
		assertEquals(R.drawable.radio_on, imageOf(config.findViewById(R.id.RadioSound4).findViewById(R.id.ImgRadio)));
		// The chosen segment button shows as disabled.
		assertFalse(config.findViewById(R.id.Segment2).findViewById(R.id.BtnSeg2).isEnabled());

		// The back key returns them too, and a cancelled screen changes nothing.
		config.onBackPressed();
		// Leaving by the back key still finishes with RESULT_OK and carries the skin index, 4
		// here.
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(4, shadowOf(config).getResultIntent().getIntExtra("SkinIndex", 0));
		// A RESULT_CANCELED with no data leaves the display width at 580.
		shadowOf(again.activity).receiveResult(new Intent(again.activity, ConfigActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals(580, ((CLSmartLayout) again.view("LayDigits")).BaseW);
	}

	@Test
	public void menuKeyOpensTheSettings() {
		Calc c = new Calc();
		// The menu key goes down the same path as the logo tap and sends the current sound choice
		// in the intent.
		c.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent sent = shadowOf(c.activity).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), sent.getComponent().getClassName());
		// By default the sound is the second choice, index 1.
		assertEquals(1, sent.getIntExtra("SoundIndex", 0));
	}

	@Test
	public void digitsSettingResizesTheDisplayAndClears() {
		Calc c = new Calc();
		assertEquals(510, ((CLSmartLayout) c.view("LayDigits")).BaseW);
		// Changing the digits option clears the calculator: the pending + and its lamp go, and the
		// display is back to 0.
		c.press("5 + 3").settings("RadioDigit2");
		assertEquals(580, ((CLSmartLayout) c.view("LayDigits")).BaseW);
		assertEquals("0", c.display());
		assertFalse(c.lit("add"));
		// The wider display holds 14 digits, so of 15 ones typed, only 14 show.
		assertEquals("11,111,111,111,111", c.press("111111111111111").display());
		// Eleven integer digits plus three decimals fill the 14 digits, so the fourth decimal is
		// not taken.
		assertEquals("12,345,678,901.234", c.press("AC 12345678901.2345").display());
		c.settings("RadioDigit1");
		assertEquals(510, ((CLSmartLayout) c.view("LayDigits")).BaseW);
		assertEquals("0", c.display());
		// The 15th slot, which only 14 digits use, is hidden again.
		assertEquals(View.INVISIBLE, c.view("Digit_14").getVisibility());
	}

	/**
	 * Draws the view into a bitmap of its own size and returns the middle pixel. A stretched image
	 * keeps its centre, so this pixel can be compared with the raw drawable's centre.
	 */
	private static int centre(View v) {
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	/**
	 * Looks up the drawable by name, decodes it unscaled and returns its middle pixel.
	 */
	private static int centre(Context c, String drawable) {
		Bitmap bmp = BitmapFactory.decodeResource(c.getResources(), c.getResources().getIdentifier(drawable, "drawable", c.getPackageName()));
		return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void skins() {
		// One expected LayBack colour for each skin index, 0 to 23.
		int[] colours = { 0xffe0e0e0, 0xff000000, 0xff000000, 0xffffffe0, 0xffe0e0f2, 0xffd8f0d8, 0xff000030, 0xff707080,
				0xfffff0e8, 0xffe0e5e8, 0xffb8d0d0, 0xffcee0e0, 0xffe1c6ad, 0xffe8e8e8, 0xff000000, 0xff303040, 0xffcbf3ff,
				0xff5f4b3d, 0xffe8e0e8, 0xffc8f8c8, 0xffc6e8c6, 0xfffff0d8, 0xff000000, 0xff000000 };
		Calc c = new Calc();
		// Each skin is applied by passing MainActivity a settings result directly, without
		// building ConfigActivity. Sound stays at index 1.
		for (int skin = 0; skin < 24; skin++) {
			c.view("LayLogo").performClick();
			Intent result = new Intent().putExtra("SkinIndex", skin).putExtra("SoundIndex", 1);
			shadowOf(c.activity).receiveResult(shadowOf(c.activity).getNextStartedActivity(), Activity.RESULT_OK, result);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(colours[skin], ((ColorDrawable) c.view("LayBack").getBackground()).getColor());
			// Skin 0 uses the button_ images and skin n uses buttonN+1: skin 3, for example, uses
			// button4_dark_n.
			String name = "button" + (skin > 0 ? "" + (skin + 1) : "");
			// Each key group has its own image: dark for digits, long for +, gray for =, red for
			// AC and blue for MR.
			assertEquals(centre(c.activity, name + "_dark_n"), centre(c.key("7").findViewById(R.id.BackImage)));
			assertEquals(centre(c.activity, name + "_long_n"), centre(c.key("+").findViewById(R.id.BackImage)));
			assertEquals(centre(c.activity, name + "_gray_n"), centre(c.key("=").findViewById(R.id.BackImage)));
			assertEquals(centre(c.activity, name + "_red_n"), centre(c.key("AC").findViewById(R.id.BackImage)));
			assertEquals(centre(c.activity, name + "_blue_n"), centre(c.key("MR").findViewById(R.id.BackImage)));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pressedKeyShowsItsPressedImageAndRestylesItsPrint() {
		Calc c = new Calc();
		CalcButtonView key = c.key("5");
		View print = key.findViewById(R.id.PrintImage);
		assertEquals(1.0f, print.getScaleX(), 0);
		// On the default skin, pressing swaps in the pressed image and shrinks the print to 0.9 at
		// alpha 0.6. Releasing restores the normal image and the alpha.
		key.setPressed(true);
		assertEquals(centre(c.activity, "button_dark_p"), centre(key.findViewById(R.id.BackImage)));
		assertEquals(0.9f, print.getScaleX(), 0);
		assertEquals(0.6f, print.getAlpha(), 0);
		key.setPressed(false);
		assertEquals(centre(c.activity, "button_dark_n"), centre(key.findViewById(R.id.BackImage)));
		assertEquals(1.0f, print.getAlpha(), 0);
		// A skin without its own style only dims the print.
		c.settings("RadioTheme5");
		key.setPressed(true);
		assertEquals(1.0f, print.getScaleX(), 0);
		assertEquals(0.7f, print.getAlpha(), 0);
		// The + key is tall: its image fills it, and its print sits in the middle.
		View plus = c.key("+");
		// The + key's back image is as tall as the key. Its print is as high as the key is wide,
		// and its top is within one pixel of a quarter of the key's height.
		assertEquals(plus.getHeight(), plus.findViewById(R.id.BackImage).getHeight());
		assertEquals(plus.getWidth(), plus.findViewById(R.id.PrintImage).getHeight());
		assertEquals(plus.getHeight() / 4, plus.findViewById(R.id.PrintImage).getTop(), 1);
	}

	@Test
	@Config(shadows = ClickRecordingAudioManager.class)
	public void keySoundsVibrationAndScreenOn() throws Exception {
		Calc c = new Calc();
		// spSound is private, so reflection fetches the SoundPool. Its shadow records which raw
		// resources were played.
		Field pool = MainActivity.class.getDeclaredField("spSound");
		pool.setAccessible(true);
		SoundPool sounds = (SoundPool) pool.get(c.activity);
		// clicks is static and outlives a test, so it is reset before counting.
		ClickRecordingAudioManager.clicks = 0;
		c.press("5");
		assertEquals(1, ClickRecordingAudioManager.clicks);

		c.settings("RadioSound1").press("5");
		// With the first sound choice, a key plays no system click, so the count stays at 1.
		assertEquals(1, ClickRecordingAudioManager.clicks);
		c.settings("RadioSound3").press("5");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound_1));
		// The fourth choice plays a raw tone for each of 5, C and +, and the untyped 9 plays none.
		c.settings("RadioSound4").press("5 C +");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.dtmf_5));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.dtmf_s));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.dtmf_p));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.dtmf_9));

		Vibrator vibrator = (Vibrator) c.activity.getSystemService(Context.VIBRATOR_SERVICE);
		c.press("1");
		// Vibration is off by default. After Check3, each key vibrates for 50 ms.
		assertFalse(shadowOf(vibrator).isVibrating());
		c.settings("Check3").press("1");
		assertEquals(50, shadowOf(vibrator).getMilliseconds());

		int flags = c.activity.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Each pass through the settings with Check1 tapped flips the box, and FLAG_KEEP_SCREEN_ON
		// on the window follows it both ways.
		c.settings("Check1");
		flags = c.activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		c.settings("Check1");
		flags = c.activity.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void displayTapCopiesTheNumber() {
		Calc c = new Calc().press("1234.5 +/-");
		// Tapping the display copies the number and shows the copy_clipboard toast.
		c.view("LayDisp").performClick();
		ClipboardManager clip = (ClipboardManager) c.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The display shows -1,234.5, but the copied text is 1234.5, without grouping commas or
		// the minus sign.
		assertEquals("1234.5", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(c.activity.getString(R.string.copy_clipboard), ShadowToast.getTextOfLatestToast());
		c.press("AC").view("LayDisp").performClick();
		// After AC, the copied text is 0.
		assertEquals("0", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** The alpha that the view's fade ends at. */
	private static float fadesTo(View v) {
		// Restarts the view's current animation at time 0 and samples it just past its duration,
		// so the final alpha is read whatever the looper's clock says.
		Animation fade = v.getAnimation();
		Transformation t = new Transformation();
		fade.setStartTime(0);
		fade.getTransformation(fade.getDuration() + 1, t);
		return t.getAlpha();
	}

	@Test
	public void logoAndIconCrossFade() {
		Calc c = new Calc();
		View logo = c.view("ViewLogo");
		View icon = c.view("ViewIcon");
		shadowOf(Looper.getMainLooper()).idle();
		// Right after start, the logo fades in and the icon fades out. Nine seconds of looper time
		// later the two have swapped, and each fade lasts 2500 ms.
		assertEquals(1, fadesTo(logo), 0);
		assertEquals(0, fadesTo(icon), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(0, fadesTo(logo), 0);
		assertEquals(1, fadesTo(icon), 0);
		assertEquals(2500, logo.getAnimation().getDuration());

		c.controller.pause();
		Animation last = logo.getAnimation();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// While paused, no new fade is started: after 30 s the same animation object is still on
		// the logo.
		assertSame(last, logo.getAnimation());
		// Back again, the face shown stays, with a short fade.
		c.controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		// Resuming puts a new 1 ms fade on the logo, which ends hidden as before the pause.
		assertNotSame(last, logo.getAnimation());
		assertEquals(0, fadesTo(logo), 0);
		assertEquals(1, logo.getAnimation().getDuration());
	}

	@Test
	public void adMobLoadsAndStaysOutsideKorea() {
		Calc c = new Calc();
		View admob = c.view("adView_Admob");
		View adam = c.view("adView_Adam");
		// The ad view has a background until destroy, when it is gone.
		assertNotNull(admob.getBackground());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		// In the default locale, after 100 s the first ad view is shown and the second stays
		// hidden.
		assertEquals(View.VISIBLE, admob.getVisibility());
		assertEquals(View.INVISIBLE, adam.getVisibility());
		c.controller.pause().stop().destroy();
		assertNull(admob.getBackground());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void koreanLocaleTakesTurnsBetweenTheAds() {
		Calc c = new Calc();
		View admob = c.view("adView_Admob");
		View adam = c.view("adView_Adam");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// In the ko-rKR locale, which ad view shows first is not fixed, so the test reads it after
		// 100 ms. After 45 s the other one shows. Once paused, no further switch happens, even
		// after 90 s.
		boolean admobFirst = admob.getVisibility() == View.VISIBLE;
		assertEquals(admobFirst ? View.INVISIBLE : View.VISIBLE, adam.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
		assertEquals(admobFirst ? View.INVISIBLE : View.VISIBLE, admob.getVisibility());
		assertEquals(admobFirst ? View.VISIBLE : View.INVISIBLE, adam.getVisibility());
		c.controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		assertEquals(admobFirst ? View.INVISIBLE : View.VISIBLE, admob.getVisibility());
	}

	@Test
	public void settingsScreen() {
		// Built straight from an intent, without MainActivity. Slide2Index numbers Segment2's
		// buttons from 1, so index 1 disables BtnSeg1.
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, new Intent().putExtra("Slide2Index", 1)).setup().get();
		assertEquals("Version 1.0", ((TextView) config.findViewById(R.id.TxtVersion)).getText().toString());
		config.findViewById(R.id.LayLogo).performClick();
		// The logo on the settings screen starts an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(config).getNextStartedActivity().getAction());

		View segment = config.findViewById(R.id.Segment2);
		assertFalse(segment.findViewById(R.id.BtnSeg1).isEnabled());
		segment.findViewById(R.id.BtnSeg3).performClick();
		// Tapping BtnSeg3 disables it and enables the previous choice again.
		assertFalse(segment.findViewById(R.id.BtnSeg3).isEnabled());
		assertTrue(segment.findViewById(R.id.BtnSeg1).isEnabled());
		// The chosen segment's text is white and the others are black.
		assertEquals(0xFFFFFFFF, ((CLTextView) segment.findViewById(R.id.TxtSeg3)).getCurrentTextColor());
		assertEquals(0xFF000000, ((CLTextView) segment.findViewById(R.id.TxtSeg1)).getCurrentTextColor());
		config.onBackPressed();
		// Leaving by the back key returns the chosen segment as Slide2Index, 3.
		assertEquals(3, shadowOf(config).getResultIntent().getIntExtra("Slide2Index", 0));
	}
}
