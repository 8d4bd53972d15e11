/*
 * Checks the main ledger flows through the screens. These are the home list of the chosen month,
 * grouped under sticky day headers with pay, income and remaining-budget totals and the wave
 * level, and adding a record with amount checks, a chosen day and up to four photos. They also
 * cover the detail screen, which stores note and photo changes on back, long-press delete, and the
 * budget screen's input clean-up and arithmetic. Records go in through the screens with
 * LedgerTest's add and addOn. Results are read both from the views and from the record table
 * through stored, which requires exactly one record.
 */
package com.velnobex.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.ui.BudgetActivity;
import com.velnobex.ui.MainActivity;
import com.velnobex.views.WaveView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home month ledger, adding a record, record detail, delete, budget. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest extends LedgerTest {

    private static float level(MainActivity main) {
        // Advances the main looper's clock by eight seconds, so work posted to it with a delay up
        // to then has run before the wave level is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        return ((WaveView) main.findViewById(R.id.wvMain)).getWaterLevelRatio();
    }

    /** The only stored record: title, day, note and whether photos 3 and 4 are set. */
    private static List<Object> stored() {
        List<Account> all = new AccountInfo(app()).getAccount();
        assertEquals(1, all.size());
        Account a = all.get(0);
        // isEmpty is true when that photo is not set, so false, true means a third photo is stored
        // and no fourth.
        return Arrays.asList(a.getTitle(), a.getDay(), a.getContent(), a.getImage3().isEmpty(), a.getImage4().isEmpty());
    }

    /** The day header over row of the home list. */
    private static View header(RecyclerView list, int row) {
        // The home list's first item decoration is the sticky header one; getHeaderView gives the
        // header that row sits under.
        return ((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0)).getHeaderView(list, row);
    }

    @Test
    public void homeShowsTheMonthNewestFirstUnderDayHeaders() {
        MainActivity main = startMain();
        int today = Calendar.getInstance().get(Calendar.DATE);
        // other is a day of this month that is never today: 1, or 2 when today is the 1st.
        int other = today == 1 ? 2 : 1;
        RecyclerView list = main.findViewById(R.id.rvMain);
        add(main, "支出", "餐饮", "12.5", "午饭");
        assertEquals("支出: 12.5", text(header(list, 0), R.id.tvSimple_pay));
        add(main, "支出", "交通", "3", "");
        // The income on day other this month adds a second day group, and the pay dated last month
        // must not show in this month's list.
        addOn(main, 0, other, "收入", "工资", "100", "");
        addOn(main, 1, other, "支出", "交通", "7", "");

        // Newest first: if today is later than other, today's two rows take positions 0 and 1 and
        // other's row is 2; if today is the 1st, other is 2, so its row comes first at 0 and
        // today's rows follow.
        int first = today > other ? 0 : 1;
        int otherRow = today > other ? 2 : 0;
        assertEquals(3, list.getAdapter().getItemCount());
        View todayHeader = header(list, first);
        assertTrue(text(todayHeader, R.id.tvSimple_day).startsWith(today + "日-星期"));
        // 12.5 + 3 = 15.5; the other day's header shows 支出: 0.0 because its only record is income.
        assertEquals("支出: 15.5", text(todayHeader, R.id.tvSimple_pay));
        assertEquals("支出: 0.0", text(header(list, otherRow), R.id.tvSimple_pay));
        // The remaining budget is the default 5000 minus pay only: 5000 − 15.5 = 4984.5, and the
        // 100 of income is not counted.
        assertEquals(Arrays.asList("15.5", "100.0", "月预算\n+ 4984.5"),
                texts(main, R.id.tvMain_pay, R.id.tvMain_income, R.id.tvMain_budget));
        // The wave level is the unspent share of the budget: 1 − 15.5 / 5000 ≈ 0.9969.
        assertEquals(1 - 15.5f / 5000, level(main), 0.001f);

        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        last.set(Calendar.DATE, other);
        tap(main.findViewById(R.id.lyMain_time));
        // The month dialog's first picker is the year and the second is the month numbered from 1,
        // hence MONTH + 1.
        List<NumberPicker> pickers = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        pickers.get(0).setValue(last.get(Calendar.YEAR));
        pickers.get(1).setValue(last.get(Calendar.MONTH) + 1);
        button(DialogInterface.BUTTON_POSITIVE);
        // Only last month's 交通 record is listed, and the pay total follows the chosen month.
        assertEquals(Arrays.asList("交通"), texts(list, R.id.tvSimple_title));
        assertEquals("7.0", text(main, R.id.tvMain_pay));
        View otherHeader = header(list, 0);
        // DAY_OF_WEEK runs from SUNDAY = 1, so subtracting 1 indexes the string: Sunday gives 日
        // and Monday gives 一.
        assertEquals(other + "日-星期" + "日一二三四五六".charAt(last.get(Calendar.DAY_OF_WEEK) - 1),
                text(otherHeader, R.id.tvSimple_day));
        assertEquals("支出: 7.0", text(otherHeader, R.id.tvSimple_pay));
    }

    @Test
    public void addRecordWithCategoryDateAndPhotos() throws Exception {
        photos(5);
        MainActivity main = startMain();
        AddTopActivity add = tapOpen(main, R.id.ivMain_other);
        add.findViewById(R.id.tvAdd_complete).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // Reset so the toast checked after the lone-dot input cannot be the one left from the
        // empty amount.
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.etAdd_money)).setText(".");
        add.findViewById(R.id.tvAdd_complete).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((ViewPager) add.findViewById(R.id.vpAdd_top)).setCurrentItem(1);
        settle();
        // Page 1 of the pay pager holds the 学习 tile.
        tile(add, "学习").performClick();
        Calendar day = Calendar.getInstance();
        // Picks the 1st, or the 2nd when today is the 1st, so the chosen day always differs from
        // today, the default.
        day.set(Calendar.DATE, day.get(Calendar.DATE) == 1 ? 2 : 1);
        tap(add.findViewById(R.id.tvAdd_time));
        dayView(day).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        // a day tapped and then cancelled changes nothing
        Calendar cancelled = Calendar.getInstance();
        // Last month makes dayView page back, and the day picked there must not be kept once the
        // dialog is cancelled; stored later shows day, not this one.
        cancelled.add(Calendar.MONTH, -1);
        tap(add.findViewById(R.id.tvAdd_time));
        dayView(cancelled).performClick();
        button(DialogInterface.BUTTON_NEGATIVE);

        // the preview leaving no photo hides the thumbnails
        add.findViewById(R.id.ivAdd_camera).performClick();
        // One photo is picked, then deleted from its preview.
        pick(add, 1);
        add.findViewById(R.id.ivAddTop_1).performClick();
        previewDelete(add);
        assertFalse(shown(add.findViewById(R.id.ivAddTop_1)));
        add.findViewById(R.id.ivAdd_camera).performClick();
        // Of five ticked boxes the picker refuses the fifth with a toast, so four photos are
        // attached.
        pick(add, 5);
        assertEquals("最多只能选择4张", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ivAdd_camera).performClick();
        // With four photos attached, the camera button only shows a toast and opens nothing, as
        // the null from open confirms.
        assertEquals("您最多只能选择4张", ShadowToast.getTextOfLatestToast());
        assertNull(open(add));
        add.findViewById(R.id.ivAddTop_2).performClick();
        previewDelete(add);
        // Deleting the second of four photos leaves three, and the fourth thumbnail slot turns
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, add.findViewById(R.id.ivAddTop_4).getVisibility());

        ((EditText) add.findViewById(R.id.etAdd_money)).setText("30");
        add.findViewById(R.id.tvAdd_complete).performClick();
        returnTo(add, main);
        // Stored values: 学习, the chosen day, an empty note, a third photo set and no fourth.
        assertEquals(Arrays.asList("学习", day.get(Calendar.DATE), "", false, true), stored());
        RecyclerView list = main.findViewById(R.id.rvMain);
        assertEquals(Arrays.asList("- 30.0"), texts(list, R.id.tvSimple_price));
        // The home row shows an image marker for a record with photos.
        assertTrue(shown(row(list, 0).findViewById(R.id.ivSimple_image)));
    }

    @Test
    public void detailSavesNotePhotosAndEditsOnBack() throws Exception {
        photos(5);
        MainActivity main = startMain();
        add(main, "支出", "餐饮", "12.5", "午饭");
        RecyclerView list = main.findViewById(R.id.rvMain);
        // A short touch on row 0 starts the detail screen; openCopy then opens it with its extras
        // passed through a Parcel, as on a device.
        touch(list, 0, false);
        Activity detail = openCopy(main);
        int today = Calendar.getInstance().get(Calendar.DATE);
        assertEquals(Arrays.asList("-12.5", "餐饮", "午饭"), texts(detail, R.id.tvDetail_price, R.id.tvDetail_title, R.id.etDetail));
        assertTrue(text(detail, R.id.tvDetail_time).startsWith(today + "日 - 星期"));

        ((EditText) detail.findViewById(R.id.etDetail)).setText("晚饭");
        detail.findViewById(R.id.fbDetail).performClick();
        pick(detail, 4);
        // With four photos already attached, the photo button refuses more with a toast.
        detail.findViewById(R.id.fbDetail).performClick();
        assertEquals("图片不得超过4张", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ivDetail_1).performClick();
        previewDelete(detail);

        // Editing the amount goes through AddTopActivity and returns to the detail screen, which
        // shows the new price at once.
        AddTopActivity edit = tapOpen(detail, R.id.lyDetail);
        ((EditText) edit.findViewById(R.id.etAdd_money)).setText("20");
        edit.findViewById(R.id.tvAdd_complete).performClick();
        returnTo(edit, detail);
        assertEquals("-20.0", text(detail, R.id.tvDetail_price));

        // Leaving the detail screen by its back button stores the new note and photos: 晚饭, a third
        // photo and no fourth.
        detail.findViewById(R.id.ivHeader_Back).performClick();
        returnTo(detail, main);
        assertEquals(Arrays.asList("餐饮", today, "晚饭", false, true), stored());
        assertEquals(Arrays.asList("晚饭"), texts(list, R.id.tvSimple_content));
        // The home totals now use the edited 20 instead of 12.5.
        assertEquals("20.0", text(main, R.id.tvMain_pay));

        // deleting every photo in the preview hides the thumbnails and clears the record's photos
        touch(list, 0, false);
        detail = openCopy(main);
        // Three deletions of the first photo remove all three photos left from before.
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.ivDetail_1).performClick();
            previewDelete(detail);
        }
        assertFalse(shown(detail.findViewById(R.id.ivDetail_1)));
        detail.findViewById(R.id.ivHeader_Back).performClick();
        returnTo(detail, main);
        // Every photo field checked is now empty in the stored record.
        assertEquals(Arrays.asList("餐饮", today, "晚饭", true, true), stored());
    }

    @Test
    public void longPressDeletesARecord() {
        MainActivity main = startMain();
        add(main, "支出", "餐饮", "12.5", "");
        add(main, "支出", "交通", "3", "");
        RecyclerView list = main.findViewById(R.id.rvMain);
        // Same-day order is not assumed: the surviving title is read from row 1 before row 0 is
        // deleted.
        String kept = texts(list, R.id.tvSimple_title).get(1);
        touch(list, 0, true);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(kept), texts(list, R.id.tvSimple_title));
        assertEquals(kept, stored().get(0));
        // The pay total drops to the amount of the kept record.
        assertEquals(kept.equals("交通") ? "3.0" : "12.5", text(main, R.id.tvMain_pay));
    }

    /** The budget and its arithmetic: remaining budget, wave level, income left out, input clean-up. */
    @Test
    public void budgetScreenSavesTheBudget() {
        MainActivity main = startMain();
        add(main, "支出", "餐饮", "1500", "");
        add(main, "收入", "工资", "800", "");
        BudgetActivity budget = tapOpen(main, R.id.wvMain);
        // The remaining budget counts pay only: 5000 − 1500 = 3500, and the 800 of income is left
        // out.
        assertEquals(Arrays.asList("5000.0", "￥3500.0"), texts(budget, R.id.etBudget, R.id.tvBudget));
        EditText money = budget.findViewById(R.id.etBudget);
        // The field drops leading zeros as typed: 05 becomes 5.
        money.setText("05");
        assertEquals("5", text(budget, R.id.etBudget));
        budget.findViewById(R.id.tvHeader_Right).performClick();
        // A budget of 5 is refused with a toast.
        assertEquals("预算金额不得小于10位数", ShadowToast.getTextOfLatestToast());
        money.setText(".");
        // A lone dot becomes 0.0; an empty field then shows 0, with the remaining amount 0 − 1500
        // = −1500.
        assertEquals("0.0", text(budget, R.id.etBudget));
        money.setText("");
        assertEquals(Arrays.asList("0", "￥-1500.0"), texts(budget, R.id.etBudget, R.id.tvBudget));
        money.setText("2000");
        // 2000 − 1500 = 500.
        assertEquals("￥500.0", text(budget, R.id.tvBudget));
        budget.findViewById(R.id.tvHeader_Right).performClick();
        returnTo(budget, main);
        assertEquals("月预算\n+ 500.0", text(main, R.id.tvMain_budget));
        // Wave level 1 − 1500 / 2000 = 0.25.
        assertEquals(0.25f, level(main), 0.001f);

        budget = tapOpen(main, R.id.wvMain);
        ((EditText) budget.findViewById(R.id.etBudget)).setText("1000");
        budget.findViewById(R.id.tvHeader_Right).performClick();
        returnTo(budget, main);
        // Over budget the label reads -500 with no plus sign, and the level stops at 0 instead of
        // 1 − 1500 / 1000 = −0.5.
        assertEquals("月预算\n -500.0", text(main, R.id.tvMain_budget));
        assertEquals(0f, level(main), 0.001f);
    }
}
