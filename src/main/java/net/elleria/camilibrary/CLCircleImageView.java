/*
 * Draws the view's image cropped to a circle, with an optional filled disc behind it and an
 * optional stroked ring on top; the fill and ring each have a second color that is used while the
 * view is pressed. Whenever the image changes, it is turned into a Bitmap and a matrix is computed
 * that center-crops it into the square that onSizeChanged derives from the view size. onDraw
 * paints the bitmap through a BitmapShader, rebuilt only after that matrix changes. The stroke
 * width is stored as a text spec and resolved to pixels on every resize.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

//-------------------------------------------------------------------------------------------------------
public class CLCircleImageView extends ImageView
{
    /**
     * Passes null attributes, so parseAttribute keeps its defaults: a black stroke, no fill, no
     * pressed colors and the width spec "0".
     */
    public CLCircleImageView(Context context) 
	{ 
		this(context, null); 
	}
    //---------------------------------------------------------------------------------------------------
	public CLCircleImageView(Context context, AttributeSet attrs) 
	{
        // ImageView's constructor can already call setImageDrawable here, before this class's
        // field initializers have run, so initializeBitmap only stores the bitmap at that point.
        super(context, attrs);
        // Runs after super so the Paint, RectF and Matrix fields exist; it sets bInit, which lets
        // later image changes compute the shader matrix.
        parseAttribute(context, attrs);
    }
    //---------------------------------------------------------------------------------------------------
    public CLCircleImageView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        parseAttribute(context, attrs);
    }
    //---------------------------------------------------------------------------------------------------
	public interface ICLCircleImageViewListener 
	{
		/**
		 * Called from onSizeChanged with the new size before this view recomputes its circle
		 * geometry.
		 */
		public void onSizeChanged(CLCircleImageView View, int w, int h);
		//-----------------------------------------------------------------------------------------------
		public void onDrawableStateChanged(CLCircleImageView View);
	}
    //---------------------------------------------------------------------------------------------------
	private ICLCircleImageViewListener Listener = null;
    //---------------------------------------------------------------------------------------------------
    private class OutlineProvider extends ViewOutlineProvider 
	{
        //-----------------------------------------------------------------------------------------------
        @Override
        public void getOutline(View view, Outline outline) 
        {
            // rBorder is the centered square from calculateBounds, so rounding it outward and
            // using half its width as the corner radius gives a circular outline.
            Rect bounds = new Rect();
            rBorder.roundOut(bounds);
            outline.setRoundRect(bounds, bounds.width()/2f);
        }
    }
	//---------------------------------------------------------------------------------------------------
	@Override 
	protected void onDetachedFromWindow()
	{
		Listener = null;
		super.onDetachedFromWindow();
	}
	//---------------------------------------------------------------------------------------------------
	private void parseAttribute (Context context, AttributeSet attrs)
	{
		// Marks the fields as initialized; until this runs, initializeBitmap must not touch
		// rDrawBt, mShader or pBitmap.
		bInit = true;
		sWidth = "0";
		ColorS = 0xFF000000;
		// A zero fill color means no disc is drawn, and a zero pressed color means the normal
		// color is kept while pressed.
		ColorF = HColorS = HColorF = 0;
		if	(attrs != null)
		{
			// Without attributes, the defaults set above stay in place.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CLCircleImageView);
			ColorS 	= a.getColor(R.styleable.CLCircleImageView_stroke_color, 0xFF000000);
			HColorS = a.getColor(R.styleable.CLCircleImageView_stroke_hcolor, 0);
			ColorF = a.getColor(R.styleable.CLCircleImageView_fill_color, 0);
			HColorF = a.getColor(R.styleable.CLCircleImageView_fill_hcolor, 0);
			String tmp =  a.getString(R.styleable.CLCircleImageView_stroke_width);
			// The width is read as a string so it can use the W, H or P prefixes that parseValue
			// understands.
			if	(tmp != null) sWidth = tmp;
			// The TypedArray must be recycled after its last read.
			a.recycle();
		}
		
		// Filtering and anti-aliasing smooth the scaled bitmap and the circle edge drawn with the
		// shader.
		pBitmap.setAntiAlias(true);
		pBitmap.setDither(true);
		pBitmap.setFilterBitmap(true);
		
		pBorder.setStyle(Paint.Style.STROKE);
		pBorder.setAntiAlias(true);
		pBorder.setColor(ColorS);
		
		pBackgr.setStyle(Paint.Style.FILL);
		pBackgr.setAntiAlias(true);
		pBackgr.setColor(ColorF);

		// Gives the view a circular outline for elevation shadows, derived from rBorder at query
		// time.
		setOutlineProvider(new OutlineProvider());
	}
	//---------------------------------------------------------------------------------------------------
    @Override 
    protected void onDraw(Canvas canvas) 
    {
    	// Picks the pressed fill color only when one is set; a resulting zero skips the disc
    	// entirely.
    	int c2draw = ColorF;
    	if(isPressed() && HColorF != 0) c2draw = HColorF;
    	pBackgr.setColor(c2draw);
    	if (c2draw != 0) canvas.drawCircle(rDrawBt.centerX(), rDrawBt.centerY(), RadDraw, pBackgr);
    	//-----------------------------------------------------------------------------------------------
        if(mBitmap != null)
        {
        	// The shader is rebuilt only when updateShaderMatrix has flagged a new matrix, not on
        	// every frame.
        	if(bShader)
	        {
	        	bShader = false;

	        	// CLAMP repeats edge pixels, so any area the scaled bitmap does not cover shows
	        	// its border color instead of tiling.
	        	BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	        	shader.setLocalMatrix(mShader);
	        	pBitmap.setShader(shader);
	        }
        	//-------------------------------------------------------------------------------------------
        	canvas.drawCircle(rDrawBt.centerX(), rDrawBt.centerY(), RadDraw, pBitmap);
        }
        //-----------------------------------------------------------------------------------------------
        if(BoderW > 0)
        {
        	// Same pressed-color rule as the fill, applied to the ring.
        	c2draw = ColorS;
        	if(isPressed() && HColorS != 0) c2draw = HColorS;
        	pBorder.setColor(c2draw);
        	pBorder.setStrokeWidth(BoderW);
        	// RadBord is already reduced by the stroke width, so the centered stroke stays inside
        	// the square.
        	canvas.drawCircle(rBorder.centerX(), rBorder.centerY(), RadBord, pBorder);
        }
        //-----------------------------------------------------------------------------------------------
    }
	//---------------------------------------------------------------------------------------------------
	@Override
	protected void drawableStateChanged() 
	{
		// The listener is told before the redraw is requested.
		if (Listener != null) Listener.onDrawableStateChanged(this);
		// Only the pressed colors depend on drawable state, so a redraw is requested only when one
		// of them is set.
		if(HColorF != 0 || HColorS != 0) this.invalidate();
		super.drawableStateChanged();
	}
	//---------------------------------------------------------------------------------------------------
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		// The listener is notified first, then the stroke width, radii and shader matrix are
		// recomputed for the new size.
		super.onSizeChanged(w, h, oldw, oldh);
		if (Listener != null) Listener.onSizeChanged(this, w, h);
		updateDimensions();
		this.invalidate();
	}
	//---------------------------------------------------------------------------------------------------
    @Override 
    public void setImageBitmap(Bitmap bm) 
    {
        super.setImageBitmap(bm);
        // Each image setter reloads the bitmap from the current drawable and then redraws.
        initializeBitmap();
        this.invalidate();
    }
	//---------------------------------------------------------------------------------------------------
    @Override 
    public void setImageDrawable(Drawable drawable) 
    {
        super.setImageDrawable(drawable);
        initializeBitmap();
        this.invalidate();
    }
	//---------------------------------------------------------------------------------------------------
    @Override 
    public void setImageResource(int resId) 
    {
        super.setImageResource(resId);
        initializeBitmap();
        this.invalidate();
    }
	//---------------------------------------------------------------------------------------------------
    @Override 
    public void setImageURI(Uri uri) 
    {
        super.setImageURI(uri);
        initializeBitmap();
        this.invalidate();
    }
	//---------------------------------------------------------------------------------------------------
    // "W<n>"/"H<n>": percent of width/height (at least 1 if n != 0), "P<n>": raw pixels, else resized value
    private int parseValue(String size)
    {
    	// A null spec resolves to a width of zero, so no ring is drawn.
    	if (size == null) return 0;
    	
    	size = size.trim().toUpperCase();
    	int len = size.length();
    	// An empty spec gives mode 0, which falls into the default branch.
    	char mode = (len >= 1) ? size.charAt(0) : 0;
    	int val = CLString.toInt(CLString.mid(size, 1));
    	int pct = val;
        switch(mode)
        {
			// Example: "W10" on a 300 px wide view gives 10*300/100 = 30; on a 5 px view it would
			// give 0, so it is raised to 1 to keep a requested ring visible.
			case 'W':	val = pct * getWidth() / 100; if(val == 0 && pct != 0) val = 1; break;
			case 'H':	val = pct * getHeight() / 100; if(val == 0 && pct != 0) val = 1; break;
			// For P the number after the prefix is used as is, in pixels.
			case 'P':	break;
			// Any other spec is parsed as a whole, including its first character, and then passed
			// through CLSmartLayout.getResize.
			default:	val = CLString.toInt(size);
						val = (int) CLSmartLayout.getResize(getContext(), val);
						break;
        }
        
        // W and H read the current view size, so results taken before layout use a width or height
        // of zero.
        return val;
    }
	//---------------------------------------------------------------------------------------------------
    private Bitmap getBitmapFromDrawable(Drawable drawable) 
    {
        // With no drawable, the result is null and initializeBitmap clears the shader.
        if (drawable == null) return null;
        //-----------------------------------------------------------------------------------------------
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        //-----------------------------------------------------------------------------------------------
        try 
        {
        	Bitmap bitmap;
        	// A ColorDrawable is rendered into a 2x2 bitmap, which the shader then stretches over
        	// the whole circle.
        	if (drawable instanceof ColorDrawable) bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        	else bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        	Canvas canvas = new Canvas(bitmap);
        	// The drawable is drawn to fill the whole new bitmap.
        	drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        	drawable.draw(canvas);
        	return bitmap;
        } 
        catch (Exception ex) 
        {
        	ex.printStackTrace();
        	// Bitmap.createBitmap rejects a zero or negative size, which is what
        	// getIntrinsicWidth/Height report for drawables without an intrinsic size; those cases
        	// end up here and yield no image.
        	return null;
        }
    }
	//---------------------------------------------------------------------------------------------------
    private void initializeBitmap() 
    {
    	// The bitmap is always stored, even during the super constructor, so it is available once
    	// layout runs.
    	mBitmap = getBitmapFromDrawable(this.getDrawable());
    	if (! bInit) return;
    	// Clearing the shader stops onDraw from showing the previous image's pixels.
    	if (mBitmap != null) updateShaderMatrix();
    	else pBitmap.setShader(null);
    }
	//---------------------------------------------------------------------------------------------------
    private void updateDimensions()
    {
    	//-----------------------------------------------------------------------------------------------
    	BoderW = parseValue(sWidth);
    	//-----------------------------------------------------------------------------------------------
    	rBorder.set(calculateBounds());
    	// Example: a 100x100 square with BoderW 4 gives RadBord 48; the stroke then spans radii 46
    	// to 50 and stays inside the square.
    	RadBord = Math.min((rBorder.height() - BoderW) / 2.0f, (rBorder.width() - BoderW) / 2.0f);
    	//-----------------------------------------------------------------------------------------------
    	rDrawBt.set(rBorder);
    	// The image circle uses the full square, so the ring is drawn over its outer edge.
    	RadDraw = Math.min(rDrawBt.height() / 2.0f, rDrawBt.width() / 2.0f);
    	//-----------------------------------------------------------------------------------------------
    	updateShaderMatrix();
    }
    //---------------------------------------------------------------------------------------------------
    private RectF calculateBounds() 
    {
        // Returns the largest square centered in the view; a 200x100 view gives left 50, top 0,
        // side 100.
        final int availableWidth = getWidth();
        int sideLength = Math.min(availableWidth, getHeight());
        final float left = (availableWidth - sideLength) / 2f;
        final float top = (getHeight() - sideLength) / 2f;
        return new RectF(left, top, left + sideLength, top + sideLength);
    }
	//---------------------------------------------------------------------------------------------------
    private void updateShaderMatrix() 
    {
        // Returns early with no image, leaving bShader unchanged.
        if(mBitmap == null) return;
        //-----------------------------------------------------------------------------------------------
        float scale = 0;
        float dx = 0, dy = 0;
        //-----------------------------------------------------------------------------------------------
        mShader.set(null);
        int bitmapHeight = mBitmap.getHeight(), bitmapWidth = mBitmap.getWidth();
        //-----------------------------------------------------------------------------------------------
        if(bitmapWidth * rDrawBt.height() > rDrawBt.width() * bitmapHeight)
        {
            // The bitmap is relatively wider than the square, so its height is fitted and the
            // extra width is cropped equally on both sides; for example, 400x200 into 100x100
            // gives scale 0.5 and dx -50.
            scale = rDrawBt.height() / bitmapHeight;
            dx = (rDrawBt.width() - bitmapWidth * scale) * 0.5f;
        }
        else 
        {
            // Otherwise the width is fitted and the extra height is cropped from the top and
            // bottom.
            scale = rDrawBt.width() / bitmapWidth;
            dy = (rDrawBt.height() - bitmapHeight * scale) * 0.5f;
        }

        mShader.setScale(scale, scale);
        // The offset is rounded to whole pixels and moved to the square's corner; in the example
        // above, -50 + 0.5 = -49.5 is cast to -49.
        mShader.postTranslate((int) (dx + 0.5f) + rDrawBt.left, (int) (dy + 0.5f) + rDrawBt.top);
        // Tells the next onDraw to wrap the bitmap in a new shader with this matrix.
        bShader = true;
        //-----------------------------------------------------------------------------------------------
    }
	//---------------------------------------------------------------------------------------------------
    public void setListener(ICLCircleImageViewListener listener)
    {
    	// Only one listener is kept; it is cleared when the view is detached from its window.
    	Listener = listener;
    }
	//---------------------------------------------------------------------------------------------------
    public void setFillColor(int color)
    {
    	// Color setters only redraw, because onDraw reads these fields each time.
    	ColorF = color;
    	this.invalidate();
    }
	//---------------------------------------------------------------------------------------------------
    public void setFillHColor(int color)
    {
    	HColorF = color;
    	this.invalidate();
    }
	//---------------------------------------------------------------------------------------------------
    public void setStrokeColor(int color)
    {
    	ColorS = color;
    	this.invalidate();
    }
	//---------------------------------------------------------------------------------------------------
    public void setStrokeHColor(int color)
    {
    	HColorS = color;
    	this.invalidate();
    }
	//---------------------------------------------------------------------------------------------------
    public void setStrokeWidth(String w)
    {
    	// The new spec is resolved right away, but W and H values depend on the current size and
    	// are resolved again on every onSizeChanged.
    	sWidth = w;
    	updateDimensions();
    	this.invalidate();
    }
   //---------------------------------------------------------------------------------------------------
    private   		Bitmap 		mBitmap;
    /**
     * bInit stays false during the super constructor; bShader is set whenever a new shader matrix
     * is waiting to be applied.
     */
    private   		boolean		bInit, bShader;
    /**
     * BoderW is the resolved stroke width in pixels; a value of zero or less means no ring is
     * drawn.
     */
    private 		int 		BoderW, ColorF, ColorS, HColorF, HColorS;
    /**
     * RadBord is the centerline radius of the ring, and RadDraw is the radius of the image and
     * fill disc.
     */
    private         float       RadBord, RadDraw;
    private 		String 		sWidth;
    /**
     * rDrawBt is always copied from rBorder in updateDimensions, so both describe the same
     * centered square.
     */
    private final 	RectF 		rDrawBt = new RectF();
    private final 	RectF 		rBorder = new RectF();
    private final 	Matrix 		mShader = new Matrix();
    private final 	Paint 		pBitmap = new Paint();
    private final 	Paint 		pBorder = new Paint();
    private final 	Paint 		pBackgr = new Paint();
    //---------------------------------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------------------------------
