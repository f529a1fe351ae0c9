/*
 * An EditText whose text size from attributes is rescaled through CLSmartLayout.getResize during
 * construction. It reports to one optional listener when the line count changes and when input
 * appears to end: on losing focus, on the Back key released before the IME handles it, and on the
 * Done editor action. The listener is dropped when the view leaves its window.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

//-------------------------------------------------------------------------------------------------------
public class CLEditText extends EditText 
{
	/**
	 * init runs after super, so getTextSize already reflects any size set in the attributes.
	 */
	public CLEditText(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
        init(context);
    }
	//---------------------------------------------------------------------------------------------------
	public CLEditText(Context context) 
	{ 
		// With null attributes, the EditText default size is the one that gets rescaled.
		this(context, null); 
	}
    //---------------------------------------------------------------------------------------------------
    public CLEditText(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        init(context);
    }
	//---------------------------------------------------------------------------------------------------
	public interface ICLEditTextListener 
	{
		public void CLEditTextOnKeyboardHided(CLEditText editText, boolean isEDITOR);
		//-----------------------------------------------------------------------------------------------
		public void CLEditTextOnLineCountChanged(CLEditText editText, int lines);
	}
	//---------------------------------------------------------------------------------------------------
	private ICLEditTextListener Listener = null;
	private boolean 			IsRelyD;
	/**
	 * Last line count reported to the listener; it starts at 0, so the first text change that
	 * yields a nonzero count is reported.
	 */
	private int 				LineCnt;
	/**
	 * Keeps the size taken before rescaling, so getTextResize always works from that original
	 * value.
	 */
	private float 				TextSize;
	//---------------------------------------------------------------------------------------------------
	private void init(Context ctx)
	{
		IsRelyD = false; 
		// The size from attributes is kept unscaled, and the resized value is applied in raw pixels.
		TextSize = getTextSize();
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextResize(ctx));
	}
	//---------------------------------------------------------------------------------------------------
	private float getTextResize(Context ctx)
	{
		// Converts the stored size through CLSmartLayout.getResize; init applies the result in
		// pixels.
		return(CLSmartLayout.getResize(ctx, TextSize));
	}
	//---------------------------------------------------------------------------------------------------
	@Override 
	protected void onDetachedFromWindow()
	{
		// Releases the listener so a detached view no longer calls back into its owner.
		Listener = null;
		super.onDetachedFromWindow();
	}
	//---------------------------------------------------------------------------------------------------
    @Override 
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
    	// Losing focus is reported as the keyboard being hidden
    	if(! focused && Listener != null) Listener.CLEditTextOnKeyboardHided(this, false);
    	// The focus loss is reported to the listener before the framework updates focus state.
    	super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
	//---------------------------------------------------------------------------------------------------
    @Override
    public void onEditorAction(int action)
    {
    	// isEDITOR is true only on this Done path; focus loss and Back report false.
    	if(action == EditorInfo.IME_ACTION_DONE)
    	{
    		if(Listener != null) Listener.CLEditTextOnKeyboardHided(this, true);
    	}
    	// The action is still passed on, so the default Done handling runs after the callback.
    	super.onEditorAction(action);
    }
	//---------------------------------------------------------------------------------------------------
    @Override 
    public boolean onKeyPreIme(int key, KeyEvent key_event)
    {
    	// Checking only ACTION_UP gives one report per Back press; handling it before the IME lets
    	// the view see the key the keyboard uses to close itself.
    	if((key_event.getAction() == KeyEvent.ACTION_UP) && (key_event.getKeyCode() == KeyEvent.KEYCODE_BACK))
    	{
    		if(Listener != null) Listener.CLEditTextOnKeyboardHided(this, false);
    	}
    	// The event is not consumed here, so the IME still closes as usual.
    	return super.onKeyPreIme(key, key_event);
    }
	//---------------------------------------------------------------------------------------------------
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		// Only a change in the count is reported, so typing within the same line triggers no
		// callback.
		if(LineCnt != getLineCount())
		{
			LineCnt = getLineCount();
			if(Listener != null) Listener.CLEditTextOnLineCountChanged(this, LineCnt);
		}
		// The count is compared and reported before the superclass handles the change.
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}
	//---------------------------------------------------------------------------------------------------
    public void setListener(ICLEditTextListener listener)
    {
    	// A later call replaces the earlier listener, and null is accepted.
    	Listener = listener;
    }
	//---------------------------------------------------------------------------------------------------
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for this view's window directly; unlike the paths above, it does not
		// notify the listener.
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	//---------------------------------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------------------------------
