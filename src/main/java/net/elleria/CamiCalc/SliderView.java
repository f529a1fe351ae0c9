/*
 * Horizontal slider whose thumb snaps to fixed stops. When the base layout is sized, the left
 * edges of the ImgSlide views become the stops in arPos. onTouchEvent drags the thumb between the
 * outer stops and snaps it to the nearest one on release. Each move goes through setThumbViewPos,
 * which also updates SliderPos and highlights the matching label, so getSliderPos follows a drag.
 */
package net.elleria.CamiCalc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import net.elleria.camilibrary.CLSmartLayout;
import net.elleria.camilibrary.CLTextView;

public class SliderView extends CLSmartLayout {
	private CLSmartLayout		slParent;
	private CLSmartLayout		slBase;
	private ImageView			ivThumb;
	private ArrayList<Integer>	arPos;
	private int					SliderPos;
	private int					CntPos;
	private float				downPosX;
	private float				downPosY;
	private boolean				bTouchCapt;
	private String				sPackage;

	public SliderView(Context context) {
		super(context);
		initView(context);
	}

	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		arPos		= new ArrayList<Integer>();
		sPackage	= context.getPackageName();

		int id;
		// Extra 1 gives three stops; any other value gives five.
		if (Extra == 1) {
			CntPos	= 3;
			id		= R.layout.view_slider_1;
		}
		else {
			CntPos	= 5;
			id		= R.layout.view_slider_2;
		}
		slParent	= (CLSmartLayout)View.inflate(context, id, this);
		slBase		= (CLSmartLayout)findViewById(R.id.LayBase);
		slBase.setListener(onLayBase);
		ivThumb		= (ImageView)	 findViewById(R.id.ImgThumb);
	}

	private ICLSmartLayoutListener onLayBase = new ICLSmartLayoutListener() {
		public void onSizeChanged (CLSmartLayout view, int w, int h) {
			// Stops are rebuilt on each resize, then the thumb is put back on the stored index, so
			// a setSliderPos made before layout takes effect here.
			arPos.clear();
			for (int i = 0; i < CntPos; i++) {
				int id = getResources().getIdentifier("ImgSlide"+i, "id", sPackage);
				View vi = findViewById(id);
				arPos.add(vi.getLeft());
			}
			setThumbViewIndex(SliderPos);
		}
		public void onDrawState   (CLSmartLayout view) {
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (arPos.size() < 2)
			return false;

		int evAct	= event.getActionMasked();
		// Offsets by half the thumb width so the thumb centers under the finger.
		int NewPosX = (int)(event.getX()) - ivThumb.getWidth()/2;

		if (evAct == MotionEvent.ACTION_DOWN) {
			downPosX	= event.getX();
			downPosY	= event.getY();
			bTouchCapt	= false;
		}
		else if (evAct == MotionEvent.ACTION_MOVE) {
			// 親のscrollと位置操作の判断
			float Diff1 = Math.abs(event.getX()-downPosX);
			float Diff2 = Math.abs(event.getY()-downPosY);
			// Capture starts only when horizontal travel beats vertical travel and exceeds 10 px,
			// leaving vertical gestures to the parent.
			if (bTouchCapt == false && Diff1 > Diff2 && Diff1 > 10.0f) {
				requestDisallowInterceptTouchEvent (true);
				bTouchCapt	= true;
			}
			// 位置操作
			if (bTouchCapt) {
				if (NewPosX < arPos.get(0))
					NewPosX = arPos.get(0);
				if (NewPosX > arPos.get(arPos.size()-1))
					NewPosX = arPos.get(arPos.size()-1);
				setThumbViewPos(NewPosX);
			}
		}
		else if (evAct == MotionEvent.ACTION_UP) {
			// 親のscroll再開
			requestDisallowInterceptTouchEvent (false);
			// マグネット機能
			int i = getSliderPosIndex(NewPosX);
			// This snaps even without a captured drag, so a plain tap jumps to the nearest stop.
			setThumbViewIndex(i);
		}
		return true;
	}

	private int getSliderPosIndex(int PosX) {
		// Picks the first stop whose midpoint to the next stop lies beyond x; with stops 0, 100
		// and 200, x = 140 fails 140 < 50, passes 140 < 150 and gives index 1, while x = 160 falls
		// through to index 2.
		for (int i=1; i<arPos.size(); i++) {
			int Border = arPos.get(i-0) - arPos.get(i-1);
			if (PosX < arPos.get(i-1) + Border/2)
				return i - 1;
		}
		return arPos.size()-1;
	}

	private void emphasisSliderText(int PosX) {
		SliderPos = getSliderPosIndex(PosX);
		for (int i=0; i<arPos.size(); i++) {
			// Labels are looked up by name, so TxtSlide0 onward must exist for every stop.
			int id = getResources().getIdentifier("TxtSlide"+i, "id", sPackage);
			CLTextView vi  = (CLTextView) findViewById(id);
			if (i == SliderPos) {
				vi.changeTextSize(35);
				vi.setTextColor(0xFF80FF80);
			}
			else {
				vi.changeTextSize(25);
				vi.setTextColor(0x80FFFFFF);
			}
		}
	}

	private void setThumbViewPos(int PosX) {
		LayoutParams lp = (LayoutParams)ivThumb.getLayoutParams();
		lp.setFrame(0,PosX+"P");
		lp.applyToView(ivThumb);
		emphasisSliderText(PosX);
	}

	private void setThumbViewIndex(int Index) {
		// Out-of-range indexes, and any index before the stops are measured, are ignored.
		if (Index < 0 || Index >= arPos.size())
			return;
		setThumbViewPos(arPos.get(Index));
	}

	public int getSliderPos() {
		return SliderPos;
	}

	public void setSliderPos(int PosIndex) {
		SliderPos = PosIndex;
		setThumbViewIndex(PosIndex);
	}
}
