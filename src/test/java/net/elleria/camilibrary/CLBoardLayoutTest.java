/*
 * Robolectric tests of CLBoardLayout, a board that pans and zooms a content view and reports taps,
 * long presses and the end of scroll animations. Each test starts from setUp: content is attached,
 * the board is shown in an activity window, and it is scrolled at once to scale 1 around content
 * point 200,200. The listener turns every callback into a string in heard, so the tests check both
 * the order and the coordinates of events. The touch and idle helpers feed gestures and let time
 * pass, since the animations read the wall clock.
 */
package net.elleria.camilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 200x200 board over 400x400 content. */
@RunWith(RobolectricTestRunner.class)
public class CLBoardLayoutTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<>();
	private CLBoardLayout board;

	@Before
	public void setUp() {
		board = new CLBoardLayout(ctx);
		board.setListner(new CLBoardLayout.ICLBoardLayoutListner() {
			public void onScrollAnimationEnd(CLBoardLayout view) { heard.add("end"); }
			public void onSingleTapUp(CLBoardLayout view, float x, float y) { heard.add("tap " + (int) x + "," + (int) y); }
			public void onLongPress(CLBoardLayout view, float x, float y) { heard.add("long " + (int) x + "," + (int) y); }
		});
		show();
		// Immediate scroll to scale 1 with content point 200,200 at the board's centre: 100 - 200
		// gives the translation of -100 that scrollImmediateAndAnimated checks.
		board.scrollSlideView(1, 200, 200, true);
	}

	private void show() {
		board.attachSlideView(new View(ctx), 400, 400);
		// In a window, so that the runnables it posts run.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(board, new ViewGroup.LayoutParams(200, 200));
		// Runs the work the attach and window setup posted, so layout is done before a test
		// touches the board.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms pass on the looper and on the wall clock, which the board's animations read. */
	private void idle(int ms) throws InterruptedException {
		for (int t = 0; t < ms; t += 10) {
			// The real sleep moves the wall clock, and idleFor moves the looper clock by the same
			// 10 ms step, so both stay in step.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are the same instant, with no meta state.
		long now = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void attachSlideView() {
		assertEquals(1, board.getChildCount());
		assertEquals(400, board.getSlideView().getLayoutParams().width);
		board.attachSlideView(R.layout.activity_config, 720, 1220);
		assertTrue(board.getSlideView() instanceof ScrollView);
		assertEquals(1220, board.getSlideView().getLayoutParams().height);
		// A layout id of 0 leaves the board with no child.
		board.attachSlideView(0, 10, 10);
		assertEquals(0, board.getChildCount());
	}

	@Test
	public void scrollImmediateAndAnimated() throws Exception {
		assertEquals(1, board.Scale, 0);
		assertEquals(-100, board.getSlideView().getTranslationX(), 0);
		assertTrue(heard.isEmpty());
		// Held inside the content and the scale limits.
		board.scrollSlideView(10, 0, 0, true);
		assertEquals(4, board.Scale, 0);
		assertEquals(0, board.TransX, 0);
		board.scrollSlideView(0.1f, 0, 0, true);
		assertEquals(0.5f, board.Scale, 0);
		board.setMinScale(0.25f);
		board.scrollSlideView(0.25f, 0, 0, true);
		// At scale 0.25 the 400 px content is 100 px, and the expected TransY of 50 puts it in the
		// middle of the 200 px board.
		assertEquals(50, board.TransY, 0);

		board.setDurationAnimate(100);
		board.scrollSlideView(2, 400, 400, false);
		assertEquals(0.25f, board.Scale, 0);
		assertTrue(heard.isEmpty());
		idle(300);
		assertEquals(2, board.Scale, 0);
		// Content point 400 is the far edge, so at scale 2 the 800 px content is held flush with
		// the board's side: 200 - 800 = -600.
		assertEquals(-600, board.TransX, 0);
		assertEquals("[end]", heard.toString());
		board.scrollSlideView(2, 400, 400, false);
		// The target is already reached, yet end is heard again at once, with no idle.
		assertEquals("[end, end]", heard.toString());
	}

	@Test
	public void aDragBeforeAnyScrollMovesTheContentAtScaleOne() {
		board = new CLBoardLayout(ctx);
		show();
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 60, 60);
		touch(MotionEvent.ACTION_MOVE, 40, 30);
		assertEquals(1, board.getSlideView().getScaleX(), 0);
		// Only the second move counts, 40 - 60 and 30 - 60, so the first move starts the drag
		// without moving the content.
		assertEquals(-20, board.getSlideView().getTranslationX(), 0);
		assertEquals(-30, board.getSlideView().getTranslationY(), 0);
	}

	@Test
	public void doubleTapZoomsToTheMaximumAndBack() throws Exception {
		board.setDurationAnimate(100);
		// The first double tap zooms to the maximum of 4, the second back to the minimum of 0.5.
		for (float expected : new float[] { 4, 0.5f }) {
			for (int i = 0; i < 2; i++) {
				touch(MotionEvent.ACTION_DOWN, 100, 100);
				touch(MotionEvent.ACTION_UP, 100, 100);
				// The 50 ms gap keeps the two taps close enough to count as one double tap.
				idle(50);
			}
			idle(400);
			assertEquals(expected, board.Scale, 0);
		}
		board.setMaxScale(2);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		idle(50);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		idle(400);
		assertEquals(2, board.Scale, 0);
	}

	@Test
	public void tapsReportContentCoordinates() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		touch(MotionEvent.ACTION_UP, 50, 50);
		// A tap is reported only after this wait; board point 50,50 plus the 100 px pan gives
		// content point 150,150.
		idle(400);
		touch(MotionEvent.ACTION_DOWN, 20, 40);
		idle(800);
		touch(MotionEvent.ACTION_UP, 20, 40);
		// The long press gives 20 + 100, 40 + 100, and the release after it adds no tap.
		assertEquals("[tap 150,150, long 120,140]", heard.toString());
	}
}
