/*
 * Check box built from an inflated view_my_check layout holding an image and a label. A click on
 * the layout toggles bCheck through setChecked, then calls the optional IMyCheckButtonListener,
 * then plays a short grow animation on the image. While unchecked, the layout's draw-state
 * callback shows the on image during a press as feedback; once checked, that callback returns
 * early so the on image stays.
 */
package net.elleria.CamiCalc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import net.elleria.camilibrary.CLSmartLayout;
import net.elleria.camilibrary.CLTextView;

public class MyCheckButton extends CLSmartLayout {

    private CLSmartLayout slParent;
	private boolean bCheck;
	private boolean bPress;

	private ImageView ivCheck;
	private CLTextView tvCheck;
	
	public interface IMyCheckButtonListener {
		void onClick(MyCheckButton sender);
	}
	
	private IMyCheckButtonListener Listener = null;

	public MyCheckButton(Context context) {
		super(context);
		initView(context);
	}

	public MyCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		bCheck = false;
		bPress = false;

		LayoutInflater infInst;
		infInst = LayoutInflater.from(context);
		slParent = (CLSmartLayout) infInst.inflate(R.layout.view_my_check, this, true);
		slParent.setListener(onSmartLayout);
		slParent.setOnClickListener(onClickCheck);
		ivCheck = (ImageView) findViewById(R.id.ImgCheck);
		tvCheck = (CLTextView) findViewById(R.id.TxtCheck);
	}

	/**
	 * strId names a string resource looked up by name for the label; the listener may be null, as
	 * ConfigActivity passes, and then clicks only toggle the state.
	 */
	public void setListener(IMyCheckButtonListener listener, String strId) {
		Listener = listener;
		int resId = getContext().getResources().getIdentifier(strId, "string", getContext().getPackageName());
		tvCheck.setText(getContext().getString(resId));
	}

    private CLSmartLayout.ICLSmartLayoutListener onSmartLayout = new CLSmartLayout.ICLSmartLayoutListener() {
        @Override
        public void onSizeChanged(CLSmartLayout sender, int w, int h) {

        }

        @Override
        public void onDrawState(CLSmartLayout sender) {
			if (bCheck) return;
			bPress = sender.isPressed();
			ivCheck.setImageResource(bPress ? R.drawable.check_on : R.drawable.check_off);
        }
    };

	public void setChecked(boolean bCK) {
		// Returns early when the state is unchanged, so repeated calls do not rewrite the image.
		if (bCheck == bCK) return;
		bCheck = bCK;
		ivCheck.setImageResource(bCK ? R.drawable.check_on : R.drawable.check_off);
	}

	public boolean isChecked() {
		return bCheck;
	}

	private View.OnClickListener onClickCheck = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setChecked(!bCheck);
			if (Listener != null) Listener.onClick(MyCheckButton.this);
			// The image grows to 1.2 over 100 ms; onFinishAnimate then sets the scale straight
			// back to 1.0 rather than animating it down.
			ivCheck.animate().scaleX(1.2f);
			ivCheck.animate().scaleY(1.2f);
			ivCheck.animate().setDuration(100);
			ivCheck.animate().withEndAction(onFinishAnimate);
			ivCheck.animate().start();
		}
	};

	private Runnable onFinishAnimate = new Runnable() {
		@Override
		public void run() {
			ivCheck.setScaleX(1.0f);
			ivCheck.setScaleY(1.0f);
		}
	};
}
