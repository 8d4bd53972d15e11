/*
 * Lists the stored bookkeeping records as year headers, each with one checkbox row per month, and
 * deletes the checked year–month pairs. initData reads the records from AccountInfo once and fills
 * two index-aligned lists. accounts holds one record per run of equal months, and hashMaps holds a
 * select flag, year and month for each. The adapter draws rows from accounts and writes each
 * checkbox change into hashMaps at the same position. The delete button scans hashMaps and calls
 * deleteTable_YearAndMonth for the selected entries. Sticky headers use the year as header id, so
 * adjacent rows of the same year share one header.
 */
package com.velnobex.ui.more;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.views.stick.AnimalsAdapter;
import com.velnobex.views.stick.RecyclerItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CleanActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private String TAG = "Clean";
    private RecyclerView rvList;
    private CleanHeadersAdapter mAdapter;
    private ImageView ivBack;
    private TextView tvTitle, tvRight;
    private AccountInfo accountInfo;
    /**
     * Entry i of accounts and entry i of hashMaps describe the same row, and the adapter depends
     * on this. Both are appended together in initData.
     */
    private ArrayList<Account> accounts;
    private ArrayList<HashMap<String, Object>> hashMaps;

    /**
     * Scratch strings for spotting a change from the previous record. Their start values differ
     * from any number's text, so the first record always counts as new.
     */
    private String sMark = "-";
    private String mark = "+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);


        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);
        rvList = findViewById(R.id.rvClean);
        tvRight = findViewById(R.id.tvHeader_Right);

        tvTitle.setText("清理记账本");
        tvRight.setText("删除");
        tvRight.setVisibility(View.VISIBLE);



        initData();


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);

        Log.d(TAG, "init: " + hashMaps.toString());
        mAdapter = new CleanHeadersAdapter();
        mAdapter.addAll(accounts);
        rvList.setAdapter(mAdapter);


        // The decoration draws headers using getHeaderId and onBindHeaderViewHolder of the
        // adapter.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        rvList.addItemDecoration(headersDecor);

        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(rvList, headersDecor);
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    // Header taps are caught but do nothing.
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                    }
                });
        rvList.addOnItemTouchListener(touchListener);
        rvList.addOnItemTouchListener(new RecyclerItemClickListener
                (this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A row tap only logs the date of the record at that position. Ticking is
                        // handled by the row's checkbox.
                        Log.d(TAG, "position: " + position + "  " +
                                mAdapter.getItem(position).getDate());
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));

        // On a full data change the decoration's header cache is dropped, so headers are rebuilt
        // from the new rows.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    private void initData() {
        accountInfo = new AccountInfo(this);
        // Years in the order the records arrive, with runs of the same year collapsed. For
        // example, records from years 2024, 2024, 2023 give [2024, 2023].
        List<Integer> years = new ArrayList<>();
        accounts = new ArrayList<>();
        hashMaps = new ArrayList<>();
        ArrayList<Account> accountArrayList = accountInfo.getAccount();
        // years, skipping consecutive repeats
        for (Account account : accountArrayList) {
            mark = "" + account.getYear();
            if (!mark.equals(sMark))
                years.add(account.getYear());
            sMark = mark;
        }

        // one entry per month run within each year
        for (int year : years) {
            // Resets both marks so the first record of each year always starts a new month row.
            sMark = "-";
            mark = "+";
            for (Account account : accountArrayList) {
                // Records from other years are skipped without touching mark, so only month
                // changes among this year's records start a new row. For example, months 5, 5, 4
                // give rows for 5 and 4, both unselected.
                if (account.getYear() == year) {
                    sMark = "" + account.getMonth();
                    if (!mark.equals(sMark)) {
                        accounts.add(account);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("select", false);
                        map.put("year", account.getYear());
                        map.put("month", account.getMonth());
                        hashMaps.add(map);
                    }
                    mark = sMark;
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.tvHeader_Right:
                // The flag is stored as a boxed Boolean and the cast unboxes it. Year and month
                // are turned into strings by concatenation before the delete call.
                for (HashMap<String, Object> hashMap : hashMaps) {
                    if ((boolean) hashMap.get("select")) {
                        accountInfo.deleteTable_YearAndMonth(
                                hashMap.get("year") + "", hashMap.get("month") + "");
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Maps months 1–12 to Chinese numerals for the row text. Any other value falls back to the
     * numeral for one.
     */
    private String toChineseNumeral(int month) {
        switch (month) {
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            case 10:
                return "十";
            case 11:
                return "十一";
            case 12:
                return "十二";
            default:
                return "一";
        }
    }

    private class CleanHeadersAdapter extends AnimalsAdapter<CleanListViewHolder>
            implements StickyRecyclerHeadersAdapter<CleanListHeaderViewHolder> {

        @Override
        public CleanListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CleanActivity.this).
                    inflate(R.layout.simple_clean_list_item, parent, false);
            return new CleanListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CleanListViewHolder holder, final int position) {
            final Account account = getItem(position);
            holder.tvContent.setText(toChineseNumeral(account.getMonth()) + "月");

            // Bound again on every bind, and the tick is then restored from hashMaps, so a
            // recycled row shows this month's selection and not the one it showed before.
            holder.cbList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A fresh map replaces the entry, and its year and month are taken again from
                    // this row's account.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("select", isChecked);
                    map.put("year", account.getYear());
                    map.put("month", account.getMonth());
                    hashMaps.set(position, map);
                    Log.d(TAG, "Holder: " + hashMaps.toString());
                }
            });
            holder.cbList.setChecked((boolean) hashMaps.get(position).get("select"));


        }

        @Override
        public long getHeaderId(int position) {
            // The year is the header id. The decoration puts adjacent rows with equal ids under
            // one header.
            return getItem(position).getYear();
        }

        @Override
        public CleanListHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(CleanActivity.this).
                    inflate(R.layout.simple_clean_header_item, parent, false);
            return new CleanListHeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(CleanListHeaderViewHolder holder, int position) {
            // The header shows the year of the row it sits above.
            Account account = getItem(position);
            holder.tvTitle.setText(account.getYear() + "年");
        }

    }

    /**
     * Holds the views of one simple_clean_list_item row, looked up once when the holder is
     * created.
     */
    private class CleanListViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        CheckBox cbList;
        RelativeLayout relativeLayout;

        CleanListViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvSimple_content);
            cbList = itemView.findViewById(R.id.cbSimple_list);
            relativeLayout = itemView.findViewById(R.id.rlSimple);
        }
    }

    /**
     * Holds the year title view of one header item.
     */
    private class CleanListHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        CleanListHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvSimple_title);

        }
    }

}
