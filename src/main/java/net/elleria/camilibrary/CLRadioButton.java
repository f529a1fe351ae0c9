package net.elleria.camilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

/**
 * CLRadioButton
 * 
 * - TextColor
 * - TextSize Auto Resize 
 * 
 */
public class CLRadioButton extends RadioButton {
    
	public static final int NORMAL = 0;
	public static final int PRESS = 1;
	public static final int DISABLE = 2;
	
	private int ColorN;
	private int ColorP;
	private int ColorX;
	private int ColorDef;
	
	private ICLRadioButtonListener Listener = null;
    
    /**
     * This constructor skips parseAttribute, so there is no resize, font padding stays on and
     * ColorDef stays 0.
     */
    public CLRadioButton(Context context) {
    	super(context);
    }
    
    public CLRadioButton(Context c, AttributeSet attrs) {
        super(c, attrs);
        parseAttribute(c, attrs);
    }

    public CLRadioButton(Context c, AttributeSet attrs, int defStyle) {
    	super(c, attrs, defStyle);
        parseAttribute(c, attrs);
    }

	@Override
	protected void onDetachedFromWindow() {
		// The listener is dropped on detach and must be set again if the view is reattached.
		Listener = null;
		super.onDetachedFromWindow();
	}

    /*
     * 생성 시 초기 설정을 적용하고 XML 속성에서 글자색을 읽어 둡니다.
     */
    private void parseAttribute(Context c, AttributeSet attrs) {
    	
    	// Text Color 기본값을 저장한다.
        ColorDef = getCurrentTextColor();
    	
    	// TextSize를 조정한다.
    	setTextSize(TypedValue.COMPLEX_UNIT_PX, CLSmartLayout.getResize(c, getTextSize()));
    	
    	// 폰트 패딩을 사용하지 않는다.
    	setIncludeFontPadding(false);
    	
        // Attribute가 없다면 진행하지 않는다.
        if(attrs==null) return;
        
        // Attribute 태그를 읽어서 값을 얻는다.
       	TypedArray ar = c.obtainStyledAttributes(attrs, R.styleable.CLRadioView);
        
       	// TextColor 값을 얻어둔다.
        ColorN = ar.getColor(R.styleable.CLRadioView_color_normal, 0);
        // A missing attribute gives 0, which decideColor treats as unset.
        ColorP = ar.getColor(R.styleable.CLRadioView_color_press, 0);
        ColorX = ar.getColor(R.styleable.CLRadioView_color_disable, 0);
        
        // TypedArray 를 해제시킨다.
       	ar.recycle();
    	
    }
    
	/*
     * 상태 변화 시 외부 Listener를 호출하고 상태에 맞는 글자색을 적용합니다.
     * 
     */
    @Override
	protected void drawableStateChanged() {
		
    	// 외부에서 핸들러를 제공해주었을 경우 핸들러를 호출한다.
    	if(Listener!=null) {
	    	// The listener runs before the text color is recomputed and before super handles the
	    	// state change.
	    	Listener.onDrawableStateChanged(this);					
		}		
		
    	// 상태에 따라서 TextColor를 변경한다.
    	decideColor();
		
		super.drawableStateChanged();
	}
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
    	// 핸들러를 호출해준다. 호출하기 전에 널 체크를 한다.
    	super.onSizeChanged(w, h, oldw, oldh);
    	if(Listener!=null) {
    		Listener.onSizeChanged(this, w, h);
    	}
    	
    }
    
    /**
     * 현재 상태에 따라서 색상을 변경하는 기능을 구성해 둡니다.
     * @return 없음
     */
	private void decideColor() {
	
		int color = 0;
		
		// 상태에 따라서 적용한다.
		if(isPressed()) color = ColorP;
		else color = ColorN;
		// Disabled takes priority over pressed.
		if(isEnabled()==false) color = ColorX;
		
		// 색상 값이 없으면 기본 색상으로 대체하고, 현재 색상과 다를 경우 변경한다.
		if(color==0) color = ColorN;
		// Fallback order is state color, then ColorN, then the original XML color. An explicit 0
		// therefore can never be applied.
		if(color==0) color = ColorDef;
		if(color!=getCurrentTextColor()) {
			// This calls super to skip the override below, which would overwrite ColorN.
			super.setTextColor(color);
		}
		
	}
	
    /*
     * RadioButton의 글자 해상도를 SmartLayout 개념으로 변경합니다.
     */
    public void changeTextSize(int textSize) {
    	setTextSize(TypedValue.COMPLEX_UNIT_PX, CLSmartLayout.getResize(getContext(), textSize));
    }
    
	/*
     * RadioButton의 글자 해상도를 Rate 개념으로 변경합니다.
     */
    public void changeTextSize(int textSize, int base, int cur) {
    	// Scales textSize by the ratio of cur to base through getRateSize instead of the
    	// SmartLayout resize.
    	setTextSize(TypedValue.COMPLEX_UNIT_PX, CLSmartLayout.getRateSize (textSize, base, cur));
    }
    
    /*
     * 내부 핸들러를 외부에서 설정할 수 있도록 임시 핸들러를 설정한다.
     */
    public void setListener ( ICLRadioButtonListener listener ) {
    	Listener = listener;
    }
    
    /*
     * CLRadio 버튼에 핸들러를 달아야 할 경우 구현하여 처리할 수 있도록 한다.
     */
    public interface ICLRadioButtonListener {
    	
    	// 상태 변화 정보를 알릴 핸들러
    	public void onDrawableStateChanged ( CLRadioButton target );
    	
    	// 크기 변화 정보를 알릴 핸들러
    	public void onSizeChanged ( CLRadioButton target, int w, int h );

    }
    
	/**
	 * 기본 상태의 글자색을 저장하고 바로 적용합니다.
	 */
	@Override
	public void setTextColor ( int color ) {
		
		// 색상을 변경한다.
		ColorN = color;
		// A plain setTextColor only sets the normal color, so pressed or disabled colors still win
		// in those states.
		decideColor();
		
	}
	
	/**
	 * 글자색을 변경합니다. 이 변경은 런타임 변수에 저장하고, 현재 상태와 일치할 경우에는 바로 적용한다.
	 */
	public void setTextColor ( int type, int color ) {
		
		// 색상 정보를 유형에 따라서 저장한다.
		if(type==NORMAL) ColorN = color;
		// An unknown type stores nothing but still reapplies the current color.
		if(type==PRESS) ColorP = color;
		if(type==DISABLE) ColorX = color;
		
		// 현재 상태에 맞는 색상을 적용한다.
		decideColor();
		
	}
	
}
