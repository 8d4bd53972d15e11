package com.velnobex.adapter;

import android.content.Context;

import com.velnobex.R;
import com.velnobex.model.ToLoan;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 便民指南二级
 */
public class ToLoanAdapter2 extends CommonAdapter<ToLoan> {
    public ToLoanAdapter2(Context context, int layoutId, List<ToLoan> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ToLoan item, int position) {
        // getKindPic must not be null. An empty picture hides the icon; a recycled row shows it
        // again for a picture.
        if(item.getKindPic().isEmpty()){
            holder.setVisible(R.id.ivSimple_icon, false);
        }else {
            holder.setVisible(R.id.ivSimple_icon, true);
            holder.setImageView2(R.id.ivSimple_icon, item.getKindPic(), true);
        }
    }
}
