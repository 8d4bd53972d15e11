/*
 * Binds account entries for search results: each row gets an icon chosen from the entry's type and
 * title, its title, an optional HTML note, a signed amount and an attachment marker.
 */
package com.velnobex.adapter;

import android.content.Context;
import android.text.Html;

import com.velnobex.R;
import com.velnobex.model.Account;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 搜索页
 */
public class SearchAdapter extends CommonAdapter<Account> {
    public SearchAdapter(Context context, int layoutId, List<Account> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Account item, int position) {
        AccountConstants accountConstants = new AccountConstants();

        // An entry typed 支出 uses the pay icon table and any other type uses the income table, each
        // keyed by the title.
        int smallIcon = item.getType().equals("支出")?
                accountConstants.getPayImage(item.getTitle()):
                accountConstants.getIncomeImage(item.getTitle());

        holder.setImageResource(R.id.ivSimple_icon, smallIcon);
        holder.setText(R.id.tvSimple_title, item.getTitle());

        // getContent must not be null. A recycled row hidden for an empty note is shown again.
        if (!item.getContent().isEmpty()) {
            holder.setVisible(R.id.tvSimple_content, true);
            holder.setText(R.id.tvSimple_content, item.getContent(), Html.FROM_HTML_MODE_LEGACY);
        }else {
            holder.setVisible(R.id.tvSimple_content, false);
        }

        // Expenses get "- " and every other type "+ ", so an expense of 30 reads "- 30".
        holder.setText(R.id.tvSimple_money, (item.getType().equals("支出")?"- ":"+ ")+item.getMoney());

        // The image marker is shown only when image1 is non-empty; a null image1 throws.
        if(item.getImage1().isEmpty()){
            holder.setVisible(R.id.ivSimple_image, false);
        }else {
            holder.setVisible(R.id.ivSimple_image, true);
        }

    }
}
