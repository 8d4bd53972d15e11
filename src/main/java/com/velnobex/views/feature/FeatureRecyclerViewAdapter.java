/*
 * Maps RecyclerView's create, bind and count calls one to one onto the abstract Featured methods,
 * so a subclass writes only those plus the two resize hooks. FeaturedRecyclerView calls both hooks
 * from its scroll handling with the same ratio, for the top item and the one below it. It calls
 * them only for holders currently laid out.
 */
package com.velnobex.views.feature;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * FeaturedRecyclerView 的适配器：列表项全部交给子类的 Featured 方法创建和绑定。
 * 列表滚动时，顶部的大项缩小、下面的一项放大，两个 resize 回调会随之被调用。
 */
public abstract class FeatureRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getFeaturedItemsCount();

    public abstract VH onCreateFeaturedViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFeaturedViewHolder(VH holder, int position);

    /**
     * 顶部的大项在缩小。ratio 为滚动进度：0 仍是大项，1 已缩成小项并移出顶部。
     */
    public abstract void onBigItemResize(VH holder, int position, float ratio);

    /**
     * 下一项在放大。ratio 为滚动进度：0 仍是小项，1 已放大成大项并到达顶部。
     */
    public abstract void onSmallItemResize(VH holder, int position, float ratio);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateFeaturedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindFeaturedViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getFeaturedItemsCount();
    }
}
