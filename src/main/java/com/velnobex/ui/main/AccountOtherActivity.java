/*
 * Shows every record of one type and title in a chosen month, with their summed amount, an icon
 * and a tappable list. The filter values come from the starting Intent (type, title as "text",
 * year, month). They are applied to what AccountInfo returns for that month. init reads these
 * extras, filters and sums the records, then wires the list. A tap opens AccountDetailActivity for
 * a record. A long press goes through showDelete, which removes the record from storage and from
 * the list and then recomputes the header total.
 */
package com.velnobex.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.utils.adapter.ViewHolder;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.List;

public class AccountOtherActivity extends BaseSwipeFinishAbleActivity {

    private ImageView ivIcon, ivBack;
    private TextView tvTopTitle, tvTitle, tvPrice, tvRecord;
    private RecyclerView rvList;

    /**
     * Database helper, created in init and used only to load the month's records.
     */
    private AccountInfo accountInfo;
    /**
     * Only the records whose type and title both match. This is the list handed to the adapter.
     */
    private ArrayList<Account> accounts;
    private ArrayList<Account> allAccounts;
    private String type;
    private int year, month;
    private float percent;
    private String title;
    private AccountAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_other);
        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        ivIcon = findViewById(R.id.ivAccountOther_icon);
        tvTopTitle = findViewById(R.id.tvHeader_Title);
        tvTitle = findViewById(R.id.tvAccountOther_content);
        tvPrice = findViewById(R.id.tvAccountOther_price);
        tvRecord = findViewById(R.id.tvAccountOther_record);
        rvList = findViewById(R.id.rlAccountOther);

        accountInfo = new AccountInfo(this);

        Intent intent = getIntent();
        // The "float" extra defaults to 0 when it is absent.
        percent = intent.getFloatExtra("float", 0);
        title = getIntent().getStringExtra("text");
        type = getIntent().getStringExtra("type");
        // When absent, year and month default to 2016 and 12, so the screen still loads some
        // month.
        year = getIntent().getIntExtra("year", 2016);
        month = getIntent().getIntExtra("month", 12);
        tvTopTitle.setText("类别详细列表");

        tvTitle.setText(title);

        // Records are kept only when both type and title match exactly by equals. type must be
        // present in the Intent, because it is dereferenced later when the labels are set.
        allAccounts = accountInfo.getAccount(year, month);
        accounts = new ArrayList<>();
        float total = 0f;
        int image = 0;
        AccountConstants constants = new AccountConstants();
        for (Account account : allAccounts) {
            if (account.getType().equals(type)) {
                if (account.getTitle().equals(title)) {
                    accounts.add(account);
                    total += account.getMoney();
                    // image keeps the icon of the last matching record. It stays 0 when nothing
                    // matches, and the setImageResource call below then shows white instead of an icon.
                    image = account.getType().equals("支出") ?
                            constants.getPayImage(account.getTitle()) : constants.getIncomeImage(account.getTitle());
                }
            }
        }

        // total is the float sum of the matching amounts. The "支出" type is prefixed with "- " and
        // every other type with "+ ". Two records of 12.5 and 7.5 display as "- 20.0".
        tvPrice.setText(type.equals("支出") ? "- " + total : "+ " + total);
        tvRecord.setText(type.equals("支出") ? "支出记录" : "收入记录");
        // A resource id of 0 is not a usable image, so a white colour resource is shown instead.
        ivIcon.setImageResource(image == 0 ? R.color.white : image);

        rvList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is built over the same accounts list that showDelete later sums.
        mAdapter = new AccountAdapter(this, R.layout.simple_account_statement_item, accounts);
        rvList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Account>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Account account, int position) {
                Intent intent1 = new Intent(AccountOtherActivity.this, AccountDetailActivity.class);
                // Passing the Account as an extra compiles only because Account is Serializable or
                // Parcelable. AccountDetailActivity reads it back under the key "account".
                intent1.putExtra("account", account);
                AccountOtherActivity.this.startActivity(intent1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Account account, int position) {
                AccountOtherActivity.this.showDelete(position, account);
                // Returning true consumes the long press, so no ordinary click also fires for it.
                return true;
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * position is the row index at the moment of the long press. It is used both to delete from
     * the adapter's data and to animate the removal.
     */
    private void showDelete(final int position, final Account account) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除记录");
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.Cancel,null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AccountInfo accountInfo = new AccountInfo(AccountOtherActivity.this);
                // The record is deleted from storage before the list changes, so the row
                // disappears only after that call returns.
                accountInfo.deleteData(account);
                mAdapter.getDatas().remove(position);
                // notifyItemRemoved animates just that row instead of rebinding the whole list.
                mAdapter.notifyItemRemoved(position);
                // The total is summed again from the rows left, as in init.
                float total = 0f;
                for (Account left : accounts) {
                    total += left.getMoney();
                }
                tvPrice.setText(type.equals("支出") ? "- " + total : "+ " + total);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Binds each Account to one row of simple_account_statement_item.
     */
    private class AccountAdapter extends CommonAdapter<Account> {

        AccountAdapter(Context context, int layoutId, List<Account> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Account account, int position) {
            // The picture marker shows only when the record has a first image path. Both branches
            // set visibility because row views are recycled and may carry the state of an earlier
            // record.
            if (account.getImage1().isEmpty()) {
                holder.setVisible(R.id.ivSimple_image, false);
            } else {
                holder.setVisible(R.id.ivSimple_image, true);
            }
            holder.setVisible(R.id.ivSimple_right, false);
            // When a record has no content text, its title is shown in its place.
            holder.setText(R.id.tvSimple_content, account.getContent().isEmpty() ? account.getTitle() : account.getContent());
            // Each row gets the same sign rule as the header total: "- " for "支出", "+ " otherwise.
            holder.setText(R.id.tvSimple_price, account.getType().equals("支出") ?
                    "- " + account.getMoney() : "+ " + account.getMoney());
        }
    }

}
