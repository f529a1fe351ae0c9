/*
 * Draws a rounded-rectangle background whose fill color, stroke color, stroke width and corner
 * radii come from XML attributes or setters. Width and radius are kept as strings and parsed again
 * on every onDraw against the current view size. Each draw paints a filled rounded shape and, when
 * the stroke width is positive, a ring over it. While the view is pressed, non-zero pressed colors
 * replace the normal ones. An optional listener is told of size and drawable-state changes and is
 * dropped on detach.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

/**
 * 둥근 모양 바탕
 * <pre>
 * &lt;net.elleria.camilibrary.CLRoundView<br/>
 * android:id="@+id/id_background"<br/>
 * android:layout_width="0dp"<br/>
 * android:layout_height="0dp"<br/>
 * app:fill_color="#00000000"<br/>
 * app:fill_hcolor=""<br/>
 * app:stroke_color="#00000000"<br/>
 * app:stroke_hcolor=""<br/>
 * app:stroke_width="0"| V24(크기 변환 적용) | W100(뷰 크기 대비)|H100<br/>
 * app:round_radius="V24"| V0,V0,V24,V24(왼쪽상,오른쪽상,오른쪽하,왼쪽하) | [radius|W100|H100]...<br/>
 * /&gt;
 * </pre>
 */

public class CLRoundView extends View
{
    /*==============================================================================================
    내부 이벤트 인터페이스
    ==============================================================================================*/
    public interface ICLRoundViewListener
    {
        void onSizeChanged(CLRoundView oView, int w, int h);

        void onDrawableStateChanged(CLRoundView oView);
    }

    /**
     * Cleared in onDetachedFromWindow, so a view that is attached again needs setListener called
     * again to keep getting callbacks.
     */
    private ICLRoundViewListener Listener = null;

    /*==============================================================================================
    변수
    ==============================================================================================*/
    private Paint pDraw;

    private int ColorF; // 채우기 색상
    private int ColorS; // 선 색상
    /**
     * Zero in either pressed color means "no pressed color", so fully transparent black cannot
     * serve as a pressed color.
     */
    private int HColorF; // 눌림 채우기 색상
    private int HColorS; // 눌림 선 색상

    private String sWidth; // 선굵기
    /**
     * Held unparsed until onDraw. One value applies to all corners; four comma-separated values
     * are taken in the order top-left, top-right, bottom-right, bottom-left.
     */
    private String sRadius; // 둥근정도 radius | radius,radius,radius,radius
    /*==============================================================================================
    초기화
    ==============================================================================================*/

    public CLRoundView(Context context)
    {
        // Passes null attributes, so parseAttribute only sets the defaults.
        this(context, null);
    }

    public CLRoundView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Must run before the first draw, since onDraw uses sRadius and sWidth without a null
        // check.
        parseAttribute(context, attrs);
    }

    public CLRoundView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        parseAttribute(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        Listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh)
    {
        super.onSizeChanged(w, h, ow, oh);
        if (Listener != null)
            Listener.onSizeChanged(this, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int[] nRadius = new int[4];

        // 내부 선 굵기 변환
        int nWidth = parseValue(sWidth);

        // 모서리 둥근정도 해석
        if (sRadius.split(",").length < 2)
        {
            // With fewer than two comma parts, one radius is used for all four corners; otherwise
            // four tokens are read by index in the same corner order.
            String sR = CLString.token(sRadius, ",", 0);
            int nR = parseValue(sR);
            for (int i = 0; i < 4; i++)
                nRadius[i] = nR;
        }
        else
        {
            for (int i = 0; i < 4; i++)
            {
                String sR = CLString.token(sRadius, ",", i);
                int nR = parseValue(sR);
                nRadius[i] = nR;
            }
        }

        // 선 굵기 반영 radius 정리
        float[] fRadius = new float[]{
                nRadius[0], nRadius[0],
                nRadius[1], nRadius[1],
                nRadius[2], nRadius[2],
                nRadius[3], nRadius[3]
        };
        // Adds half the stroke width to each radius, using integer division. For example, a width
        // of 5 adds 2, so a radius of 24 becomes 26.
        for (int i = 0; i < 8; i++)
            fRadius[i] += nWidth / 2;

        int nColorF = ColorF; // 채우기 색상
        int nColorS = ColorS; // 선 색상
        // Pressed colors are used only when non-zero; otherwise the normal colors stay.
        if (isPressed())
        {
            if (HColorF != 0)
                nColorF = HColorF;
            if (HColorS != 0)
                nColorS = HColorS;
        }

        // 기본 일체형 객체 그리기
        ShapeDrawable oFillDrawable = new ShapeDrawable(new RoundRectShape(fRadius, null, null));
        oFillDrawable.getPaint().setAntiAlias(true);
        oFillDrawable.getPaint().setColor(nColorF); // 표준 컬러
        oFillDrawable.setBounds(0, 0, getWidth(), getHeight());
        oFillDrawable.draw(canvas);

        // A zero or negative stroke width leaves only the fill.
        if (nWidth <= 0)
            return;

        // 선형 radius 정리
        float[] fRadius2 = new float[8];
        // Insets every side by the stroke width to form the inner hole. Inner radii are the outer
        // radii minus the width, floored at 0: an outer radius of 26 with width 5 gives 21, and
        // with width 30 gives 0.
        RectF oInset = new RectF(nWidth, nWidth, nWidth, nWidth);
        for (int i = 0; i < 8; i++)
            fRadius2[i] = nWidth > fRadius[i] ? 0 : fRadius[i] - nWidth; // 외곽 모서리 값 대비 감쇠 적용

        // 대상 객체 그리기
        ShapeDrawable oDrawable = new ShapeDrawable(new RoundRectShape(fRadius, oInset, fRadius2));
        oDrawable.getPaint().setAntiAlias(true);
        oDrawable.getPaint().setColor(nColorS); // 표준 컬러
        oDrawable.setBounds(0, 0, getWidth(), getHeight());
        // Paints the band between the outer shape and the inset hole in the stroke color, on top
        // of the fill.
        oDrawable.draw(canvas);
    }

    @Override
    protected void drawableStateChanged()
    {
        if (Listener != null)
            Listener.onDrawableStateChanged(this);

        // 상태 변경 체크
        if (HColorF != 0 || HColorS != 0)
            invalidate();
        super.drawableStateChanged();
    }

    private void parseAttribute(Context context, AttributeSet attrs)
    {
        pDraw = new Paint(); // Paint 생성
        pDraw.setAntiAlias(true);
        pDraw.setStyle(Paint.Style.FILL);

        ColorF = 0xFFFFFFFF; // 기본값
        ColorS = 0xFFFFFFFF; // 기본값
        HColorF = 0;
        HColorS = 0;
        sRadius = "V25";
        sWidth = "0";

        // Without attributes the defaults stay: white fill and stroke, radius "V25" and width "0".
        if (attrs == null)
            return;

        // XML Property Injection
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CLRoundView);
        ColorF = arr.getColor(R.styleable.CLRoundView_fill_color, 0xFFFFFFFF);
        ColorS = arr.getColor(R.styleable.CLRoundView_stroke_color, 0xFFFFFFFF);
        HColorF = arr.getColor(R.styleable.CLRoundView_fill_hcolor, 0);
        HColorS = arr.getColor(R.styleable.CLRoundView_stroke_hcolor, 0);
        String sStr = arr.getString(R.styleable.CLRoundView_round_radius);
        if (sStr != null)
            sRadius = sStr;
        sStr = arr.getString(R.styleable.CLRoundView_stroke_width);
        if (sStr != null)
            sWidth = sStr;
        // Returns the TypedArray for reuse; its values were already copied into the fields above.
        arr.recycle();
    }

    /**
     * The expression is trimmed and upper-cased. A W or H tag means a percent of the current width
     * or height, rounded down but at least 1 when the percent is non-zero: W10 on a width of 5
     * gives 50/100 = 0, which becomes 1. A P tag uses the number as raw pixels. Any other tag
     * passes the whole expression to CLString.toInt and scales the result with
     * CLSmartLayout.getResize.
     */
    private int parseValue(String sExp)
    {
        if (sExp == null)
            return 0;
        sExp = sExp.trim().toUpperCase();

        char cTag = sExp.length() < 1 ? 0 : sExp.charAt(0);
        int nVal = CLString.toInt(CLString.mid(sExp, 1));

        int nRet = 0;
        if (cTag == 'W' || cTag == 'H')
        {
            // Before layout getWidth and getHeight are 0, so any non-zero W or H percent yields 1
            // at that point.
            nRet = (cTag == 'W' ? getWidth() : getHeight()) * nVal / 100;
            if (nRet == 0 && nVal != 0)
                nRet = 1;
        }
        else if (cTag == 'P')
        {
            nRet = nVal;
        }
        else
        {
            nVal = CLString.toInt(sExp); // 값 수정
            nRet = (int) CLSmartLayout.getResize(getContext(), nVal);
        }
        return nRet;
    }

    /*==============================================================================================
    기능
    ==============================================================================================*/
    public void setListener(ICLRoundViewListener oListener)
    {
        Listener = oListener;
    }

    public void setFillColor(int nColor)
    {
        ColorF = nColor;
        invalidate();
    }

    public void setFillHColor(int nColor)
    {
        HColorF = nColor;
        invalidate();
    }

    public void setStrokeColor(int nColor)
    {
        ColorS = nColor;
        invalidate();
    }

    public void setStrokeHColor(int nColor)
    {
        HColorS = nColor;
        invalidate();
    }

    /**
     * Stored as text and parsed on the next draw, so W and H values follow later size changes.
     */
    public void setStrokeWidth(String sWidth)
    {
        this.sWidth = sWidth;
        invalidate();
    }

    /**
     * Same format as the round_radius attribute; it takes effect through the invalidate below.
     */
    public void setRoundRadius(String sRadius)
    {
        this.sRadius = sRadius;
        invalidate();
    }
}
