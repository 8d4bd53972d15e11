/*
 * Fills each recurring bill row with its label, amount and cycle; the amount gets a trailing yuan
 * sign, so an amount of 12.5 shows as 12.5￥.
 */
package com.velnobex.adapter;

import android.content.Context;

import com.velnobex.R;
import com.velnobex.model.Circulation;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 账单
 */
public class CirculationAdapter extends CommonAdapter<Circulation> {
    public CirculationAdapter(Context context, int layoutId, List<Circulation> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Circulation item, int position) {
        holder.setText(R.id.tvSimple_title, item.getLabel());
        holder.setText(R.id.tvSimple_money, item.getMoney()+"￥");
        holder.setText(R.id.tvSimple_cycle, item.getCycle());
    }
}
