/*
 * Lists currencies with the converted value of one shared amount: each row shows the currency's
 * text and the amount times that currency's rate. setMoney changes the amount used by later binds.
 */
package com.velnobex.adapter;

import android.content.Context;

import com.velnobex.R;
import com.velnobex.model.Currency;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 转换-汇率
 */
public class CurrencyAdapter extends CommonAdapter<Currency>{
    private double money;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public CurrencyAdapter(Context context, int layoutId, List<Currency> datas, double money) {
        super(context, layoutId, datas);
        this.money = money;
    }

    @Override
    protected void convert(ViewHolder holder, Currency item, int position) {
        holder.setText(R.id.tvSimple_content,item.toString());

        // With money 100 and rate 0.25 this gives 25.0, which the pattern prints as 25.00: at
        // least one integer digit and exactly two decimals.
        double result = money * item.getRate();

        DecimalFormat df = new DecimalFormat("######0.00");

        holder.setText(R.id.tvSimple_money, df.format(result));
    }
}
