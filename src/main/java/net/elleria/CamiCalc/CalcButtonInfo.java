/*
 * Plain data holder for one calculator button: an index, two print values, a color and a click
 * handler, with the four-argument constructor delegating to the five-argument one and setting
 * BtnPrtB to 0.
 */
package net.elleria.CamiCalc;

import android.view.View;

public class CalcButtonInfo {

	public int BtnIndex;		// button index
	public int BtnPrint;		// button print
	public int BtnPrtB;			// button print B
	public int BtnColor;		// button color
	public View.OnClickListener BtnClick;	// onClick handler
	
	public CalcButtonInfo(int BIndex, int BPrint, int BPrtB, int BColor, View.OnClickListener BClick) {
		BtnIndex = BIndex;
		BtnPrint = BPrint;
		BtnPrtB  = BPrtB;
		BtnColor = BColor;
		BtnClick = BClick;
	}

	public CalcButtonInfo(int BIndex, int BPrint, int BColor, View.OnClickListener BClick) {
		this(BIndex, BPrint, 0, BColor, BClick);
	}
}
