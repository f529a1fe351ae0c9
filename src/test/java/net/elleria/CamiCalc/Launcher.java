/*
 * Renders the app's two screens to PNG files. MainActivity is built through its full start-up and
 * drawn. Its logo tap then yields the intent that would start ConfigActivity, and ConfigActivity
 * is built from that intent and drawn the same way. Each drawing first idles the main looper, so
 * work posted during start-up has run.
 */
package net.elleria.CamiCalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, and saves target/calculator.png and
 * target/settings.png. It asserts nothing; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Launcher {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		screenshot(main, "target/calculator.png");
		main.findViewById(R.id.LayLogo).performClick();
		Intent settings = shadowOf(main).getNextStartedActivity();
		screenshot(Robolectric.buildActivity(ConfigActivity.class, settings).setup().get(), "target/settings.png");
	}

	private static void screenshot(Activity activity, String file) throws Exception {
		// Runs the queued main-thread tasks first, so the decor view's size and content reflect
		// them when the bitmap is made.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the saved image.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
