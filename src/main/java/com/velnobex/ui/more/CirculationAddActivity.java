/*
 * Lets the user create or edit a recurring bookkeeping entry by choosing income or expense, a
 * category, a start date and a repeat cycle, then typing an amount. The "flag" intent extra picks
 * the mode: "update" loads a Circulation parcel and later writes it with updateData, while any
 * other value starts a new record and uses saveData. Each dialog keeps its choice in fields and
 * on-screen labels. Only the done button copies them into the Circulation and saves. init() runs
 * initDates() after flag and circulation are set, because initDates reads both.
 */
package com.velnobex.ui.more;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.velnobex.R;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.db.CirculationInfo;
import com.velnobex.model.AddAccount;
import com.velnobex.model.Circulation;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.utils.ToastUtil;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CirculationAddActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {


    private ImageView ivBack;
    private TextView tvTitle, tvRight, tvType, tvLabel, tvStartTime, tvCycle, tvRemind;
    private LinearLayout lyType, lyLabel, lyStartTime, lyCycle;
    private EditText etMoney;

    /**
     * The record being built. In update mode it comes from the intent, so any field this screen
     * never sets keeps the value it arrived with.
     */
    private Circulation circulation;
    private CirculationInfo circulationInfo;
    private AddAccountPayInfo payInfo;
    private AddAccountIncomeInfo incomeInfo;
    /**
     * Defaults for a new expense entry in the default category. Update mode overwrites type and
     * label from the record.
     */
    private String type = "支出";
    private String label = "一般";
    /**
     * Holds only the last pick made in the cycle dialog. What gets saved is the text of tvCycle.
     */
    private String cycle = "每天";
    private String week;
    private int year, month, day;

    private int todayYear, todayMonth, todayDay;
    /**
     * Compared with "update" in init, initDates and onClick to choose between editing and
     * creating.
     */
    private String flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circulation_add);

        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);
        tvRight = findViewById(R.id.tvHeader_Right);
        lyType = findViewById(R.id.lyCirculation_type);
        lyLabel = findViewById(R.id.lyCirculation_label);
        lyStartTime = findViewById(R.id.lyCirculation_start);
        lyCycle = findViewById(R.id.lyCirculation_cycle);

        tvType = findViewById(R.id.tvCirculation_type);
        tvLabel = findViewById(R.id.tvCirculation_label);
        tvStartTime = findViewById(R.id.tvCirculation_start);
        tvCycle = findViewById(R.id.tvCirculation_cycle);
        tvRemind = findViewById(R.id.tvCirculation_remind);

        etMoney = findViewById(R.id.etCirculation_money);

        tvTitle.setText("周期账");

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("完成");


        circulationInfo = new CirculationInfo(this);

        flag = getIntent().getStringExtra("flag");
        // Update mode fills the form from the record. The start-date label is filled later, in
        // initDates.
        if (flag.equals("update")) {
            circulation = getIntent().getParcelableExtra("data");
            etMoney.setText("" + circulation.getMoney());
            type = circulation.getType();
            label = circulation.getLabel();
            tvType.setText(type);
            tvLabel.setText(label);
            tvCycle.setText(circulation.getCycle());
        } else {
            circulation = new Circulation();
        }

        // Must follow the flag and circulation assignments above, since initDates reads both.
        initDates();

        // Puts the cursor after any amount that was prefilled in update mode.
        etMoney.setSelection(etMoney.getText().length());

        ivBack.setOnClickListener(this);
        lyType.setOnClickListener(this);
        lyLabel.setOnClickListener(this);
        lyStartTime.setOnClickListener(this);
        lyCycle.setOnClickListener(this);
        tvRight.setOnClickListener(this);

    }


    @SuppressLint("SimpleDateFormat")
    private void initDates() {
        // The day-only format is what the user sees and what is saved as the start date. The
        // second format, with a time, is used only for the recordDate of new records.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar calendar = Calendar.getInstance();
        String time = dateFormat.format(calendar.getTime());


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        // An existing record shows its stored start date unchanged. A new one shows today.
        tvStartTime.setText(flag.equals("update") ? circulation.getStartDate() : time);

        year = calendar.get(Calendar.YEAR);
        day = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH) + 1;
        // getWeek turns Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) into a weekday
        // name.
        week = getWeek(calendar.get(Calendar.DAY_OF_WEEK));

        // recordDate and week are set only for new records, so editing keeps the record's original
        // creation stamp and weekday.
        if (!flag.equals("update")) {
            circulation.setRecordDate(simpleDateFormat.format(calendar.getTime()));
            circulation.setWeek(week);
        }
        // The today fields hold today with a 1-based month and stay fixed; year/month/day are
        // overwritten by calendar picks.
        todayYear = calendar.get(Calendar.YEAR);
        todayDay = calendar.get(Calendar.DATE);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.lyCirculation_type:
                showType(0);
                break;
            case R.id.lyCirculation_label:
                showType(1);
                break;
            case R.id.lyCirculation_start:
                showTime();
                break;
            case R.id.lyCirculation_cycle:
                showCycle();
                break;
            case R.id.tvHeader_Right:
                // Rejects empty input, the exact text "0" and a lone "." (the field takes only
                // digits and one point). Input such as "0.0" or "00" passes.
                if (!etMoney.getText().toString().equals("0") && !etMoney.getText().toString().equals(".") && etMoney.getText().length() > 0) {
                    circulation.setType(type);
                    circulation.setLabel(label);
                    // A value that passed the check above, such as "0.0", parses to 0.0 and is
                    // stored as is.
                    circulation.setMoney(Float.parseFloat(etMoney.getText().toString()));
                    // Start date and cycle are read from the labels, which change only when a
                    // dialog is confirmed. A cancelled dialog therefore leaves the earlier value.
                    circulation.setStartDate(tvStartTime.getText().toString());
                    circulation.setCycle(tvCycle.getText().toString());
                    if (flag.equals("update")) {
                        circulationInfo.updateData(circulation);
                    } else {
                        circulationInfo.saveData(circulation);
                    }
                    finish();
                } else {
                    ToastUtil.showShort(this, "金额不得为空");
                }
                break;
        }
    }

    private void showType(final int kind) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // kind 0 chooses between expense and income. Any other kind chooses a category from
        // getListData for the current type.
        builder.setTitle(kind == 0 ? "选择入账方式" : "选择类别");

        final String[] items = kind == 0 ? new String[]{"支出", "收入"} : getListData();
        // For the type list, index 0 is expense and 1 is income. For categories, the first item is
        // always pre-checked, whatever the current label is.
        int choose = kind == 0 ? (type.equals("支出") ? 0 : 1) : 0;
        // The pick is held here and only a confirm takes it, so a cancelled dialog leaves the
        // type and label as they were.
        final String[] picked = {kind == 0 ? type : label};

        builder.setSingleChoiceItems(items, choose, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                picked[0] = items[which];
            }
        });

        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (kind == 0) {
                    type = picked[0];
                    tvType.setText(type);
                    // Changing income/expense resets the label to the default.
                    label = "一般";
                    tvLabel.setText("一般");
                } else {
                    label = picked[0];
                    tvLabel.setText(label);

                }
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    private void showTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_calendar, null, false);
        MaterialCalendarView calendar = view.findViewById(R.id.calendarView);
        // CalendarDay months are 0-based, hence todayMonth - 1. The +1 on the day points at
        // tomorrow. For example, today being day 5 of month 3 gives CalendarDay.from(year, 2, 6).
        calendar.setDateSelected(CalendarDay.from(todayYear, todayMonth - 1, todayDay + 1), true);
        calendar.state().edit().setMinimumDate(CalendarDay.from(todayYear, todayMonth - 1, todayDay + 1)).commit();

        calendar.setSelectedDate(Calendar.getInstance().getTime());

        calendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // CalendarDay's month is 0-based, so 1 is added to match the 1-based fields used
                // for display.
                year = date.getYear();
                month = date.getMonth() + 1;
                day = date.getDay();
                week = getWeek(date.getCalendar().get(Calendar.DAY_OF_WEEK));
                Log.d("Calendar", year + "  " + month + " " + day);
            }
        });

        builder.setView(view);

        builder.setCancelable(true);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a pick since opening, year/month/day still hold today from initDates() or
                // an earlier pick.
                tvStartTime.setText(year + "年" + padTwoDigits(month) + "月" + padTwoDigits(day) + "日");

                // The reminder text uses the same chosen date with a fixed time of 10:00.
                tvRemind.setText("系统将在" + year + "年" + padTwoDigits(month) + "月" + padTwoDigits(day) + "日 10:00 自动记录");
            }
        });
        builder.show();
    }

    /**
     * Index 1, the daily option, is pre-checked each time the dialog opens, whatever cycle is
     * currently shown.
     */
    private void showCycle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择记账时间");


        final String[] strings = new String[]{"不重复", "每天", "每周", "每月"};
        builder.setSingleChoiceItems(strings, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A pick sets cycle at once and a cancel does not undo it. Only a confirm copies
                // cycle into tvCycle, the value that gets saved.
                cycle = strings[which];
            }
        });

        builder.setCancelable(true);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvCycle.setText(cycle);
            }
        });
        builder.show();
    }

    /**
     * Builds the category names for the current type from the pay or income data. Each database
     * helper is created on first use and then reused.
     */
    private String[] getListData() {
        AccountConstants constants = new AccountConstants();
        ArrayList<AddAccount> account;
        if (type.equals("支出")) {
            if (payInfo == null)
                payInfo = new AddAccountPayInfo(this);
            account = constants.getPayData(payInfo);
        } else {
            if (incomeInfo == null)
                incomeInfo = new AddAccountIncomeInfo(this);
            account = constants.getIncomeData(incomeInfo);
        }

        // the last entry is left out
        String[] datas = new String[account.size() - 1];
        int i = 0;
        // With 5 entries, datas has length 4 and holds the names of entries 0 to 3.
        for (i = 0; i < datas.length; i++) {
            datas[i] = account.get(i).getContent();
        }
        return datas;
    }


    /**
     * Gives 7 → "07" and 12 → "12", for the zero-padded month and day in the date text.
     */
    private String padTwoDigits(int num) {
        return num >= 10 ? "" + num : "0" + num;
    }

    /**
     * Values outside 1–7 give null.
     */
    private String getWeek(int i) {
        return i == 2 ? "星期一"
                : i == 3 ? "星期二"
                : i == 4 ? "星期三"
                : i == 5 ? "星期四"
                : i == 6 ? "星期五"
                : i == 7 ? "星期六"
                : i == 1 ? "星期日" : null;
    }
}
