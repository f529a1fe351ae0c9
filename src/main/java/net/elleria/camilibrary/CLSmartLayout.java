/*
 * Lays out children from frames written in a base resolution and scaled to this container's real
 * size. The container's base comes from its own child_base setting, then from a direct
 * CLSmartLayout parent, then from 720x1200. In onLayout, each visible child's LayoutParams first
 * receives the arrange mode and the base and parent sizes. Then calcSize turns the parsed x, y, w
 * and h values and the flex letters into pixels, and the child is measured EXACTLY and placed.
 * That order matters because calcSize reads Rate and the modes. A top-level instance sizes itself
 * in onMeasure by scaling its base through getResize.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

// *****************************************************************************
// *****************************************************************************
// 【CLSmartLayout】
//
// 1. 小孩的外框座标依基准分辨率 (BaseW, BaseH) 换算成实际大小
// 2. 小孩可以在 XML中用 frame="x,y,w,h,flex" 来定义位置与大小
//
//      %: 以基准的百分比计算，20%表示占20%
//      *: 等同 100%
//      P: 绝对像素值, 不做换算
//      G: 依全局基准 (GLOBAL_BASE_W) 换算
//      T: 对边坐标, w,h 会扣掉前面的 x,y
//      R: 反向定位, x,y 从右方/下方计算, w,h 为扣掉两边后的剩余大小
//      C: 置中 (针对 x,y 使用)
//
//    flex 由 L,T,R,B,W,H 组成, 决定哪些边或大小要浮动
//  3. 变动设定后会重新 Layout
// *****************************************************************************

public class CLSmartLayout extends AbsoluteLayout {

	
	/**
	 * Used as the divisor in getResize and getReverse, and as the fallback base when neither this
	 * layout nor its parent sets one.
	 */
	public static final int GLOBAL_BASE_W	= 720;
	public static final int GLOBAL_BASE_H	= 1200;
	
	/**
	 * DispW and DispH are read from the context display in parseAttribute and are only used as the
	 * parent size in generateDefaultLayoutParams.
	 */
	public int 				DispW, DispH;			// 显示器分辨
	public int 				Extra;					// BaseFlag Extra相关
	/**
	 * A value of 0 means unset, so getBaseW and getBaseH fall back to the parent's base or the
	 * global base.
	 */
	public int 				BaseW, BaseH;			// 规划分辨
	/**
	 * These values are copied into every child on each layout. In isFlex, any value above 0 turns
	 * on both edge flags for that axis, and 2 also turns on the size flag. In calcSize, 3 selects
	 * centered scaling.
	 */
	public int 				ModeW, ModeH;			// 限制模式

	/**
	 * Cleared in onDetachedFromWindow, so callbacks stop after detach until setListener is called
	 * again.
	 */
	private ICLSmartLayoutListener Listener = null;
		
	
	//**********************************************************************
	//	public interface 
	//**********************************************************************
	public interface ICLSmartLayoutListener {
        /**
         * Called at the start of every onLayout with the laid-out width and height, whether or not
         * they changed.
         */
        public void onSizeChanged(CLSmartLayout v, int w, int h);
        public void onDrawState(CLSmartLayout v);
	}
	
	
	//**********************************************************************
	//	Private property
	//**********************************************************************
	
	/** 定座标 */
	private static class PointDimension implements Cloneable {
		
		/**
		 * The unit and attr fields are separate, so the shared numbers do not clash: 3 means
		 * GLOBAL as a unit and CENTER as an attr.
		 */
		public static final int GLOBAL			= 3;
		public static final int CENTER			= 3;
		public static final int PERCENT		= 2;
		public static final int REVERSE		= 2;
		public static final int TOVALUE		= 1;
		public static final int PIXEL			= 1;
		
		public int val			= 0;	// 栏位值
		public int unit		= 0;	// 单位 1=P 2=% 3=G
		public int attr		= 0;	// 0=无 1=T(对边) 2=R(反向) 3=C(置中)
		
		public PointDimension() {}
		
		/** 对应字串 [10T] -> 10 */
		public void setValue(String szA) {

			// All three fields are reset first, so a null string leaves a plain 0 that still
			// scales by Rate.
			attr		= 0;
			unit		= 0;
			val			= 0;
			if ( szA == null ) return;
			// The substitution lets "*" parse as 100%, including with an attribute prefix such as
			// "T*".
			String sz	= szA.trim().toUpperCase().replace("*", "100%");
			char ch 	= CLAttrString.getType(sz);
			
			// 先看属性
			if ( ch == 'T' || ch == 'R' || ch == 'C' ) {
				if ( ch == 'T' ) attr = TOVALUE;
				if ( ch == 'R' ) attr = REVERSE;
					if ( ch == 'C' ) attr = CENTER;
				sz 		= CLAttrString.cutoffType(sz);
				ch 		= CLAttrString.getType(sz);
			}
			// %, P, G
			if ( ch == 'P' ) unit = PIXEL;							// PIXEL
			if ( ch == '%' ) unit = PERCENT;						// PERCENT
			if ( ch == 'G' ) unit = GLOBAL;
			// The unit token is cut only when a unit letter was found; otherwise the string goes
			// to toInt unchanged.
			if ( unit != 0 ) sz		= CLAttrString.cutoffType(sz);	// 比列再切除一语意token
				
			val 				= CLAttrString.toInt(sz);
		}
		
			/**
			 * A shallow super.clone is enough here because all three fields are primitives.
			 */
			@Override
			protected Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		
	}	
	
	/** 定位 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public Context Ctx;
		/**
		 * Indexes 0 to 5 hold L, T, R, B, W and H. A non-zero flag makes that edge or size follow
		 * the real parent size instead of the base scale.
		 */
		private char[] flex 	= new char[6];			// 浮动规则
		
		private int ParentW, ParentH;			// 跪据父对象的大小，自动转会内部独参数
		private int BaseW, BaseH;				// 跪据父对象的大小，自动转会内部独参数
		private float Rate;						// 转会比列
		private float RateW, RateH;
		private float RevRW, RevRH;				// 逆向倍率
		
		private PointDimension pdX, pdY;
		private PointDimension pdW, pdH;
		
		public int Extra;
		private int ModeW, ModeH;
		
		/**
		 * These are token positions in the frame string. isFlex also receives them, alongside the
		 * raw flag indexes 4 and 5.
		 */
		public static final int FRAME_X			= 0;
		public static final int FRAME_Y			= 1;
		public static final int FRAME_W			= 2;
		public static final int FRAME_H			= 3;
		public static final int FRAME_R			= 4;
		
		/**
		 * Results are in pixels relative to this layout. calcSize also writes w and h into the
		 * inherited width and height.
		 */
		public int x, y, w, h;				// 最终结果

		/** Flex, 用在解码，专门处理像 W, H填满而已 */
		private boolean isFlex(int iFlex) {
			if ( ( iFlex == FRAME_X || iFlex == FRAME_W ) && ModeW > 0 ) return true;
			if ( ( iFlex == FRAME_Y || iFlex == FRAME_H ) && ModeH > 0 ) return true;
			if ( iFlex == FRAME_R && ModeW == 2 ) return true;
			if ( iFlex == 5 && ModeH == 2 ) return true;
			return ( flex[iFlex] > 0 );
		}
			
		/** 解码 %/X/Y座标，产生最终绝对位 */
		private float calcDimension(PointDimension point, int Base) {
			if ( point == null ) return 0;
			if ( point.unit == PointDimension.PIXEL		) return point.val;
			if ( point.unit == PointDimension.PERCENT	) return ( ( (float)point.val * (float)Base / 100 ) ) * Rate;	// 如 20%, 且 W是 320, 产生 64 再乘上 Rate
			if ( point.unit == PointDimension.GLOBAL	) return CLSmartLayout.getResize(Ctx, point.val);
			return point.val * Rate;			// 一般数值直接在转为相同比列系统
		}
		
		/**
		 * Without attributes the frame stays at x=0, y=0 and 100% width and height, so the child
		 * fills the base area.
		 */
		public LayoutParams(Context c) { super(0,0); init(c); }
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			init(c);
			// The child's own XML supplies extra_int and frame. Rate stays unset until the parent
			// calls setBaseDimension.
			TypedArray a	= c.obtainStyledAttributes(attrs, R.styleable.CLSmartLayout);
			Extra			= a.getInt(R.styleable.CLSmartLayout_extra_int, 0);
			setFrame(a.getString(R.styleable.CLSmartLayout_frame));
			a.recycle();
		}
		/**
		 * Only the generic width and height are copied from the source; the frame keeps init's
		 * full-size defaults.
		 */
		public LayoutParams(Context c, ViewGroup.LayoutParams source) {
			super(source);
			init(c);
		}

		private void init(Context c) {
			Ctx = c;
			pdX = new PointDimension();
			pdY = new PointDimension();
			pdW	= new PointDimension();
			pdW.setValue("*");
			pdH = new PointDimension();
			pdH.setValue("*");
			for (int i=0; i<flex.length; i++) flex[i]	= 0;
			x = y = w = h 	= 0;
		}
		
		/** 设定边界,父对象会呼叫 */
		public void setBaseDimension(int baseWidth, int baseHeight, int parentWidth, int parentHeight) {
			ParentW	= parentWidth;
			ParentH	= parentHeight;
			BaseW	= baseWidth;
			BaseH	= baseHeight;
			
			RateW	= (float)ParentW / (float)BaseW;
			RateH	= (float)ParentH / (float)BaseH;
			// Rate becomes the smaller of RateW and RateH, so the base area fits inside the
			// parent. For example, base 720x1200 in a 1080x1200 parent gives RateW 1.5 and RateH
			// 1, so Rate is 1, RevRW is 1.5 and RevRH is 1.
			if ( ( BaseH * ParentW > BaseW * ParentH ) ) Rate = RateH; else Rate = RateW;	// 超图计算
			RevRW	= RateW / Rate;					// 超图时要回推的逆向倍率
			RevRH	= RateH / Rate;					// 超图时要回推的逆向倍率
		}
		
		/** 设定模式, 父对象会呼叫  */
		public void setArrangeMode(int modeW, int modeH) {
			ModeW	= modeW;
			ModeH	= modeH;
		}
		
		/** Frame="x,y,w,h,flex", flex 由 L,T,R,B,W,H 组成, 决定哪些边或大小要浮动 */
		public void setFrame(String frame) {
			// A null token reaches setFrame(int, String) and returns, leaving that field at its
			// previous value.
			if ( frame == null ) return;
			setFrame(FRAME_X, CLAttrString.token(frame, FRAME_X));
			setFrame(FRAME_Y, CLAttrString.token(frame, FRAME_Y));
			setFrame(FRAME_W, CLAttrString.token(frame, FRAME_W));
			setFrame(FRAME_H, CLAttrString.token(frame, FRAME_H));
			setFrame(FRAME_R, CLAttrString.token(frame, FRAME_R));
		}
		
		/** 设定 [x,y,w,h,flex] */
		public void setFrame(int index, String formula) {
			if ( formula 	 == null ) return;
			if ( index 		== FRAME_X ) pdX.setValue(formula);
			if ( index 		== FRAME_Y ) pdY.setValue(formula);
			if ( index 		== FRAME_W ) pdW.setValue(formula);
			if ( index 		== FRAME_H ) pdH.setValue(formula);
			if ( index 		== FRAME_R ) {
				String f 	= formula.toUpperCase();
				// All six flags are cleared before parsing, and unknown letters are ignored. For
				// example, "LW" sets only flex[0] and flex[4].
				for (int i=0; i<flex.length; i++) flex[i] = 0;
				for (int i=0; i<f.length(); i++) {
					char ch = f.charAt(i);
					if ( ch == 'L' ) flex[0] = 1;				// L定位
					if ( ch == 'T' ) flex[1] = 1;				// T定位
					if ( ch == 'R' ) flex[2] = 1;				// R定位
					if ( ch == 'B' ) flex[3] = 1;				// B定位
					if ( ch == 'W' ) flex[4] = 1;				// W定位
					if ( ch == 'H' ) flex[5] = 1;				// H定位
				}
			}
		}
		
		/** 计算正确 x,y,w,h  */
		public void calcSize() {
			float fx, fy, fw, fh;					// 计算暂存用
			fx	= calcDimension(pdX, BaseW);		// 算 X座标, R除外
			fy	= calcDimension(pdY, BaseH);		// 算 Y座标, B除外
			fw	= calcDimension(pdW, BaseW);		// 算 W, X除外
			fh	= calcDimension(pdH, BaseH);		// 算 H, Y除外
			if ( pdW.attr == PointDimension.TOVALUE ) fw -= fx; // 当宽度是抵消为前座标时允许
			if ( pdH.attr == PointDimension.TOVALUE ) fh -= fy; // 高度是抵消为前座标时允许
			if ( pdW.attr == PointDimension.REVERSE ) fw = ( BaseW * Rate ) - fw - fx; // 当宽度用反推
			if ( pdH.attr == PointDimension.REVERSE ) fh = ( BaseH * Rate ) - fh - fy; // 当高度用反推
			if ( pdX.attr == PointDimension.CENTER  ) fx += ( ( BaseW * Rate ) - fw ) / 2 ; // 宽度置中
			if ( pdY.attr == PointDimension.CENTER  ) fy += ( ( BaseH * Rate ) - fh ) / 2 ; // 高度置中

			// 预计右方/下方剩余距离
			float ar, ab, t;
			// ar and ab are the right and bottom gaps in base-scaled pixels. They are computed
			// before any adjustment to the real parent size.
			ar = ( BaseW * Rate ) - ( fw + fx );
			ab = ( BaseH * Rate ) - ( fh + fy );
			// With x="10R", w=100, Rate 1 and base 720, ar starts at 610. The swap sets fx to 610
			// and ar to 10, so x measures from the right.
			if ( pdX.attr == PointDimension.REVERSE ) { t = ar; ar = fx; fx = t; } // 如果是右方定位，则与剩余距离互换
			if ( pdY.attr == PointDimension.REVERSE ) { t = ab; ab = fy; fy = t; } // 如果是下方定位，则与剩余距离互换
			
			// Centered mode scales x by the extra width ratio. A fixed width is shifted by half
			// its unscaled growth so it stays centered in its scaled slot, while a floating width
			// is scaled instead.
			if ( ModeW == 3 ) {				// 3=CENTER状况
				fx *= RevRW;
				if ( isFlex(4) )	{		// W浮动
					fw *= RevRW;
				} else {
					fx += ( fw * RevRW - fw ) / 2;
				}
			} else if ( isFlex(4) ) {		// W浮动, 依 L/R 决定
				if (!isFlex(0) && !isFlex(2) )		{ fw = ParentW - ( fx + ar ); }
				if (!isFlex(0) &&  isFlex(2) )		{ fw *= RevRW; }
				if ( isFlex(0) && !isFlex(2) )		{ fw *= RevRW; fx = ParentW - ( ar + fw ); }
				if ( isFlex(0) &&  isFlex(2) )		{ fw *= RevRW; fx *= RevRW; }
			} else {
				// L alone keeps the right gap at base scale and moves x so the child hugs the
				// right edge. L and R together scale x and center the fixed width within the
				// scaled slot.
				if ( isFlex(0) && !isFlex(2) )		{ fx = ParentW - ( ar + fw ); }
				if ( isFlex(0) &&  isFlex(2) )		{ fx *= RevRW; fx += ( fw * RevRW - fw ) / 2; }
			}
			
			// Same rules as the horizontal block, applied with RevRH, the T and B flags and H.
			if ( ModeH == 3 ) {				// 3=CENTER状况
				fy *= RevRH;
				if ( isFlex(5) )	{		// H浮动
					fh *= RevRH;
				} else {
					fy += ( fh * RevRH - fh ) / 2;
				}
			} else if ( isFlex(5) ) {		// H浮动, 依 T/B 决定
				if (!isFlex(1) && !isFlex(3) )		{ fh = ParentH - ( fy + ab ); }
				if (!isFlex(1) &&  isFlex(3) )		{ fh *= RevRH; }
				if ( isFlex(1) && !isFlex(3) )		{ fh *= RevRH; fy = ParentH - ( ab + fh ); }
				if ( isFlex(1) &&  isFlex(3) )		{ fh *= RevRH; fy *= RevRH; }
			} else {
				if ( isFlex(1) && !isFlex(3) )		{ fy = ParentH - ( ab + fh ); }
				if ( isFlex(1) &&  isFlex(3) )		{ fy *= RevRH; fy += ( fh * RevRH - fh ) / 2; }
			}
			
			// The int casts truncate, so fractional pixels are dropped rather than rounded.
			x = (int)fx; y = (int)fy; w = width =(int)fw; h =height = (int)fh;
		}
		
		/* 计算后直接套用到 View */
		public void applyToView(View v) {
			// setBaseDimension must already have run, or the stale or zero rates are used.
			calcSize();
			v.layout(x, y, x + w, y + h);			// L/W定位 不变
		}
		
		/* 用途：针对子 View进行二次处理 */
		public void measureToView(View v) {
			calcSize();
			v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)); // 强制重置
			v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)); // 强制填满框架
			v.layout(x, y, x + w, y + h);			// L/W定位 不变
		}
		
	}// Class LayoutParams
	
	//**********************************************************************
	//	View Init
	//**********************************************************************
	public CLSmartLayout(Context c) { super(c); parseAttribute(c,null); }
	/**
	 * Every constructor runs parseAttribute, so the display size and defaults are always set.
	 */
	public CLSmartLayout(Context c, AttributeSet attr) { super(c, attr); parseAttribute(c,attr); }
	public CLSmartLayout(Context c, AttributeSet attr, int defStyle) { super(c, attr, defStyle); parseAttribute(c,attr); }
	
	
	@Override
	protected void onDetachedFromWindow() {
		Listener		= null;
		super.onDetachedFromWindow();
	}
	
		
    private void parseAttribute(Context c, AttributeSet attr) { 
    	String szT;
    	Extra		= 0;
    	BaseW		= BaseH = ModeW = ModeH = 0;
   		// The display size is read before the null-attribute return, so code-created instances
   		// also get it.
   		DispW 		= c.getResources().getDisplayMetrics().widthPixels;
   		DispH 		= c.getResources().getDisplayMetrics().heightPixels;
   		if ( attr == null ) return;
   		
		TypedArray a	= c.obtainStyledAttributes(attr, R.styleable.CLSmartLayout);
		Extra			= a.getInt(R.styleable.CLSmartLayout_extra_int, 0);
		szT				= a.getString(R.styleable.CLSmartLayout_child_base);
		// child_base is read as "width,height" tokens.
		if ( szT != null ) { BaseW=CLAttrString.toInt(CLAttrString.token(szT, 0)); BaseH=CLAttrString.toInt(CLAttrString.token(szT, 1)); }
		szT				= a.getString(R.styleable.CLSmartLayout_child_arrange);
		if ( szT != null ) { ModeW = CLAttrString.tokenArrange(szT, 0); ModeH = CLAttrString.tokenArrange(szT, 1); }
		a.recycle();
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// A CLSmartLayout nested in another one takes the offered size. A top-level one scales its
		// base by getResize; for example, base 720x1200 with a smallest screen dimension of 1080
		// requests 1080x1800, which resolveSize then limits by the spec.
		int	cli_w = MeasureSpec.getSize(widthMeasureSpec);
		int cli_h = MeasureSpec.getSize(heightMeasureSpec);

		// 如果父对象不是 CLSmartLayout, 依基准换算大小
		if ( !( getParent() instanceof CLSmartLayout ) ) {
			cli_w = (int)CLSmartLayout.getResize(getContext(), getBaseW());
			cli_h = (int)CLSmartLayout.getResize(getContext(), getBaseH());
		}
		
		setMeasuredDimension(resolveSize(cli_w, widthMeasureSpec), resolveSize(cli_h, heightMeasureSpec));
	}

	/**
	 * Only the direct parent is consulted, not further ancestors.
	 */
	private int getBaseW() {
		if ( BaseW > 0 ) return BaseW;
		if ( ( getParent() instanceof CLSmartLayout ) ) {
			if ( ((CLSmartLayout)getParent()).BaseW>0 ) return ((CLSmartLayout)getParent()).BaseW;
		}
		return GLOBAL_BASE_W;
	}
	
	private int getBaseH() {
		if ( BaseH > 0 ) return BaseH;
		if ( ( getParent() instanceof CLSmartLayout ) ) {
			if ( ((CLSmartLayout)getParent()).BaseH>0 ) return ((CLSmartLayout)getParent()).BaseH;
		}
		return GLOBAL_BASE_H;
	}
	
    
    @Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	
		if ( Listener != null ) Listener.onSizeChanged(this, right-left, bottom-top);

		int base_w	= getBaseW();
		int base_h	= getBaseH();
		// The container's current size is the parent size for every child, so the rates follow the
		// real laid-out area.
		int right_w	= getWidth();
		int right_h	= getHeight();
    	
		for (int i=0; i<getChildCount(); i++) {
			View v = getChildAt(i);
			// GONE children are skipped and keep their previous position.
			if ( v.getVisibility() == GONE ) continue;
			// The cast holds because checkLayoutParams makes the framework convert any other
			// params type first.
			LayoutParams param = (LayoutParams)v.getLayoutParams();
			param.setArrangeMode(ModeW, ModeH);
			param.setBaseDimension(base_w, base_h, right_w, right_h); // 一定要设定,下一步才能决策!!
			param.calcSize();	// 最后算完
			
			// 以算出的大小测量子对象后再定位
			v.measure(MeasureSpec.makeMeasureSpec(param.w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(param.h, MeasureSpec.EXACTLY));
			v.layout(param.x, param.y, param.x + param.w, param.y + param.h);
			
		}
	}
    
    @Override
    protected void drawableStateChanged() {
    	super.drawableStateChanged();
    	if ( Listener != null ) Listener.onDrawState(this);
    }
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
    	
    	LayoutParams lp = new LayoutParams(getContext());
    	// The display size is a provisional parent size; onLayout replaces it with the real one
    	// before any calculation.
    	lp.setBaseDimension(BaseW, BaseH, DispW, DispH); 
    	return lp;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
    
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)    { return p instanceof LayoutParams; }
    
    /**
     * Conversion keeps only width and height, so a converted child gets the full-size default
     * frame.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return new LayoutParams(getContext(), p); }   
    
    //**********************************************************************
  	//	Public Event
    //**********************************************************************
  	public void setListener(ICLSmartLayoutListener lis) {
  		Listener = lis;
  	}

	/** 设定基准, 并重新 Layout */
	public void setChildBase(int baseW, int baseH) {
		// Passing 0 restores the fallback to the parent's base or the global base.
		BaseW = baseW;
		BaseH = baseH;
		requestLayout();
	}
  	
	/** 设定模式, 并重新 Layout */
	public void setChildArrange(String arrange) {
		// A null string keeps the current modes and triggers no layout.
		if ( arrange == null ) return;
		ModeW = CLAttrString.tokenArrange(arrange, 0);
		ModeH = CLAttrString.tokenArrange(arrange, 1);
		requestLayout();
	}
    
    //**********************************************************************
  	//	Static Event
    //**********************************************************************
	/** 输入基准, 求出当前实际分辨率 */
	public static float getResize(Context c, float f) {
		float wl = Resources.getSystem().getDisplayMetrics().widthPixels;
		float hl = Resources.getSystem().getDisplayMetrics().heightPixels;
		float ww = c.getResources().getDisplayMetrics().widthPixels;
		// th is the smallest of the system screen width, the screen height and the context width.
		// On a 1080x1920 screen, th is 1080, so 100 becomes 150.
		float th = Math.min(Math.min(wl, hl), ww);
		return f * ( th / GLOBAL_BASE_W );
	}
	/** 输入实际分辨率, 求出当前基准率 */
	public static float getReverse(Context c, float f) {
		float wl = Resources.getSystem().getDisplayMetrics().widthPixels;
		float hl = Resources.getSystem().getDisplayMetrics().heightPixels;
		float ww = c.getResources().getDisplayMetrics().widthPixels;
		float th = Math.min(Math.min(wl, hl), ww);
		// This is the inverse of getResize: on the same 1080-wide screen, 150 returns to 100.
		return f / ( th / GLOBAL_BASE_W );
	}
	/** size scaled by cur/base, e.g. 30 at base 720 and cur 360 gives 15 */
	public static float getRateSize(float size, float base, float cur) {
		return size * cur / base;
	}


}
