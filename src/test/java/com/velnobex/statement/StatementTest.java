/*
 * Tests the month statement tab, the category-records screen and the year StatementActivity over a
 * ledger emptied before each test. Records enter either through the home add screen with add, as a
 * user would, or straight through AccountInfo.saveData with record. Screens are read by laying
 * lists out fully with rows, listing pie entries with slices and tapping slices at computed points
 * with tapSlice. Deletes go through a long press and the dialog's positive button, after which
 * both the screen and the stored rows are checked. year and month come from the clock, so
 * expectations are written relative to the current month, with January handled apart.
 */
package com.velnobex.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.velnobex.AppTest;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.hellocharts.model.PointValue;
import com.velnobex.hellocharts.view.LineChartView;
import com.velnobex.model.Account;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.main.AccountDetailActivity;
import com.velnobex.ui.main.AccountOtherActivity;
import com.velnobex.ui.statement.StatementActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Month statement, category records, year statement, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest extends AppTest {

    /**
     * Both fields read the clock when the test instance is made; records saved with them fall in
     * the month the statement tab shows.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

    @Before
    public void emptyLedger() {
        // Emptying the table before each test keeps earlier records out of the sums and counts
        // below.
        new AccountInfo(RuntimeEnvironment.getApplication()).deleteTable();
    }

    @Test
    public void monthStatementShowsTappedCategoryAndRecomputesAfterDeletes() {
        MainActivity main = startMain();
        // Two 餐饮 records and one 购物 give two equal 50.0 slices; the 200 income stays out of the
        // expense pie.
        add(main, false, "餐饮", "30");
        add(main, false, "餐饮", "20");
        add(main, false, "购物", "50");
        add(main, true, "工资", "200");
        View statement = tab(main, 1).getView();
        RecyclerView rv = statement.findViewById(R.id.rvStatement);
        PieChart chart = rows(rv).get(0).findViewById(R.id.pcAccount);
        assertEquals("购物 50.0|餐饮 50.0", slices(chart));

        tapSlice(chart, "餐饮");
        assertEquals("餐饮  50%", text(rv, R.id.tvAccountStatement_content));
        assertEquals("- 50.0", text(rv, R.id.tvAccountStatement_price));
        // Three rows: the chart row and one row per 餐饮 record.
        assertEquals(3, rows(rv).size());
        // Row 1 is the first record row; its tap opens AccountDetailActivity.
        rows(rv).get(1).performClick();
        assertEquals(AccountDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the top row goes first, then the row that was below it; shares count without them
        float left = 50 - amount(rows(rv).get(1));
        // Reading row 1's money before deleting it keeps the check independent of which record is
        // listed first: if row 1 shows 30, left is 20 and the share is 20 / 70 * 100, printed as
        // 28.57%.
        deleteRow(rows(rv).get(1));
        assertEquals(2, rows(rv).size());
        assertEquals("餐饮  " + new DecimalFormat("#.##").format(left / (left + 50) * 100) + "%",
                text(rv, R.id.tvAccountStatement_content));
        assertEquals("- " + left, text(rv, R.id.tvAccountStatement_price));
        // The second delete removes 餐饮 entirely, so only the chart row is left and 购物 takes the
        // whole pie.
        deleteRow(rows(rv).get(1));
        assertEquals(1, rows(rv).size());
        assertEquals("购物 100.0", slices(chart));
        // One expense record left in storage shows the deletes reached the database, not just the
        // list.
        assertEquals(1, new AccountInfo(main).getAccount(year, month).stream()
                .filter(a -> a.getType().equals("支出")).count());

        // vAccountStatement switches the same pie to income, where 工资 is the only category.
        rv.findViewById(R.id.vAccountStatement).performClick();
        assertEquals("收入记录", text(rv, R.id.tvAccountStatement_record));
        tapSlice(chart, "工资");
        assertEquals("工资  100%", text(rv, R.id.tvAccountStatement_content));
        assertEquals("+ 200.0", text(rv, R.id.tvAccountStatement_price));
    }

    @Test
    public void otherRowOpensCategoryRecords() {
        MainActivity main = startMain();
        String[] titles = {"一般", "餐饮", "购物", "服饰", "交通", "娱乐", "住房"};
        // Amounts 70, 60, 50, 40, 30, 20 and 10 total 280.
        for (int i = 0; i < titles.length; i++) {
            add(main, false, titles[i], String.valueOf(70 - 10 * i));
        }
        RecyclerView rv = tab(main, 1).getView().findViewById(R.id.rvStatement);
        // With seven categories the two smallest, 娱乐 (20) and 住房 (10), are folded into 其它; tapping
        // it lists them, and 住房 shows 10 / 280 = 3.571%.
        tapSlice((PieChart) rows(rv).get(0).findViewById(R.id.pcAccount), "其它");
        List<View> rows = rows(rv);
        assertEquals(3, rows.size());
        assertEquals("娱乐", text(rows.get(1), R.id.tvSimple_content));
        assertEquals("3.571%", text(rows.get(2), R.id.tvSimple_price));

        rows.get(2).performClick();
        // Row 2 opens AccountOtherActivity for 住房 with its expense total and its one record.
        AccountOtherActivity other = (AccountOtherActivity) open(main);
        assertEquals("住房", text(other, R.id.tvAccountOther_content));
        assertEquals("- 10.0", text(other, R.id.tvAccountOther_price));
        assertEquals("支出记录", text(other, R.id.tvAccountOther_record));
        RecyclerView list = other.findViewById(R.id.rlAccountOther);
        assertEquals(1, rows(list).size());
        rows(list).get(0).performClick();
        assertTrue(open(other) instanceof AccountDetailActivity);

        // touch on row 0 then confirm deletes the record: the list empties, the total drops to
        // 0.0, no screen opens and storage keeps the other six.
        touch(list, 0, true);
        confirm();
        assertNull(open(other));
        assertEquals(0, rows(list).size());
        assertEquals("- 0.0", text(other, R.id.tvAccountOther_price));
        assertEquals(6, new AccountInfo(other).getAccount(year, month).size());
    }

    @Test
    public void yearStatementFromChartIcon() {
        MainActivity main = startMain();
        // no records yet: the chart icon opens nothing
        assertNull(tapOpen(tab(main, 1).getActivity(), R.id.ivStatement_state));
        tab(main, 0);
        add(main, false, "餐饮", "30");
        add(main, true, "工资", "200");
        StatementActivity screen = tapOpen(tab(main, 1).getActivity(), R.id.ivStatement_state);
        if (month == 1) {
            // in January the screen opens on last year; the title steps to this one
            screen.findViewById(R.id.tvHeader_Title).performClick();
        }
        assertEquals(year + "年 统计数据", text(screen, R.id.tvStatement_data));
        List<View> rows = rows(screen.findViewById(R.id.rvStatement2));
        // The current year has one row per month up to this one, so the new records land in the
        // last row.
        assertEquals(month, rows.size());
        View row = rows.get(month - 1);
        assertEquals(month + "月", text(row, R.id.tvSimple_month));
        assertEquals("30.0", text(row, R.id.tvSimple_pay));
        assertEquals("200.0", text(row, R.id.tvSimple_income));
        assertEquals(30f, point(screen, 0, month).getY(), 0);
        assertEquals(200f, point(screen, 1, month).getY(), 0);
    }

    @Test
    public void fromSevenCategoriesFiveSlicesAndOtherWithFivePercentFloor() {
        AccountInfo info = new AccountInfo(RuntimeEnvironment.getApplication());
        String[] titles = {"一般", "餐饮", "购物", "服饰", "交通", "娱乐"};
        // The total is 1000, so the raw shares are 80, 12.5, 4, 2, 1 and 0.5 percent; the last
        // four are raised to the 5 floor.
        float[] money = {800, 125, 40, 20, 10, 5};
        for (int i = 0; i < titles.length; i++) {
            info.saveData(record(year, month, "支出", titles[i], money[i]));
        }
        MainActivity main = startMain();
        View statement = tab(main, 1).getView();
        PieChart chart = rows(statement.findViewById(R.id.rvStatement)).get(0).findViewById(R.id.pcAccount);
        // six categories: one slice each, shares above 5 % kept, the others drawn at 5
        assertEquals("一般 80.0|餐饮 12.5|购物 5.0|服饰 5.0|交通 5.0|娱乐 5.0", slices(chart));

        // Adding 1000 makes the total 2000 and a seventh category: 住房 50, 一般 40, 餐饮 6.25, 购物 2 and
        // 服饰 1 raised to 5, and 交通 0.5 with 娱乐 0.25 folded into 其它, also raised to 5.
        info.saveData(record(year, month, "支出", "住房", 1000));
        // reload through the month picker
        statement.findViewById(R.id.lyStatement_time).performClick();
        // confirm takes the picker's positive button, and the pie is rebuilt from storage with the
        // new record.
        confirm();
        assertEquals("住房 50.0|一般 40.0|餐饮 6.25|购物 5.0|服饰 5.0|其它 5.0", slices(chart));
        RecyclerView rv = statement.findViewById(R.id.rvStatement);
        tapSlice(chart, "其它");
        // Row 1 of the 其它 list carries 交通's 10 / 2000 = 0.5%, and row 2 is 娱乐.
        assertEquals("0.5%", text(rows(rv).get(1), R.id.tvSimple_price));
        assertEquals("娱乐", text(rows(rv).get(2), R.id.tvSimple_content));
    }

    @Test
    public void tappedCategoryShareAndTotalCountOnlyItsType() {
        AccountInfo info = new AccountInfo(RuntimeEnvironment.getApplication());
        info.saveData(record(year, month, "支出", "一般", 30));
        info.saveData(record(year, month, "支出", "一般", 15));
        info.saveData(record(year, month, "支出", "餐饮", 135));
        info.saveData(record(year, month, "收入", "一般", 60));
        // A record in another month of this year must stay out of this month's totals.
        info.saveData(record(year, month == 1 ? 2 : 1, "支出", "一般", 500));
        MainActivity main = startMain();
        RecyclerView rv = tab(main, 1).getView().findViewById(R.id.rvStatement);
        PieChart chart = rows(rv).get(0).findViewById(R.id.pcAccount);
        tapSlice(chart, "一般");
        // Expenses are 30 + 15 + 135 = 180, of which 一般 has 45, so 25%; the 一般 income of 60 is not
        // counted.
        assertEquals("一般  25%", text(rv, R.id.tvAccountStatement_content));
        assertEquals("- 45.0", text(rv, R.id.tvAccountStatement_price));
        assertEquals(3, rows(rv).size());

        rv.findViewById(R.id.vAccountStatement).performClick();
        tapSlice(chart, "一般");
        // In income mode 一般 is the only category: 100% of 60, with one record row under the chart.
        assertEquals("一般  100%", text(rv, R.id.tvAccountStatement_content));
        assertEquals("+ 60.0", text(rv, R.id.tvAccountStatement_price));
        assertEquals(2, rows(rv).size());
    }

    @Test
    public void yearPlotsMonthlySumsAndPastYearsAllTwelveMonths() {
        AccountInfo info = new AccountInfo(RuntimeEnvironment.getApplication());
        int past = year - 1;
        info.saveData(record(past, 3, "支出", "餐饮", 10));
        info.saveData(record(past, 3, "支出", "购物", 5));
        info.saveData(record(past, 3, "收入", "工资", 7));
        info.saveData(record(past, 12, "收入", "工资", 100));
        // A record two years back must not enter last year's March sums.
        info.saveData(record(past - 1, 3, "支出", "餐饮", 99));
        MainActivity main = startMain();
        StatementActivity screen = tapOpen(tab(main, 1).getActivity(), R.id.ivStatement_state);
        // In January the screen opens on last year, as in yearStatementFromChartIcon.
        int shown = month == 1 ? past : year;
        assertEquals(shown + "年 统计数据", text(screen, R.id.tvStatement_data));
        // A past year plots all twelve months; the current year plots only up to this month.
        assertEquals(shown == year ? month : 12, points(screen));

        // back to the year before last, then forward into last year
        for (int y = shown; y > past - 1; y--) {
            // Each tap steps back one year; the loop runs shown - past + 1 times, landing on the
            // year before last, and the title tap then steps forward to last year.
            screen.findViewById(R.id.tvStatement_data).performClick();
        }
        screen.findViewById(R.id.tvHeader_Title).performClick();
        assertEquals(past + "年 统计数据", text(screen, R.id.tvStatement_data));
        assertEquals(12, points(screen));
        List<View> rows = rows(screen.findViewById(R.id.rvStatement2));
        assertEquals(12, rows.size());
        // Index 2 is March: expenses 10 + 5 and income 7; December has income only.
        assertEquals("15.0", text(rows.get(2), R.id.tvSimple_pay));
        assertEquals("7.0", text(rows.get(2), R.id.tvSimple_income));
        assertEquals("0.0", text(rows.get(11), R.id.tvSimple_pay));
        assertEquals(15f, point(screen, 0, 3).getY(), 0);
        assertEquals(100f, point(screen, 1, 12).getY(), 0);

        // From last year the first forward tap reaches this year, and the other two must leave it
        // there.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.tvHeader_Title).performClick();
        }
        assertEquals(year + "年 统计数据", text(screen, R.id.tvStatement_data));
        assertEquals(month, points(screen));
    }

    /** Adds a record through the home "+" screen: type, category tile, amount, 完成. */
    private static void add(MainActivity main, boolean income, String title, String money) {
        // tapOpen returns the AddTopActivity started from the home button; it must finish after 完成
        // before returnTo is called.
        AddTopActivity add = tapOpen(main, R.id.ivMain_other);
        if (income) {
            add.findViewById(R.id.tvAdd_income).performClick();
            // Settling after the income switch lets the income grid be shown before it is
            // searched.
            settle();
        }
        View tile = find(add.findViewById(income ? R.id.fyAdd_income : R.id.fyAdd_pay), title);
        // find returns the TextView with the title; climbing to the RecyclerView's direct child
        // reaches the tile that takes the click.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        ((EditText) add.findViewById(R.id.etAdd_money)).setText(money);
        add.findViewById(R.id.tvAdd_complete).performClick();
        assertTrue(add.isFinishing());
        returnTo(add, main);
    }

    /**
     * Depth-first search for the first TextView whose text equals text; returns null when nothing
     * under view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Account record(int year, int month, String type, String title, float money) {
        Account a = new Account();
        a.setYear(year);
        a.setMonth(month);
        // Day, week and date are fixed, and only year, month, type, title and money vary; the
        // month in the date string is padded to two digits, so 3 becomes 03.
        a.setDay(5);
        a.setWeek("星期一");
        a.setDate(year + "年" + (month < 10 ? "0" : "") + month + "月05日 12:00:00");
        a.setType(type);
        a.setTitle(title);
        a.setContent("");
        a.setMoney(money);
        a.setImage1("");
        a.setImage2("");
        a.setImage3("");
        a.setImage4("");
        return a;
    }

    /** Lays the list out tall enough for every row and returns the rows in adapter order. */
    private static List<View> rows(RecyclerView rv) {
        settle();
        // An exact 480 by 20000 layout gives the rows holders, so findViewHolderForAdapterPosition
        // does not return null for rows beyond one screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** A user's tap on the middle of the slice with the label. */
    private static void tapSlice(PieChart chart, String label) {
        // the chart's offsets: 5, 10, 5, 5 dp around the pie, 5 dp kept for the selected slice
        float dp = chart.getResources().getDisplayMetrics().density;
        float w = chart.getWidth();
        float h = chart.getHeight();
        float cx = w / 2;
        // cy is midway between the 10 dp top offset and the 5 dp bottom one; with h 300 and
        // density 1, cy = (10 + 295) / 2 = 152.5.
        float cy = (10 * dp + h - 5 * dp) / 2;
        // r halves the smaller free side (width less 10 dp, height less 15 dp) and removes the 5
        // dp selection room.
        float r = Math.min(w - 10 * dp, h - 15 * dp) / 2 - 5 * dp;
        List<PieEntry> entries = chart.getData().getDataSet().getEntries();
        float sum = chart.getData().getYValueSum();
        float start = 0;
        for (PieEntry e : entries) {
            // Angles are summed from 0 in entry order; sweep is the entry's share of 360 degrees,
            // so 50 of 100 sweeps 180.
            float sweep = e.getY() / sum * 360;
            if (label.equals(e.getLabel())) {
                double angle = Math.toRadians(start + sweep / 2);
                // The touch lands at 80% of the radius on the slice's middle angle, inside the
                // slice and away from the centre.
                float x = cx + 0.8f * r * (float) Math.cos(angle);
                float y = cy + 0.8f * r * (float) Math.sin(angle);
                long t = SystemClock.uptimeMillis();
                chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                settle();
                return;
            }
            start += sweep;
        }
        throw new AssertionError("no slice " + label);
    }

    private static String slices(PieChart chart) {
        List<String> out = new ArrayList<>();
        for (PieEntry e : chart.getData().getDataSet().getEntries()) {
            out.add(e.getLabel() + " " + e.getY());
        }
        return TextUtils.join("|", out);
    }

    private static String text(Object in, int id) {
        // Accepts an Activity or a View, so the same helper reads a screen's header or a field
        // inside a row.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static float amount(View row) {
        String price = text(row, R.id.tvSimple_price);
        // The first two characters are the sign and a space, so - 20.0 gives 20.0.
        return Float.parseFloat(price.substring(2));
    }

    private static void deleteRow(View row) {
        row.performLongClick();
        confirm();
    }

    /**
     * Uses the latest dialog, so it must run right after the action that raised it.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static int points(StatementActivity screen) {
        settle();
        return ((LineChartView) screen.findViewById(R.id.chartStatement)).getLineChartData()
                .getLines().get(0).getValues().size();
    }

    private static PointValue point(StatementActivity screen, int line, int month) {
        return ((LineChartView) screen.findViewById(R.id.chartStatement)).getLineChartData()
                .getLines().get(line).getValues().get(month - 1);
    }
}
