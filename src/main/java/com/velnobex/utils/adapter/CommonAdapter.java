/*
 * Specializes the multi-type adapter for lists in which every row inflates the same layout.
 */
package com.velnobex.utils.adapter;

import android.content.Context;

import java.util.List;

/**
 * 所有行使用同一个布局的适配器，子类只需实现 convert
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // viewType is ignored; every row gets mLayoutId.
        return mLayoutId;
    }
}
