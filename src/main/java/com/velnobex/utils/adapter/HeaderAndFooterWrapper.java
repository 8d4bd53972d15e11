/*
 * Wraps a MultiItemTypeAdapter to put fixed header views before its rows, translating positions
 * and view types between the outer list and the inner adapter.
 */
package com.velnobex.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在内部适配器的列表前加上头部 View：位置 0 到 getHeadersCount() - 1 为头部，
 * 其后依次是内部适配器的各行。数据变化后应通知本适配器。
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * 头部的 viewType 从这里开始，避开内部适配器的 viewType
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private SparseArray<View> mHeaderViews = new SparseArray<>();
    private MultiItemTypeAdapter<T> mInnerAdapter;

    public HeaderAndFooterWrapper(MultiItemTypeAdapter<T> adapter) {
        mInnerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        // Keys count up from the base: the first header gets 100000 and the second 100001, so each
        // header has its own viewType.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Keys were added in ascending order, so the key at index position belongs to the
            // header at that position.
            return mHeaderViews.keyAt(position);
        }
        // Rows after the headers map to the inner index position minus the header count; with 2
        // headers, position 5 is inner row 3.
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = mHeaderViews.get(viewType);
        if (header != null) {
            // The same header View is wrapped each time rather than inflated.
            return new ViewHolder(header);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 头部 View 由调用者自己维护，不需要绑定
        if (isHeaderViewPos(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInnerAdapter.getItemCount();
    }
}
