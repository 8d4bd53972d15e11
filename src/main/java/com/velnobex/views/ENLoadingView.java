package com.velnobex.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velnobex.R;

/**
 * 加载动画：三个圆点依次放大缩小。
 * It starts hidden; show() makes it visible and starts the animation, hide() stops it and removes
 * it from the layout.
 */
public class ENLoadingView extends View {

    private static final int STATE_SHOW = 0;
    private static final int STATE_HIDE = 1;
    private static final int DOT_COUNT = 3;

    /**
     * 当前状态：0 正在显示，1 已隐藏
     */
    public int mCurrentState = STATE_HIDE;

    private Paint mPaint;
    private ValueAnimator mAnimator;
    private float mFraction;//动画进度 0~1

    public ENLoadingView(Context context) {
        super(context);
        init();
    }

    public ENLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ENLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        setVisibility(GONE);
    }

    public void show() {
        mCurrentState = STATE_SHOW;
        setVisibility(VISIBLE);
        mAnimator.start();
    }

    public void hide() {
        mCurrentState = STATE_HIDE;
        mAnimator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation is stopped while detached, so it is resumed if still showing.
        if (mCurrentState == STATE_SHOW) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurrentState != STATE_SHOW) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The dots sit in equal cells across the width; each dot's largest radius is a quarter of
        // its cell, limited by the height.
        float cell = width / (float) DOT_COUNT;
        float maxRadius = Math.min(cell, height) / 4f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // Each dot runs a third of a cycle behind the one before it, so the pulse moves left
            // to right.
            float phase = (mFraction - i / (float) DOT_COUNT + 1f) % 1f;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(cell * i + cell / 2f, height / 2f, maxRadius * scale, mPaint);
        }
    }
}
