/*
 * Shows a year of spending and income as a two-line chart by month, with a list of monthly totals.
 * init picks the year and the month count from the calendar. initChart then runs generateValues,
 * which sums each month's accounts into numberTab and appends list rows to monthRows, followed by
 * generateData, which turns numberTab into chart lines. Tapping the header title or the year label
 * moves the year forward or back; each step builds a new monthRows, reruns initChart and passes
 * the list to the adapter. The chart and the list share numberTab, monthRows, year and
 * numberOfPoints, so these must be set before initChart runs.
 */
package com.velnobex.ui.statement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.hellocharts.listener.LineChartOnValueSelectListener;
import com.velnobex.hellocharts.model.Axis;
import com.velnobex.hellocharts.model.Line;
import com.velnobex.hellocharts.model.LineChartData;
import com.velnobex.hellocharts.model.PointValue;
import com.velnobex.hellocharts.model.ValueShape;
import com.velnobex.hellocharts.model.Viewport;
import com.velnobex.hellocharts.view.LineChartView;
import com.velnobex.model.Account;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 统计一整年的 收入和支出 的Ui
 * 以 年 为单位
 * 统计信息 以月 为单位
 */
public class StatementActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvYear;
    private RecyclerView recyclerView;
    private LineChartView chart;

    private LineChartData data;
    private int numberOfLines = 2;
    private int numberOfPoints = 12;

    /**
     * Row 0 holds monthly spending and row 1 monthly income, in column month minus one. The array
     * is sized with the initial 12 columns, and numberOfPoints is only ever set to a calendar
     * month (1 to 12) or to 12, so index j - 1 stays in range.
     */
    float[][] numberTab = new float[numberOfLines][numberOfPoints];

    /**
     * Fixed display options, read by generateData for each line and by initChart for selection and
     * viewport handling.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean hasLabels = false;
    private boolean isCubic = true;
    private boolean hasLabelForSelected = true;
    private boolean pointsHaveDifferentColor = false;
    private boolean hasGradientToTransparent = false;

    private ArrayList<Account> accounts;
    private AccountInfo accountInfo;
    private StatementAdapter mAdapter;
    /**
     * One row per plotted month, with the keys month, pay and income; generateValues builds it and
     * StatementAdapter shows it.
     */
    private ArrayList<HashMap<String,String>> monthRows;

    /**
     * year is the year shown, month is the current calendar month from 1 to 12, and currentYear is
     * the real current year, which caps forward stepping.
     */
    private int year;
    private int month;
    private int currentYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);

        init();
    }

    private void init() {
        chart = findViewById(R.id.chartStatement);
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);
        tvYear = findViewById(R.id.tvStatement_data);
        recyclerView = findViewById(R.id.rvStatement2);
        // The third argument reverses the layout, so items fill from the bottom end of the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,true));

        tvTitle.setText("统计");

        accountInfo = new AccountInfo(this);
        monthRows = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added; in April this gives 4 and numberOfPoints
        // becomes 4, plotting January to April.
        month = calendar.get(Calendar.MONTH) + 1;
        currentYear = year;
        numberOfPoints = month;

        // In January the previous year is shown instead, with all 12 months. currentYear keeps the
        // real current year, so the forward switch stops there.
        if (month == 1){
            year = year -1;
            numberOfPoints = 12;
        }
        tvYear.setText(year+"年 统计数据");

        initChart();

        // The adapter receives the monthRows list that initChart has just filled.
        mAdapter = new StatementAdapter(this,R.layout.simple_statement_item,monthRows);
        recyclerView.setAdapter(mAdapter);
        recyclerView.smoothScrollToPosition(mAdapter.getItemCount());

        ivBack.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    private void initChart() {
        chart.setOnValueTouchListener(new ValueTouchListener());

        // The values must be filled before generateData reads numberTab. This call also fills
        // monthRows, which the adapter shows.
        generateValues();

        chart.setValueSelectionEnabled(hasLabelForSelected);
        chart.setZoomEnabled(false);

        // And set initial max viewport and current viewport- remember to set viewports after data.
        generateData();

        if (isCubic) {
            // Make sure max viewport is set to use full data range otherwise it will be calculated
            // using nice values after generateData() method.
            final Viewport v = new Viewport(chart.getMaximumViewport());
            // The x range is fixed at 12, so a partial year keeps the same month scale as a full
            // one.
            v.right = 12;
            chart.setMaximumViewport(v);
            // After set data to chart current viewport is changed for best fit maximum viewport so
            // you have to set current viewport again.
            chart.setCurrentViewportWithAnimation(v);
        }

        chart.setCurrentViewportWithAnimation(chart.getCurrentViewport());

        chart.setViewportCalculationEnabled(true);
    }

    /**
     * 数据适配
     */
    private void generateData() {

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 1; j <= numberOfPoints; ++j) {
                values.add(new PointValue(j, numberTab[i][j - 1]));
            }

            Line line = new Line(values);
            line.setColor(Color.parseColor(i == 0 ? "#ff2641" : "#11b130"));
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(true);
            line.setHasLabels(hasLabels);
            line.setStrokeWidth(1);
            line.setPointRadius(3);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            line.setHasGradientToTransparent(hasGradientToTransparent);
            if (pointsHaveDifferentColor) {
                line.setPointColor(Color.parseColor(i == 0 ? "#ff2641" : "#11b130"));
            }
            lines.add(line);
        }

        data = new LineChartData(lines);

        // Only the bottom x axis is attached; the left axis is set to null in both branches.
        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(false);
            if (hasAxesNames) {
                axisX.setName(" ");
                axisY.setName(" ");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(null);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);

    }

    /**
     * 按月统计当年的支出和收入
     */
    private void generateValues() {
        for (int i = 0; i < numberOfLines; ++i) {
            for (int j = 1; j <= numberOfPoints; ++j) {
                // Each month's accounts are looked up by year and month. The lookup runs in both
                // passes, once per line.
                accounts = accountInfo.getAccount(year,j);   //获得本月的account;
                int length = accounts.size();
                float pay = 0;
                float income = 0;
                if (length > 0){
                    for (Account a : accounts){
                        // Any type other than 支出 counts as income. For example, entries of 支出 30
                        // and 收入 50 give pay 30.0 and income 50.0.
                        if (a.getType().equals("支出")){
                            pay += a.getMoney();
                        }else {
                            income += a.getMoney();
                        }
                    }
                }
                numberTab[i][j - 1] = i == 0 ? pay : income;

                // Rows are added only in the first pass, so each month appears once. The float
                // strings look like 30.0, and a month with no entries gives 0.0, which the adapter
                // shows in grey.
                if (i == 0) {
                    HashMap<String, String> monthRow = new HashMap<>();
                    monthRow.put("month", j + "月");
                    monthRow.put("pay", pay + "");
                    monthRow.put("income", income + "");
                    monthRows.add(monthRow);  //得到每个月数据
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivHeader_Back:
                finish();
                break;
            // This moves forward one year, but never past currentYear. The current year plots up to
            // the current month, past years all 12 months.
            case R.id.tvHeader_Title:   //切换到下一年
                if (year != currentYear){
                    year ++;
                    // A fresh list is built so the old year's rows are dropped. setmDatas hands
                    // the new list to the adapter after initChart has filled it.
                    monthRows = new ArrayList<>();
                    // For example, stepping forward into currentYear when the current month is May
                    // gives numberOfPoints 5; landing on any earlier year gives 12.
                    numberOfPoints = year == currentYear ? month : 12;
                    initChart();
                    mAdapter.setmDatas(monthRows);
                    mAdapter.notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(mAdapter.getItemCount());
                    tvYear.setText(year+"年 统计数据");
                }
                break;
            case R.id.tvStatement_data:
                // Backward stepping has no lower bound, and every earlier year plots all 12
                // months. The same rebuild order as the forward case applies: new list, then
                // initChart, then hand the list to the adapter.
                year --;
                monthRows = new ArrayList<>();
                numberOfPoints = 12;
                initChart();
                mAdapter.setmDatas(monthRows);
                mAdapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(mAdapter.getItemCount());
                tvYear.setText(year+"年 统计数据");
                break;
        }
    }

    /**
     * Both callbacks are empty; labels on selection come from setValueSelectionEnabled and
     * setHasLabelsOnlyForSelected in the chart setup.
     */
    private class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        }

        @Override
        public void onValueDeselected() {
        }
    }

    /**
     * Binds each monthRows entry to one list item, showing the month name and its two totals.
     */
    private class StatementAdapter extends CommonAdapter<HashMap<String,String>>{

        public StatementAdapter(Context context, int layoutId, List<HashMap<String, String>> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, HashMap<String, String> row, int position) {
            holder.setText(R.id.tvSimple_month,row.get("month"));
            String pay = row.get("pay");
            String income = row.get("income");
            // A value string of exactly 0.0 is shown in grey; any other spending is red and any
            // other income green, matching the chart line colours. The comparison depends on the
            // float text form that generateValues stores.
            holder.setTextAndColor(R.id.tvSimple_pay,pay, Color.parseColor(pay.equals("0.0")?"#888888" : "#ff2641"),0);
            holder.setTextAndColor(R.id.tvSimple_income,income,Color.parseColor(income.equals("0.0")?"#888888" : "#11b130"),0);
        }
    }
}
