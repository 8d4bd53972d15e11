/*
 * Implements swipe-right-to-close for the enclosing screen by scrolling the parent FrameLayout,
 * which must hold this layout, since it is cast to FrameLayout on the first intercepted touch.
 * Touches that start inside the left strip of width available, or that use two fingers, are
 * intercepted. onTouchEvent then turns the horizontal distance from the down point into a negative
 * scrollX on the parent, fading a shadow and reporting progress to an optional listener. On
 * release, one reused animator either slides the content fully off to the right and finishes the
 * Activity, or slides it back to zero.
 */
package com.velnobex.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnobex.R;

/**
 * 描述：滑动返回
 */

public class DragFinishLayout extends RelativeLayout {
    private int oldX; //记录按下时的x坐标
    private int available;   //可用范围(超出无法拖动)
    private int finishDistance;//距离
    private boolean canDragOutOfAvailable = true;  //超出可用范围是否可拖动
    private int shadowWidth;//阴影区域宽度
    private OnDragListener mDragListener = null; //拖动监听
    private DecelerateInterpolator decInterpolator = new DecelerateInterpolator();   //减速插值器
    private AccelerateInterpolator accInterpolator = new AccelerateInterpolator();   //加速插值器
    private boolean isDragging = false;    //是否正在拖动
    private boolean canFinish = false;    //松开手指后是否满足关闭条件
    private ValueAnimator animator;    //拖动释放后的动画
    private FrameLayout parent;  //父控件(调用****.setcontentView(R.layout.****)后  	FrameLayout会被自动添加 )
    private ImageView shadow;

    /**
     * Width in pixels of the left strip, measured from this view's left edge; a touch whose x is
     * below it is always intercepted.
     */
    public void setAvailableRange(int available) {
        this.available = available;
    }

    /**
     * Styled-attribute defaults are raw pixel values: a 50 px strip, a 300 px finish distance and
     * a 50 px shadow.
     */
    public DragFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.DragFinishLayout);
        available = ta.getDimensionPixelSize(R.styleable.DragFinishLayout_available, 50);
        finishDistance = ta.getDimensionPixelSize(R.styleable.DragFinishLayout_finishDistance, 300);
        canDragOutOfAvailable = ta.getBoolean(R.styleable.DragFinishLayout_canDragOutOfAvailable, true);
        shadowWidth = ta.getDimensionPixelSize(R.styleable.DragFinishLayout_shadowWidth, 50);
        ta.recycle();
        initAnimator();
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setFinishDistance(int distance) {
        finishDistance = distance;
    }

    public void setCanDragOutOfAvailable(boolean flag) {
        canDragOutOfAvailable = flag;
    }

    /**
     * One 250 ms animator is built once; each release sets new start and end values and an
     * interpolator before starting it again.
     */
    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animator.getAnimatedValue();
                Log.e("value", "" + value);
                // A negative scroll value moves the parent's content right, so animating to
                // -getWidth() pushes this layout fully off screen.
                parent.scrollTo(value, 0);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Context context = getContext();
                // The Activity closes only when the slide-out runs to its end with canFinish set
                // by releaseDrag; a slide back to zero, or a context that is not an Activity,
                // leaves it open.
                if (context instanceof Activity && canFinish) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent is looked up here on first use; the shadow is created once and added to the
        // parent beside this layout.
        if (parent == null) {
            parent = (FrameLayout) getParent();
            if (shadowWidth > 0 && shadow == null) {
                shadow = new ImageView(getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(shadowWidth,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                shadow.setLayoutParams(lp);
                shadow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shadow));
                // lp is the object already set on the shadow, so this margin still applies: it
                // parks the shadow just left of the parent's edge, where it scrolls into view as
                // the content moves right.
                lp.setMargins(-shadowWidth, 0, 0, 0);
                parent.addView(shadow);
            }
        }
        // The down point is kept here too, since a gesture begun on a child reaches onTouchEvent
        // only from the move that is intercepted.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            oldX = (int) ev.getRawX();
        }
        int fingerCount = ev.getPointerCount(); //手指个数
        // With the default 50 px strip, a touch at x = 30 is intercepted; one at x = 200 is
        // refused when canDragOutOfAvailable is false and otherwise left to the default handling.
        if (ev.getX() < available || fingerCount == 2) {    //如果按下的x坐标小于可用范围或有两根手指  则需要截获触摸事件
            return true;
        } else if (!canDragOutOfAvailable) {  //否则,如果不允许在可用范围外拖动
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    //拖动
    private void doDragging(int dx) {
        // A drag can only begin with rightward movement; once begun, leftward moves keep being
        // followed until release.
        if (!isDragging && dx < 0) {
            return;
        }
        isDragging = true;
        if (parent.getScrollX() <= 0) {
            // For dx = 120 on a 1080 px wide view, scrollX becomes -120, hiddenWidth is 120, alpha
            // is about 0.11 and the shadow alpha is about 0.89.
            parent.scrollTo(-dx, 0);
            int hiddenWidth = -parent.getScrollX();
            float alpha = (float) hiddenWidth / getWidth();
            if (shadow != null) {
                shadow.setAlpha(1 - alpha);
            }
            if (mDragListener != null) {
                mDragListener.onDrag(this, hiddenWidth, alpha);
            }

            // The finger has moved left of its start point, so the content is pinned at zero and
            // never scrolls past the left edge.
            if (parent.getScrollX() > 0) {
                parent.scrollTo(0, 0);
            }
        }

    }

    private void releaseDrag() {
        isDragging = false;
        int distance = parent.getScrollX();
        Log.e("distance", "" + distance);
        // distance is zero or negative; with scrollX = -400 and finishDistance = 300, the content
        // slides out with acceleration, while at -200 it eases back to zero.
        if (-distance > finishDistance) {
            canFinish = true;
            animator.setIntValues(distance, -getWidth());
            animator.setInterpolator(accInterpolator);
            animator.start();
        } else {
            canFinish = false;
            animator.setIntValues(distance, 0);
            animator.setInterpolator(decInterpolator);
            animator.start();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view receiving the rest of the gesture,
        // including the final up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so the scrolling parent does not shift the
                // measured position between moves.
                int dx = (int) event.getRawX() - oldX;
                doDragging(dx);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is released the same way as a lifted finger, so the content
            // never stays half dragged.
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    releaseDrag();
                }
                break;
        }
        return true;
    }


    /**
     * hiddenWidth is how many pixels the content has moved right, and alpha is that distance as a
     * fraction of this view's width.
     */
    public interface OnDragListener {
        void onDrag(DragFinishLayout dragFinishLayout, int hiddenWidth, float alpha);
    }


}
