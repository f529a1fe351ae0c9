/*
 * A desk-calculator screen built from image views. onCreate loads the saved settings and sound
 * clips, places 28 buttons on a five-column grid, then resets everything through the all-clear
 * handler. Each button listener plays a sound and, unless an error is latched in Status, calls
 * processDigit, processOperator or calculation. These keep the typed text in sDigit, the operands
 * in ValNow and ValOld, and flag bits in Status and Indicator. floatToString turns a computed
 * double into display text, and displayDigit draws sDigit onto digit images, placing the dot and
 * comma images beside them.
 */
package net.elleria.CamiCalc;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.elleria.camilibrary.CLAdvertise;
import net.elleria.camilibrary.CLSmartLayout;
import net.elleria.camilibrary.CLString;
import net.elleria.camilibrary.CLUtil;

/**
 * All calculator state lives in instance fields shared by the listeners below, which Android runs
 * one at a time on the UI thread.
 */
public class MainActivity extends Activity {

	//Config
    private static final String PREF_NAME = "Config";
    /**
     * Tags the ConfigActivity launch so that onActivityResult can pick out its reply.
     */
    private static final int    REQ_CODE_CONFIG = 1;
    private Handler hHandler;
    private SharedPreferences spConfig;
    /**
     * Check1 non-zero keeps the screen on, and Check2 non-zero adds a vibration to each key.
     * DigitOpt 0 gives 12 digits, any other value 14. TypeCut decides the last kept digit on = (1
     * rounds up on any remainder, 2 rounds half up, anything else cuts). SizePnt 1, 2 or 3 fixes
     * 4, 2 or 1 decimals on =. SoundOpt 0 is silent, 1 is the system click, 2 is sound_1, and
     * other values play DTMF tones.
     */
    private int Check1,Check2,DigitOpt,TypeCut,SizePnt,SkinOpt,SoundOpt;
    //Sound
    private Vibrator vbVibrate;
    private AudioManager amAudio;
	private SoundPool spSound;
	/**
	 * SndDTMF holds the ids for digits 0 to 9 at the same indexes, then dtmf_s at 10 and dtmf_p at
	 * 11; playSound is called with these indexes.
	 */
	private int SoundId,SndDTMF[];
	//Display
    private int Digits;
    /**
     * The base kept by the percent key for a following + or -.
     */
    private double ValPer;
    /**
     * Digits-1 zeros, so the scientific pattern in floatToString shows exactly Digits significant
     * digits.
     */
    private String sZeros;
    /**
     * isLogo tells which of vLogo and vIcon is faded in; isNoDur makes the next fade take 1 ms
     * instead of 2500.
     */
    private boolean isLogo,isNoDur;
    //Constant
	private final int COLOR_GRAY        = 1;
	private final int COLOR_DARK        = 2;
	private final int COLOR_RED         = 3;
	private final int COLOR_BLUE        = 4;
	private final int COLOR_LONG        = 5;
	private final int DIGIT_LENGTH1     = 12;
	private final int DIGIT_LENGTH2     = 14;
	/**
	 * Bit flags kept in Status. MINUS_ON is the sign of the display, which sDigit never holds.
	 * DOT_USED is recomputed from sDigit by displayDigit. SETTING means the display shows a
	 * result, so the next digit starts a new entry. SET_OPR means an operator was just pressed.
	 * OPR_CALC marks a value from total, MR, root or M± as a usable operand. ERROR blocks most
	 * keys until clear.
	 */
	private final int CAL_MINUS_ON      = 1;
	private final int CAL_DOT_USED      = 2;
	private final int CAL_SETTING       = 4;
	private final int CAL_SET_OPR       = 8;
	private final int CAL_OPR_CALC      = 16;
	private final int CAL_ERROR         = 32;
	/**
	 * Bit flags kept in Indicator, drawn as the M, K and GT marks. REVERSE_ON is the constant (K)
	 * mode toggled by pressing the same operator twice.
	 */
	private final int IND_MEMORY_ON     = 1;
	private final int IND_REVERSE_ON    = 2;
	private final int IND_TOTAL_ON      = 4;
	/**
	 * Operator codes; 0 means no pending operator.
	 */
	private final int OPR_ADD           = 1;
	private final int OPR_SUB           = 2;
	private final int OPR_MUL           = 3;
	private final int OPR_DIV           = 4;
	//Calculation
	private int    Status;
	private int    Indicator;
	private int    Operator;
	/**
	 * onBtnPercent sets 4 after + and 3 (bits 1 and 2) after ×, and processOperator consumes these
	 * bits.
	 */
	private int    WaitOper;            //0:なし 1:%後加算 2:%後減算 4:%後逆減算
	/**
	 * May end in an exponent part such as "E-05"; getExp and removeExp split it off.
	 */
	private String sDigit;              //入力文字列
	private int    ValExp;              //実際の指数
	private double ValNow;              //入力値
	private double ValOld;              //先入値
	private double ValSave;             //入力値保存値
	/**
	 * Grows by the signed result on each =; the total key reads it back.
	 */
	private double ValTot;              //合計値
	private double ValMem;              //メモリー値
	//UI
    private View vLogo,vIcon;
    private RelativeLayout rlBack;
    private DisplayView dvDisp;
    private CLSmartLayout slMain;
    private CLSmartLayout slLogo;
    private ImageView ivNoticeGt,ivNoticeM,ivNoticeK;
    private ImageView ivNoticeAdd,ivNoticeSub,ivNoticeMul,ivNoticeDiv;
    private ImageView ivDot,ivDigit[],ivExp[],ivComma[];
	/**
	 * Parallel lists: the button view at index i in bvArCalc was built from the entry at index i
	 * in biArCalc.
	 */
	private ArrayList<CalcButtonInfo> biArCalc;
	private ArrayList<CalcButtonView> bvArCalc;
    private CLAdvertise adView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//Config
		isLogo = true;
		hHandler = new Handler();
		// Makes the volume keys adjust the music stream, which the SoundPool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		spConfig   = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Check1     = spConfig.getInt("Check1", 0);
		Check2     = spConfig.getInt("Check2", 0);
		DigitOpt   = spConfig.getInt("DigitOpt", 0);
		TypeCut    = spConfig.getInt("TypeCut", 0);
		SizePnt    = spConfig.getInt("SizePnt", 0);
		SkinOpt    = spConfig.getInt("SkinOpt", 0);
		SoundOpt   = spConfig.getInt("SoundOpt", 1);
		//Sound
		vbVibrate  = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        amAudio    = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		// Allows at most one stream, so a new key sound replaces the one still playing.
		spSound    = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		SoundId    = spSound.load(getBaseContext(), R.raw.sound_1, 1);
		SndDTMF    = new int[12];
		SndDTMF[0] = spSound.load(getBaseContext(), R.raw.dtmf_0, 1);
		SndDTMF[1] = spSound.load(getBaseContext(), R.raw.dtmf_1, 1);
		SndDTMF[2] = spSound.load(getBaseContext(), R.raw.dtmf_2, 1);
		SndDTMF[3] = spSound.load(getBaseContext(), R.raw.dtmf_3, 1);
		SndDTMF[4] = spSound.load(getBaseContext(), R.raw.dtmf_4, 1);
		SndDTMF[5] = spSound.load(getBaseContext(), R.raw.dtmf_5, 1);
		SndDTMF[6] = spSound.load(getBaseContext(), R.raw.dtmf_6, 1);
		SndDTMF[7] = spSound.load(getBaseContext(), R.raw.dtmf_7, 1);
		SndDTMF[8] = spSound.load(getBaseContext(), R.raw.dtmf_8, 1);
		SndDTMF[9] = spSound.load(getBaseContext(), R.raw.dtmf_9, 1);
		SndDTMF[10]= spSound.load(getBaseContext(), R.raw.dtmf_s, 1);
		SndDTMF[11]= spSound.load(getBaseContext(), R.raw.dtmf_p, 1);
        //Ad
        adView = new CLAdvertise(this);
        adView.setAdView(R.id.adView_Admob, R.id.adView_Adam);
        adView.startAdvertise(true);
        //View
		rlBack = (RelativeLayout)findViewById(R.id.LayBack);
		dvDisp = (DisplayView)findViewById(R.id.LayDisp);
		slMain = (CLSmartLayout)findViewById(R.id.LayMain);
		slLogo = (CLSmartLayout)findViewById(R.id.LayLogo);
		dvDisp.setOnClickListener(onDisplay);
		slLogo.setOnClickListener(onLogo);
        //Calc
		Status  = 0;
		ValMem  = 0.0f;
		// Must run before onBtnAllClear at the end, because displayDigit reads Digits.
		setDisplayConfig();
		setKeepScreenConfig();
		//View
		vLogo = findViewById(R.id.ViewLogo);
		vIcon = findViewById(R.id.ViewIcon);
		ivNoticeGt  = (ImageView)findViewById(R.id.Notice_gt);
		ivNoticeM   = (ImageView)findViewById(R.id.Notice_m);
		ivNoticeK   = (ImageView)findViewById(R.id.Notice_k);
		ivDot       = (ImageView)findViewById(R.id.Dot);
		ivNoticeAdd = (ImageView)findViewById(R.id.Notice_add);
		ivNoticeSub = (ImageView)findViewById(R.id.Notice_sub);
		ivNoticeMul = (ImageView)findViewById(R.id.Notice_mul);
		ivNoticeDiv = (ImageView)findViewById(R.id.Notice_div);
		// 15 cells, enough for 14 digits plus a cell for the minus sign. The cells are looked up
		// by the resource names Digit_0 to Digit_14.
		ivDigit = new ImageView[15];
		for (int i=0;i<ivDigit.length;i++) {
			int id = getResources().getIdentifier("Digit_"+i, "id", getPackageName());
			ivDigit[i] = (ImageView)findViewById(id);
		}
		ivExp = new ImageView[4];
		for (int i=0;i<ivExp.length;i++) {
			int id = getResources().getIdentifier("Exp_"+i, "id", getPackageName());
			ivExp[i] = (ImageView)findViewById(id);
		}
		ivComma = new ImageView[4];
		for (int i=0;i<ivComma.length;i++) {
			int id = getResources().getIdentifier("Comma_"+i, "id", getPackageName());
			ivComma[i] = (ImageView)findViewById(id);
		}
        //Button
		bvArCalc = new ArrayList<CalcButtonView>();
		biArCalc = new ArrayList<CalcButtonInfo>();
		biArCalc.add(new CalcButtonInfo(1 ,R.drawable.print_percent     ,COLOR_GRAY  ,onBtnPercent));
		biArCalc.add(new CalcButtonInfo(2 ,R.drawable.print_root        ,COLOR_GRAY  ,onBtnRoot));
		biArCalc.add(new CalcButtonInfo(3 ,R.drawable.print_back        ,COLOR_GRAY  ,onBtnBack));
		biArCalc.add(new CalcButtonInfo(4 ,R.drawable.print_total       ,COLOR_GRAY  ,onBtnTotal));
        biArCalc.add(new CalcButtonInfo(5 ,R.drawable.print_memory_clear,COLOR_BLUE  ,onBtnMemoryClear));
		biArCalc.add(new CalcButtonInfo(6 ,R.drawable.print_memory_read ,COLOR_BLUE  ,onBtnMemoryRead));
		biArCalc.add(new CalcButtonInfo(7 ,R.drawable.print_memory_minus,COLOR_BLUE  ,onBtnMemoryMinus));
		biArCalc.add(new CalcButtonInfo(8 ,R.drawable.print_memory_plus ,COLOR_BLUE  ,onBtnMemoryPlus));
		biArCalc.add(new CalcButtonInfo(9 ,R.drawable.print_div         ,COLOR_GRAY ,onBtnDiv));
		biArCalc.add(new CalcButtonInfo(10,R.drawable.print_plus_minus  ,COLOR_GRAY ,onBtnPlusMinus));
		biArCalc.add(new CalcButtonInfo(11,R.drawable.print_digit_7     ,COLOR_DARK,onBtnDigit7));
		biArCalc.add(new CalcButtonInfo(12,R.drawable.print_digit_8     ,COLOR_DARK,onBtnDigit8));
		biArCalc.add(new CalcButtonInfo(13,R.drawable.print_digit_9     ,COLOR_DARK,onBtnDigit9));
		biArCalc.add(new CalcButtonInfo(14,R.drawable.print_mul         ,COLOR_GRAY ,onBtnMul));
		biArCalc.add(new CalcButtonInfo(15,R.drawable.print_clear       ,COLOR_RED,onBtnClear));
		biArCalc.add(new CalcButtonInfo(16,R.drawable.print_digit_4     ,COLOR_DARK,onBtnDigit4));
		biArCalc.add(new CalcButtonInfo(17,R.drawable.print_digit_5     ,COLOR_DARK,onBtnDigit5));
		biArCalc.add(new CalcButtonInfo(18,R.drawable.print_digit_6     ,COLOR_DARK,onBtnDigit6));
		biArCalc.add(new CalcButtonInfo(19,R.drawable.print_sub         ,COLOR_GRAY ,onBtnSub));
		biArCalc.add(new CalcButtonInfo(20,R.drawable.print_all_clear   ,COLOR_RED  ,onBtnAllClear));
		biArCalc.add(new CalcButtonInfo(21,R.drawable.print_digit_1     ,COLOR_DARK,onBtnDigit1));
		biArCalc.add(new CalcButtonInfo(22,R.drawable.print_digit_2     ,COLOR_DARK,onBtnDigit2));
		biArCalc.add(new CalcButtonInfo(23,R.drawable.print_digit_3     ,COLOR_DARK,onBtnDigit3));
		biArCalc.add(new CalcButtonInfo(24,R.drawable.print_add         ,COLOR_LONG ,onBtnAdd));
		biArCalc.add(new CalcButtonInfo(25,R.drawable.print_digit_0     ,COLOR_DARK,onBtnDigit0));
		biArCalc.add(new CalcButtonInfo(26,R.drawable.print_digit_00    ,COLOR_DARK,onBtnDigit00));
		biArCalc.add(new CalcButtonInfo(27,R.drawable.print_dot         ,COLOR_DARK,onBtnDot));
		biArCalc.add(new CalcButtonInfo(28,R.drawable.print_equal       ,COLOR_GRAY,onBtnEqual));
		// Places each button by its index on a 100-unit grid under a 130-unit top band. For
		// example, index 28 (=) lands at x=300, y=5*100+130=630. Index 24 (+) lands at x=400,
		// y=530 and is 200 tall, so it also covers the cell index 29 would use. Index 0 is never
		// used, so column 0 of the first row stays empty.
		for (int i=0;i<biArCalc.size();i++) {
			CalcButtonInfo bif = biArCalc.get(i);
			CalcButtonView btn = new CalcButtonView(this);
			btn.setOnClickListener(bif.BtnClick);
			btn.setSoundEffectsEnabled(false);   //←クリック音を殺す
			slMain.addView(btn);
			bvArCalc.add(btn);
			CLSmartLayout.LayoutParams lp = (CLSmartLayout.LayoutParams)(btn.getLayoutParams());
			int px = (bif.BtnIndex % 5)*100;
			int py = (bif.BtnIndex / 5)*100 + 130;
			int ph = (bif.BtnColor == COLOR_LONG ? 200:100);
			lp.setFrame(String.format("%d,%d,100,%d,WH",px,py,ph));
			btn.setPrintImage(bif.BtnPrint);
		}
		// Runs after every button exists, because it walks bvArCalc by index.
		setButtonSkin();
		// A null view skips the key sound. The call also sets sDigit from null to "" and draws the
		// first display.
		onBtnAllClear.onClick(null);
	};

    @Override
    protected void onDestroy() {
        CLUtil.destroyChildViews(this);
        adView.onDestroy();
        // Frees the loaded clips; SoundPool must not be used after this.
        spSound.release();
        super.onDestroy();
    }
	
    @Override
	protected void onResume() {
    	isNoDur = true;
    	// onAniConfig flips isLogo again, so the logo state from before the pause comes back,
    	// drawn at once because isNoDur is set.
    	isLogo = !isLogo;
    	hHandler.post(onAniConfig);
        adView.onResume();
        super.onResume();
	}
    
    @Override
	protected void onPause() {
        // Stops the self-reposting fade loop while the activity is hidden.
        hHandler.removeCallbacks(onAniConfig);
        adView.onPause();
        super.onPause();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQ_CODE_CONFIG) {
			if(resultCode == RESULT_OK) {
				int bk_disp = DigitOpt;
				int bk_skin = SkinOpt;
				Check1     = data.getIntExtra("Check1Config", 0);
				Check2     = data.getIntExtra("Check2Config", 0);
				setKeepScreenConfig();
				DigitOpt   = data.getIntExtra("DigitIndex", 0);
				TypeCut    = data.getIntExtra("Slide1Index", 0);
				SizePnt    = data.getIntExtra("Slide2Index", 0);
				SkinOpt    = data.getIntExtra("SkinIndex", 0);
				SoundOpt   = data.getIntExtra("SoundIndex", 1);
		  		// A change in digit count resets the calculator, since the current text may not
		  		// fit the new width.
		  		if (bk_disp != DigitOpt) {
					setDisplayConfig();
					onBtnAllClear.onClick(null);
					invalidate();
				}
		  		if (bk_skin != SkinOpt) {
		      		setButtonSkin();
				}
				SharedPreferences.Editor e = spConfig.edit();
				e.putInt("Check1",Check1);
				e.putInt("Check2",Check2);
				e.putInt("DigitOpt",DigitOpt);
				e.putInt("TypeCut",TypeCut);
				e.putInt("SizePnt",SizePnt);
				e.putInt("SkinOpt",SkinOpt);
				e.putInt("SoundOpt",SoundOpt);
				// commit writes the preferences synchronously before the handler returns.
				e.commit();
			}
			else {
				// A cancelled settings screen leaves every option unchanged.
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The menu key opens the same settings screen as tapping the logo.
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			onLogo.onClick(null);
			ret = true;
		} 
		else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void setKeepScreenConfig() {
		if (Check1 != 0) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void setDisplayConfig() {
		//設定
		Digits = (DigitOpt == 0 ? DIGIT_LENGTH1:DIGIT_LENGTH2);
		// For 12 digits this gives 11 zeros, making the pattern "0.00000000000E00".
		sZeros = CLString.repeat("0", Digits-1);
        dvDisp.setDisplayMode(DigitOpt);
	}
	
	private void setButtonSkin() {
		int color;
		// Alpha on views needs API 11, so older devices skip the dimming used for skins 1 and 2.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			vLogo.setAlpha(SkinOpt == 1 || SkinOpt == 2 ? 0.6f:1.0f);
			vIcon.setAlpha(SkinOpt == 1 || SkinOpt == 2 ? 0.8f:1.0f);
		}
		switch(SkinOpt){
			case 0:        	color = 0xffe0e0e0; break;
    		case 1:        	color = 0xff000000; break; //黒
			case 2:        	color = 0xff000000; break; //黒
    		case 3:        	color = 0xffffffe0; break;
    		case 4:        	color = 0xffe0e0f2; break;
    		case 5:        	color = 0xffd8f0d8; break;
    		case 6:        	color = 0xff000030; break;
    		case 7:        	color = 0xff707080; break;
    		case 8:        	color = 0xfffff0e8; break;
    		case 9:        	color = 0xffe0e5e8; break;
    		case 10:       	color = 0xffb8d0d0; break;
    		case 11:       	color = 0xffcee0e0; break;
    		case 12:       	color = 0xffe1c6ad; break;
    		case 13:       	color = 0xffe8e8e8; break;
    		case 15:       	color = 0xff303040; break;
    		case 16:       	color = 0xffcbf3ff; break;
    		case 17:       	color = 0xff5f4b3d; break;
    		case 18:       	color = 0xffe8e0e8; break;
    		case 19:       	color = 0xffc8f8c8; break;
			case 20:       	color = 0xffc6e8c6; break;
    		case 21:       	color = 0xfffff0d8; break;
			// Skin 14 and skins outside 0 to 21 fall through to here.
			default:       	color = 0xff000000; break; //黒
		}
		rlBack.setBackgroundColor(color);
		//
		Context c = getApplicationContext();
        for (int i=0;i<biArCalc.size();i++) {
			CalcButtonInfo bif = biArCalc.get(i);
			CalcButtonView btn = bvArCalc.get(i);
			//
			String s = "";
			String sId = "";
			// Picks drawables by name. Skin 0 uses "button_gray_n" and "button_gray_p", while skin
			// 3 uses "button4_gray_n" and "button4_gray_p"; _n is the normal image and _p the
			// pressed one.
			if(SkinOpt > 0){
				s = "" + (SkinOpt + 1);
			}
	    	if (bif.BtnColor == COLOR_GRAY) sId = "button" + s + "_gray";
	    	if (bif.BtnColor == COLOR_DARK) sId = "button" + s + "_dark";
	    	if (bif.BtnColor == COLOR_RED ) sId = "button" + s + "_red";
	    	if (bif.BtnColor == COLOR_BLUE) sId = "button" + s + "_blue";
	    	if (bif.BtnColor == COLOR_LONG) sId = "button" + s + "_long";
	    	int res_n = CLUtil.getResDraw(c, sId + "_n");
	    	int res_p = CLUtil.getResDraw(c, sId + "_p");
			btn.setButtonImages(SkinOpt, res_n, res_p, false, bif.BtnColor == COLOR_LONG);
		}
    }
    
	private void playSound(int dtmf_id) {
		// Vibrates for 50 ms; this is independent of the sound mode.
		if(Check2 != 0 && vbVibrate != null) vbVibrate.vibrate(50);
		if(SoundOpt != 0){
			if(SoundOpt == 1){
				// A negative volume asks the platform for the default click volume.
				amAudio.playSoundEffect(AudioManager.FX_KEY_CLICK, -1f);
			}
			else if(SoundOpt == 2){
				spSound.play(SoundId, 1f, 1f, 0, 0, 1.0f);
			}
			else{
				// Out-of-range ids play nothing in DTMF mode.
				if(dtmf_id >= 0 && dtmf_id < SndDTMF.length){
					spSound.play(SndDTMF[dtmf_id], 1f, 1f, 0, 0, 1.0f);
				}
			}
		}
	}
	
	// ★★★ 表示制御 ★★★
	
    private void setDigitResId(ImageView iv, int ch) {
    	if(iv != null){
			if(ch == 0){
				iv.setVisibility(View.INVISIBLE);
			}
			else{
				int resId;
				if (ch == 'E' || ch == 'e') {
					resId = R.drawable.digit_error;
				}
				else if (ch == '-') {
					resId = R.drawable.digit_minus;
				}
				else {
					resId = getResources().getIdentifier("digit_" + (ch-'0'), "drawable", this.getPackageName());
				}
				iv.setBackgroundResource(resId);
				iv.setVisibility(View.VISIBLE);
			}
    	}
    }

    /**
     * Redraws the indicators, the operator mark and the digits from the current state.
     */
    private void invalidate() {
        displayIndicator();
        displayOperator();
		displayDigit();
    }

    private void displayIndicator() {
		ivNoticeGt.setVisibility((Indicator&IND_TOTAL_ON)>0?View.VISIBLE:View.INVISIBLE);
		ivNoticeM.setVisibility((Indicator&IND_MEMORY_ON)>0?View.VISIBLE:View.INVISIBLE);
		ivNoticeK.setVisibility((Indicator&IND_REVERSE_ON)>0?View.VISIBLE:View.INVISIBLE);
    }

	private void displayOperator() {
		ivNoticeAdd.setVisibility(Operator == OPR_ADD?View.VISIBLE:View.INVISIBLE);
		ivNoticeSub.setVisibility(Operator == OPR_SUB?View.VISIBLE:View.INVISIBLE);
		ivNoticeMul.setVisibility(Operator == OPR_MUL?View.VISIBLE:View.INVISIBLE);
		ivNoticeDiv.setVisibility(Operator == OPR_DIV?View.VISIBLE:View.INVISIBLE);
	}

    /**
     * Fills four cells from ValExp. For 5 they read blank, E, 0, 5; for -3 they read E, -, 0, 3.
     * All four are hidden on error or when the exponent is 0.
     */
    private void displayExp() {
        if (ValExp != 0 && (Status&CAL_ERROR) <= 0) {
            if (ValExp > 0) {
            	String s = String.format("%02d", ValExp);
                setDigitResId(ivExp[0], 0);
                setDigitResId(ivExp[1], 'E');
                setDigitResId(ivExp[2], s.codePointAt(0));
                setDigitResId(ivExp[3], s.codePointAt(1));
            }
            else {
            	String s = String.format("%02d", -ValExp);
                setDigitResId(ivExp[0], 'E');
                setDigitResId(ivExp[1], '-');
                setDigitResId(ivExp[2], s.codePointAt(0));
                setDigitResId(ivExp[3], s.codePointAt(1));
            }
        }
        else {
            for (int i=0;i<4;i++) {
                setDigitResId(ivExp[i], 0);
            }
        }
    }

    private void displayDigit() {
		//表示区
		Status &= ~CAL_DOT_USED;
		if(sDigit.contains(".")) Status |= CAL_DOT_USED;
		String s;
		ValExp = 0;
		if ((Status&CAL_ERROR) > 0) {
			s = "E";
		}
		else {
			if (sDigit.length() >= 1) {
				ValExp = getExp(sDigit);
				s = removeExp(sDigit);
				// Only two exponent digits fit, so any exponent beyond ±99 latches an error.
				if (ValExp < -99 || ValExp > 99) {
					s = "E";
					Status |= CAL_ERROR;
				}
			}
			else {
				s = "0";
			}
		}
		// An error shows no sign.
		if ((Status&CAL_ERROR) > 0) Status &= ~CAL_MINUS_ON;
		displayExp();
		//使わない桁を消す
		for (int i=14;i>Digits;i--) this.ivDigit[i].setVisibility(View.INVISIBLE);
		//表示
		int n;
		int idx = 0;
		boolean boFlg = false;
		// Fills the cells from the right, ivDigit[Digits] first, walking s backwards. The dot
		// takes no cell; idx records how many digits lie to its right. After the text runs out,
		// the first spare cell gets the minus sign if one is needed, and the rest are hidden. For
		// example, "123.45" fills cells 12 to 8 and sets idx=2.
		for (int i=s.length()-1,j=Digits;j>=0;i--) {
			if (i >= 0) {
				int ch = s.codePointAt(i);
				if (ch == '.') {
					idx = s.length()-1-i;
				}
				else {
					setDigitResId(ivDigit[j--], ch);
				}
			}
			else {
				if ((Status&CAL_MINUS_ON) > 0 && !boFlg) {
					boFlg = true;
					setDigitResId(ivDigit[j--], '-');
				}
				else {
					ivDigit[j--].setVisibility(View.INVISIBLE);
				}
			}
		}
		//小数点配置
		CLSmartLayout.LayoutParams lp = (CLSmartLayout.LayoutParams) (ivDot.getLayoutParams());
		// Each cell is 37 units wide. With Digits 12 and idx 2, the dot lands at 12*37+29-2*37 =
		// 399.
		lp.setFrame(0, "" + (Digits * 37 + 29 - idx * 37));
		lp.applyToView(ivDot);
		//コンマ配置
		int i;
		// Commas group the integer part only, one every three digits counted from the dot. For
		// "1234567" with Digits 12, the commas land at 473-3*37=362 and 473-6*37=251, and the
		// other two stay hidden.
		n = s.lastIndexOf(".");
		if (n >= 0) s = CLString.left(s, n);
		for (i=0;i<4;i++) {
			n = (i + 1) * 3;
			if (s.length() <= n) {
				ivComma[i].setVisibility(View.INVISIBLE);
			}
			else {
				lp = (CLSmartLayout.LayoutParams) (ivComma[i].getLayoutParams());
				lp.setFrame(0, "" + (Digits * 37 + 29 - (idx + n) * 37));
				lp.applyToView(ivComma[i]);
				ivComma[i].setVisibility(View.VISIBLE);
			}
		}
	}
	
	// ★★★ 計算処理 ★★★

	//数値計算

	//説明：入力値取得
	private double toDouble(){
		// In free-decimal mode the full-precision ValSave is used when set, so chained operations
		// do not lose digits cut by the display. Otherwise the shown text is parsed.
		if (SizePnt == 0){
			if(ValSave != 0.0f){
				return ValSave;
			}
			else{
				return CLString.toDouble(sDigit);
			}
		}
		else{
			return CLString.toDouble(sDigit);
		}
	}
	
	//説明：指数適用
	private String applyExp(String st, int xp){
		//補正
		if(xp > 0){
			st = st.replace(".", "") + CLString.repeat("0", xp);
			st = CLString.left(st, xp + 1) + "." + CLString.mid(st, xp + 1);
		}
		else if(xp < 0){
			st = "0." + CLString.repeat("0", -(xp + 1)) + st.replace(".", "");
		}
		//小数処理
		while(CLString.right(st, 1).equals("0") == true){
			st = CLString.cutRight(st, 1);
		}
		st = CLString.left(st, Digits + 1);
		if(st.contains(".") == false){
			st = CLString.left(st, Digits);
		}
		return st;
	}
	
    //数値編集

    private String removeExp(String st) {
    	// Cuts from the last E, so "1.5E03" gives "1.5"; text without an E is returned unchanged.
    	int n = st.lastIndexOf("E");
    	if (n >= 0) st = CLString.left(st, n);
        return st;
    }
	
    private int getExp(String st) {
    	int ret = 0;
    	int n = st.lastIndexOf("E");
    	// Parses the text after the last E; it yields 0 when there is no E.
    	if (n >= 0) ret = CLString.toInt(CLString.mid(st, n + 1));
    	return ret;
    }

    /**
     * Formats with fewer and fewer fraction digits, from Digits+1 down to 0. Once two successive
     * cuts leave a non-zero text unchanged, it keeps at most i minus the integer length plus 1
     * decimals and stops. If every cut changes the text, the i==0 step keeps Digits minus the
     * integer length. With Digits 12, 1.5 stays "1.5", while 1/3 keeps changing and ends as
     * "0.33333333333".
     */
    private String getProperString(double val) {
		String st = "";
		String st2;
		int i,j = 0;
		for(i=Digits+1;i>=0;i--){
			st2 = new DecimalFormat("0." + CLString.repeat("#", i)).format(val);
			if (CLString.isSame(st,st2)) {
				if (CLString.isSame(st2,"0") == false) {
					j++;
					if (j >= 2) {
						st2 = new DecimalFormat("0").format(val);
						st = new DecimalFormat("0." + CLString.repeat("#", i - st2.length() + 1)).format(val);
						break;
					}
				}
			}
			else {
				j = 0;
				if(i == 0){
					st2 = new DecimalFormat("0").format(val);
					st = new DecimalFormat("0." + CLString.repeat("#", Digits - st2.length())).format(val);
				}
				else{
					st = st2;
				}
			}
		}
		// DecimalFormat follows the device locale, so a comma decimal separator is turned into a
		// dot.
		return st.replace(",", ".");
	}
	
	private void floatToString(boolean bEqual) {
		// The sign moves into CAL_MINUS_ON, so ValNow, ValSave and sDigit hold magnitudes only.
		Status &= ~CAL_MINUS_ON;
		if (ValNow < 0.0f) {
			Status |= CAL_MINUS_ON;
			ValNow = -ValNow;
		}
		ValSave = ValNow;
		// For 1234.5 with Digits 12 this yields "1.23450000000E03", so xp is 3.
		String st = new DecimalFormat("0." + sZeros + "E00").format(ValNow).replace(",", ".");
		int xp = getExp(st);
        if (SizePnt == 0 || bEqual == false) {
			//範囲外は指数表記のまま
			if (xp > -Digits && xp < Digits) {
				st = getProperString(ValNow);
			}
		}
		else {
			if (xp <= -Digits || xp >= Digits) {
				st = "";
				Status |= CAL_ERROR;
			}
			else {
				// The value is scaled so that one extra digit stays in front of the dot, and that
				// digit drives the rounding. With SizePnt 3, 1.25 becomes 125, so ValNow is 12 and
				// n is 5. TypeCut 2 then gives 13, shown as "1.3"; TypeCut 0 shows "1.2".
				st = CLString.token(getProperString(ValNow * getMultipleValue() * 10), "\\.", 0);
				ValNow = CLString.toDouble(CLString.cutRight(st, 1));
				int n = CLString.toInt(CLString.right(st, 1));
				if (TypeCut == 1 && n > 0) ValNow += 1;
				if (TypeCut == 2 && n > 4) ValNow += 1;
				//桁丸め
				st = new DecimalFormat(getDecimalString()).format(ValNow / getMultipleValue()).replace(",", ".");
				st = CLString.left(st, Digits + 1);
			}
		}
		sDigit = st;
		// Drops a trailing decimal point, so "12." is stored as "12".
		if(CLString.right(sDigit, 1).equals(".")) sDigit = CLString.cutRight(sDigit, 1);
		// Marks the display as a result, so the next digit key starts a fresh entry.
		Status |= CAL_SETTING;
	}

	//計算処理

	private void processDigit(char ch) {
		// Typing a digit drops any pending follow-up to the percent key.
		WaitOper = 0;
		if ((Status&CAL_SETTING) > 0) {
			sDigit = "";
			//入力値保存
			ValSave = 0.0f;
			// Starting a new entry clears every Status bit, including the sign and the dot flag.
			Status = 0;
		}
		// On an empty entry a leading 0 is ignored and a dot becomes "0.".
		if (sDigit.length() == 0) {
			if (ch == '0') {
				displayDigit();
				return;
			}
			else if (ch == '.') {
				sDigit = "0.";
				displayDigit();
				return;
			}
		}
		// Once a dot is present the limit is Digits+1 characters, because the dot takes no cell,
		// and a second dot is ignored. Before that the limit is Digits characters, and a dot also
		// counts toward it.
		if ((Status&CAL_DOT_USED) > 0) {
			if (sDigit.length() < Digits+1 && ch != '.') {
				sDigit = sDigit + String.valueOf(ch);
				displayDigit();
			}
		}
		else {
			if (sDigit.length() < Digits) {
				sDigit = sDigit + String.valueOf(ch);
				displayDigit();
			}
		}
	}

	private void processOperator(int opr){
		// ★[%]後の演算子処理
		if (WaitOper > 0 && (Indicator&IND_REVERSE_ON) > 0) WaitOper = 0;
		boolean toCalc = false;
		// Right after a percent key, + or - combines with ValPer instead of starting a new
		// operation. After 200 × 5 %, which shows 10, + gives 210 and - gives 190. After 100 + 10
		// %, which shows 111.11…, - gives 11.11….
		if ((WaitOper&1) > 0 && opr == OPR_ADD) {
			ValNow = ValPer + ValNow;
			toCalc = true;
		}
		if ((WaitOper&2) > 0 && opr == OPR_SUB) {
			ValNow = ValPer - ValNow;
			toCalc = true;
		}
		if ((WaitOper&4) > 0 && opr == OPR_SUB) {
			ValNow -= ValPer;
			toCalc = true;
		}
		if (toCalc) {
			WaitOper = 0;
		//★[%]
			floatToString(false);
			displayDigit();
		}
		else {
			if (opr > 0) WaitOper = 0;
		// ★単独演算子処理
			if (Operator > 0) {
				if ((Status&CAL_OPR_CALC)>0 || (Status&CAL_SETTING) == 0) {
					if ((Indicator&IND_REVERSE_ON) > 0) {
						Indicator &= ~IND_REVERSE_ON;
					}
					else {
						calculation(false);
					}
				} else {
					if (Operator == opr) {
						Indicator ^= IND_REVERSE_ON;
					} else {
						if ((Indicator&IND_REVERSE_ON) > 0) {
							Operator = opr;
							Indicator &= ~IND_REVERSE_ON;
						}
					}
				}
			}
			Status &= ~CAL_OPR_CALC;  //演算子押下
			// An opr of 0, passed by = and the memory keys, ends the chain with no pending
			// operator.
			Operator = opr;
			displayOperator();
			displayIndicator();
			if (Operator != 0) {
				Status |= CAL_SETTING;
				Status |= CAL_SET_OPR;
				// Captures the signed display as the left operand; in K mode it is the constant.
				ValOld = toDouble();
				if ((Status&CAL_MINUS_ON) > 0) ValOld = -ValOld;
			}
		}
	}

	private void calculation(boolean bEqual) {
		double a = 0.0f;
		WaitOper = 0;
		ValNow = toDouble();
		if ((Status&CAL_MINUS_ON) > 0) {
			ValNow = -ValNow;
		}
		// In K mode the display becomes the left operand and the stored constant the right one.
		// The constant is put back into ValOld at the end, so repeated = reuse it. For example, 5
		// − − 8 = gives 8−5 = 3 and keeps 5.
		if ((Indicator&IND_REVERSE_ON) > 0) {
			a = ValOld;
			ValOld = ValNow;
			ValNow = a;
		} else {
			// A + or − pressed with no new entry takes 0 as the second operand, so 5 + = gives 5,
			// while 5 × = gives 25.
			if ((Status&CAL_SET_OPR) > 0 && (Operator == OPR_ADD || Operator == OPR_SUB) && (Status&CAL_SETTING) > 0) {
				ValNow = 0.0f;
			}
		}
		Status &= ~(CAL_SET_OPR | CAL_OPR_CALC);
		int error = 0;
		switch (Operator) {
			case OPR_ADD:
				ValOld += ValNow;
				break;
			case OPR_SUB:
				ValOld -= ValNow;
				break;
			case OPR_MUL:
				ValOld *= ValNow;
				break;
			case OPR_DIV:
				if (ValNow != 0.0f) {
					ValOld /= ValNow;
				} else {
					error = 1;
					ValOld = 0.0f;
				}
				break;
			default:
				// With no operator the result is just the entered value.
				ValOld = ValNow;
				break;
		}
		if (error != 0) Status |= CAL_ERROR;
		ValNow = ValOld;
		// Passing bEqual lets = apply the fixed-decimal rounding; every other caller formats
		// freely.
		floatToString(bEqual);
		//桁丸め
		displayDigit();
		if ((Indicator&IND_REVERSE_ON) > 0) {
			ValOld = a;
		}
	}
	
	private double getMultipleValue(){
		// The scale factor for fixed decimals: 10^4, 10^2 or 10^1 for SizePnt 1, 2 or 3, and 1
		// otherwise.
		return (SizePnt==1 ? 10000.0:
        	   (SizePnt==2 ? 100.0:
        	   (SizePnt==3 ? 10.0:1.0)));
	}
	
	private String getDecimalString(){
		// With Digits 12 and SizePnt 2 this gives "###########0.00"; the zeros force that many
		// decimals.
		String st = CLString.repeat("#",Digits - 1) + "0." +
				    (SizePnt==1 ? "0000":"") +
				    (SizePnt==2 ? "00":"") +
				    (SizePnt==3 ? "0":"");
		return st;
	}

    // ★★★ Handler ★★★

	/**
	 * アニメーション処理
	 */
    private Runnable onAniConfig = new Runnable() {
        @Override
		public void run() {
        	// アニメーション設定
        	int dur = (isNoDur ? 1:2500);
    		isLogo = !isLogo;
        	isNoDur = false;
            Animation aniS = new AlphaAnimation(0, 1);
            Animation aniH = new AlphaAnimation(1, 0);
            aniS.setDuration(dur);
            aniS.setFillAfter(true);
            aniH.setDuration(dur);
            aniH.setFillAfter(true);
        	if(isLogo){
        		vLogo.startAnimation(aniS);
        		vIcon.startAnimation(aniH);
        	}else{
        		vLogo.startAnimation(aniH);
        		vIcon.startAnimation(aniS);
        	}
        	vIcon.setVisibility(View.VISIBLE);
			hHandler.postDelayed(onAniConfig, 9000);
        }
    };

    // ★★★ Event Function ★★★

	/**
	 * クリックイベント：オールクリア
	 */
	private View.OnClickListener onBtnAllClear = new  View.OnClickListener() {
		public void onClick(View v) {
			// A null view means a call from code, which plays no sound.
			if(v != null) playSound(10);
			ValNow = 0.0f;
			ValOld = 0.0f;
			ValTot = 0.0f;
			ValSave = 0.0f;
			WaitOper = 0;
			Operator = 0;
			Status = 0;
			sDigit = "";
			// Keeps only the memory flag; ValMem is not touched, so memory survives all-clear.
			Indicator &= IND_MEMORY_ON;
			invalidate();
		}
	};
	
	/**
	 * クリックイベント：クリア
	 */
	private View.OnClickListener onBtnClear = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(10);
			// An error needs a full reset. Otherwise only the current entry is cleared, keeping
			// the pending operator, ValOld, the total and the indicators.
			if ((Status&CAL_ERROR) > 0) {
				onBtnAllClear.onClick(null);
			}
			else {
				ValNow = 0.0f;
				//入力値保存
				ValSave = 0.0f;
				WaitOper = 0;
				Status = 0;
				sDigit = "";
				invalidate();
			}
		}
	};
	
	/**
	 * クリックイベント：バック
	 */
	private View.OnClickListener onBtnBack = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			//エラー時は無視
			if ((Status&CAL_ERROR) > 0) return;
			// An exponent is removed as a whole. A trailing dot goes together with the digit
			// before it, so "12." becomes "1".
			if (sDigit.contains("E")) {
				sDigit = removeExp(sDigit);
			}
			else {
				if ((CLString.right(sDigit,1)).equals(".")) sDigit = CLString.cutRight(sDigit, 1);
				sDigit = CLString.cutRight(sDigit, 1);
			}
			if (sDigit.length() == 0) Status &= ~CAL_MINUS_ON;
			//入力値保存
			ValSave = 0.0f;
			Status &= ~CAL_SETTING;
			displayDigit();
		}
	};
		
	/**
	 * クリックイベント：合計
	 */
	private View.OnClickListener onBtnTotal = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) {
				WaitOper = 0;
				ValNow = ValTot;
				Status &= ~CAL_SET_OPR;
				floatToString(false);
				displayDigit();
				//入力値保存
				ValSave = 0.0f;
				Status |= CAL_OPR_CALC;
			}
		}
	};
	
	/**
	 * クリックイベント：メモリークリア
	 */
	private View.OnClickListener onBtnMemoryClear = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) {
				ValMem = 0.0f;
				Indicator &= ~IND_MEMORY_ON;
				displayIndicator();
			}
		}
	};
	
	/**
	 * クリックイベント：メモリー読出し
	 */
	private View.OnClickListener onBtnMemoryRead = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) {
				// ★[%]
				WaitOper = 0;
				ValNow = ValMem;
				Status &= ~CAL_SET_OPR;
				floatToString(false);
				displayDigit();
				//入力値保存
				ValSave = 0.0f;
				Status |= CAL_OPR_CALC;
			}
		}
	};
	
	/**
	 * クリックイベント：メモリー+
	 */
	private View.OnClickListener onBtnMemoryPlus = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) {
				// Finishes any pending operation and, outside K mode, ends the chain. The signed
				// result then goes into memory, and the M mark follows whether ValMem is non-zero.
				calculation(false);
				if ((Indicator&IND_REVERSE_ON) == 0) {
					processOperator(0);
				}
				double a = toDouble();
				if ((Status&CAL_MINUS_ON) > 0) a = -a;
				ValMem += a;
				if (ValMem == 0.0f) {
					Indicator &= ~IND_MEMORY_ON;
				}
				else {
					Indicator |= IND_MEMORY_ON;
				}
				displayIndicator();
				displayDigit();
				Status |= CAL_SETTING|CAL_OPR_CALC;
			}
		}
	};
	
	/**
	 * クリックイベント：メモリー-
	 */
	private View.OnClickListener onBtnMemoryMinus = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) {
				calculation(false);
				if ((Indicator&IND_REVERSE_ON) == 0) {
					processOperator(0);
				}
				double a = toDouble();
				if ((Status&CAL_MINUS_ON) > 0) a = -a;
				ValMem -= a;
				if (ValMem == 0.0f) {
					Indicator &= ~IND_MEMORY_ON;
				}
				else {
					Indicator |= IND_MEMORY_ON;
				}
				displayIndicator();
				displayDigit();
				Status |= CAL_SETTING|CAL_OPR_CALC;
			}
		}
	};
	
	/**
	 * クリックイベント：%
	 */
	private View.OnClickListener onBtnPercent = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) {
				ValNow = toDouble();
				if ((Status&CAL_MINUS_ON) > 0) ValNow = -ValNow;
				Status |= CAL_SETTING;
				double change = 0.0f;
				// In K mode the operands swap as in calculation, and ValOld gets the constant back
				// at the end.
				if ((Indicator&IND_REVERSE_ON) > 0) {
					change = ValOld;
					ValOld = ValNow;
					ValNow = change;
				}
				double a;
				// Each operator gives a different percent formula. With +: 80 + 20 % gives
				// 80*100/80 = 100, and 100 % is an error. With −: 120 − 100 % gives
				// 120*100/100−100 = 20, and 0 % is an error. With ×: 200 × 5 % gives 10. With ÷:
				// 30 ÷ 60 % gives 50. With no operator the value is unchanged.
				if (Operator == OPR_ADD) {
					if (ValNow == 100.0f) {
						a = 0.0f;
						Status |= CAL_ERROR;
					}
					else {
						a = ValOld * 100.0f / (100.0f - ValNow);
						ValPer = ValOld;
						WaitOper = 4;
					}
				}
				else {
					if (Operator == OPR_SUB) {
						if (ValNow == 0.0f) {
							a = 0.0f;
							Status |= CAL_ERROR;
						}
						else {
							a = ValOld * 100.0f / ValNow - 100.0f;
						}
					}
					else {
						if (Operator == OPR_MUL) {
							a = ValOld * ValNow / 100.0f;
							ValPer = ValOld;
							WaitOper = 3;
						}
						else {
							if (Operator == OPR_DIV) {
								if (ValNow == 0.0f) {
									a = 0.0f;
									Status |= CAL_ERROR;
								}
								else {
									a = ValOld * 100.0f / ValNow;
								}
							}
							else {
								a = ValNow;
							}
						}
					}
				}
				ValNow = a;
				floatToString(false);
				//桁丸め
				displayDigit();
				if ((Indicator&IND_REVERSE_ON) > 0) {
					ValOld = change;
				}
				else {
					// Outside K mode the percent key ends the operation, so only the ValPer
					// follow-up stays possible.
					Operator = 0;
					displayOperator();
				}
			}
		}
	};
	
	/**
	 * クリックイベント：√
	 */
	private View.OnClickListener onBtnRoot = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) {
				if ((Status&CAL_MINUS_ON) > 0) {
					Status |= CAL_ERROR;
					invalidate();
				}
				else {
					WaitOper = 0;
					ValNow = Math.sqrt(toDouble());
					Status &= ~CAL_SET_OPR;
					floatToString(false);
					//桁丸め
					displayDigit();
					//入力値保存
					ValSave = 0.0f;
					Status |= CAL_OPR_CALC;
				}
			}
		}
	};
	
    /**
     * クリックイベント：±
	 */
    private View.OnClickListener onBtnPlusMinus = new  View.OnClickListener() {
        public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) {
				// Only the sign flag flips; sDigit holds the magnitude and stays unchanged.
				Status ^= CAL_MINUS_ON;
				displayDigit();
			}
        }
    };
    
    /**
     * クリックイベント：=
	 */
    private View.OnClickListener onBtnEqual = new  View.OnClickListener() {
        public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) {
				calculation(true);
				if ((Indicator&IND_REVERSE_ON) == 0) {
					processOperator(0);
				}
				// 合計
				ValTot += ((Status&CAL_MINUS_ON)>0)?-toDouble():toDouble();
				Indicator |= IND_TOTAL_ON;
				displayIndicator();
			}
        }
    };
    
	/**
	 * クリックイベント：+
	 */
	private View.OnClickListener onBtnAdd = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) processOperator(OPR_ADD);
		}
	};
	
	/**
	 * クリックイベント：-
	 */
	private View.OnClickListener onBtnSub = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) processOperator(OPR_SUB);
		}
	};
	
	/**
	 * クリックイベント：*
	 */
	private View.OnClickListener onBtnMul = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) processOperator(OPR_MUL);
		}
	};
	
	/**
	 * クリックイベント：/
	 */
	private View.OnClickListener onBtnDiv = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) processOperator(OPR_DIV);
		}
	};
	
	/**
	 * クリックイベント：1
	 */
	private View.OnClickListener onBtnDigit1 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(1);
			if ((Status&CAL_ERROR) <= 0) processDigit('1');
		}
	};

	/**
	 * クリックイベント：2
	 */
	private View.OnClickListener onBtnDigit2 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(2);
			if ((Status&CAL_ERROR) <= 0) processDigit('2');
		}
	};

	/**
	 * クリックイベント：3
	 */
	private View.OnClickListener onBtnDigit3 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(3);
			if ((Status&CAL_ERROR) <= 0) processDigit('3');
		}
	};

	/**
	 * クリックイベント：4
	 */
	private View.OnClickListener onBtnDigit4 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(4);
			if ((Status&CAL_ERROR) <= 0) processDigit('4');
		}
	};

	/**
	 * クリックイベント：5
	 */
	private View.OnClickListener onBtnDigit5 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(5);
			if ((Status&CAL_ERROR) <= 0) processDigit('5');
		}
	};

	/**
	 * クリックイベント：6
	 */
	private View.OnClickListener onBtnDigit6 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(6);
			if ((Status&CAL_ERROR) <= 0) processDigit('6');
		}
	};

	/**
	 * クリックイベント：7
	 */
	private View.OnClickListener onBtnDigit7 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(7);
			if ((Status&CAL_ERROR) <= 0) processDigit('7');
		}
	};

	/**
	 * クリックイベント：8
	 */
	private View.OnClickListener onBtnDigit8 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(8);
			if ((Status&CAL_ERROR) <= 0) processDigit('8');
		}
	};

	/**
	 * クリックイベント：9
	 */
	private View.OnClickListener onBtnDigit9 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(9);
			if ((Status&CAL_ERROR) <= 0) processDigit('9');
		}
	};

	/**
	 * クリックイベント：0
	 */
	private View.OnClickListener onBtnDigit0 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(0);
			if ((Status&CAL_ERROR) <= 0) processDigit('0');
		}
	};

	/**
	 * クリックイベント：00
	 */
	private View.OnClickListener onBtnDigit00 = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(0);
			if ((Status&CAL_ERROR) <= 0) {
				// Each zero goes through processDigit on its own, so both length limits apply and
				// an empty entry ignores both.
				processDigit('0');
				processDigit('0');
			}
		}
	};

	/**
	 * クリックイベント：.
	 */
	private View.OnClickListener onBtnDot = new  View.OnClickListener() {
		public void onClick(View v) {
			playSound(11);
			if ((Status&CAL_ERROR) <= 0) processDigit('.');
		}
	};

    /**
     * クリックイベント：ロゴ
	 */
    private View.OnClickListener onLogo = new  View.OnClickListener() {
        public void onClick(View v) {
			// Passes the current settings under the same keys that onActivityResult reads back.
			Intent i = new Intent(MainActivity.this, ConfigActivity.class);
			i.putExtra("DigitIndex",DigitOpt);
			i.putExtra("Slide1Index",TypeCut);
			i.putExtra("Slide2Index",SizePnt);
			i.putExtra("SkinIndex",SkinOpt);
			i.putExtra("SoundIndex",SoundOpt);
	        i.putExtra("Check1Config",Check1);
	        i.putExtra("Check2Config",Check2);
	        startActivityForResult(i, REQ_CODE_CONFIG);
        }
    };

    /**
     * クリックイベント：表示
	 */
    private View.OnClickListener onDisplay = new  View.OnClickListener() {
        public void onClick(View v) {
			// Copies the display text as held in sDigit, or "0" when it is empty. Devices before
			// API 11 use the older text clipboard.
			String out_str = sDigit;
			if(out_str == null || out_str.isEmpty()){
				out_str = "0";
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager cm = (android.text.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				cm.setText(out_str);
			} else {
				android.content.ClipboardManager cm = (android.content.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				ClipData cd = ClipData.newPlainText("CamiCalc", out_str);
				cm.setPrimaryClip(cd);
			}
            Toast.makeText(getBaseContext(), R.string.copy_clipboard, Toast.LENGTH_SHORT).show();
        }
    };
}
