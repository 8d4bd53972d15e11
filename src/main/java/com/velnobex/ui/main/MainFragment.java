/*
 * Shows one month of account entries in a list grouped by day under sticky headers, with month pay
 * and income totals and a wave drawing that shows how much of the budget is left. initView sets
 * the year and month fields to today, loads that month from AccountInfo, builds the adapter and
 * then runs calculate, which reads the adapter's items. The year and month fields are the shared
 * state: the month picker changes them and notifyAdapter reloads from them. Detail, add and delete
 * actions also lead to notifyAdapter or calculate. onResume adds recurring entries from
 * CirculationInfo at most once a day and then refreshes the list.
 */
package com.velnobex.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.db.CirculationInfo;
import com.velnobex.model.Account;
import com.velnobex.model.Circulation;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.ui.BudgetActivity;
import com.velnobex.utils.DiffCallBack;
import com.velnobex.utils.SPUtil;
import com.velnobex.views.TimePicker;
import com.velnobex.views.WaveHelper;
import com.velnobex.views.WaveView;
import com.velnobex.views.stick.AnimalsAdapter;
import com.velnobex.views.stick.RecyclerItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 主页
 */

public class MainFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = "MainFragment";


    private RecyclerView rvMain;

    /**
     * Created once in setAccountData and read by calculate, notifyAdapter, the delete dialog and
     * the item click handlers, so it must exist before any of them run.
     */
    private AnimalsHeadersAdapter adapter;

    //水波纹动画
    private int mBorderColor = 0;
    /**
     * Stays 0, so setBorder is given a zero border width.
     */
    private int mBorderWidth = 0;
    /**
     * Started in onResume and cancelled in onPause; calculate sets its water level.
     */
    private WaveHelper mWaveHelper;
    private WaveView waveView;

    private LinearLayout lyTime;
    private TextView tvYear;
    private TextView tvMonth;

    private ImageView ivSearch;
    private ImageView ivOther;
    private TextView tvBudget;

    private TextView tvAllPay;
    private TextView tvAllIncome;

    /**
     * month is 1-based because initView adds 1 to Calendar.MONTH. year and month pick the month
     * that setData and notifyAdapter load; day is only set in initView.
     */
    private int year, month, day;

    /**
     * Last list loaded for year and month. notifyAdapter hands this same list to the adapter.
     */
    private ArrayList<Account> accounts;
    private AccountInfo accountInfo;
    /**
     * Recomputed from scratch by every calculate call; allPay is sent to BudgetActivity.
     */
    private float allIncome, allPay;

    /**
     * Created lazily on the first onResume and kept afterwards.
     */
    private CirculationInfo circulationInfo;

    public MainFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        Log.d(TAG, "onCreateView: ");
        initView(rootView);
        return rootView;
    }

    /**
     * The order matters: accountInfo must exist before setData, setData fills accounts before
     * setAccountData builds the adapter, and calculate needs that adapter.
     */
    private void initView(View rootView) {
        rvMain = rootView.findViewById(R.id.rvMain);
        waveView = rootView.findViewById(R.id.wvMain);
        lyTime = rootView.findViewById(R.id.lyMain_time);
        tvYear = rootView.findViewById(R.id.tvMain_year);
        tvMonth = rootView.findViewById(R.id.tvMain_month);

        tvAllPay = rootView.findViewById(R.id.tvMain_pay);
        tvAllIncome = rootView.findViewById(R.id.tvMain_income);
        ivSearch = rootView.findViewById(R.id.ivMain_search);
        ivOther = rootView.findViewById(R.id.ivMain_other);

        tvBudget = rootView.findViewById(R.id.tvMain_budget);

        accountInfo = new AccountInfo(getActivity());

        //水波纹动画
        mBorderColor = getResources().getColor(R.color.colorPrimary);
        waveView.setBorder(mBorderWidth, mBorderColor);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setWaveColor(
                getResources().getColor(R.color.main_top_circle),
                getResources().getColor(R.color.main_top_circle2));
        mWaveHelper = new WaveHelper(waveView);

        // Calendar.MONTH counts from 0, so for March it returns 2 and the field becomes 3.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        day = c.get(Calendar.DATE);
        month = c.get(Calendar.MONTH) + 1;
        tvYear.setText(year + "");
        tvMonth.setText(month + "");

        //设置数据
        setData();
        //设置账单适配器
        setAccountData(accounts);
        calculate();


        // All four clicks go to onClick, which branches on the view id.
        lyTime.setOnClickListener(this);
        ivOther.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        waveView.setOnClickListener(this);

    }

    /**
     * Stops the wave animation that onResume starts, and ends the analytics page that onResume
     * opens.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWaveHelper.cancel();
        MobclickAgent.onPageEnd("首页");
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onResume() {
        super.onResume();
        mWaveHelper.start();
        MobclickAgent.onPageStart("首页");

        //添加循环账单;
        if (circulationInfo == null) {
            circulationInfo = new CirculationInfo(getActivity());
        }
        // With no recurring items nothing is added and the list is left as it is.
        if (circulationInfo.hasData()) {
            List<Circulation> list = circulationInfo.getCirculation();
            // Read once before the loop, so every recurring item in one pass is compared with the
            // same stored day. The write further down only affects later resumes. The default is
            // used when nothing has been stored yet.
            String lastAddedDay = (String) SPUtil.get(getActivity(), "Today", "2016年10月10日");
            for (Circulation item : list) {
                // The recurring entries are added at most once per day and only after 10:00. The
                // "Today" preference holds the last day they were added, and it is compared with a
                // zero-padded date built by padTwoDigits so that it matches what format2 writes,
                // for example "2016年03月05日".
                DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                DateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
                // These locals hide the year, month and day fields, so the new entry is always
                // dated today, whatever month the list shows.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DATE);
                String week = getWeek(c.get(Calendar.DAY_OF_WEEK));
                try {
                    // Builds today at 10:00 from unpadded numbers; the MM and dd patterns still
                    // parse a single digit such as "3" or "5".
                    Date d = format.parse(year + "年" + month + "月" + day + "日 10:00:00");
                    // Uses a strict comparison, so before 10:00 the branch is skipped and nothing
                    // is added or marked.
                    if (c.getTime().getTime() > d.getTime()) {
                        Log.d("main", "true");
                        if (!lastAddedDay.equals(year + "年" + padTwoDigits(month) + "月" + padTwoDigits(day) + "日")) {
                            Account account = new Account();
                            account.setYear(year);
                            account.setMonth(month);
                            account.setDay(day);
                            account.setTitle(item.getLabel());
                            account.setType(item.getType());
                            account.setContent("");
                            account.setMoney(item.getMoney());
                            account.setWeek(week);
                            account.setDate(format.format(c.getTime()));
                            account.setImage1("");
                            account.setImage2("");
                            account.setImage3("");
                            account.setImage4("");
                            // A daily item is always saved, a weekly one only when getWeek gave
                            // Monday, and a monthly one only on day 1. Any other cycle string
                            // saves nothing.
                            switch (item.getCycle()) {
                                case "每天":
                                    accountInfo.saveData(account);
                                    break;
                                case "每周":
                                    if (week.equals("星期一")) {
                                        accountInfo.saveData(account);
                                    }
                                    break;
                                case "每月":
                                    if (day == 1) {
                                        accountInfo.saveData(account);
                                    }
                                    break;
                            }
                            // Today is marked as done whether or not this item's cycle saved it. A
                            // weekly item checked on a Tuesday is therefore not checked again
                            // later that day.
                            SPUtil.put(getActivity(), "Today", format2.format(c.getTime()));
                            // Reloads the month held in the fields, not today's month, so an entry
                            // added for today shows only when the current month is displayed.
                            notifyAdapter();
                        }

                    } else {
                        Log.d("main", "false");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Reloads year and month from a fresh AccountInfo and diffs the adapter's current items
     * against the new list. It sends the resulting item-range events to the adapter, swaps in the
     * new list and recomputes the totals.
     */
    public void notifyAdapter() {
        accountInfo = new AccountInfo(getActivity());
        accounts = accountInfo.getAccount(year, month);

        // The second argument turns on move detection, so moved rows are reported as moves rather
        // than as a removal followed by an insertion.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(adapter.getItems(), accounts), true);
        result.dispatchUpdatesTo(adapter);
        adapter.setItems(accounts);
        calculate();

    }

    //设置数据
    public void setAccountData(List<Account> list) {
        // When rvMain is null nothing is built and adapter stays unset. Each call adds a new
        // decoration and new touch listeners; initView calls it once.
        if (rvMain != null) {
            adapter = new AnimalsHeadersAdapter();
            adapter.addAll(list);
            rvMain.setAdapter(adapter);
            // Portrait gives a vertical list; any other orientation gives a horizontal one.
            int layoutManagerOrientation =
                    getLayoutManagerOrientation(getResources().getConfiguration().orientation);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(
                    getActivity(),
                    layoutManagerOrientation,
                    false);
            rvMain.setLayoutManager(layoutManager);
            // Draws sticky headers from the adapter's header ids and views.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            rvMain.addItemDecoration(headersDecor);

            StickyRecyclerHeadersTouchListener touchListener =
                    new StickyRecyclerHeadersTouchListener(rvMain, headersDecor);
            // Header taps are caught by the touch listener but do nothing.
            touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(View header, int position, long headerId) {
                }
            });
            rvMain.addOnItemTouchListener(touchListener);
            // A tap opens the entry's detail with request 100, so an OK result reloads the month.
            // A long press asks whether to delete the entry.
            rvMain.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            //点击查看详情
                            intent = new Intent(getActivity(), AccountDetailActivity.class);
                            // putExtra with an Account compiles only because Account is
                            // Serializable or Parcelable.
                            intent.putExtra("account", adapter.getItems().get(position));
                            startActivityForResult(intent, 100);
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {
                            showDelete(position, adapter.getItem(position));
                        }
                    }));
            // Any data change invalidates the cached sticky headers so their day totals are
            // rebuilt: a full change after a delete, and the item-range events of the diff in
            // notifyAdapter. Header ids are day numbers, so a cached header would otherwise be
            // reused for the same day of another month.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    headersDecor.invalidateHeaders();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    headersDecor.invalidateHeaders();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    headersDecor.invalidateHeaders();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    headersDecor.invalidateHeaders();
                }
            });
        }
    }


    /*****************************点击相关****************************/
    private Intent intent;

    /**
     * The add screen uses request 100, which reloads the month on OK. The budget screen uses 101,
     * which recalculates whatever the result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMain_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.lyMain_time:
                showTimer();
                break;

            case R.id.ivMain_other:
                intent = new Intent(getActivity(), AddTopActivity.class);
                intent.putExtra("flag", "add");
                startActivityForResult(intent, 100);
                break;

            case R.id.wvMain:
                intent = new Intent(getActivity(), BudgetActivity.class);
                // Sends the current month's pay total as a float extra.
                intent.putExtra("pay", allPay);
                startActivityForResult(intent, 101);
                break;
        }
    }


    /**
     * 显示时间选择器
     */
    private void showTimer() {

        // Opens a dialog with a year and month picker. Confirm changes the shown month and reloads
        // it; cancel or dismiss leaves everything as it was.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        final View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_time, lyTime, false);
        dialog.setView(dialogView);
        final TimePicker date = dialogView.findViewById(R.id.vTime);
        // Starts the picker at the month currently shown.
        date.setDefault(year, month, 12);

        dialog.setNegativeButton(R.string.Cancel, null);
        dialog.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker returns strings; Integer.parseInt throws NumberFormatException if one
                // is not a plain integer.
                month = Integer.parseInt(date.getMonth());
                year = Integer.parseInt(date.getYear());
                tvYear.setText(year + "");
                tvMonth.setText(month + "");
                notifyAdapter();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * 删除记录
     */
    private void showDelete(final int position, final Account account) {
        // Confirm deletes the row from the database and removes it from the adapter's list at the
        // position captured on the long press. It then redraws everything, which also clears the
        // header cache through the observer, and recomputes the totals.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("删除记录");

        dialog.setNegativeButton(R.string.Cancel, null);
        dialog.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountInfo info = new AccountInfo(getActivity());
                info.deleteData(account);
                adapter.getItems().remove(position);
                adapter.notifyDataSetChanged();
                calculate();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Loads only into accounts; setAccountData gives that list to the adapter.
     */
    private void setData() {
        accounts = accountInfo.getAccount(year, month);
    }

    /***
     * 计算预算
     */
    private void calculate() {
        // Falls back to 5000 when no budget is stored. The cast assumes a float was stored under
        // "budget".
        float budget = (float) SPUtil.get(getActivity(), "budget", 5000f);

        allPay = 0f;
        allIncome = 0f;
        // Every type other than "支出" counts as income here. The day headers count only "收入".
        for (Account ac : adapter.getItems()) {
            if (ac.getType().equals("支出")) {
                allPay = allPay + ac.getMoney();
            } else {
                allIncome = allIncome + ac.getMoney();
            }
        }
        // Example: with a budget of 5000 and a pay total of 1500, the level is 1 - 0.3 = 0.7 and
        // the text ends in "+ 3500.0". With a pay total of 6000, the level is 0 and the text ends
        // in " -1000.0".
        if (budget - allPay > 0) {
            mWaveHelper.setWaterLevel(1f - allPay / budget);
        } else {
            mWaveHelper.setWaterLevel(0);
        }
        tvBudget.setText("月预算\n" + (budget - allPay > 0 ? "+ " : " ") + (budget - allPay));

        tvAllPay.setText(allPay + "");
        tvAllIncome.setText(allIncome + "");
    }

    /**
     * Request 101 recalculates even without RESULT_OK, because calculate reads the budget again
     * from SPUtil.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful detail or add screen reloads the month.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                //更新页面
                notifyAdapter();
            }
        }
        if (requestCode == 101) {
            calculate();
        }
    }

    /**
     * Pads to two digits so the date matches format2: 5 becomes "05" and 12 stays "12".
     */
    private String padTwoDigits(int value) {
        String str;
        if (value >= 10) {
            str = value + "";
        } else {
            str = "0" + value;
        }
        return str;
    }

    /**
     * 适用布局的方向
     *
     * @param orientation 屏幕旋转的方向
     * @return 布局方向
     */
    private int getLayoutManagerOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return LinearLayoutManager.VERTICAL;
        } else {
            return LinearLayoutManager.HORIZONTAL;
        }
    }

    /**
     * Turns Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday) into a Chinese weekday name, and
     * returns null for any other value. The weekly check in onResume compares with the Monday
     * string returned here.
     */
    private String getWeek(int day) {
        if (day == 2) {
            return "星期一";
        } else if (day == 3) {
            return "星期二";
        } else if (day == 4) {
            return "星期三";
        } else if (day == 5) {
            return "星期四";
        } else if (day == 6) {
            return "星期五";
        } else if (day == 7) {
            return "星期六";
        } else if (day == 1) {
            return "星期日";
        }
        return null;
    }

    /**
     * Adds sticky-header support to the AnimalsAdapter item list. Each entry is shown in a pay
     * layout or an other-type layout, and each day's header shows that day's totals.
     */
    private class AnimalsHeadersAdapter extends AnimalsAdapter<AccountListViewHolder> implements
            StickyRecyclerHeadersAdapter<AccountListHeaderViewHolder> {

        /**
         * The header id is the day of the month, so entries of the same day share a header.
         */
        @Override
        public long getHeaderId(int position) {
            return getItem(position).getDay();
        }

        @Override
        public AccountListHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_account_header_item, parent, false);
            return new AccountListHeaderViewHolder(view);
        }

        /**
         * Scans the whole list on every header bind and sums only that day's pay and income.
         * Example: day 5 with pay 20 and 30 and income 100 shows "收入: 100.0" and "支出: 50.0". Types
         * other than "支出" and "收入" are left out.
         */
        @Override
        public void onBindHeaderViewHolder(AccountListHeaderViewHolder viewholder, int position) {
            Account account = getItem(position);
            viewholder.tvDay.setText(account.getDay() + "日-" + account.getWeek());
            float pay2 = 0f;
            float income2 = 0f;
            for (Account ac : getItems()) {
                if (ac.getType().equals("支出") && ac.getDay() == account.getDay()) {
                    pay2 = pay2 + ac.getMoney();
                } else if (ac.getType().equals("收入") && ac.getDay() == account.getDay()) {
                    income2 = income2 + ac.getMoney();
                }
            }
            viewholder.tvIncome.setText("收入: " + income2);
            viewholder.tvPay.setText("支出: " + pay2);
        }

        /**
         * Inflates the item layout that holds both view sets used by onBindViewHolder.
         */
        @NonNull
        @Override
        public AccountListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_account_list_item, parent, false);
            return new AccountListViewHolder(itemView);
        }

        /**
         * Both branches set the visibility of both view sets, because a recycled holder may still
         * show the other layout. Within each branch the price sign is fixed: "- " for pay and "+ "
         * otherwise. The image marker shows only when image1 is not empty.
         */
        @Override
        public void onBindViewHolder(@NonNull AccountListViewHolder holder, int position) {
            Account account = getItem(position);
            if (account.getType().equals("支出")) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvPrice.setVisibility(View.VISIBLE);

                holder.tvTitle2.setVisibility(View.GONE);
                holder.tvContent2.setVisibility(View.GONE);
                holder.tvPrice2.setVisibility(View.GONE);
                holder.ivImage2.setVisibility(View.GONE);


                holder.tvTitle.setText(account.getTitle());
                holder.tvContent.setText(account.getContent());
                holder.tvPrice.setText((account.getType().equals("支出") ? "- " : "+ ") + account.getMoney());
                if (account.getImage1().isEmpty()) {
                    holder.ivImage.setVisibility(View.GONE);
                } else {
                    holder.ivImage.setVisibility(View.VISIBLE);
                }

            } else {
                holder.tvTitle.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvPrice.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.GONE);


                holder.tvTitle2.setVisibility(View.VISIBLE);
                holder.tvContent2.setVisibility(View.VISIBLE);
                holder.tvPrice2.setVisibility(View.VISIBLE);


                holder.tvTitle2.setText(account.getTitle());
                holder.tvContent2.setText(account.getContent());
                holder.tvPrice2.setText((account.getType().equals("支出") ? "- " : "+ ") + account.getMoney());

                if (account.getImage1().isEmpty()) {
                    holder.ivImage2.setVisibility(View.GONE);
                } else {
                    holder.ivImage2.setVisibility(View.VISIBLE);
                }
            }

            // Looks up the icon by title, in the pay table or the income table depending on the
            // type.
            AccountConstants constants = new AccountConstants();
            holder.ivIcon.setImageResource(account.getType().equals("支出") ?
                    constants.getPayImage(account.getTitle()) :
                    constants.getIncomeImage(account.getTitle()));
        }
    }


    /**
     * Holds two sets of views: the first shows pay entries and the second shows all other entries,
     * including the icon both share.
     */
    private class AccountListViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        TextView tvPrice;
        TextView tvTitle;
        ImageView ivIcon;
        ImageView ivImage;

        TextView tvContent2;
        TextView tvPrice2;
        TextView tvTitle2;
        ImageView ivImage2;

        AccountListViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvSimple_content);
            tvPrice = itemView.findViewById(R.id.tvSimple_price);
            tvTitle = itemView.findViewById(R.id.tvSimple_title);
            ivIcon = itemView.findViewById(R.id.ivSimple_icon);
            ivImage = itemView.findViewById(R.id.ivSimple_image);

            tvContent2 = itemView.findViewById(R.id.tvSimple_content2);
            tvPrice2 = itemView.findViewById(R.id.tvSimple_price2);
            tvTitle2 = itemView.findViewById(R.id.tvSimple_title2);
            ivImage2 = itemView.findViewById(R.id.ivSimple_image2);
        }
    }

    /**
     * Holds the day label and that day's income and pay totals for one sticky header.
     */
    private class AccountListHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvDay;
        TextView tvIncome;
        TextView tvPay;

        AccountListHeaderViewHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tvSimple_day);
            tvIncome = itemView.findViewById(R.id.tvSimple_income);
            tvPay = itemView.findViewById(R.id.tvSimple_pay);
        }
    }

}
