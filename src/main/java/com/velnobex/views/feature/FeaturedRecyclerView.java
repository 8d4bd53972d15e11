package com.velnobex.views.feature;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 顶部大图列表：第一项以大尺寸显示，其余为小尺寸。向上滚动时顶部的大项逐渐缩小，
 * 下一项同时放大，每滚动一个小项的高度，下一项正好以大尺寸到达顶部。
 * 停止滚动时自动对齐到较近的一项。需要配合 FeatureLinearLayoutManager 使用。
 */
public class FeaturedRecyclerView extends RecyclerView {

    private int mBigItemHeight;//大项高度：宽度的一半
    private int mSmallItemHeight;//小项高度：宽度的四分之一

    private int mTopPosition;//当前顶部项的位置
    private int mTopOffset;//顶部项已滚出顶部的像素
    private float mRatio;//从顶部项到下一项的滚动进度 0~1

    public FeaturedRecyclerView(Context context) {
        super(context);
    }

    public FeaturedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBigItemHeight = w / 2;
        mSmallItemHeight = w / 4;
    }

    /**
     * 给布局管理器用：该位置的项此刻应有的高度；尺寸还未确定时返回 0。
     * For example with a width of 800 and half way (ratio 0.5) from item 2 to item 3, item 2 is
     * 300 high, item 3 is 300 and every other item 200.
     */
    int getFeaturedItemHeight(int position) {
        int grow = Math.round((mBigItemHeight - mSmallItemHeight) * mRatio);
        if (position == mTopPosition) {
            return mBigItemHeight - grow;
        } else if (position == mTopPosition + 1) {
            return mSmallItemHeight + grow;
        }
        return mSmallItemHeight;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (getChildCount() == 0 || mSmallItemHeight == 0) {
            return;
        }
        View top = getChildAt(0);
        int position = getChildLayoutPosition(top);
        // The top item moves up one pixel per pixel scrolled while its own resizing keeps its top
        // edge in place, so the offset counts scrolled pixels. After a small item's height the
        // item has shrunk to small height and left the top, and the next one arrives there at big
        // height.
        int offset = Math.max(0, Math.min(-top.getTop(), mSmallItemHeight));
        if (position == mTopPosition && offset == mTopOffset) {
            return;
        }
        mTopPosition = position;
        mTopOffset = offset;
        mRatio = offset / (float) mSmallItemHeight;
        notifyResize();
        // The new heights are applied by the layout manager in the next layout pass.
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    private void notifyResize() {
        if (!(getAdapter() instanceof FeatureRecyclerViewAdapter)) {
            return;
        }
        FeatureRecyclerViewAdapter<ViewHolder> adapter = (FeatureRecyclerViewAdapter<ViewHolder>) getAdapter();
        ViewHolder big = findViewHolderForLayoutPosition(mTopPosition);
        if (big != null) {
            adapter.onBigItemResize(big, mTopPosition, mRatio);
        }
        ViewHolder small = findViewHolderForLayoutPosition(mTopPosition + 1);
        if (small != null) {
            adapter.onSmallItemResize(small, mTopPosition + 1, mRatio);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mTopOffset == 0 || mTopOffset == mSmallItemHeight) {
            return;
        }
        // 对齐：过半则滚到下一项，否则退回当前项。At the end of the list there may be no room to
        // scroll on, and then the list stays where it is.
        if (mRatio >= 0.5f && canScrollVertically(1)) {
            smoothScrollBy(0, mSmallItemHeight - mTopOffset);
        } else if (mRatio < 0.5f) {
            smoothScrollBy(0, -mTopOffset);
        }
    }
}
