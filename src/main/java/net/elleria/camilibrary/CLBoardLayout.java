/*
 * Hosts one child view (the slide) as a pannable, pinch-zoomable board. Its scale is kept in Scale
 * and its offsets in TransX/TransY, and both are applied to the child as view scale and
 * translation around a top-left pivot. Touches pass through dispatchTouchEvent to a
 * ScaleGestureDetector and a GestureDetectorCompat, whose callbacks change the transform directly
 * while the user drags or pinches. On lift the layout runs either an inertial fling with
 * rubber-band overshoot or a short stable animation that brings scale into [ScaleMin, ScaleMax]
 * and pulls the content back inside the view or centres it. Positions are also expressed as an
 * anchor, the content-space point shown at the view centre, so zooming keeps that point fixed.
 * Three Runnable loops repost themselves every FPS_INTERVAL ms, share the tfBegin/tfFinal
 * snapshots, and are cancelled together by removeAllCallbacks.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

public class CLBoardLayout extends FrameLayout {
    /**
     * Delay in milliseconds between frames of every animation loop below.
     */
    private static final int FPS_INTERVAL = 4;
    private static final int DEFAULT_DURATION_FLING = 1000;//惯性滑动时间
    private static final int DEFAULT_DURATION_STABLE = 300;//稳定定位时间
    private static final int DEFAULT_DURATION_ANIMATE = 600;//动画时间
    private static final float DEFAULT_MIN_SCALE = 0.5f;
    private static final float DEFAULT_MAX_SCALE = 4.0f;
    private int DurFling, DurStable, DurAnimate;//各种持续时间
    /**
     * Bounds for the settled scale; pinching may go past them to 0.8 × ScaleMin and 1.18 ×
     * ScaleMax before the stable animation brings scale back.
     */
    public float ScaleMin, ScaleMax;
    private boolean bNoTouch, bNoChild;

    private ICLBoardLayoutListner Listner = null;//各种事件监听器
    private Context cContext;
    private View vSlide;
    /**
     * Unscaled slide size in pixels, given to attachSlideView; anchors are clamped to [0, OriginW]
     * and [0, OriginH].
     */
    public int OriginW, OriginH;
    private boolean bScroll, bFling, bScale, bDouble, bAnimate;//各种标志位
    /**
     * Per-axis fling state: 0 idle, 1 inertial travel, 2 still travelling after crossing an edge,
     * 3 easing back to tfFinal. FlagScale is 1 while an out-of-range scale is eased back during a
     * fling.
     */
    private int FlagScale, FlagScrX, FlagScrY;//偏移归位标志位
    public float Scale, TransX, TransY; //保存最终的缩放值和位移值
    private AnchorFactor afTemp, afBegin;//临时锚点因子
    private TransFactor tfBegin, tfFinal;//临时变换因子
    private float VelocityX, VelocityY; // FLING传递的参数
    private float PressX, PressY; // 按下时的位置
    private float DstScaleX, DstScaleY; // 从按住开启缩放之后位移值，相当于一直没滑动过
    private float BeginSpan, ScaleBgn, ScaleEnd;
    /**
     * StartTime is the start of whichever loop was posted last; OverTimeX/Y mark when an axis
     * entered state 2 or 3.
     */
    private long StartTime, OverTimeX, OverTimeY;
    /**
     * Set by adjustSlideViewPos when it had to damp that axis because the content was outside its
     * allowed range.
     */
    private boolean IsOverX, IsOverY;
    /**
     * Divides the fling velocity on each frame, so a larger value gives a shorter throw.
     */
    private float Sensitive;
    private Interpolator iDeceler;//滑动时间曲线
    private GestureDetectorCompat gdScroll;
    private ScaleGestureDetector gdScale;

    /* runnable*/
    private Runnable onFlingSlideView = new Runnable() {
        @Override
        public void run() {
            // One timestamp is taken per frame so every progress value and state timer in this
            // frame agrees.
            long currentTime = System.currentTimeMillis();

            // 放大缩小的循环
            if (FlagScrX == 3 || FlagScrY == 3) {
                // Scale easing stops as soon as either axis starts its snap-back.
                FlagScale = 0;
            }
            if (FlagScale != 0) {
                // Scale eases over DurStable from the fling start, around the current view-centre
                // anchor. Damping is off so the centre stays fixed.
                float progressScale = Math.min(1.0f, (float) (System.currentTimeMillis() - StartTime) / DurStable);
                float progressDeceler = iDeceler.getInterpolation(progressScale);
                float currentScale = ScaleBgn + (ScaleEnd - ScaleBgn) * progressDeceler;
                copyCurrentAnchorFactor(afTemp);
                setSlideViewScaleAnchor(currentScale, afTemp.AnchorX, afTemp.AnchorY, false);
                if (progressDeceler >= 1.0f) {
                    FlagScale = 0;
                }
            }
            // Travel per frame is VelocityX × (1 − eased progress) / Sensitive, so the step
            // shrinks to zero once DurFling has elapsed.
            float progressScale = Math.min(1.0f, (float) (currentTime - StartTime) / DurFling);
            float progressDeceler = iDeceler.getInterpolation(progressScale);
            // 计算抛物线方程（模拟数值，为视觉）
            if (FlagScrX == 1 || FlagScrX == 2) {
                TransX += VelocityX * (1.0f - progressDeceler) / Sensitive;
            } else if (FlagScrX == 3) {
                float progress = Math.min(1.0f, (float) (currentTime - OverTimeX) / DurStable);
                float progress2 = iDeceler.getInterpolation(progress);
                // In snap-back the axis is interpolated from the snapshot, and adjustSlideViewPos
                // leaves a state-3 axis undamped.
                TransX = tfBegin.TransX + (tfFinal.TransX - tfBegin.TransX) * progress2;
            }

            if (FlagScrY == 1 || FlagScrY == 2) {
                TransY += VelocityY * (1.0f - progressDeceler) / Sensitive;
            } else if (FlagScrY == 3) {
                float progress = Math.min(1.0f, (float) (currentTime - OverTimeY) / DurStable);
                float progress2 = iDeceler.getInterpolation(progress);
                TransY = tfBegin.TransY + (tfFinal.TransY - tfBegin.TransY) * progress2;
            }

            // Damps any overshoot and sets IsOverX/IsOverY, which the state checks below read.
            adjustSlideViewPos();

            //判断越界回复的过程，当归位完成后，两边一起变为0
            if (FlagScrX == 1) {
                if (progressDeceler >= 1.0f) {
                    FlagScrX = 0;
                } else if (IsOverX) {
                    FlagScrX = 2;
                    OverTimeX = currentTime;
                }
            } else if (FlagScrX == 2) {
                // DurStable / 3 is integer division; with the default 300 the content keeps
                // travelling past the edge for 100 ms before turning back.
                if (currentTime - OverTimeX >= DurStable / 3) {
                    FlagScrX = 3;
                    OverTimeX = currentTime;
                    // tfBegin and tfFinal are shared by both axes, so when the second axis enters
                    // state 3 it re-snapshots them for the first axis as well.
                    copyCurrentTransFactor(tfBegin);
                    copyCurrentAnchorFactor(afBegin);
                    makeAnchorFactorToStable(afBegin, tfFinal, false);
                }
            } else if (FlagScrX == 3) {
                if (currentTime - OverTimeX >= DurStable) {
                    FlagScrX = 0;
                }
            }

            if (FlagScrY == 1) {
                if (progressDeceler >= 1.0f) {
                    FlagScrY = 0;
                } else if (IsOverY) {
                    FlagScrY = 2;
                    OverTimeY = currentTime;
                }
            } else if (FlagScrY == 2) {
                if (currentTime - OverTimeY >= DurStable / 3) {
                    FlagScrY = 3;
                    OverTimeY = currentTime;
                    copyCurrentTransFactor(tfBegin);
                    copyCurrentAnchorFactor(afBegin);
                    makeAnchorFactorToStable(afBegin, tfFinal, false);
                }
            } else if (FlagScrY == 3) {
                if (currentTime - OverTimeY >= DurStable) {
                    FlagScrY = 0;
                }
            }

            // 判断是否结束，是否开始稳定定位
            if (FlagScrX == 0 && FlagScrY == 0) {
                // Both axes at rest, or both easing back, hands over to the stable loop.
                // startTimerStable cancels this loop, resets the flags and recomputes the target
                // from the current position.
                startTimerStable();
            } else if (FlagScrX == 3 && FlagScrY == 3) {
                startTimerStable();
            } else {
                CLBoardLayout.this.postDelayed(onFlingSlideView, FPS_INTERVAL);
            }
        }
    };
    /* stable */
    private Runnable onStableSlideView = new Runnable() {
        @Override
        public void run() {
            // Moves scale and translation from tfBegin to tfFinal over DurStable. No damping is
            // applied, because tfFinal is already inside bounds.
            float progress = Math.min(1.0f, (float) (System.currentTimeMillis() - StartTime) / DurStable);
            float decelerateProgress = iDeceler.getInterpolation(progress);
            Scale = tfBegin.Scale + (tfFinal.Scale - tfBegin.Scale) * decelerateProgress;
            TransX = tfBegin.TransX + (tfFinal.TransX - tfBegin.TransX) * decelerateProgress;
            TransY = tfBegin.TransY + (tfFinal.TransY - tfBegin.TransY) * decelerateProgress;
            adjustSlideViewPos(false);
            //动画完成
            if (decelerateProgress < 1.0f) {
                CLBoardLayout.this.postDelayed(onStableSlideView, FPS_INTERVAL);
            }
        }

    };


    /* 动画 */
    private Runnable onAnimateSlideView = new Runnable() {
        @Override
        public void run() {
            // Same interpolation as the stable loop but timed by DurAnimate. Damping stays on, and
            // the listener is told when progress reaches 1.
            float progress = Math.min(1.0f, (float) (System.currentTimeMillis() - StartTime) / DurAnimate);
            float decelerateProgress = iDeceler.getInterpolation(progress);
            Scale = tfBegin.Scale + (tfFinal.Scale - tfBegin.Scale) * decelerateProgress;
            TransX = tfBegin.TransX + (tfFinal.TransX - tfBegin.TransX) * decelerateProgress;
            TransY = tfBegin.TransY + (tfFinal.TransY - tfBegin.TransY) * decelerateProgress;
            adjustSlideViewPos();
            if (decelerateProgress < 1.0f) {
                CLBoardLayout.this.postDelayed(onAnimateSlideView, FPS_INTERVAL);
            } else {
                bAnimate = false;
                if (Listner != null) {
                    Listner.onScrollAnimationEnd(CLBoardLayout.this);
                }
            }
        }
    };
    private GestureDetector.OnGestureListener onGestureScroll = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // During a double-tap sequence the second down must not cancel the zoom animation that
            // onDoubleTap has just posted.
            if (bDouble) {
                return false;
            }
            bScale = false;
            bFling = false;
            bAnimate = false;
            // A new touch stops any fling, snap or animation and resets the axis flags.
            removeAllCallbacks();
            // PressX of −1 marks that the drag origin is still to be taken from the next scroll
            // event.
            PressX = -1;
            copyCurrentTransFactor(tfBegin);

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            makeAnchorFactorAtPos(afTemp, e.getX(), e.getY());
            if (Listner != null) {
                Listner.onSingleTapUp(CLBoardLayout.this, afTemp.AnchorX, afTemp.AnchorY);
            }

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            bScroll = true;


            // The origin is the first scroll position, not the down position, so a drag that
            // starts after a pinch continues without a jump.
            if (PressX < 0) {//这种是scroll结束了，但是在scale中多个一开始的scroll
                PressX = e2.getX();
                PressY = e2.getY();
            }


            //在开始缩放的同时开始拖动需要特殊处理位置变换
            if (bScale) {
                // While pinching, finger travel is converted to content units and subtracted from
                // the pinch anchor in onScale, so the board follows the fingers while it zooms.
                DstScaleX = (e2.getX() - PressX) / Scale;
                DstScaleY = (e2.getY() - PressY) / Scale;

            } else {
                // Translation is the snapshot plus total finger travel, recomputed from scratch on
                // each event rather than added step by step.
                TransX = tfBegin.TransX + (e2.getX() - PressX);
                TransY = tfBegin.TransY + (e2.getY() - PressY);
                adjustSlideViewPos();
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only records the velocity; the fling itself starts on ACTION_UP in
            // dispatchTouchEvent.
            bFling = true;
            VelocityX = velocityX;
            VelocityY = velocityY;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The long-press point is reported in content coordinates, clamped to the slide
            // bounds.
            makeAnchorFactorAtPos(afTemp, e.getX(), e.getY());
            if (Listner != null) {
                Listner.onLongPress(CLBoardLayout.this, afTemp.AnchorX, afTemp.AnchorY);
            }
        }

    };
    private GestureDetector.OnDoubleTapListener onGestureDoubleTap = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            bDouble = true;
            makeAnchorFactorAtPos(afTemp, e.getX(), e.getY());
            // Toggles zoom. For example, with ScaleMax 4 any scale of at least 3.8 zooms out to
            // ScaleMin, and anything lower zooms in to 4 around the tapped point.
            float dstScale = ScaleMax;
            if (Scale >= ScaleMax * 0.95f) {
                dstScale = ScaleMin;
            }
            // The tapped content point is moved to the view centre as far as the bounds allow.
            scrollSlideView(dstScale, afTemp.AnchorX, afTemp.AnchorY, false);
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    };
    private ScaleGestureDetector.SimpleOnScaleGestureListener onGestureScale = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            bScale = true;
            // Pinch scale is measured as a ratio against this starting finger span.
            BeginSpan = detector.getCurrentSpan();

            DstScaleX = 0;
            DstScaleY = 0;
            // Resetting the drag origin makes a drag during the pinch measure from the first
            // scroll after the pinch began.
            PressX = -1;

            copyCurrentTransFactor(tfBegin);
            copyCurrentAnchorFactor(afBegin);

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // For example, begin scale 1, begin span 200 px and current span 300 px give 1.5.
            // setSlideViewScaleAnchor then clamps the result to [0.8 × ScaleMin, 1.18 × ScaleMax].
            float currentScale = afBegin.Scale * (detector.getCurrentSpan() / BeginSpan);
            setSlideViewScaleAnchor(currentScale, afBegin.AnchorX - DstScaleX, afBegin.AnchorY - DstScaleY);
            return true;
        }
    };


    /* 初始化 */
    public CLBoardLayout(Context context) {
        super(context);
        initView(context);
    }

    public CLBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CLBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        /*体验的关键因数*/
        bScroll = false;
        bFling = false;
        bScale = false;
        bDouble = false;
        bAnimate = false;
        bNoTouch = false;
        bNoChild = false;
        cContext = context;
        // The (int) cast drops the fraction of the resized value before the division by 3.
        Sensitive = (int) CLSmartLayout.getResize(cContext, 150.0f) / 3.0f;

        gdScale = new ScaleGestureDetector(cContext, onGestureScale);
        gdScroll = new GestureDetectorCompat(cContext, onGestureScroll);
        iDeceler = new AccelerateDecelerateInterpolator();

        // Double taps are reported by the same detector that handles scrolling.
        gdScroll.setOnDoubleTapListener(onGestureDoubleTap);

        DurFling = DEFAULT_DURATION_FLING;
        DurStable = DEFAULT_DURATION_STABLE;
        DurAnimate = DEFAULT_DURATION_ANIMATE;
        ScaleMin = DEFAULT_MIN_SCALE;
        ScaleMax = DEFAULT_MAX_SCALE;
        Scale = 1.0f;

        afBegin = new AnchorFactor();
        afTemp = new AnchorFactor();
        tfBegin = new TransFactor();
        tfFinal = new TransFactor();
    }

    /* click事件判断 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag has started, the layout takes the rest of the gesture from its children.
        boolean b = super.onInterceptTouchEvent(ev);
        if (b) return true;

        return bScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch prevented, every event is consumed and nothing moves.
        if (bNoTouch) return true;

        if (!bNoChild) {
            // Children receive events first unless prevented. The gesture detectors see every
            // event either way.
            super.dispatchTouchEvent(ev);
        }
        // The scale detector runs first, so bScale is already set when the scroll detector handles
        // the same event.
        gdScale.onTouchEvent(ev);
        gdScroll.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            //缩放惯性田地另做运动
            bScroll = false;
            // A double tap has already started its own animation, so the lift only clears the
            // flag.
            if (bDouble) {
                bDouble = false;
            } else if (bFling) {
                ScaleBgn = Scale;
                // For example, with bounds [0.5, 4] a scale of 4.5 eases back to 4, and FlagScale
                // is 1 only when such a correction is needed.
                ScaleEnd = Math.min(ScaleMax, Math.max(ScaleMin, ScaleBgn));
                FlagScale = ScaleBgn != ScaleEnd ? 1 : 0;
                FlagScrX = 1;
                FlagScrY = 1;
                StartTime = System.currentTimeMillis();
                CLBoardLayout.this.postDelayed(onFlingSlideView, FPS_INTERVAL);
            } else {
                // An animation started by scrollSlideView during this touch is left to finish
                // rather than replaced by a snap.
                if (!bAnimate) {
                    startTimerStable();
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one finger of a pinch lifts, the current transform becomes the new drag origin,
            // so the remaining finger pans on from there.
            bScale = false;
            PressX = -1;
            copyCurrentTransFactor(tfBegin);
        }
        // Returning true keeps the whole event stream coming to this layout even when no child
        // handles it.
        return true;
    }

    /*停止各种回调*/
    private void removeAllCallbacks() {
        FlagScrX = 0;
        FlagScrY = 0;
        this.removeCallbacks(onFlingSlideView);
        this.removeCallbacks(onStableSlideView);
        this.removeCallbacks(onAnimateSlideView);
    }


    private float calcOverX(float ox) {
        // Overshoot is one third of the raw excess after dividing by 1.5 and is capped at width /
        // 3.5. With width 1000, an excess of 300 gives 200, and 600 is capped at about 285.7.
        float maxOver = this.getWidth() / 3.5f;

        ox /= 1.5f;
        if (ox > maxOver) {
            ox = maxOver;
        }
        if (ox < -maxOver) {
            ox = -maxOver;
        }

        return ox;
    }

    private float calcOverY(float oy) {
        float maxOver = this.getHeight() / 3.5f;

        oy /= 1.5f;
        if (oy > maxOver) {
            oy = maxOver;
        }
        if (oy < -maxOver) {
            oy = -maxOver;
        }

        return oy;
    }

    private void adjustSlideViewPos() {
        adjustSlideViewPos(true);
    }

    /**
     * Damps the stored TransX/TransY when content is outside its allowed range, then pushes Scale
     * and the translation onto the slide. Because the result is written back into TransX/TransY,
     * each later call damps any remaining overshoot again.
     */
    private void adjustSlideViewPos(boolean over) {
        int w = this.getWidth();
        int h = this.getHeight();
        // Before layout, or with no slide, nothing is changed.
        if (vSlide == null || w == 0 || h == 0) {
            return;
        }
        IsOverX = false;
        IsOverY = false;


        float tx = TransX;
        float ty = TransY;
        float sw = OriginW * Scale;
        float sh = OriginH * Scale;
        // An axis in snap-back state is written as interpolated, without damping.
        boolean overX = over && FlagScrX != 3;
        boolean overY = over && FlagScrY != 3;


        if (overX) {
            // 横向
            float mw = w;
            if (sw >= mw) {
                if (tx > 0) {
                    IsOverX = true;
                    tx = calcOverX(tx);
                }
                // Right overshoot uses the excess past w − sw. For example, w 1000, sw 2000 and
                // TransX −1300 give an excess of 300, damped to 200, so tx is −1200.
                if (TransX < mw - sw) {
                    IsOverX = true;
                    tx = calcOverX(mw - sw - TransX);
                    tx = mw - sw - tx;
                }
            } else {
                // Content narrower than the view is always pulled toward the centred offset. For
                // example, w 1000, sw 600 and TransX 260 give a centre of 200, and the offset of
                // 60 is damped to 40, so tx is 240.
                IsOverX = true;
                tx = (mw - sw) / 2.0f;
                tx = calcOverX(tx - TransX);
                tx = (mw - sw) / 2.0f - tx;
            }
            TransX = tx;
        }
        if (overY) {
            //竖向
            float mh = h;
            if (sh >= mh) {
                if (TransY > 0) {
                    IsOverY = true;
                    ty = calcOverY(ty);
                }
                if (TransY < mh - sh) {
                    IsOverY = true;
                    ty = calcOverY(mh - sh - TransY);
                    ty = (mh - sh) - ty;
                }
            } else {
                IsOverY = true;
                ty = (mh - sh) / 2;
                ty = calcOverY(ty - TransY);
                ty = (mh - sh) / 2.0f - ty;
            }
            TransY = ty;
        }


        vSlide.setScaleX(Scale);
        vSlide.setScaleY(Scale);
        vSlide.setTranslationX(TransX);
        vSlide.setTranslationY(TransY);
    }

    private void setSlideViewScaleAnchor(float scale, float ax, float ay) {
        setSlideViewScaleAnchor(scale, ax, ay, true);
    }

    private void setSlideViewScaleAnchor(float scale, float ax, float ay, boolean over) {
        int w = this.getWidth();
        int h = this.getHeight();
        if (vSlide == null || w == 0 || h == 0) return;

        float overMin = ScaleMin * 0.80f;
        float overMax = ScaleMax * 1.18f;
        // This looser range lets a pinch pass the bounds a little.
        Scale = Math.min(overMax, Math.max(overMin, scale));

        ax = Math.min(OriginW, Math.max(0.0f, ax));
        ay = Math.min(OriginH, Math.max(0.0f, ay));
        float dx = ax * Scale;
        float dy = ay * Scale;
        // Places the anchor at the view centre. For example, w 1000, anchor 200 and Scale 2 give
        // TransX 100.
        TransX = w / 2.0f - dx;
        TransY = h / 2.0f - dy;

        adjustSlideViewPos(over);
    }

    /*使用缩放因子和锚点因子形成最后停靠位置*/
    private void makeAnchorFactorToStable(AnchorFactor af, TransFactor tf, boolean real) {
        int w = this.getWidth();
        int h = this.getHeight();
        if (vSlide == null || w == 0 || h == 0) return;

        // Computes the resting transform for an anchor. Scale is clamped to [ScaleMin, ScaleMax]
        // and the anchor is centred. An axis then either fits the view's edges when the content is
        // larger, or is centred when it is smaller. For example, w 1000, OriginW 400 and scale 2
        // give 800 px, which is centred at tx 100.
        float ns = Math.min(ScaleMax, Math.max(ScaleMin, af.Scale));
        float nsw = OriginW * ns;
        float nsh = OriginH * ns;
        float ax = af.AnchorX;
        float ay = af.AnchorY;
        ax = Math.min(OriginW, Math.max(0.0f, ax));
        ay = Math.min(OriginH, Math.max(0.0f, ay));
        float dx = ax * ns;
        float dy = ay * ns;
        float tx = w / 2.0f - dx;
        float ty = h / 2.0f - dy;


        //横向
        if (nsw >= w) {
            if (tx > 0) tx = 0;
            if (tx < w - nsw) tx = w - nsw;
        } else {
            tx = (w - nsw) / 2.0f;
        }
        //竖向
        if (nsh >= h) {
            if (ty > 0) ty = 0;
            if (ty < h - nsh) ty = h - nsh;
        } else {
            ty = (h - nsh) / 2.0f;
        }


        // With real set, the result is applied to the slide at once; tf, when given, receives it
        // for a later animation.
        if (real) {
            Scale = ns;
            vSlide.setScaleX(Scale);
            vSlide.setScaleY(Scale);
            TransX = tx;
            vSlide.setTranslationX(TransX);
            TransY = ty;
            vSlide.setTranslationY(TransY);
        }
        if (tf != null) {
            tf.Scale = ns;
            tf.TransX = tx;
            tf.TransY = ty;
        }
    }

    /*通过当前factor推算锚点*/
    private void makeAnchorFactorAtPos(AnchorFactor af, float screenX, float screenY) {
        // Maps a view point to content space as (screen − Trans) / Scale, clamped to the slide.
        // For example, TransX 100, Scale 2 and x 500 give an anchor of 200.
        float msx = screenX - TransX;
        float msy = screenY - TransY;
        msy /= Scale;
        float ax = Math.min(OriginW, Math.max(0.0f, msx / Scale));
        float ay = Math.min(OriginH, Math.max(0.0f, msy));
        af.Scale = Scale;
        af.AnchorX = ax;
        af.AnchorY = ay;
    }

    /*复制当前TRANS因子*/
    private void copyCurrentTransFactor(TransFactor tf) {
        tf.Scale = Scale;
        tf.TransX = TransX;
        tf.TransY = TransY;
    }

    /*通过当前TRANS因子形成指定锚点*/
    private void copyCurrentAnchorFactor(AnchorFactor af) {
        // The view centre is used, so a zoom around this anchor keeps the content under the centre
        // fixed.
        float screenX = this.getWidth() / 2.0f;
        float screenY = this.getHeight() / 2.0f;
        makeAnchorFactorAtPos(af, screenX, screenY);
    }

    /*稳定定位函数 需要前置函数*/
    private void startTimerStable() {
        // Cancels whatever loop is running, snapshots the current transform and its centre anchor,
        // then animates toward the clamped resting position.
        this.bFling = false;
        this.removeAllCallbacks();
        copyCurrentTransFactor(tfBegin);
        copyCurrentAnchorFactor(afBegin);
        makeAnchorFactorToStable(afBegin, tfFinal, false);
        this.StartTime = System.currentTimeMillis();
        CLBoardLayout.this.postDelayed(onStableSlideView, FPS_INTERVAL);
    }

    /* 外置函数或辅助类 */
    public void attachSlideView(View slideView, int slideW, int slideH) {
        // Existing children are removed even when the new view is null.
        removeAllViews();

        if (slideView == null) return;
        vSlide = slideView;
        OriginW = slideW;
        OriginH = slideH;
        addView(vSlide);

        // The slide is sized to the given unscaled dimensions, and all scaling happens through
        // view scale.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vSlide.getLayoutParams();
        lp.width = OriginW;
        lp.height = OriginH;
        vSlide.setLayoutParams(lp);

        // A top-left pivot makes screen = Trans + content × Scale, which the anchor arithmetic
        // relies on.
        vSlide.setPivotX(0);
        vSlide.setPivotY(0);
    }

    public void attachSlideView(int resId, int slideW, int slideH) {
        View slideView = null;
        try {
            // If inflation throws, the call only clears the children.
            slideView = View.inflate(getContext(), resId, null);
        } catch (Exception ex) {
            slideView = null;
        }
        attachSlideView(slideView, slideW, slideH);
    }

    public void setListner(ICLBoardLayoutListner listner) {
        Listner = listner;
    }

    public void scrollSlideView(float scale, float anchorX, float anchorY, boolean immediate) {
        this.removeAllCallbacks();
        AnchorFactor af = new AnchorFactor();
        af.Scale = scale;
        af.AnchorX = anchorX;
        af.AnchorY = anchorY;
        // With immediate set the transform is applied at once and no listener callback is made.
        makeAnchorFactorToStable(af, tfFinal, immediate);
        if (immediate) return;
        copyCurrentTransFactor(tfBegin);
        bAnimate = false;
        // The listener is notified at once when the clamped target equals the current transform,
        // and only after the animation when it does not.
        if (tfBegin.Scale != tfFinal.Scale) bAnimate = true;
        if (tfBegin.TransX != tfFinal.TransX) bAnimate = true;
        if (tfBegin.TransY != tfFinal.TransY) bAnimate = true;
        if (bAnimate) {
            StartTime = System.currentTimeMillis();
            CLBoardLayout.this.postDelayed(onAnimateSlideView, FPS_INTERVAL);
        } else {
            if (Listner != null) {
                Listner.onScrollAnimationEnd(CLBoardLayout.this);
            }
        }
    }

    public View getSlideView() {
        return vSlide;
    }

    public void setDurationFling(int durFling) {
        // Durations are kept at 1 ms or more because the loops divide elapsed time by them.
        DurFling = Math.max(1, durFling);
    }

    public void setDurationStable(int durStable) {
        DurStable = Math.max(1, durStable);
    }

    public void setSensitive(int sens) {
        Sensitive = (int) CLSmartLayout.getResize(cContext, sens) / 3.0f;
    }

    public void adjustMinScalesByWidth() {
        int w = this.getWidth();
        if (w == 0) return;
        // Sets the minimum so that the slide width just fills the view. For example, width 1080
        // with OriginW 540 gives 2.0. Nothing changes before layout.
        ScaleMin = 1.0f * w / OriginW;
    }

    public void adjustMinScalesByHeight() {
        int h = this.getHeight();
        if (h == 0) return;
        ScaleMin = 1.0f * h / OriginH;
    }

    public void setMinScale(float minScale) {
        ScaleMin = minScale;
    }

    public void setMaxScale(float maxScale) {
        ScaleMax = maxScale;
    }

    public void setDurationAnimate(int durAnimate) {
        DurAnimate = Math.max(1, durAnimate);
    }

    public void setPreventTouch(boolean noTouch) {
        bNoTouch = noTouch;
    }

    public void setPreventChildTouch(boolean noChild) {
        bNoChild = noChild;
    }

    /* 内置辅助类 */
    public class TransFactor {
        /**
         * Absolute transform: scale plus translation of the slide's top-left corner.
         */
        float Scale, TransX, TransY;
    }

    public class AnchorFactor {
        /**
         * Anchor form: scale plus the content-space point shown at the view centre.
         */
        float Scale, AnchorX, AnchorY;
    }

    public interface ICLBoardLayoutListner {
        void onScrollAnimationEnd(CLBoardLayout view);

        /**
         * Tap and long-press points arrive in unscaled slide coordinates.
         */
        void onSingleTapUp(CLBoardLayout view, float anchorX, float anchorY);

        void onLongPress(CLBoardLayout view, float anchorX, float anchorY);
    }
}
