/*
 * Gives list rows one callback for a click and one for a long press.
 */
package com.velnobex.interfaces;

import android.view.View;

/**
 * 列表项的点击与长按回调，position 为被点击的行
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
