/*
 * Replacing the list through setItems refreshes the whole view at once, and getItem reads that
 * same list, so positions refer to the list last set.
 */
package com.velnobex.views.stick;

import android.support.v7.widget.RecyclerView;

import com.velnobex.model.CurrencyList;

import java.util.ArrayList;

/**
 * 货币列表适配器的基类：持有 CurrencyList 列表，子类只负责创建和绑定 ViewHolder。
 */
public abstract class AnimalsAdapter2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<CurrencyList> items = new ArrayList<>();

    public CurrencyList getItem(int position) {
        return items.get(position);
    }

    /**
     * A null list (no cached currencies) shows an empty list.
     */
    public void setItems(ArrayList<CurrencyList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list means RecyclerView never asks getItem for a position in that
        // case.
        return items == null ? 0 : items.size();
    }
}
