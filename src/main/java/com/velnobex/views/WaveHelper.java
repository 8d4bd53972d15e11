/*
 * Drives a WaveView through one AnimatorSet of three ObjectAnimators that set waveShiftRatio,
 * waterLevelRatio and amplitudeRatio by property name. start turns on wave display and plays the
 * set. setWaterLevel ends the set, rebuilds it with the previous target as the new start, and
 * plays it again. cancel ends the set.
 */
package com.velnobex.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class WaveHelper {

    private AnimatorSet mAnimatorSet;
    private WaveView mWaveView;
    /**
     * The target level; with startWaterLevel at 0, the first start fills from 0 to 0.5.
     */
    private float waterLevel = 0.5f;
    private float startWaterLevel = 0.0f;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        initAnimation();
    }

    public void start() {
        mWaveView.setShowWave(true);
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    public void setWaterLevel(float level){
        // The previous target, not the currently shown level, becomes the new start: after 0.5, a
        // call with 0.8 animates from 0.5 to 0.8.
        this.startWaterLevel = this.waterLevel;
        this.waterLevel = level;
        // The running set is ended and rebuilt so the level animator gets the new start and end
        // values; the wave shift and amplitude loops are rebuilt along with it.
        cancel();
        initAnimation();
        start();
    }

    private void initAnimation() {
        List<Animator> animators = new ArrayList<>();
        //水平移动
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Shift ratio 0 to 1 each second, linearly and without end, for a steady sideways motion.
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);
        //水位
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", startWaterLevel, waterLevel);
        // The level change is the only animator that ends, taking 7 seconds and slowing as it
        // nears the target.
        waterLevelAnim.setDuration(7000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);
        //波浪幅度
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Amplitude rises from 0.0001 to 0.05 over 4 seconds and then falls back, repeating
        // forever.
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(4000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            // end() moves the finite level animator to its end value rather than leaving it
            // partway.
            mAnimatorSet.end();
        }
    }
}
