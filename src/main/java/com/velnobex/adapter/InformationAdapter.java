/*
 * Shows news items in a RecyclerView, one row per list entry. Each bind sets the pinned tag from
 * the highlight flag, shows no, one or three pictures according to the picture type, fills the
 * title, source and a shortened timestamp, and makes the row open WebActivity with a page built
 * from the item's id. Every branch sets visibility on both picture areas, because a recycled row
 * keeps the state of its last item.
 */
package com.velnobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnobex.R;
import com.velnobex.model.Information;
import com.velnobex.ui.WebActivity;

import java.util.ArrayList;

/**
 * 资讯
 */
public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.IViewHolder> {

    private Context mContext;
    private ArrayList<Information> list;

    public void setList(ArrayList<Information> list){
        this.list = list;
    }

    public ArrayList<Information> getList() {
        return list;
    }

    public InformationAdapter(Context context, ArrayList<Information> list){
        // The list is kept by reference, so changes made to it appear once the adapter is
        // notified.
        mContext = context;
        this.list = list;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.simple_information, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Indexes the list directly; position must lie between 0 and size minus one.
     */
    private Information getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        final Information information = getItem(position);

        // Any highlight other than "0" shows the pinned tag; a null highlight throws here.
        if (!information.getHighLight().equals("0"))
            holder.tvStick.setVisibility(View.VISIBLE);//置顶
        else
            holder.tvStick.setVisibility(View.GONE);//置顶

        //0默认无图片，1一张图，2三张图
        switch (information.getpType()){
            // One picture: the right image is shown with a centre crop and the three-picture strip
            // is hidden.
            case "1":
                holder.ivRight.setVisibility(View.VISIBLE);
                holder.lyList.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(information.getPic1())
                        .apply(RequestOptions.centerCropTransform()
                                .error(R.mipmap.ic_empty)
                                .placeholder(R.mipmap.ic_empty))
                        .into(holder.ivRight);
                break;
            // Three pictures fill the strip unscaled, each with ic_empty as placeholder and error
            // image; the single right image is hidden.
            case "2":
                holder.lyList.setVisibility(View.VISIBLE);
                holder.ivRight.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(information.getPic1())
                        .apply(RequestOptions.noTransformation()
                                .error(R.mipmap.ic_empty)
                                .placeholder(R.mipmap.ic_empty))
                        .into(holder.ivList1);
                Glide.with(mContext)
                        .load(information.getPic2())
                        .apply(RequestOptions.noTransformation()
                                .error(R.mipmap.ic_empty)
                                .placeholder(R.mipmap.ic_empty))
                        .into(holder.ivList2);
                Glide.with(mContext)
                        .load(information.getPic3())
                        .apply(RequestOptions.noTransformation()
                                .error(R.mipmap.ic_empty)
                                .placeholder(R.mipmap.ic_empty))
                        .into(holder.ivList3);
                break;
            // Any other type, including "0" or an unknown value, hides both picture areas.
            default:
                holder.ivRight.setVisibility(View.GONE);
                holder.lyList.setVisibility(View.GONE);
                break;
        }

        holder.tvTitle.setText(information.getTitle());
        holder.tvSpecial.setText(information.getSource());//来源


        String time=information.getStamp();
        // Keeps the text up to and including the last "日", so anything after the day is dropped;
        // with no "日", lastIndexOf returns -1 and the label becomes empty.
        int i=time.lastIndexOf("日");
        holder.tvTime.setText(time.substring(0,i+1));

        // The click sends the page address, the item id and type 1 to WebActivity; the final local
        // copy ties the listener to this bind's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://app.service.example/m/NewsInfo.aspx?Id="+ information.getId());
                intent.putExtra("id", information.getId());
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds lookups for every view the row layout may contain, done once per inflated row; the
     * swipe fields are public so code outside the adapter can reach them.
     */
    public class IViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvMore, tvStick, tvSpecial, tvComment, tvTime;
        ImageView ivRight, ivMore, ivList1, ivList2, ivList3;
        FrameLayout flMore;
        LinearLayout lyList;

        //侧滑按钮
        public LinearLayout lySwipe;
        public RelativeLayout rlBack;
        public ImageView imageViewRemove;//按钮
        public TextView textViewRemove;//按钮文字

        IViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvSimple_title);
            tvMore = itemView.findViewById(R.id.tvSimple_more);
            tvStick = itemView.findViewById(R.id.tvSimple_stick);
            tvSpecial = itemView.findViewById(R.id.tvSimple_special);
            tvComment = itemView.findViewById(R.id.tvSimple_comment);
            tvTime = itemView.findViewById(R.id.tvSimple_time);

            ivRight = itemView.findViewById(R.id.ivSimple_right);
            ivMore = itemView.findViewById(R.id.ivSimple_more);
            ivList1 = itemView.findViewById(R.id.ivSimple_1);
            ivList2 = itemView.findViewById(R.id.ivSimple_2);
            ivList3 = itemView.findViewById(R.id.ivSimple_3);
            flMore = itemView.findViewById(R.id.flSimple_image);
            lyList = itemView.findViewById(R.id.lySimple_list);

            lySwipe = itemView.findViewById(R.id.lySimple_swipe);
            rlBack = itemView.findViewById(R.id.rlSimple_back);
            imageViewRemove = itemView.findViewById(R.id.imageViewRemove);
            textViewRemove = itemView.findViewById(R.id.textViewRemove);
        }
    }
}
