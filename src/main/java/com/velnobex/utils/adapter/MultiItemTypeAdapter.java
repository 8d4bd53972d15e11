/*
 * Base for RecyclerView adapters over a list of items: subclasses pick a layout per viewType and
 * fill each row in convert. This class inflates rows through ViewHolder and wires one click and
 * one long-click listener per holder. Those listeners look up the row's position when the event
 * fires and correct it for a HeaderAndFooterWrapper, so callbacks receive the data item and its
 * index in mDatas.
 */
package com.velnobex.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器的基类：持有数据，按 viewType 取布局创建 ViewHolder，并分发整行的点击与长按。
 * 子类给出每种 viewType 的布局（getLayoutId）与绑定方法（convert）。
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    /**
     * Null until set; clicks and long clicks are then ignored.
     */
    private OnItemClickListener<T> mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * viewType 对应的布局
     */
    protected abstract int getLayoutId(int viewType);

    /**
     * 绑定一行；position 为 holder 在 RecyclerView 所用适配器中的位置，
     * 外面套了 HeaderAndFooterWrapper 时包含头部的个数
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(parent, getLayoutId(viewType));
        // Listeners are attached once per created holder, not on every bind.
        setListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The data item is looked up by the inner position, while convert receives the holder's
        // adapter position.
        convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 点击时才读取位置，回调收到的 position 是数据在 mDatas 中的下标
     */
    private void setListener(final ViewGroup parent, final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens, so a recycled holder reports
                    // its current row.
                    int position = getDataPosition(parent, holder);
                    mOnItemClickListener.onItemClick(v, holder, mDatas.get(position), position);
                }
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getDataPosition(parent, holder);
                    return mOnItemClickListener.onItemLongClick(v, holder, mDatas.get(position), position);
                }
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });
    }

    /**
     * parent 即 RecyclerView；它的适配器是 HeaderAndFooterWrapper 时减去头部的个数
     */
    private int getDataPosition(ViewGroup parent, ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // parent is the RecyclerView passed to onCreateViewHolder, so its adapter shows whether a
        // wrapper is in use.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) parent).getAdapter();
        if (adapter instanceof HeaderAndFooterWrapper) {
            // With 2 headers, adapter position 4 becomes data index 2.
            position -= ((HeaderAndFooterWrapper<?>) adapter).getHeadersCount();
        }
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 只替换数据，刷新由调用者通知
     */
    public void setmDatas(List<T> mDatas) {
        // No notify call happens here; after replacing the list, the caller must notify the
        // adapter that the RecyclerView uses.
        this.mDatas = mDatas;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T t, int position);
    }
}
