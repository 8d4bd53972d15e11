package com.velnobex.views.stick;

import android.support.v7.widget.RecyclerView;

import com.velnobex.model.Account;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 账单列表适配器的基类：持有 Account 列表，子类只负责创建和绑定 ViewHolder。
 */
public abstract class AnimalsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<Account> items = new ArrayList<>();

    /**
     * 追加数据并刷新列表
     */
    public void addAll(Collection<Account> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public Account getItem(int position) {
        return items.get(position);
    }

    /**
     * The adapter's own list, not a copy: removing from it changes what the adapter shows once it
     * is notified.
     */
    public ArrayList<Account> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying, so that a caller can first dispatch a diff of the old
     * and new items.
     */
    public void setItems(ArrayList<Account> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
