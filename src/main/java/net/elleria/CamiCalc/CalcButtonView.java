/*
 * Compound button view: initView inflates view_calc_button into this layout and finds a background
 * image and a print image inside an inner layout. The print image reports size and drawable-state
 * changes to onPrintImage, which calls changeButtonState to recompute its scale and alpha from the
 * skin number and its pressed flag. setButtonImages sets that skin number, so until it runs
 * SkinOpt is 0 and the print image reacts as skin 0.
 */
package net.elleria.CamiCalc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import net.elleria.camilibrary.CLImageView;
import net.elleria.camilibrary.CLSmartLayout;

public class CalcButtonView extends CLSmartLayout {

	private CLSmartLayout slParent;
	private CLSmartLayout slInner;
	private CLImageView ivBack;
	private CLImageView ivPrint;

	private int SkinOpt;

	public CalcButtonView(Context context) {
		super(context);
		initView(context);
	}

	public CalcButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater infInst;
		infInst = LayoutInflater.from(context);
		slParent = (CLSmartLayout) infInst.inflate(R.layout.view_calc_button, this, true);
		slParent.setChildBase(200, 200);
		slParent.setChildArrange("S,S");

		slInner = (CLSmartLayout) findViewById(R.id.LayInner);
		ivBack = (CLImageView) findViewById(R.id.BackImage);
		ivPrint = (CLImageView) findViewById(R.id.PrintImage);
		ivPrint.setListener(onPrintImage);
	}

	/**
	 * Worked example: with SkinOpt 6 a pressed print image gets scale 1.0 by 1.1 and alpha 0.2,
	 * and an unpressed one 0.9 by 0.9 and alpha 0.6; skins not listed, such as 4, only dim to 0.7
	 * while pressed.
	 */
	private void changeButtonState(CLImageView icv) {
		float sxPrt = 1.0f;		// Scale X
		float syPrt = 1.0f;		// Scale Y
		float alPrt = 1.0f;		// Alpha
		boolean bPrss = icv.isPressed();

		switch (SkinOpt) {
			case 0:
			case 7:
			case 8:
			case 11:
			case 18:
			case 19:
				sxPrt = bPrss ? 0.9f : 1.0f;
				syPrt = bPrss ? 0.9f : 1.0f;
				alPrt = bPrss ? 0.6f : 1.0f;
				break;
			case 1:
				sxPrt = bPrss ? 1.1f : 1.0f;
				syPrt = bPrss ? 1.1f : 1.0f;
				break;
			case 2:
				sxPrt = 1.0f;
				syPrt = bPrss ? 1.1f : 1.0f;
				alPrt = bPrss ? 1.0f : 0.8f;
				break;
			case 3:
				sxPrt = 1.0f;
				syPrt = bPrss ? 1.2f : 1.0f;
				break;
			case 5:
				sxPrt = 0.9f;
				syPrt = bPrss ? 0.8f : 0.9f;
				alPrt = bPrss ? 1.0f : 0.7f;
				break;
			case 6:
				sxPrt = bPrss ? 1.0f : 0.9f;
				syPrt = bPrss ? 1.1f : 0.9f;
				alPrt = bPrss ? 0.2f : 0.6f;
				break;
			case 10:
				sxPrt = bPrss ? 0.8f : 1.0f;
				syPrt = bPrss ? 0.8f : 1.0f;
				alPrt = bPrss ? 0.8f : 0.4f;
				break;
			case 17:
			case 21:
				sxPrt = bPrss ? 1.1f : 1.0f;
				syPrt = bPrss ? 1.1f : 1.0f;
				break;
			case 15:
				sxPrt = 1.0f;
				syPrt = bPrss ? 1.1f : 1.0f;
				alPrt = 1.0f;
				break;
			case 22:
				sxPrt = bPrss ? 1.2f : 1.0f;
				syPrt = bPrss ? 1.2f : 1.0f;
				alPrt = bPrss ? 1.0f : 0.4f;
				break;
			case 23:
				sxPrt = bPrss ? 1.2f : 1.0f;
				syPrt = bPrss ? 1.2f : 1.0f;
				break;
			default:
				alPrt = bPrss ? 0.7f : 1.0f;
				break;
		}

		// All three values are written on every call, so releasing a press restores the unpressed
		// values chosen above.
		icv.setAlpha(alPrt);
		icv.setScaleX(sxPrt);
		icv.setScaleY(syPrt);
	}

	private CLImageView.ICLImageViewListener onPrintImage = new CLImageView.ICLImageViewListener() {
		@Override
		public void onSizeChanged(CLImageView sender, int w, int h) {
			changeButtonState(sender);
		}
		@Override
		public void onDrawableStateChanged(CLImageView sender) {
			changeButtonState(sender);
		}
	};

	public void setButtonImages(int iSkin, int idBack, int idPress, boolean bRect, boolean bTall) {
		int hSpot = -1;
		// A tall button doubles the inner layout's base height (200 by 400 instead of 200 by 200);
		// bRect switches the background frame between the LRTB and WH arrangements.
		slInner.setChildBase(200, bTall ? 400 : 200);
		CLSmartLayout.LayoutParams lp;
		lp = (LayoutParams)ivBack.getLayoutParams();
		lp.setFrame(4, bRect ? "LRTB" : "WH");
		lp.applyToView(ivBack);

		SkinOpt = iSkin;
		ivBack.setImage(idBack, idPress, 0);

		// hSpot stays -1 for every skin other than 7, 4, 0 and 2.
		if (SkinOpt == 7)
			hSpot = 125;
		else if (SkinOpt == 4)
			hSpot = 85;
		else if (SkinOpt == 0 || SkinOpt == 2)
			hSpot = 80;

		ivBack.setHSpot(hSpot);
	}

	public void setPrintImage(int idPrint) {
		ivPrint.setImage(idPrint, 0, 0);
	}
}
