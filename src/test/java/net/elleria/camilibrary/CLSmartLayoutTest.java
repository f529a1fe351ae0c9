package net.elleria.camilibrary;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frame syntax of CLSmartLayout's children, which every screen of the app is laid out with. */
@RunWith(RobolectricTestRunner.class)
public class CLSmartLayoutTest {

	/** x, y, w and h of a frame on a base of 100x100 in a parent of parentW x parentH. */
	private static String place(String frame, int parentW, int parentH, int modeW, int modeH) {
		CLSmartLayout.LayoutParams lp = new CLSmartLayout.LayoutParams(RuntimeEnvironment.getApplication());
		lp.setFrame(frame);
		lp.setArrangeMode(modeW, modeH);
		lp.setBaseDimension(100, 100, parentW, parentH);
		lp.calcSize();
		return lp.x + "," + lp.y + "," + lp.w + "," + lp.h;
	}

	private static String place(String frame) {
		return place(frame, 200, 200, 0, 0);
	}

	@Test
	public void unitsAndAttributes() {
		assertEquals("20,40,60,80", place("10,20,30,40"));
		assertEquals("0,0,200,200", place(null));
		assertEquals("0,0,100,200", place("0, 0, 50%, *"));
		assertEquals("10,20,60,80", place("10P,20p,30,40"));
		float global = CLSmartLayout.getResize(RuntimeEnvironment.getApplication(), 40);
		assertEquals("0,0," + (int) global + ",80", place("0,0,40G,40"));
		// T: to that coordinate; R: from the far side; C: centred.
		assertEquals("20,20,160,160", place("10,10,90T,90T"));
		assertEquals("120,0,60,20", place("R10,0,30,10"));
		assertEquals("20,0,160,20", place("10,0,R10,10"));
		assertEquals("50,50,100,100", place("C0,C0,50,50"));
		// A missing token leaves its field alone.
		CLSmartLayout.LayoutParams lp = new CLSmartLayout.LayoutParams(RuntimeEnvironment.getApplication());
		lp.setFrame("10,10,50,50");
		lp.setFrame("20");
		lp.setBaseDimension(100, 100, 100, 100);
		lp.calcSize();
		assertEquals(20, lp.x);
		assertEquals(50, lp.w);
	}

	@Test
	public void flexAndArrangeInAWiderParent() {
		// Rate 2 and 1.5 times more room across.
		assertEquals("20,20,40,40", place("10,10,20,20", 300, 200, 0, 0));
		assertEquals("20,20,140,40", place("10,10,20,20,W", 300, 200, 0, 0));
		assertEquals("120,20,40,40", place("10,10,20,20,L", 300, 200, 0, 0));
		assertEquals("40,20,40,40", place("10,10,20,20,LR", 300, 200, 0, 0));
		// "S" stretches the size too, "C" centres, and "1" floats the sides only.
		assertEquals(2, CLAttrString.tokenArrange("S,S", 1));
		assertEquals("0,0,300,200", place("0,0,100,100", 300, 200, CLAttrString.tokenArrange("S,S", 0), 0));
		assertEquals("50,0,200,200", place("0,0,100,100", 300, 200, CLAttrString.tokenArrange("C,C", 0), 0));
		assertEquals("50,0,200,200", place("0,0,100,100", 300, 200, CLAttrString.tokenArrange("1,0", 0), 0));
	}

	@Test
	public void childrenArePlacedOnLayout() {
		CLSmartLayout parent = new CLSmartLayout(RuntimeEnvironment.getApplication());
		parent.setChildBase(100, 50);
		View child = new View(RuntimeEnvironment.getApplication());
		parent.addView(child);
		((CLSmartLayout.LayoutParams) child.getLayoutParams()).setFrame("R0,0,25%,*");
		parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 400, 200);
		assertEquals(300, child.getLeft());
		assertEquals(100, child.getWidth());
		assertEquals(200, child.getHeight());
	}
}
