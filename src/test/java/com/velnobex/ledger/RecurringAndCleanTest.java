/*
 * Exercises the More tab. Recurring entries are created, edited and deleted on their own screens
 * and stored through CirculationInfo. The home screen turns due entries into records at most once
 * a day. The clean screen deletes records of the ticked months, and the year dialog deletes those
 * of the ticked years. The records helper seeds one record this month, one last month and one in
 * the same month last year, so both deletions can be checked against titles read from the record
 * table. Expectations that depend on the clock, such as the hour, weekday, date or a January
 * rollover, are computed from Calendar at run time.
 */
package com.velnobex.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.db.CirculationInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.more.CirculationActivity;
import com.velnobex.ui.more.CirculationAddActivity;
import com.velnobex.ui.more.CleanActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the More tab: recurring entries, their auto-record, clean by month, delete by year. */
@RunWith(RobolectricTestRunner.class)
public class RecurringAndCleanTest extends LedgerTest {

    private static CirculationActivity entries(MainActivity main) {
        // Tab 4 is More; each call opens a fresh recurring list screen, so the list shows the
        // entries as currently stored.
        tab(main, 4);
        return tapOpen(main, R.id.ivMore_z);
    }

    @Test
    public void recurringEntriesAreAddedEditedAndDeleted() {
        MainActivity main = startMain();
        CirculationActivity list = entries(main);
        // With no entries the empty view is shown.
        assertTrue(shown(list.findViewById(R.id.lyCirculation_empty)));
        CirculationAddActivity entry = tapOpen(list, R.id.ivHeader_more);
        EditText money = entry.findViewById(R.id.etCirculation_money);
        entry.findViewById(R.id.tvHeader_Right).performClick();
        assertEquals("金额不得为空", ShadowToast.getTextOfLatestToast());
        // An empty amount, 0 and a lone dot are all refused with the same toast; each reset makes
        // the next check see the toast of its own attempt.
        money.setText("0");
        ShadowToast.reset();
        entry.findViewById(R.id.tvHeader_Right).performClick();
        assertEquals("金额不得为空", ShadowToast.getTextOfLatestToast());
        money.setText(".");
        ShadowToast.reset();
        entry.findViewById(R.id.tvHeader_Right).performClick();
        assertEquals("金额不得为空", ShadowToast.getTextOfLatestToast());

        tap(entry.findViewById(R.id.lyCirculation_label));
        // With the default type, item 1 of the label list is 餐饮.
        choose(1);
        assertEquals("餐饮", text(entry, R.id.tvCirculation_label));
        tap(entry.findViewById(R.id.lyCirculation_type));
        choose(1);
        // Switching the type to item 1 resets the label to 一般.
        assertEquals("一般", text(entry, R.id.tvCirculation_label));
        // the earliest start is tomorrow
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The start is shown in the yyyy年MM月dd日 pattern, with month and day zero-padded.
        String start = new SimpleDateFormat("yyyy年MM月dd日").format(tomorrow.getTime());
        tap(entry.findViewById(R.id.lyCirculation_start));
        View day = dayView(tomorrow);
        // Tomorrow's cell is enabled, so it can be chosen as the start.
        assertTrue(day.isEnabled());
        day.performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(start, text(entry, R.id.tvCirculation_start));
        tap(entry.findViewById(R.id.lyCirculation_cycle));
        // Cycle item 2 is 每周.
        choose(2);
        money.setText("88");
        entry.findViewById(R.id.tvHeader_Right).performClick();
        // A valid entry closes the screen.
        assertTrue(entry.isFinishing());

        RecyclerView rows = entries(main).findViewById(R.id.rvCirculation);
        // Amounts are shown with one decimal and a trailing ￥.
        assertEquals(Arrays.asList("一般", "88.0￥", "每周"), Arrays.asList(text(row(rows, 0), R.id.tvSimple_title),
                text(row(rows, 0), R.id.tvSimple_money), text(row(rows, 0), R.id.tvSimple_cycle)));
        row(rows, 0).performClick();
        // The row's context is the list activity, whose next started activity is the edit screen.
        CirculationAddActivity edit = (CirculationAddActivity) open((CirculationActivity) rows.getContext());
        // The edit screen is filled from the stored entry.
        assertEquals("88.0", text(edit, R.id.etCirculation_money));
        tap(edit.findViewById(R.id.lyCirculation_label));
        // Item 1 of the income labels is 工资, and cycle item 3 is 每月.
        choose(1);
        tap(edit.findViewById(R.id.lyCirculation_cycle));
        choose(3);
        // 点了支出又取消：仍是收入
        tap(edit.findViewById(R.id.lyCirculation_type));
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(types.getChildAt(0), 0, 0);
        button(DialogInterface.BUTTON_NEGATIVE);
        edit.findViewById(R.id.tvHeader_Right).performClick();

        CirculationActivity screen = entries(main);
        rows = screen.findViewById(R.id.rvCirculation);
        assertEquals(Arrays.asList("工资", "每月"), Arrays.asList(text(row(rows, 0), R.id.tvSimple_title),
                text(row(rows, 0), R.id.tvSimple_cycle)));
        // The cancelled type choice left the type as 收入, and the start date set earlier survives
        // the edit.
        assertEquals("收入", new CirculationInfo(app()).getCirculation().get(0).getType());
        assertEquals(start, new CirculationInfo(app()).getCirculation().get(0).getStartDate());
        // A long press asks before deleting; confirming removes the row and the stored entry, and
        // no edit screen is started.
        touch(rows, 0, true);
        button(DialogInterface.BUTTON_POSITIVE);
        assertNull(open(screen));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(new CirculationInfo(app()).getCirculation().isEmpty());
    }

    private static List<String> prices(MainActivity main) {
        List<String> prices = texts((RecyclerView) main.findViewById(R.id.rvMain), R.id.tvSimple_price);
        // Sorting removes any dependence on the home list's row order; the strings sort as - 10.0,
        // - 11.0, - 12.0, - 13.0, the order due is built in.
        Collections.sort(prices);
        return prices;
    }

    /** Rule: after 10:00, once a day: 每天 always, 每周 on Mondays, 每月 on the 1st, 不重复 never. */
    @Test
    public void homeRecordsDueEntriesOnceADayAfterTen() {
        CirculationActivity list = entries(startMain());
        int[] cycles = {1, 1, 2, 3, 0}; // 不重复, 每天, 每周, 每月
        // Entry i gets amount 1i: 10 and 11 daily, 12 weekly, 13 monthly and 14 once, all of the
        // default pay type and shown as - amount.
        for (int i = 0; i < cycles.length; i++) {
            CirculationAddActivity entry = tapOpen(list, R.id.ivHeader_more);
            tap(entry.findViewById(R.id.lyCirculation_cycle));
            choose(cycles[i]);
            ((EditText) entry.findViewById(R.id.etCirculation_money)).setText("1" + i);
            entry.findViewById(R.id.tvHeader_Right).performClick();
        }
        Calendar now = Calendar.getInstance();
        List<String> due = new ArrayList<>();
        // Before 10:00 no entry is due, so due stays empty.
        if (now.get(Calendar.HOUR_OF_DAY) >= 10) {
            due.addAll(Arrays.asList("- 10.0", "- 11.0"));
            // 12 is due only on a Monday and 13 only on the 1st; 14 is never recorded.
            if (now.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                due.add("- 12.0");
            }
            if (now.get(Calendar.DATE) == 1) {
                due.add("- 13.0");
            }
        }
        // Starting the home screen a second time must not record the due entries again: both lists
        // and the record count match due.
        assertEquals(due, prices(startMain()));
        assertEquals(due, prices(startMain()));
        assertEquals(due.size(), new AccountInfo(app()).getAccount().size());
    }

    /** Records of this month, last month and the same month last year; returns those months. */
    private static Calendar[] records(MainActivity main) {
        add(main, "支出", "餐饮", "1", "");
        // Day 15 of the month one month back and twelve months back.
        addOn(main, 1, 15, "支出", "交通", "2", "");
        addOn(main, 12, 15, "支出", "购物", "3", "");
        Calendar[] months = new Calendar[3];
        for (int i = 0; i < 3; i++) {
            months[i] = Calendar.getInstance();
            // months[i] keeps today's day; only its month and year are read.
            months[i].add(Calendar.MONTH, -new int[]{0, 1, 12}[i]);
        }
        tab(main, 4);
        return months;
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Account account : new AccountInfo(app()).getAccount()) {
            titles.add(account.getTitle());
        }
        return titles;
    }

    @Test
    public void cleanDeletesTheCheckedMonths() {
        MainActivity main = startMain();
        Calendar[] months = records(main);
        CleanActivity clean = tapOpen(main, R.id.lyMore_clean);
        RecyclerView list = clean.findViewById(R.id.rvClean);
        String[] names = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        List<String> rows = new ArrayList<>();
        for (Calendar month : months) {
            // MONTH is 0-based, so it indexes names directly; the rows list this month, last month
            // and the same month last year, in that order.
            rows.add(names[month.get(Calendar.MONTH)] + "月");
        }
        assertEquals(rows, texts(list, R.id.tvSimple_content));
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        // The third row starts a new year group, and its header shows last year.
        assertEquals(months[2].get(Calendar.YEAR) + "年", text(headers.getHeaderView(list, 2), R.id.tvSimple_title));

        // Ticks last month's row.
        row(list, 1).findViewById(R.id.cbSimple_list).performClick();
        // 一次只摆得下一行：划走的行马上给别的月份用，勾选仍跟着月份
        list.setItemViewCacheSize(0);
        for (int i : new int[]{0, 2, 1, 0, 2, 1}) {
            // Visits rows 0, 2 and 1 twice while one row is shown at a time; only row 1 may show a
            // tick on each visit.
            assertEquals(i == 1, ticked(list, i));
        }
        clean.findViewById(R.id.tvHeader_Right).performClick();
        // Deleting closes the screen, and only last month's 交通 record is gone.
        assertTrue(clean.isFinishing());
        assertEquals(Arrays.asList("餐饮", "购物"), titles());
    }

    /** Lays list out one row high at position and tells whether that row shows a tick. */
    private static boolean ticked(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring and laying out by hand at 480 by 40 pixels makes the list bind the row at
        // position now, so findViewHolderForAdapterPosition can return it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40);
        return ((CheckBox) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cbSimple_list)).isChecked();
    }

    @Test
    public void checkedYearsAreDeleted() {
        MainActivity main = startMain();
        Calendar[] months = records(main);
        tap(main.findViewById(R.id.lyMore_year));
        int last = months[2].get(Calendar.YEAR);
        // The year dialog lists the years of the seeded records, last year first and then this
        // year.
        assertEquals(Arrays.asList("" + last, "" + (last + 1)), items());
        // Ticks last year and confirms, which deletes 购物, the record from twelve months back.
        choose(0);
        List<String> kept = new ArrayList<>(Arrays.asList("餐饮", "交通"));
        if (months[1].get(Calendar.YEAR) == last) {
            kept.remove("交通"); // 一月：上个月在去年
        }
        // Only records of the ticked year are gone.
        assertEquals(kept, titles());
    }
}
