/*
 * Row of segment buttons in which the chosen segment is shown by disabling its button. Extra picks
 * the layout and the segment count, and the views are found by generated ids. A click stores the
 * index, and setSegment re-enables every other button; those state changes make onBtnListner
 * recolor each label from its button's enabled state.
 */
package net.elleria.CamiCalc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.elleria.camilibrary.CLButton;
import net.elleria.camilibrary.CLSmartLayout;
import net.elleria.camilibrary.CLTextView;
import net.elleria.camilibrary.CLUtil;

public class SegmentView extends CLSmartLayout {
	private CLSmartLayout	slParent;
	private CLButton[]		btSeg;
	private CLTextView[]	tvSeg;
	private int				PosSeg;
	private int				CntSeg;

	public SegmentView(Context context) {
		super(context);
		initView(context);
	}

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		int id = 0;
		// Extra 1, 2 and 3 give 3, 5 and 4 segments.
		if (Extra == 1) {
			CntSeg	 = 3;
			id		 = R.layout.view_segment_1;
		}
		if (Extra == 2) {
			CntSeg	 = 5;
			id		 = R.layout.view_segment_2;
		}
		if (Extra == 3) {
			CntSeg	 = 4;
			id		 = R.layout.view_segment_3;
		}
		slParent	= (CLSmartLayout)View.inflate(context, id, this);

		btSeg	= new CLButton[CntSeg];
		tvSeg	= new CLTextView[CntSeg];
		for (int i=0; i<CntSeg; i++) {
			// The layout must hold BtnSeg0 through BtnSeg(CntSeg-1) and matching TxtSeg views.
			btSeg[i]	= (CLButton)	findViewById(CLUtil.getResId(context, "BtnSeg" + i));
			tvSeg[i]	= (CLTextView)	findViewById(CLUtil.getResId(context, "TxtSeg" + i));
			btSeg[i].setOnClickListener(onBtnSegment);
			btSeg[i].setListener(onBtnListner);
		}
	}

	private OnClickListener onBtnSegment = new OnClickListener() {
		public void onClick(View v) {
			// A view that is not in btSeg leaves PosSeg unchanged.
			for (int i=0; i<CntSeg; i++) {
				if (btSeg[i] == v) {
					PosSeg = i;
					break;
				}
			}
			setSegment();
		}
	};

	private CLButton.ICLButtonListener onBtnListner = new CLButton.ICLButtonListener() {
		public void onSizeChanged (CLButton button, int w, int h) {
		}
		public void onDrawableStateChanged(CLButton button) {
			for (int i=0; i<CntSeg; i++) {
				if (btSeg[i] == button)
					tvSeg[i].setTextColor(0, button.isEnabled() ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
	};

	private void setSegment() {
		// Nothing calls this during setup, so all buttons stay enabled until a click or
		// setSegmentPos; an index outside 0..CntSeg-1 also leaves every button enabled.
		for (int i=0; i<CntSeg; i++)
			btSeg[i].setEnabled(i != PosSeg);
	}

	public  int  getSegmentPos() {
		return PosSeg;
	}
	
	public  void setSegmentPos(int Pos) {
		PosSeg = Pos;
		setSegment();
	}
}
