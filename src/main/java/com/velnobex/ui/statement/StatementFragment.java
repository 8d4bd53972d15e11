/*
 * Shows one month's records as a pie chart of per-title shares with a list of records under it,
 * and lets the user switch between expense and income, pick another month, open details and delete
 * records. Records for the chosen year and month are loaded into allAccounts, calculate sums them
 * into allPay and allIncome, and calculateData turns the totals of the current type into percent
 * slices in entries, which chartData hands to the chart. Tapping a slice reads its label back from
 * entries and fills the list below the chart header with that title's records or with the grouped
 * leftover titles. The type string and the isIncome and isOther flags are shared state that chart
 * building and row binding read, so they must be set before data is rebuilt or the list is
 * refreshed.
 */
package com.velnobex.ui.statement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.ui.main.AccountDetailActivity;
import com.velnobex.ui.main.AccountOtherActivity;
import com.velnobex.utils.DensityUtil;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.HeaderAndFooterWrapper;
import com.velnobex.utils.adapter.ViewHolder;
import com.velnobex.views.TimePicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class StatementFragment extends Fragment implements OnChartValueSelectedListener ,
        View.OnClickListener{

    private static final String TAG = "StatementFragment";
    private RecyclerView rvList; //列表
    private SwipeRefreshLayout refreshLayout; //刷新
    private TextView tvYear; //年份
    private TextView tvMonth; //月份
    private LinearLayout lyTime; //年月选择布局
    private ImageView ivState; //统计详情入口

    private View header;
    private PieChart mChart;
    private TextView tvTitle; //类别
    private TextView tvRecord; //记录状态
    private TextView tvMoney; //金额
    private ImageView ivIcon; //类别图标

    /**
     * Year and one-based month currently shown; getAccounts reads by them and they are sent to the
     * other-category screen.
     */
    private int year; //当前的时间
    private int month;
    private float allPay = 0; //全部支出
    private float allIncome = 0; //全部收入
    /**
     * Every branch compares this against "支出" to choose expense or income; any other value is
     * handled as income.
     */
    private String type = "支出"; //当前显示数字的标题
    /**
     * Kept after the tap so notifyCenterText can rebuild the header title once a record is
     * deleted.
     */
    private String label; //上一次点击的标题
    private boolean isIncome = false; //记录类型
    private Intent intent;
    /**
     * Read by AccountAdapter.convert at bind time, so it has to be set before the wrapper is
     * notified.
     */
    private boolean isOther = false; //点击了其它类别

    private AccountInfo accountInfo;
    private List<Account> allAccounts; //全部记录
    /**
     * The list bound to the adapter; it is either replaced by a new list or cleared and refilled
     * in place.
     */
    private List<Account> accounts; //单项记录

    private HeaderAndFooterWrapper<Account> headerAndFooterWrapper;
    private AccountAdapter mAdapter;

    /**
     * Sorted share maps beyond the first five titles, refilled only when there are seven or more
     * titles.
     */
    private ArrayList<HashMap<String, String>> otherList; //其它的集合
    /**
     * Index order matches the chart's slice order, which lets onValueSelected read a slice's label
     * back from it.
     */
    private ArrayList<PieEntry> entries; //扇形图的数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statement, container, false);
        initView(view);
        Log.d(TAG, "onCreateView: ");
        return view;
    }

    private void initView(View view) {
        //fragment控件
        rvList = view.findViewById(R.id.rvStatement);
        tvYear = view.findViewById(R.id.tvStatement_year);
        tvMonth = view.findViewById(R.id.tvStatement_month);
        lyTime = view.findViewById(R.id.lyStatement_time);
        ivState = view.findViewById(R.id.ivStatement_state);

        //刷新组件
        refreshLayout = view.findViewById(R.id.swRefresh_statement);
        // The same color is given four times so the refresh spinner stays one color.
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新界面
                notifyData(getAccounts(), year, month);
                refreshLayout.setRefreshing(false);
            }
        });

        accountInfo = new AccountInfo(getActivity());
        //得到当前时间
        Calendar time = Calendar.getInstance();
        year = time.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March comes back as 2 and is stored and shown as 3, the
        // value getAccount is queried with.
        month = time.get(Calendar.MONTH) + 1;
        tvYear.setText(year + "");
        tvMonth.setText(month + "");

        allAccounts = accountInfo.getAccount(year, month); //当前时间的所有数据

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Totals must exist before setPayData runs below, because every slice share is divided by
        // allPay.
        calculate();

        // Inflated against rvList for its layout params but not attached; the wrapper shows it as
        // adapter position 0.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_account_statement_header,
                rvList, false);

        accounts = new ArrayList<>();
        mAdapter = new AccountAdapter(getActivity(), R.layout.simple_account_statement_item, accounts);
        // The wrapper shifts each record row down by one position for the header, which showDelete
        // has to undo.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        headerAndFooterWrapper.addHeaderView(header);
        rvList.setAdapter(headerAndFooterWrapper);

        //扇形图初始化
        mChart = header.findViewById(R.id.pcAccount);
        tvTitle = header.findViewById(R.id.tvAccountStatement_content);
        tvRecord = header.findViewById(R.id.tvAccountStatement_record);
        tvMoney = header.findViewById(R.id.tvAccountStatement_price);
        ivIcon = header.findViewById(R.id.ivAccountStatement_icon);

        header.findViewById(R.id.vAccountStatement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换记录状态
                if (isIncome) {
                    // type is assigned before the rebuild because setPayData and setIncomeData do
                    // the same work and choose expense or income only through type.
                    type = "支出";
                    setPayData();
                    isIncome = false;
                    tvRecord.setText("支出记录");
                    mChart.setCenterText(generateCenterSpannableText());
                } else {
                    type = "收入";
                    isIncome = true;
                    setIncomeData();
                    tvRecord.setText("收入记录");
                    mChart.setCenterText(generateCenterSpannableTextIncome());
                }
                //重置列表展示状态
                mChart.invalidate();
                mChart.animateXY(1400, 1400, Easing.EasingOption.EaseInCubic, Easing.EasingOption.EaseInOutQuad);
                // Blanking the icon, amount and title drops the previous slice's summary, since
                // that slice belongs to the other type.
                ivIcon.setImageResource(R.color.white);
                tvMoney.setText("");
                tvTitle.setText("");
                // Swapping in an empty list clears the rows under the header so no records of the
                // other type stay visible.
                accounts = new ArrayList<>();
                mAdapter.setmDatas(accounts);
                headerAndFooterWrapper.notifyDataSetChanged();
            }
        });

        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawEntryLabels(true);

        mChart.setCenterText(generateCenterSpannableText());

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(getResources().getColor(R.color.white));
        mChart.setTransparentCircleColor(getResources().getColor(R.color.white));
        mChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius, leaving a 3 percent translucent band
        // outside the white hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        mChart.setRotationEnabled(false);
        // A tap highlights one slice and reports it to onValueSelected through the listener set
        // next.
        mChart.setHighlightPerTapEnabled(true);
        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);

        // The first chart shows expenses because type starts as "支出".
        setPayData();

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is configured but turned off; titles appear on the slices because entry
        // labels are drawn.
        l.setEnabled(false);

        lyTime.setOnClickListener(this);
        ivState.setOnClickListener(this);
    }

    /**
     * Takes fresh records and totals from outside, redraws the center text and slices for the
     * current type, then recomputes the header amount and share from the rows still in the
     * adapter.
     */
    public void notifyCenterText(ArrayList<Account> accounts, float pay, float income) {
        allPay = pay;
        allIncome = income;
        // Totals are stored even before the view exists; everything else needs the chart that
        // initView creates.
        if (mChart != null) {
            if (allAccounts == null) {
                allAccounts = new ArrayList<>();
                allAccounts.addAll(accounts);
            } else {
                allAccounts.clear();
                allAccounts.addAll(accounts);
            }
            mChart.setCenterText(type.equals("支出") ? generateCenterSpannableText() :
                    generateCenterSpannableTextIncome());
            if (type.equals("支出")) {
                setPayData();
            } else {
                setIncomeData();
            }
            // Example: remaining rows of 30 and 20 with allPay 200 give total 50 and percent 25,
            // shown as "label  25%" and "- 50.0".
            float total = 0;
            for (Account a : mAdapter.getDatas()) {
                total += a.getMoney();
            }
            DecimalFormat format = new DecimalFormat("#.##");
            float percent = (total / (type.equals("支出") ? allPay : allIncome)) * 100;
            tvTitle.setText(label + "  " + format.format(percent) + "%");
            tvMoney.setText(type.equals("支出") ? "- " + total : "+ " + total);
        }
    }

    /**
     * 重置数据集，刷新列表
     *
     * @param accounts 全部的数据
     */
    public void notifyData(ArrayList<Account> accounts, int year, int month) {
        // Stored first so later getAccounts calls and the other-category screen use the new month.
        this.year = year;
        this.month = month;
        if (allAccounts == null) {
            allAccounts = new ArrayList<>();
            allAccounts.addAll(accounts);
        } else {
            allAccounts.clear();
            allAccounts.addAll(accounts);
        }
        allPay = 0;
        allIncome = 0;
        calculate();
        // Always returns to the expense chart and clears the selection and list, whatever was
        // showing before.
        type = "支出";
        mChart.setCenterText(generateCenterSpannableText());
        isIncome = false;
        setPayData();
        // The icon may have been hidden by a tap on the grouped slice, so it is shown again.
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.color.white);
        tvMoney.setText("");
        tvTitle.setText("");
        this.accounts = new ArrayList<>();
        mAdapter.setmDatas(this.accounts);
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * 计算总收支
     */
    private void calculate() {
        allPay = 0;
        allIncome = 0;
        // Example: expenses of 12.5 and 7.5 and one income of 100 give allPay 20 and allIncome
        // 100; any record whose type is not exactly "支出" counts as income.
        for (Account a : allAccounts) {
            if (a.getType().equals("支出")) {
                allPay += a.getMoney();
            } else {
                allIncome += a.getMoney();
            }
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The highlight's x is the slice index, so entries must be the same list the current chart
        // data was built from; chartData only runs after calculateData has replaced it.
        label = entries.get((int) h.getX()).getLabel();
        switch (label) {
            case "":
                isOther = false;
                break;
            // The grouped slice lists one row per leftover title; each row's money holds that
            // title's percentage, not an amount, which the adapter shows with a percent sign
            // because isOther is true.
            case "其它":
                tvTitle.setText("其它");
                // The grouped slice has no single icon or amount, so both are hidden or blanked.
                ivIcon.setVisibility(View.GONE);
                tvMoney.setText("");
                isOther = true;
                if (accounts == null) {
                    accounts = new ArrayList<>();
                } else {
                    accounts.clear();
                }
                // Example: with eight titles, otherList holds the sixth to eighth largest shares,
                // in descending order.
                for (HashMap<String, String> map : otherList) {
                    Account a = new Account();
                    a.setMoney(Float.parseFloat(map.get("float")));
                    a.setTitle(map.get("text"));
                    a.setContent(map.get("content"));
                    // The type is copied so the adapter picks the expense or income icon set for
                    // each row.
                    a.setType(type);
                    accounts.add(a);
                }
                mAdapter.setmDatas(accounts);
                headerAndFooterWrapper.notifyDataSetChanged();
                break;
            default:
                isOther = false;
                if (accounts == null) {
                    accounts = new ArrayList<>();
                } else {
                    accounts.clear();
                }

                float total = 0; //当前分类的总收支
                int image = 0; //当前分类所对应的图片
                AccountConstants constants = new AccountConstants();
                for (Account a : allAccounts) {
                    // Both title and current type must match, since the same title can occur as
                    // expense and as income; all matches share title and type, so the last image
                    // found is theirs.
                    if (label.equals(a.getTitle()) && a.getType().equals(type)) {
                        accounts.add(a);
                        total += a.getMoney();
                        image = a.getType().equals("支出")
                                ? constants.getPayImage(a.getTitle()) :
                                constants.getIncomeImage(a.getTitle());
                    }
                }

                //计算占比
                DecimalFormat format = new DecimalFormat("#.##");
                // Example: 45 of allPay 180 gives 25, and a third share of 33.333 is shown as
                // "33.33".
                float percent = (total / (type.equals("支出") ? allPay : allIncome)) * 100;
                tvTitle.setText(label + "  " + format.format(percent) + "%");
                ivIcon.setVisibility(View.VISIBLE);
                // An image of 0, when no record matched or no icon exists for the title, falls
                // back to a blank white resource.
                ivIcon.setImageResource(image == 0 ? R.color.white : image);
                tvMoney.setText(type.equals("支出") ? "- " + total : "+ " + total);
                mAdapter.setmDatas(accounts);
                headerAndFooterWrapper.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 支出数据
     */
    private void setPayData() {
        // Same steps as setIncomeData; the current type alone decides which records are counted.
        calculateData();
        chartData();
    }

    /**
     * 收入数据
     */
    private void setIncomeData() {
        calculateData();
        chartData();
    }

    /***
     * 统计数据展示
     */
    private void chartData() {

        // Reads entries, so calculateData must have run first; the set label is not shown because
        // the legend is disabled.
        PieDataSet dataSet = new PieDataSet(entries, "统计信息");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // slice colors by record type
        dataSet.setColors(type.equals("支出") ? AccountConstants.getPayColors() :
                AccountConstants.getIncomeColors());

        // 数值引线
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        // Slice values are not drawn, so the formatter, size and color below only matter if
        // drawing is turned on.
        dataSet.setDrawValues(false);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Clearing highlights just above keeps an old slice index from marking a different title
        // in the rebuilt data; invalidate then redraws.
        mChart.invalidate();
    }

    /**
     * 计算统计数据
     */
    private void calculateData() {

        // A TreeSet yields each title once, sorted, across both types; titles with no record of
        // the current type total 0 and are dropped at the zero check.
        TreeSet<String> keys = new TreeSet<>(); //所有的分类集合
        for (Account a : allAccounts) {
            keys.add(a.getTitle());
        }
        entries = new ArrayList<>();
        String content = ""; //其它类别中，具体的分类
        //每个分类总支出
        ArrayList<HashMap<String, String>> listData = new ArrayList<>();
        float total; //某项支出总和
        // For each title the inner loop sums the money of records matching both that title and the
        // current type.
        for (String key : keys) {
            total = 0;
            for (Account a : allAccounts) {
                if (key.equals(a.getTitle()) && a.getType().equals(type)) {
                    total += a.getMoney();
                }
                content = a.getContent();
            }
            // The share is of the whole type's total and is stored as a string, since the maps
            // hold strings and are parsed back for sorting and slicing.
            float percent = (total / (type.equals("支出") ? allPay : allIncome)) * 100;
            if (total != 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("float", percent + "");
                map.put("text", key);
                map.put("content", content);
                listData.add(map);
            }
        }

        //对列表进行排序
        for (int i = 0; i < listData.size() - 1; i++) {
            // Exchange sort into descending share: each pass swaps any later larger share into
            // position i. Example: shares 20, 50, 30 become 50, 20, 30 and then 50, 30, 20.
            for (int j = i + 1; j < listData.size(); j++) {
                if (Float.parseFloat(listData.get(i).get("float"))
                        < Float.parseFloat(listData.get(j).get("float"))) {
                    HashMap<String, String> map = listData.get(i);
                    listData.set(i, listData.get(j));
                    listData.set(j, map);
                }
            }
        }

        // Rounds to at most two decimals, so 33.3333 becomes "33.33" and is parsed back to 33.33.
        DecimalFormat format = new DecimalFormat("#.##");

        //不少于7条时，前5条单独展示，其余合并为其它
        if (listData.size() >= 7) {
            // With seven or more titles the five largest get their own slices and the rest share
            // one slice; with exactly six, all six are shown. Example: nine titles give five
            // slices, the grouped slice, and four maps in otherList.
            for (int i = 0; i < 5; i++) {
                float percent = Float.parseFloat(listData.get(i).get("float"));
                // Shares of 5 or less are entered as 5, so a 2 percent title gets the same slice
                // as a 5 percent one; the real shares stay in listData and otherList.
                if (percent > 5) {
                    entries.add(new PieEntry(Float.parseFloat(format.format(percent)),
                            listData.get(i).get("text")));
                } else {
                    entries.add(new PieEntry(5, listData.get(i).get("text")));
                }
            }
            // The grouped slice is always entered as 5, whatever the leftover titles add up to.
            entries.add(new PieEntry(5, "其它"));
            if (otherList == null) {
                otherList = new ArrayList<>();
            } else {
                otherList.clear();
            }
            for (int i = 5; i < listData.size(); i++) {
                otherList.add(listData.get(i));
            }
        } else {
            for (HashMap<String, String> map : listData) {
                float percent = Float.parseFloat(map.get("float"));
                if (percent > 5) {
                    entries.add(new PieEntry(Float.parseFloat(format.format(percent)),
                            map.get("text")));
                } else {
                    entries.add(new PieEntry(5, map.get("text")));
                }
            }
        }

    }

    /**
     * 支出中心文本
     */
    private SpannableString generateCenterSpannableText() {

        // Text is the label, a newline, the total, a newline and a space; the two label characters
        // are scaled 1.1 times, the rest 1.6 times, and the final space is replaced by the icon.
        SpannableString s = new SpannableString("支出\n" + allPay + "\n ");
        s.setSpan(new RelativeSizeSpan(1.1f), 0, 2, 0);
        s.setSpan(new RelativeSizeSpan(1.6f), 2, s.length(), 0);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_orange);
        // 22 dp is converted to pixels for the screen density before it sets the icon bounds.
        drawable.setBounds(0, 0, DensityUtil.dp2px(getActivity(), 22), DensityUtil.dp2px(getActivity(), 22));
        s.setSpan(new ImageSpan(drawable), s.length() - 1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * 收入中心文本
     */
    private SpannableString generateCenterSpannableTextIncome() {

        // Same layout as the expense text, with the amount scaled 1.5 times and a green icon.
        SpannableString s = new SpannableString("收入\n" + allIncome + "\n ");
        s.setSpan(new RelativeSizeSpan(1.1f), 0, 2, 0);
        s.setSpan(new RelativeSizeSpan(1.5f), 2, s.length(), 0);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_green);
        drawable.setBounds(0, 0, DensityUtil.dp2px(getActivity(), 22), DensityUtil.dp2px(getActivity(), 22));
        s.setSpan(new ImageSpan(drawable), s.length() - 1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Binds each row in one of two layouts chosen by the fragment's isOther flag: percentage rows
     * for the grouped slice or record rows for a single title.
     */
    private class AccountAdapter extends CommonAdapter<Account> {

        AccountAdapter(Context context, int layoutId, List<Account> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final Account account, final int position) {
            if (isOther) {
                holder.setVisible(R.id.ivSimple_right, true);
                holder.setVisible(R.id.ivSimple_image, false);
                AccountConstants constants = new AccountConstants();
                // The icon comes from the type copied into each row when the grouped list was
                // built.
                int image = account.getType().equals("支出") ?
                        constants.getPayImage(account.getTitle()) :
                        constants.getIncomeImage(account.getTitle());
                holder.setImageVisible(R.id.ivSimple_icon, true, image);
                holder.setText(R.id.tvSimple_content, account.getTitle());
                // Up to three decimals, so 12.34567 is shown as "12.346%".
                DecimalFormat format = new DecimalFormat("#.###");
                final float money = account.getMoney();
                holder.setText(R.id.tvSimple_price, format.format(money) + "%");

                View layout = holder.getConvertView();
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the breakdown screen with the title's share, title, type and the
                        // shown year and month.
                        Intent intent = new Intent(getActivity(), AccountOtherActivity.class);
                        intent.putExtra("float", money);
                        intent.putExtra("text", account.getTitle());
                        intent.putExtra("type", type);
                        intent.putExtra("year", year);
                        intent.putExtra("month", month);
                        startActivity(intent);
                    }
                });

                layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed, so grouped rows offer
                        // no delete dialog.
                        return false;
                    }
                });
            } else {
                holder.setVisible(R.id.ivSimple_right, false);
                holder.setVisible(R.id.ivSimple_icon, false);
                // Falls back to the title when the record has no content text.
                holder.setText(R.id.tvSimple_content, account.getContent().isEmpty() ?
                        account.getTitle() : account.getContent());
                holder.setText(R.id.tvSimple_price, account.getType().equals("支出") ?
                        "- " + account.getMoney() : "+ " + account.getMoney());
                // The image marker shows only when the record has a first image.
                if (account.getImage1().isEmpty()) {
                    holder.setVisible(R.id.ivSimple_image, false);
                } else {
                    holder.setVisible(R.id.ivSimple_image, true);
                }

                View layout = holder.getConvertView();
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AccountDetailActivity.class);
                        intent.putExtra("account", account);
                        startActivity(intent);
                    }
                });
                layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // getAdapterPosition is read at press time and counts the header, so it
                        // stays current after earlier rows are removed.
                        showDelete(holder.getAdapterPosition(), account);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 显示删除dialog
     *
     * @param position 位置
     * @param account 记录
     */
    private void showDelete(final int position, final Account account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除记录");
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The record is removed from the database first, then from the list on screen.
                accountInfo.deleteData(account);
                // Subtracting one undoes the header offset: the first record row is wrapper
                // position 1 and list index 0.
                mAdapter.getDatas().remove(position - 1);
                // The wrapper position is used so only that row is animated out.
                headerAndFooterWrapper.notifyItemRemoved(position);
                // allAccounts is read again without the record before the totals are recomputed,
                // so the center text and the header percentage use the amounts after the deletion.
                allAccounts = getAccounts();
                calculate();
                // Passes the fresh totals so the center text, slices and header share reflect the
                // remaining records.
                notifyCenterText(getAccounts(), allPay, allIncome);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    private ArrayList<Account> getAccounts() {
        // Creates the database helper if this runs before initView has made one.
        if (accountInfo == null) {
            accountInfo = new AccountInfo(getActivity());
        }
        // Reads by the year and month fields, so callers must update them before calling.
        return accountInfo.getAccount(year,month);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivStatement_state: //统计详情界面
                // The detail statistics screen opens only when the database reports stored
                // records.
                if (accountInfo.hasData()) {
                    intent = new Intent(getActivity(), StatementActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.lyStatement_time: //年月选择
                showTimer();
                break;
            default:
                break;
        }
    }

    /**
     * 显示年月日选择dialog
     */
    private void showTimer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_time, null, false);
        builder.setView(view);

        final TimePicker date = view.findViewById(R.id.vTime);
        // The picker starts at the year and month currently shown.
        date.setDefault(year, month, 12);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker returns strings, which are parsed into the fields; the labels are
                // updated here because notifyData does not touch them.
                month = Integer.parseInt(date.getMonth());
                year = Integer.parseInt(date.getYear());
                tvYear.setText(year + "");
                tvMonth.setText(month + "");
                notifyData(getAccounts(), year, month);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

}
