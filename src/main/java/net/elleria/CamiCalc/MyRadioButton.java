/*
 * Radio-style row that inflates view_my_radio into itself, showing an image and a label. While the
 * row is unchecked, onSmartLayout swaps the image with the press state, and a tap notifies the
 * listener and then plays a short pulse on the image. Once setChecked(true) runs, both handlers
 * return early until the owner unchecks the row. setListener supplies the label text.
 */
package net.elleria.CamiCalc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import net.elleria.camilibrary.CLSmartLayout;
import net.elleria.camilibrary.CLTextView;

public class MyRadioButton extends CLSmartLayout {
	private IMyRadioButtonListener	Listener	= null;
	private CLSmartLayout	slParent;
	private ImageView		ivRadio;
	private CLTextView		tvRadio;
	private boolean			bCheck;
	private boolean			bPress;

	public MyRadioButton(Context context) {
		super(context);
		initView(context);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		bCheck	= false;
		bPress	= false;
		slParent= (CLSmartLayout)LayoutInflater.from(context).inflate(R.layout.view_my_radio, this, true);
		slParent.setListener(onSmartLayout);
		slParent.setOnClickListener(onClickRadio);
		ivRadio	= (ImageView)findViewById(R.id.ImgRadio);
		tvRadio	= (CLTextView)findViewById(R.id.TxtRadio);
	}

	private ICLSmartLayoutListener onSmartLayout = new ICLSmartLayoutListener() {
		public void onSizeChanged (CLSmartLayout view, int r, int b) {
		}
		public void onDrawState   (CLSmartLayout view) {
			// A checked row keeps its checked image instead of following the press state.
			if (bCheck)
				return;
			bPress = view.isPressed();
			ivRadio.setImageResource(bPress ? R.drawable.radio_sel : R.drawable.radio_off);
		}
	};

	private OnClickListener onClickRadio = new OnClickListener() {
		public void onClick(View v) {
			if (bCheck)
				return;
			// The pulse still plays even if the listener checks this row.
			if (Listener != null)
				Listener.onClick(MyRadioButton.this);

			// Grows the image to 1.2 times its size over 100 ms; onFinishAnimate then snaps it
			// back to normal size.
			ivRadio.animate().scaleX(1.2f);
			ivRadio.animate().scaleY(1.2f);
			ivRadio.animate().setDuration(100);
			ivRadio.animate().withEndAction(onFinishAnimate);
			ivRadio.animate().start();
		}
	};

	private Runnable onFinishAnimate= new Runnable() {
		public void run() {
			ivRadio.setScaleX(1);
			ivRadio.setScaleY(1);
		}
	};

	public void setChecked(boolean bCheck) {
		// Repeating the current state does nothing.
		if (this.bCheck == bCheck)
			return;
		this.bCheck	= bCheck;
		ivRadio.setImageResource(bCheck ? R.drawable.radio_on : R.drawable.radio_off);
	}

	public void setListener(IMyRadioButtonListener Listener, String strId) {
		this.Listener = Listener;
		// strId is a string resource name looked up in the app package; it must exist for
		// getString to succeed.
		int Id = getContext().getResources().getIdentifier(strId, "string", getContext().getPackageName());
		tvRadio.setText(getContext().getString(Id));
	}

	public interface IMyRadioButtonListener {
		void onClick (MyRadioButton v);
	}
}
