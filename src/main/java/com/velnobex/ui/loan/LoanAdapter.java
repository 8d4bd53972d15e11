/*
 * Binds loan entries to rows of a RecyclerView. Each row gets a HOT or NEW badge chosen from
 * isHot, a rate formatted to at most two decimals, a credit limit, the quoted mark, the name and
 * an icon loaded with Glide. Tapping a row opens WebActivity with the loan's URL and id, but only
 * for some loans. The list is held by reference, and setList swaps it without notifying, so
 * callers must call a notify method themselves.
 */
package com.velnobex.ui.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnobex.R;
import com.velnobex.model.Loan;
import com.velnobex.ui.WebActivity;
import com.velnobex.views.HotView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.LoanViewHolder> {
    private Context context;
    private ArrayList<Loan> list;
    /**
     * Reused by every click listener; each tap that opens a page overwrites it.
     */
    private Intent intent;

    /**
     * Does not notify the RecyclerView; the caller must call notifyDataSetChanged or a similar
     * method afterwards.
     */
    public void setList(ArrayList<Loan> list) {
        this.list = list;
    }

    public ArrayList<Loan> getList() {
        return list;
    }

    public LoanAdapter(Context context, ArrayList<Loan> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoanViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.simple_loan, parent, false));
    }

    @Override
    public void onBindViewHolder(LoanViewHolder holder, int position) {
        final Loan loan = getList().get(position);
        // "1" gives a red HOT badge, "2" gives a cyan NEW badge, and any other value hides the
        // badge.
        switch (loan.getIsHot()) {
            case "1":
                holder.ivLabel.setColor(Color.parseColor("#ff2641"), Color.WHITE);
                holder.ivLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText("HOT");
                break;
            case "2":
                holder.ivLabel.setColor(Color.parseColor("#6bd5e2"), Color.WHITE);
                holder.ivLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText("NEW");
                break;
            // INVISIBLE keeps the badge's space so every row keeps the same layout, and it clears
            // a badge left on a recycled holder.
            default:
                holder.ivLabel.setVisibility(View.INVISIBLE);
                holder.tvLabel.setVisibility(View.INVISIBLE);
                break;
        }
        // "#.##" keeps at most two decimals and drops trailing zeros, so a rate of "1.500" shows
        // as "1.5" and "2.456" as "2.46". A rate that is not numeric makes Double.valueOf throw
        // NumberFormatException.
        DecimalFormat df = new DecimalFormat("#.##");
        Double rate = Double.valueOf(loan.getRate());
        holder.tvRate.setText("参考月利率: " + df.format(rate) + "%");
        holder.tvLines.setText("额度: 最高" + loan.getLoanOp() + "万");
        holder.tvContent.setText("\"" + loan.getMark() + "\"");
        holder.tvTitle.setText(loan.getName());
        Glide.with(context)
                .load(loan.getIcon())
                .apply(RequestOptions.noTransformation()
                        .error(R.mipmap.ic_empty)
                        .placeholder(R.mipmap.ic_empty))
                .into(holder.ivIcon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only loans whose pType is "1" and whose id is not "95" open a page; for every
                // other loan a tap does nothing.
                if (!loan.getId().equals("95") && loan.getpType().equals("1")) {
                    intent = new Intent(context,
                            WebActivity.class);
                    intent.putExtra("url", loan.getUrlStr());
                    intent.putExtra("type", 3);
                    intent.putExtra("id", loan.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    /**
     * Only sends the notification; the item must already have been inserted into the list at that
     * position.
     */
    public void onAdd(int position) {
        notifyItemInserted(position);
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding does not search the view
     * tree again.
     */
    class LoanViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        HotView ivLabel;
        TextView tvTitle, tvRate, tvLines, tvContent, tvLabel;

        LoanViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivSimple_icon);
            ivLabel = itemView.findViewById(R.id.ivSimple_Label);
            tvTitle = itemView.findViewById(R.id.tvSimple_title);
            tvLabel = itemView.findViewById(R.id.tvSimple_Label);
            tvRate = itemView.findViewById(R.id.tvSimple_rate);
            tvLines = itemView.findViewById(R.id.tvSimple_lines);
            tvContent = itemView.findViewById(R.id.tvSimple_content);
        }
    }


}
