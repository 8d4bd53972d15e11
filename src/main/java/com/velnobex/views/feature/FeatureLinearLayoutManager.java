package com.velnobex.views.feature;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewParent;

/**
 * FeaturedRecyclerView 使用的纵向布局管理器：测量每一项之前，按 FeaturedRecyclerView
 * 当前的滚动进度设置它的高度(顶部大项、下一项逐渐放大、其余为小项)。
 */
public class FeatureLinearLayoutManager extends LinearLayoutManager {

    public FeatureLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // The child has already been added, so its parent is the RecyclerView being laid out.
        ViewParent parent = child.getParent();
        if (parent instanceof FeaturedRecyclerView) {
            int height = ((FeaturedRecyclerView) parent).getFeaturedItemHeight(getPosition(child));
            // Before the view has a width there are no sizes yet, and the item keeps the height
            // of its own layout.
            if (height > 0) {
                child.getLayoutParams().height = height;
            }
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
