package com.velnobex.views.swipe;

import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velnobex.R;

import java.lang.reflect.Field;

/**
 * 可侧滑关闭的 Activity 基类：setContentView 设置的布局被放进 SlidingPaneLayout 的滑动页，
 * 底下是一个空的透明页面；向右拖动屏幕打开底层页面时结束 Activity。
 */
public class BaseSwipeFinishAbleActivity extends AppCompatActivity {

    private SlidingPaneLayout mSlidingPaneLayout;
    private FrameLayout mContainerFl;//承载内容视图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSlidingPaneLayout = new SlidingPaneLayout(this);
        try {
            //拖动length改为0
            // The overhang field is private, so access has to be forced. With 0 the content pane
            // covers the whole width and no strip of the empty page shows.
            Field mOverhangSize = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            mOverhangSize.setAccessible(true);
            mOverhangSize.set(mSlidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {
                // A fully opened pane means the screen was dragged away to the right.
                finish();
                overridePendingTransition(0, R.anim.sliding_out_right);
            }
        });
        //设置侧滑页背景色为透明
        mSlidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

        super.onCreate(savedInstanceState);

        //用空View作为底层页面
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSlidingPaneLayout.addView(view, 0);

        // The white container is the sliding pane; every layout given to setContentView goes
        // into it.
        mContainerFl = new FrameLayout(this);
        mContainerFl.setBackgroundColor(getResources().getColor(android.R.color.white));
        mContainerFl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSlidingPaneLayout.addView(mContainerFl, 1);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the container so the root keeps the size its layout gives it.
        View view = getLayoutInflater().inflate(layoutResID, mContainerFl, false);
        setContentView(view, view.getLayoutParams());
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The window always gets the pane layout; the container is cleared first so a repeated
        // call replaces the content.
        super.setContentView(mSlidingPaneLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainerFl.removeAllViews();
        mContainerFl.addView(view, params);
    }
}
