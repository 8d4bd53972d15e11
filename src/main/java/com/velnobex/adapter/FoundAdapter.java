/*
 * Drives a featured-item recycler list of promotional pictures from a list of Found items. The
 * featured count is the list size; each bound row loads the item's picture into its image and, on
 * tap, opens WebActivity with that item's address and type 0. Both resize hooks are left empty, so
 * nothing extra happens when the base class reports a size ratio.
 */
package com.velnobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnobex.R;
import com.velnobex.model.Found;
import com.velnobex.ui.WebActivity;
import com.velnobex.views.feature.FeatureRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 发现页-广告
 */
public class FoundAdapter extends FeatureRecyclerViewAdapter<FoundAdapter.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private ArrayList<Found> list;

    public ArrayList<Found> getList() {
        return list;
    }

    public void setList(ArrayList<Found> list) {
        this.list = list;
    }

    public FoundAdapter(Context context, ArrayList<Found> list) {
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getFeaturedItemsCount() {
        return list.size();
    }

    @Override
    public void onBigItemResize(FoundAdapter.ViewHolder holder, int position, float ratio) {

    }

    @Override
    public void onSmallItemResize(FoundAdapter.ViewHolder holder, int position, float ratio) {

    }

    @Override
    public ViewHolder onCreateFeaturedViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.simple_found_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindFeaturedViewHolder(ViewHolder holder, final int position) {
        // No transformation is applied; ic_empty shows while the picture loads and when the load
        // fails.
        Glide.with(mContext)
                .load(getList().get(position).getPic())
                .apply(RequestOptions.noTransformation()
                        .error(R.mipmap.ic_empty)
                        .placeholder(R.mipmap.ic_empty))
                .into(holder.imageView);

        // A new listener is set on each bind, replacing the one left from the row's previous item.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", getList().get(position).getUrlStr());
                intent.putExtra("type", 0);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds the single image view of a featured row, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivSimple_icon);
        }
    }

}
