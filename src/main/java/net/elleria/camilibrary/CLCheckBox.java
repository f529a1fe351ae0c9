/*
 * A CheckBox that passes its text size through CLSmartLayout.getResize and sets the result in
 * pixels, both at construction and through changeTextSize.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

/**
 * CLCheckBox
 * 
 * - TextSize Auto Resize
 * 
 */
public class CLCheckBox extends CheckBox {

	public CLCheckBox(Context context) {
		// Passes null attributes, so parseAttribute still rescales the default text size.
		this(context, null);
	}
	
	public CLCheckBox(Context c, AttributeSet attrs) {
        super(c, attrs);
        // Runs after super, so getTextSize already holds any size set in XML, in pixels.
        parseAttribute(c, attrs);
    }

    public CLCheckBox(Context c, AttributeSet attrs, int defStyle) {
    	super(c, attrs, defStyle);
        parseAttribute(c, attrs);
    }
    
    /*
     * 생성 시 초기 설정을 적용합니다.
     */
    private void parseAttribute(Context c, AttributeSet attrs) {
    	
    	// TextSize를 조정한다.
    	setTextSize(TypedValue.COMPLEX_UNIT_PX, CLSmartLayout.getResize(c, getTextSize()));
    	
    }
	
    /*
     * CheckBox의 글자 해상도를 SmartLayout 개념으로 변경합니다.
     */
    public void changeTextSize(int textSize) {
    	// Callers pass the size before scaling; getResize converts it, so passing an already
    	// scaled value would scale it twice.
    	setTextSize(TypedValue.COMPLEX_UNIT_PX, CLSmartLayout.getResize(getContext(), textSize));
    }
    
}
