/*
 * Each test builds a fresh MainActivity through Calc and taps keys by label, written as
 * space-separated keystrokes. It then compares the text that Calc.display reads back from the
 * digit, comma, dot and exponent views, or checks an operator or memory lamp with Calc.lit.
 * Expected strings follow display's format: thousands grouped by commas, and no trailing dot.
 */
package net.elleria.CamiCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calculator's keys, tapped on MainActivity and read from its display views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void onePlusTwoShowsThree() {
		assertEquals("3", new Calc().press("1 + 2 =").display());
	}

	@Test
	public void entry() {
		Calc c = new Calc();
		assertEquals("0", c.display());
		// Calc.press types the number digit by digit, and the integer part is grouped by
		// thousands: 1234567.5 shows as 1,234,567.5.
		assertEquals("1,234,567.5", c.press("1234567.5").display());
		// Leading zeros are dropped, so 0 0 5 shows 5.
		assertEquals("5", c.press("AC 0 0 5").display());
		// A second dot is ignored, so . 5 . 2 reads as 0.52.
		assertEquals("0.52", c.press("AC . 5 . 2").display());
		assertEquals("100", c.press("AC 1 00").display());
		// Thirteen ones are typed but only twelve show, so digits beyond the display's capacity
		// are not taken.
		assertEquals("111,111,111,111", c.press("AC 1111111111111").display());
		// The dot takes no digit's place.
		assertEquals("1.23456789012", c.press("AC 1.234567890123").display());
	}

	@Test
	public void operatorsChain() {
		Calc c = new Calc();
		// Operators apply left to right as they are tapped, not by precedence: (2 + 3) * 4 = 20.
		assertEquals("20", c.press("2 + 3 * 4 =").display());
		// With no second number, = leaves 5 after + but gives 25 after *.
		assertEquals("5", c.press("AC 5 + =").display());
		assertEquals("25", c.press("AC 5 * =").display());
		// +/- negates the entry before the operator is tapped: -1.5 * 2 = -3.
		assertEquals("-3", c.press("AC 1.5 +/- * 2 =").display());
		c.press("AC 8 /");
		// Only the pending operator's lamp is lit, and = turns it off.
		assertTrue(c.lit("div"));
		assertFalse(c.lit("add"));
		assertEquals("2", c.press("4 =").display());
		assertFalse(c.lit("div"));
	}

	@Test
	public void divisionByZeroIsAnErrorThatOnlyClearsLeave() {
		Calc c = new Calc().press("1 / 0 =");
		assertEquals("E", c.display());
		// Once E shows, every key tried here leaves the display at E, and M+ does not light the
		// memory lamp.
		assertEquals("E", c.press("5 + back root M+ MR GT +/- % =").display());
		assertFalse(c.lit("m"));
		// C acts as AC, so the grand total goes too.
		assertEquals("0", c.press("C").display());
		assertFalse(c.lit("gt"));
		assertEquals("7", c.press("7").display());
		// AC also leaves the error state.
		assertEquals("0", new Calc().press("1 / 0 = AC").display());
	}

	@Test
	public void constantMode() {
		// Tapping * twice lights K and keeps 3 as a constant factor: 5 = gives 15, then 7 = gives
		// 21.
		Calc c = new Calc().press("3 * * 5 =");
		assertEquals("15", c.display());
		assertTrue(c.lit("k"));
		assertEquals("21", c.press("7 =").display());
		// For subtraction the constant is the second number: 50 - 10 = 40, then 60 = gives 60 - 10
		// = 50.
		c.press("AC 10 - - 50 =");
		assertEquals("40", c.display());
		assertTrue(c.lit("k"));
		assertEquals("50", c.press("60 =").display());
		// The same operator again leaves K, another one takes its place.
		assertFalse(c.press("AC 3 * * *").lit("k"));
		c.press("AC 3 * * +");
		assertFalse(c.lit("k"));
		assertTrue(c.lit("add"));
	}

	@Test
	public void percent() {
		Calc c = new Calc();
		// After +, % marks the entry up: 100 / (1 - 20/100) = 125. The - that follows shows the
		// difference 125 - 100 = 25.
		assertEquals("125", c.press("100 + 20 %").display());
		assertEquals("25", c.press("-").display());
		// After *, % takes a share: 10% of 200 is 20. A following + gives 200 + 20 = 220, and a
		// following - gives 200 - 20 = 180.
		assertEquals("20", c.press("AC 200 * 10 %").display());
		assertEquals("220", c.press("+").display());
		assertEquals("180", c.press("AC 200 * 10 % -").display());
		// After -, % gives the change relative to the second number: (120 - 100) / 100 as a
		// percent is 20. After /, it gives the first number as a percent of the second: 30 / 120
		// is 25.
		assertEquals("20", c.press("AC 120 - 100 %").display());
		assertEquals("25", c.press("AC 30 / 120 %").display());
		// With no pending operator, % leaves the entry as it is.
		assertEquals("42", c.press("AC 42 %").display());
		// Each E case divides by zero in the formulas above: 1 - 100/100 is 0, the base is 0, or
		// the divisor is 0.
		assertEquals("E", c.press("AC 100 + 100 %").display());
		assertEquals("E", c.press("AC 50 - 0 %").display());
		assertEquals("E", c.press("AC 50 / 0 %").display());
	}

	@Test
	public void rootSignBackAndClears() {
		Calc c = new Calc();
		assertEquals("3", c.press("9 root").display());
		// The square root of a negative number gives E.
		assertEquals("E", c.press("AC 9 +/- root").display());
		assertEquals("-5", c.press("AC 5 +/-").display());
		assertEquals("5", c.press("+/-").display());
		// back removes the last digit typed, so 12. becomes 1. On the last remaining digit it
		// leaves 0.
		assertEquals("1", c.press("AC 12. back").display());
		assertEquals("0", c.press("back").display());
		// After back, the exponent-form result 9.99999999999E14 shows 9.99999999999.
		assertEquals("9.99999999999", c.press("AC 999999999999 * 1000 = back").display());
		// C clears the entry only; the pending + stays.
		assertEquals("9", c.press("AC 5 + 3 C 4 =").display());
		// AC keeps the memory.
		c.press("AC 5 M+ AC");
		assertEquals("0", c.display());
		assertTrue(c.lit("m"));
		assertEquals("5", c.press("MR").display());
	}

	@Test
	public void memory() {
		// 5 M+ lights the m lamp, and 3 M- leaves 2 in memory. A further 2 M- brings memory to 0,
		// which turns the lamp off.
		Calc c = new Calc().press("5 M+");
		assertTrue(c.lit("m"));
		assertEquals("2", c.press("3 M- MR").display());
		c.press("2 M-");
		assertFalse(c.lit("m"));
		assertEquals("0", c.press("MR").display());
		// M+ first completes the pending operation.
		assertEquals("5", c.press("2 + 3 M+ AC MR").display());
		// MC empties the memory, so the lamp goes off and MR shows 0.
		c.press("MC");
		assertFalse(c.lit("m"));
		assertEquals("0", c.press("MR").display());
	}

	@Test
	public void grandTotal() {
		Calc c = new Calc();
		assertFalse(c.lit("gt"));
		// Each = adds its result to the grand total, 6 + 5 = 11, and the gt lamp lights once there
		// is one.
		c.press("2 * 3 = 4 + 1 =");
		assertTrue(c.lit("gt"));
		assertEquals("11", c.press("GT").display());
		// GT recalls 11 as the entry, so + 1 = gives 12.
		assertEquals("12", c.press("+ 1 =").display());
		// AC clears the grand total, so GT afterwards shows 0.
		c.press("AC");
		assertFalse(c.lit("gt"));
		assertEquals("0", c.press("GT").display());
	}

	@Test
	public void exponentForm() {
		Calc c = new Calc();
		// 999999999999 * 1000 = 999999999999000 is too wide for the display, so it shows the
		// mantissa 9.99999999999 with exponent 14.
		assertEquals("9.99999999999E14", c.press("999999999999 * 1000 =").display());
		assertEquals("0.33333333333", c.press("AC 1 / 3 =").display());
		// 1 / 100000000000 is 1E-11, and dividing by 1000 gives 1E-14, shown with all eleven
		// decimals of the mantissa.
		assertEquals("1.00000000000E-14", c.press("AC 1 / 100000000000 = / 1000 =").display());
		// Past E99 is the error.
		assertEquals("E", c.press("AC 999999999999 * = * = * = * =").display());
	}

	@Test
	public void fixedDecimalsRoundOnEqual() {
		// With Segment2's second choice, results are rounded to two decimals on =, so 1.2345 shows
		// 1.23. A typed entry keeps all its digits.
		Calc c = new Calc().settings("Segment2/BtnSeg2");
		assertEquals("1.23", c.press("1.2345 =").display());
		assertEquals("1.2345", c.press("AC 1.2345").display());
		c.settings("Segment1/BtnSeg1");
		// Segment1's first choice rounds up: 1.2341 gives 1.24.
		assertEquals("1.24", c.press("AC 1.2341 =").display());
		c.settings("Segment1/BtnSeg2");
		// Segment1's second choice rounds to nearest: 1.2345 gives 1.23 and 1.2351 gives 1.24.
		assertEquals("1.23", c.press("AC 1.2345 =").display());
		assertEquals("1.24", c.press("AC 1.2351 =").display());
		c.settings("Segment2/BtnSeg4");
		// Segment2's fourth choice leaves no decimals, and 2.5 rounds to 3.
		assertEquals("3", c.press("AC 2.5 =").display());
		// A result that needs the exponent form is an error here.
		assertEquals("E", c.press("AC 999999999999 * 1000 =").display());
	}

	@Test
	public void grandTotalAddsTheRoundedResult() {
		Calc c = new Calc().settings("Segment2/BtnSeg2");
		// The result 1.5 is padded to 1.50 under two fixed decimals, yet GT recalls it as 1.5.
		assertEquals("1.50", c.press("1.5 * 1 =").display());
		assertEquals("1.5", c.press("GT").display());
	}
}
