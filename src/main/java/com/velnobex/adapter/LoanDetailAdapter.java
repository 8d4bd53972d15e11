/*
 * Shows loan products in a RecyclerView: each row gets a name, an optional HTML note, a hot or new
 * badge and an icon. A listener passed through setOnItemClickListener is wired into each row when
 * the row is created, and it receives the row's current layout position.
 */
package com.velnobex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnobex.R;
import com.velnobex.interfaces.OnItemClickListener;
import com.velnobex.model.Loan;
import com.velnobex.views.HotView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LoanDetailAdapter extends RecyclerView.Adapter<LoanDetailAdapter.LDHolder> {

    private Context context;
    private List<Loan> list;
    private OnItemClickListener onItemClickListener;

    /**
     * Must be called before the RecyclerView creates rows; rows created earlier get no listeners,
     * since the check happens only in onCreateViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public LoanDetailAdapter(Context context, List<Loan> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public LDHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LDHolder holder= new LDHolder(LayoutInflater.from(context).inflate(R.layout.simple_to_loan_list, parent, false));

        if(onItemClickListener!=null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at click time rather than at creation keeps it correct
                    // after the row is recycled for another item.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView,position);
                    // Returning false leaves the long press unconsumed, so the framework may also
                    // deliver a normal click when the finger lifts.
                    return false;
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(LDHolder holder, int position) {

        Loan loan = list.get(position);

        holder.tvTitle.setText(loan.getName());

        String mark = loan.getMark();
        // An empty note hides the text but keeps its space in the layout; a null mark throws here.
        if(mark.isEmpty()){
            holder.tvContent.setVisibility(View.INVISIBLE);
        }else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(Html.fromHtml(mark, null, null));
        }

        // isHot "1" shows a red badge labelled 最热 and "2" a light blue one labelled 最新; any other
        // value hides both the badge and the label.
        switch (loan.getIsHot()){
            case "1":
                holder.ivLabel.setColor(Color.parseColor("#FFFF0000"), Color.WHITE);
                holder.ivLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText("最热");
                break;
            case "2":
                holder.ivLabel.setColor(Color.parseColor("#6bd5e2"), Color.WHITE);
                holder.ivLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText("最新");
                break;
            default:
                holder.ivLabel.setVisibility(View.INVISIBLE);
                holder.tvLabel.setVisibility(View.INVISIBLE);
                break;
        }

        // ic_empty is shown while the icon loads and if the load fails.
        Glide.with(context).load(loan.getIcon())
                .apply(RequestOptions.noTransformation()
                        .error(R.mipmap.ic_empty)
                        .placeholder(R.mipmap.ic_empty))
                .into(holder.ivIcon);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views after one lookup per inflation.
     */
    class LDHolder extends RecyclerView.ViewHolder{

        TextView tvContent, tvTitle, tvLabel;
        HotView ivLabel;
        RoundedImageView ivIcon;

        public LDHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvSimple_title);
            tvContent = v.findViewById(R.id.tvSimple_content);
            tvLabel = v.findViewById(R.id.tvSimple_Label);
            ivLabel = v.findViewById(R.id.ivSimple_Label);
            ivIcon = v.findViewById(R.id.ivSimple_icon);
        }

    }
}
