/*
 * Feeds DiffUtil the old and new Account lists so it can compute minimal RecyclerView updates.
 * Rows match when their ids are equal, and a matched row is redrawn only if one of the compared
 * display fields changed.
 */
package com.velnobex.utils;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.velnobex.model.Account;

import java.util.List;

/**
 * 比较新旧两份账目列表：同一行以数据库 id 判断，内容以列表显示用到的字段判断
 */
public class DiffCallBack extends DiffUtil.Callback {

    private List<Account> mOldDatas;
    private List<Account> mNewDatas;

    public DiffCallBack(List<Account> mOldDatas, List<Account> mNewDatas) {
        this.mOldDatas = mOldDatas;
        this.mNewDatas = mNewDatas;
    }

    @Override
    public int getOldListSize() {
        return mOldDatas.size();
    }

    @Override
    public int getNewListSize() {
        return mNewDatas.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity uses only the id, so an edited entry is reported as a change rather than as a
        // remove and an insert.
        return mOldDatas.get(oldItemPosition).getId() == mNewDatas.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Account oldAccount = mOldDatas.get(oldItemPosition);
        Account newAccount = mNewDatas.get(newItemPosition);
        // TextUtils.equals treats two nulls as equal; fields left out of this check will not
        // trigger a rebind when they change.
        return TextUtils.equals(oldAccount.getTitle(), newAccount.getTitle())
                && TextUtils.equals(oldAccount.getDate(), newAccount.getDate())
                && TextUtils.equals(oldAccount.getContent(), newAccount.getContent())
                && TextUtils.equals(oldAccount.getType(), newAccount.getType())
                && TextUtils.equals(oldAccount.getImage1(), newAccount.getImage1())
                && oldAccount.getMoney() == newAccount.getMoney();
    }
}
