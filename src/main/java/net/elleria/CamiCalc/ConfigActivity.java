/*
 * Settings screen that receives the calculator's current settings as Intent int extras, shows them
 * on two check buttons, three segment sliders and groups of radio buttons, and returns the edited
 * values as a RESULT_OK Intent when closed with back. onCreate must find and wire all views before
 * reading the extras, because setSliderPosition and the setCheck methods write into those views.
 * Each radio listener sets one index field and then re-runs the matching setCheck method, so only
 * the button matching the index stays checked. Slider positions are read back only in
 * onBackPressed.
 */
package net.elleria.CamiCalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.elleria.camilibrary.CLOnSmartClickListener;
import net.elleria.camilibrary.CLSmartLayout;
import net.elleria.camilibrary.CLString;
import net.elleria.camilibrary.CLUtil;

public class ConfigActivity extends Activity {
	/**
	 * Extra keys shared by the incoming and outgoing Intents; onCreate reads and onBackPressed
	 * writes the same keys.
	 */
	public static final String DIGIT_INDEX = "DigitIndex";
	public static final String SLIDE1_INDEX = "Slide1Index";
	public static final String SLIDE2_INDEX = "Slide2Index";
	public static final String SLIDE3_INDEX = "Slide3Index";
	public static final String SKIN_INDEX = "SkinIndex";
	public static final String SOUND_INDEX = "SoundIndex";
	public static final String CHECK1_CONFIG = "Check1Config";
	public static final String CHECK3_CONFIG = "Check2Config";
	public static final String TAX_RATE = "TaxRate";

	/**
	 * Number of theme radio buttons; rbTheme, setCheckSkinRadio and onRadioSkin all loop over this
	 * count, and SkinIndex is a position in 0..COUNT_THEME-1.
	 */
	private static final int COUNT_THEME = 24;

	private CLSmartLayout slBack;
	private CLSmartLayout slLogo;
	private MyCheckButton cbCheck1;
	private MyCheckButton cbCheck3;
	private SegmentView svSegmt1;
	private SegmentView svSegmt2;
	private SegmentView svSegmt3;
	private MyRadioButton rbDigit1;
	private MyRadioButton rbDigit2;
	private MyRadioButton[] rbTheme;
	private MyRadioButton rbSound1;
	private MyRadioButton rbSound2;
	private MyRadioButton rbSound3;
	private MyRadioButton rbSound4;

	private int DigitIndex;
	private int Segmt1Index;
	private int Segmt2Index;
	private int Segmt3Index;
	private int SkinIndex;
	private int SoundIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);

		slBack = (CLSmartLayout) findViewById(R.id.LayBack);
        slBack.setOnClickListener(onBack);
        slLogo = (CLSmartLayout) findViewById(R.id.LayLogo);
        slLogo.setOnClickListener(onLogo);
		((TextView)findViewById(R.id.TxtVersion)).setText("Version " + CLString.getVersion(getBaseContext()));

        cbCheck1 = (MyCheckButton) findViewById(R.id.Check1);
        cbCheck3 = (MyCheckButton) findViewById(R.id.Check3);
        svSegmt1 = (SegmentView) findViewById(R.id.Segment1);
        svSegmt2 = (SegmentView) findViewById(R.id.Segment2);
        svSegmt3 = (SegmentView) findViewById(R.id.Segment3);
        rbDigit1 = (MyRadioButton) findViewById(R.id.RadioDigit1);
        rbDigit2 = (MyRadioButton) findViewById(R.id.RadioDigit2);
        cbCheck1.setListener(null, "cfg_check1");
        cbCheck3.setListener(null, "cfg_check3");
        rbDigit1.setListener(onRadioDigit, "cfg_digit1");
        rbDigit2.setListener(onRadioDigit, "cfg_digit2");

		Context AppContext;
		AppContext = getApplicationContext();

		rbTheme = new MyRadioButton[COUNT_THEME];
		// Theme ids run 1..9, then A, B, C...
		for (int i = 0; i < COUNT_THEME; i++) {
			String strID;
			int theme = i + 1;
			// Example: i = 9 gives theme 10 and char 'A' + 9 - 10 + 1 = 'A', so the id name is
			// RadioThemeA; i = 23 gives 'O'.
			if (theme < 10)
				strID = "" + theme;
			else
				strID = "" + (char)('A' + i - 10 + 1);
			// The view id is resolved from the built name at run time through CLUtil.getResId
			// rather than from an R.id constant.
			rbTheme[i] = (MyRadioButton)findViewById(CLUtil.getResId(AppContext, "RadioTheme" + strID));
			rbTheme[i].setListener(onRadioSkin, "cfg_theme" + strID);
		}

        rbSound1 = (MyRadioButton) findViewById(R.id.RadioSound1);
        rbSound2 = (MyRadioButton) findViewById(R.id.RadioSound2);
        rbSound3 = (MyRadioButton) findViewById(R.id.RadioSound3);
        rbSound4 = (MyRadioButton) findViewById(R.id.RadioSound4);
        rbSound1.setListener(onRadioSound, "cfg_sound1");
        rbSound2.setListener(onRadioSound, "cfg_sound2");
        rbSound3.setListener(onRadioSound, "cfg_sound3");
        rbSound4.setListener(onRadioSound, "cfg_sound4");

		// Missing extras default to 0, except SoundIndex, which defaults to 1 and so selects the
		// second sound radio.
		DigitIndex = getIntent().getIntExtra(DIGIT_INDEX, 0);
		Segmt1Index = getIntent().getIntExtra(SLIDE1_INDEX, 0);
		Segmt2Index = getIntent().getIntExtra(SLIDE2_INDEX, 0);
		Segmt3Index = getIntent().getIntExtra(SLIDE3_INDEX, 0);
		SkinIndex = getIntent().getIntExtra(SKIN_INDEX, 0);
		SoundIndex = getIntent().getIntExtra(SOUND_INDEX, 1);

		// Check flags travel as ints, nonzero meaning checked; setChecked is called here only to
		// turn a button on, so otherwise the button keeps the unchecked state set in its initView.
		if (getIntent().getIntExtra(CHECK1_CONFIG, 0) != 0)
			cbCheck1.setChecked(true);
		if (getIntent().getIntExtra(CHECK3_CONFIG, 0) != 0)
			cbCheck3.setChecked(true);

		setSliderPosition();
		setCheckDigitRadio();
		setCheckSkinRadio();
		setCheckSoundRadio();
	}

	@Override
	protected void onDestroy() {
		CLUtil.destroyChildViews(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Slider positions are read from the views only here, since no slider listener updates
		// these fields while the screen is open.
		Segmt1Index = svSegmt1.getSegmentPos();
		Segmt2Index = svSegmt2.getSegmentPos();
		Segmt3Index = svSegmt3.getSegmentPos();

		Intent intent = new Intent();
		intent.putExtra(DIGIT_INDEX, DigitIndex);
		intent.putExtra(SLIDE1_INDEX, Segmt1Index);
		intent.putExtra(SLIDE2_INDEX, Segmt2Index);
		intent.putExtra(SLIDE3_INDEX, Segmt3Index);
		intent.putExtra(SKIN_INDEX, SkinIndex);
		intent.putExtra(SOUND_INDEX, SoundIndex);
		intent.putExtra(CHECK1_CONFIG, cbCheck1.isChecked() ? 1 : 0);
		intent.putExtra(CHECK3_CONFIG, cbCheck3.isChecked() ? 1 : 0);

		// setResult must precede super.onBackPressed, which finishes the activity and so delivers
		// this result to the caller.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	private CLOnSmartClickListener onBack = new CLOnSmartClickListener() {
		@Override
		public void onSmartClick(View v) {
			// Routes the on-screen back layout through the same path as the back key, so tapping
			// it also returns the result Intent.
			onBackPressed();
		}
	};

	private CLOnSmartClickListener onLogo = new CLOnSmartClickListener() {
		@Override
		public void onSmartClick(View v) {
			// Opens this Uri in whatever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
			Intent iMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(iMarket);
		}
	};

	private void setSliderPosition() {
		svSegmt1.setSegmentPos(Segmt1Index);
		svSegmt2.setSegmentPos(Segmt2Index);
		svSegmt3.setSegmentPos(Segmt3Index);
	}

	/**
	 * Sets each digit radio from DigitIndex; a value other than 0 or 1 leaves both unchecked.
	 */
	private void setCheckDigitRadio() {
		rbDigit1.setChecked(DigitIndex == 0);
		rbDigit2.setChecked(DigitIndex == 1);
	}

	private MyRadioButton.IMyRadioButtonListener onRadioDigit = new MyRadioButton.IMyRadioButtonListener() {
		@Override
		public void onClick(MyRadioButton sender) {
			if (sender == rbDigit1) DigitIndex = 0;
			if (sender == rbDigit2) DigitIndex = 1;
			setCheckDigitRadio();
		}
	};

	private void setCheckSkinRadio() {
		for (int i = 0; i < COUNT_THEME; i++) {
			rbTheme[i].setChecked(SkinIndex == i);
		}
	}

	private MyRadioButton.IMyRadioButtonListener onRadioSkin = new MyRadioButton.IMyRadioButtonListener() {
		@Override
		public void onClick(MyRadioButton sender) {
			// Compares the sender by reference against every theme button; a sender not in rbTheme
			// leaves SkinIndex unchanged.
			for (int i = 0; i < COUNT_THEME; i++) {
				if (rbTheme[i] == sender)
					SkinIndex = i;
			}
			setCheckSkinRadio();
		}
	};

	/**
	 * Same pattern for the four sound radios: index 0..3 maps to rbSound1..rbSound4.
	 */
	private void setCheckSoundRadio() {
		rbSound1.setChecked(SoundIndex == 0);
		rbSound2.setChecked(SoundIndex == 1);
		rbSound3.setChecked(SoundIndex == 2);
		rbSound4.setChecked(SoundIndex == 3);
	}

	private MyRadioButton.IMyRadioButtonListener onRadioSound = new MyRadioButton.IMyRadioButtonListener() {
		@Override
		public void onClick(MyRadioButton sender) {
			if (sender == rbSound1) SoundIndex = 0;
			if (sender == rbSound2) SoundIndex = 1;
			if (sender == rbSound3) SoundIndex = 2;
			if (sender == rbSound4) SoundIndex = 3;
			setCheckSoundRadio();
		}
	};
}
