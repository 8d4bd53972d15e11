/*
 * Drives the add-record screen through Robolectric to check user-made pay and income categories.
 * They are created through the 添加 tile's name dialog, renamed by long press and deleted with the
 * dialog's neutral button. The tests check that they are stored in the pay or income category
 * table, kept when the screen reopens, and offered in the recurring-entry label list. A second
 * test checks which names the dialog rejects, each with its toast, and that one more custom pay
 * tile opens a new pager page. The helpers page, name and save chain the taps, and LedgerTest
 * empties every table before and after each test, so counts start from zero.
 */
package com.velnobex.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.more.CirculationActivity;
import com.velnobex.ui.more.CirculationAddActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Custom categories; rules: category names, pages of 8. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends LedgerTest {

    /** Shows the pay (or income) tiles at page. */
    private static void page(AddTopActivity add, boolean pay, int page) {
        // Selecting the pay or income tab first matters: tile looks only in the pager of whichever
        // tab is shown.
        tap(add.findViewById(pay ? R.id.tvAdd_pay : R.id.tvAdd_income));
        ((ViewPager) add.findViewById(pay ? R.id.vpAdd_top : R.id.vpAdd_topIncome)).setCurrentItem(page);
        settle();
    }

    /** Types name into the dialog of the tile titled title, tapped (or long-pressed). */
    private static void name(AddTopActivity add, String title, boolean longPress, String name) {
        // A plain tap on the 添加 tile opens the naming dialog; a long press on a custom tile opens
        // the dialog that renames it, and that dialog also holds the neutral delete button.
        if (longPress) {
            tile(add, title).performLongClick();
        } else {
            tile(add, title).performClick();
        }
        settle();
        // type fills the dialog's edit field and presses the positive button, so an accepted name
        // is stored at once and a rejected one leaves only a toast.
        type(name);
    }

    /** The number of pay pages, which is also the number of dots. */
    private static int pages(AddTopActivity add) {
        // Checks that the banner of dots stays in step with the pay pager before returning the
        // page count.
        assertEquals(((ViewPager) add.findViewById(R.id.vpAdd_top)).getAdapter().getCount(),
                ((RecyclerView) add.findViewById(R.id.rvAdd_banner)).getAdapter().getItemCount());
        return ((ViewPager) add.findViewById(R.id.vpAdd_top)).getAdapter().getCount();
    }

    /** Saves a record of money with the selected tile and gives its stored title. */
    private static String save(MainActivity main, AddTopActivity add, String money) {
        ((EditText) add.findViewById(R.id.etAdd_money)).setText(money);
        add.findViewById(R.id.tvAdd_complete).performClick();
        returnTo(add, main);
        List<Account> stored = new AccountInfo(app()).getAccount();
        // Emptying the record table after reading keeps the one-record assertion true for the next
        // save in the same test.
        new AccountInfo(app()).deleteTable();
        assertEquals(1, stored.size());
        return stored.get(0).getTitle();
    }

    @Test
    public void customCategoriesAreAddedKeptRenamedAndDeleted() {
        MainActivity main = startMain();
        AddTopActivity add = tapOpen(main, R.id.ivMain_other);
        // Page 2 is the third pay page, where the 添加 tile and the custom pay tiles of this test
        // sit.
        page(add, true, 2);
        name(add, "添加", false, "咖啡");
        name(add, "咖啡", true, "茶饮");
        assertEquals("茶饮", new AddAccountPayInfo(app()).getAccountCustom().get(0).getTitle());
        page(add, false, 0);
        name(add, "添加", false, "奖金");
        assertNotNull(tile(add, "奖金"));
        page(add, true, 2);
        name(add, "添加", false, "彩票");
        name(add, "彩票", true, "捐款");
        // The record saved right after a rename stores the tile's new name, 捐款.
        assertEquals("捐款", save(main, add, "20"));

        // Reopening the screen shows the custom categories saved earlier are still offered.
        add = tapOpen(main, R.id.ivMain_other);
        page(add, false, 0);
        name(add, "奖金", true, "红包");
        assertEquals("红包", new AddAccountIncomeInfo(app()).getAccountCustom2().get(0).getTitle());
        ImageView icon = tile(add, "红包").findViewById(R.id.ivSimple_icon);
        // Reads the resource the icon drawable was created from through Robolectric's shadow,
        // since the ImageView itself gives no resource id back.
        assertEquals(R.mipmap.income_sel_1_5, shadowOf(icon.getDrawable()).getCreatedFromResId());
        name(add, "红包", true, "福利");
        assertEquals("福利", new AddAccountIncomeInfo(app()).getAccountCustom2().get(0).getTitle());
        page(add, true, 2);
        tile(add, "茶饮").performLongClick();
        settle();
        // The neutral button of the long-press dialog deletes the category.
        button(DialogInterface.BUTTON_NEUTRAL);
        assertNull(tile(add, "茶饮"));
        // Of the two custom pay categories, 茶饮 and 捐款, only 捐款 is left, so the two renames earlier
        // changed rows in place instead of adding them.
        assertEquals(1, new AddAccountPayInfo(app()).getAccountCustom().size());
        // With 茶饮 gone, the saved record is stored as 美容, not as any custom name of this test.
        assertEquals("美容", save(main, add, "5"));

        // Tab index 4 is the More tab, from which the recurring list opens.
        tab(main, 4);
        CirculationActivity list = tapOpen(main, R.id.ivMore_z);
        CirculationAddActivity entry = tapOpen(list, R.id.ivHeader_more);
        tap(entry.findViewById(R.id.lyCirculation_type));
        // Item 1 of the type list is the income type, so the label list then offers income
        // categories, including the custom 福利.
        choose(1);
        tap(entry.findViewById(R.id.lyCirculation_label));
        assertTrue(items().contains("福利"));
    }

    /** Rules: names of 1-4 characters, not 其它, not taken in the same table; pages of 8 tiles. */
    @Test
    public void categoryNamesAndPages() {
        MainActivity main = startMain();
        AddTopActivity add = tapOpen(main, R.id.ivMain_other);
        // Three pay pages before any custom tile is added.
        assertEquals(3, pages(add));
        page(add, true, 2);
        // toasts[i] is the expected message for names[i]: the empty name and the five-character
        // name break the 1–4 length rule, 其它 is refused by name, and 餐饮 is already a pay category.
        String[] toasts = {"请输入1 ~ 4 大小之间的中英文", "请输入1 ~ 4 大小之间的中英文", "请输入非\"其它\"的名称", "不可输入重复的名称"};
        String[] names = {"", "五个字名称", "其它", "餐饮"};
        for (int i = 0; i < names.length; i++) {
            name(add, "添加", false, names[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // 四个字的 has exactly four characters and is accepted; with 乙 to 戊 these make five custom pay
        // categories.
        for (String name : new String[]{"四个字的", "乙", "丙", "丁", "戊"}) {
            name(add, "添加", false, name);
        }
        // Resetting first makes sure the duplicate toast checked next comes from this attempt.
        ShadowToast.reset();
        name(add, "添加", false, "乙");
        assertEquals("不可输入重复的名称", ShadowToast.getTextOfLatestToast());
        assertEquals(5, new AddAccountPayInfo(app()).getAccountCustom().size());
        assertEquals(3, pages(add));
        // The fifth custom still fit on the third page with the 添加 tile; the sixth pushes 添加 onto
        // a new fourth page, which page 3 then shows.
        name(add, "添加", false, "己");
        assertEquals(4, pages(add));
        page(add, true, 3);
        assertNotNull(tile(add, "添加"));

        page(add, false, 0);
        // 工资 is already an income category, so it is refused.
        name(add, "添加", false, "工资");
        assertEquals("不可输入重复的名称", ShadowToast.getTextOfLatestToast());
        // 餐饮 is taken only in the pay table, so the income table accepts it: names are checked per
        // table.
        name(add, "添加", false, "餐饮");
        assertEquals("餐饮", new AddAccountIncomeInfo(app()).getAccountCustom2().get(0).getTitle());
        add.finish();

        // A fresh screen still has four pages and the custom 己, so custom categories outlive the
        // activity.
        add = tapOpen(main, R.id.ivMain_other);
        assertEquals(4, pages(add));
        page(add, true, 2);
        assertNotNull(tile(add, "己"));
    }
}
