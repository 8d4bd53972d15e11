/*
 * Binds a list of image locations to rows of the given layout: each row's vAccount image is loaded
 * by Glide from its string with the adapter's context, and Glide replaces any earlier load into a
 * recycled view.
 */
package com.velnobex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnobex.R;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 账单记录Adapter
 */
public class AddAccountAdapter extends CommonAdapter<String> {
    public AddAccountAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        ImageView imageView = holder.getView(R.id.vAccount);

        Glide.with(mContext)
                .load(item)
                .into(imageView);
    }
}
