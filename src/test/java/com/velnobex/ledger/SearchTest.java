/*
 * Drives the search screen under Robolectric and checks how a query picks records. search() types
 * a query, fires the keyboard's search action, then reads each listed row's title and sorts them,
 * so each assertion compares one fixed order. The first test adds two expenses through the main
 * screen, searches by keyword, by the current year, and by today's month and day, then opens the
 * matching record's detail. The second test writes records with fixed dates straight to the
 * database, so date markers, bare numbers and note keywords can be told apart.
 */
package com.velnobex.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.main.AccountDetailActivity;
import com.velnobex.ui.main.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search; rule: how a query is split into date and keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends LedgerTest {

    /** Types query and presses the keyboard's search key; returns the notes listed, sorted. */
    private static List<String> search(SearchActivity screen, String query) {
        EditText field = screen.findViewById(R.id.etSearch);
        field.setText(query);
        // Sends the same editor action as the keyboard's search key, so the query runs on the text
        // just set.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        List<String> notes = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rvSearch);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            notes.add(text(row(list, i), R.id.tvSimple_title));
        }
        // Sorting makes the expected lists order-independent; "交通" (U+4EA4) sorts before "餐饮"
        // (U+9910), which is why the expected lists are written that way.
        Collections.sort(notes);
        return notes;
    }

    @Test
    public void searchListsMatchesAndOpensTheDetail() {
        MainActivity main = startMain();
        add(main, "支出", "餐饮", "25", "午饭 12号");
        add(main, "支出", "交通", "3", "地铁");
        SearchActivity screen = tapOpen(main, R.id.ivMain_search);
        assertEquals(Collections.emptyList(), search(screen, ""));
        assertEquals(Arrays.asList("餐饮"), search(screen, "午饭"));
        Calendar now = Calendar.getInstance();
        // The year alone matches both records, since both were added today.
        assertEquals(Arrays.asList("交通", "餐饮"), search(screen, "" + now.get(Calendar.YEAR)));
        // Calendar.MONTH counts from zero, so March gives 2 and the +1 makes "3月"; the keyword
        // then narrows today's two records to the lunch one.
        assertEquals(Arrays.asList("餐饮"), search(screen,
                (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DATE) + "日 午饭"));
        // "12" carries no date marker, so it is matched as a keyword, and only the note "午饭 12号"
        // contains it.
        assertEquals(Arrays.asList("餐饮"), search(screen, "12"));

        RecyclerView list = screen.findViewById(R.id.rvSearch);
        // After the last search the list holds one row, the lunch record.
        row(list, 0).performClick();
        AccountDetailActivity detail = (AccountDetailActivity) open(screen);
        assertEquals("餐饮", text(detail, R.id.tvDetail_title));
        // The price is shown negated with one decimal, so the expense amount "25" becomes "-25.0".
        assertEquals("-25.0", text(detail, R.id.tvDetail_price));
    }

    /** Stores records "title|yyyy年MM月dd日|note" through the app's database class. */
    private static void save(String... records) {
        for (String record : records) {
            // The limit of -1 keeps a trailing empty field, so "E|2025年10月05日|" still yields f[2]
            // = "" and not an index error.
            String[] f = record.split("\\|", -1);
            Account account = new Account();
            account.setTitle(f[0]);
            // The offsets assume zero-padded dates: in "2025年03月05日" the year is at 0–3, the month
            // at 5–6 and the day at 8–9.
            account.setYear(Integer.parseInt(f[1].substring(0, 4)));
            account.setMonth(Integer.parseInt(f[1].substring(5, 7)));
            account.setDay(Integer.parseInt(f[1].substring(8, 10)));
            account.setDate(f[1] + " 12:00:00");
            account.setContent(f[2]);
            account.setWeek("星期一");
            account.setType("支出");
            account.setImage1("");
            new AccountInfo(app()).saveData(account);
        }
    }

    /** Rule: year/month/day markers (one or two digits) make the date, the rest the note keyword. */
    @Test
    public void queriesAreSplitIntoDateAndKeyword() {
        // A and B share a month, C differs from A only by year, D is December with "12" in its
        // note, and E has an empty note.
        save("A|2025年03月05日|午饭", "B|2025年03月15日|晚饭", "C|2024年03月05日|午饭", "D|2025年12月05日|午饭 12",
                "E|2025年10月05日|");
        MainActivity main = startMain();
        SearchActivity screen = tapOpen(main, R.id.ivMain_search);
        // A single-digit month "3月" matches the stored "03", so A and B match, while C (2024) and
        // D (December) do not.
        assertEquals(Arrays.asList("A", "B"), search(screen, "2025年3月"));
        assertEquals(Arrays.asList("A"), search(screen, "2025年3月5日"));
        // "12月" is read as a month, so D matches by its date and not through the "12" in its note.
        assertEquals(Arrays.asList("D"), search(screen, "2025年12月"));
        assertEquals(Arrays.asList("C"), search(screen, "2024"));
        // A bare "12" is a keyword and reaches D only through its note.
        assertEquals(Arrays.asList("D"), search(screen, "12"));
        // B's note "晚饭" does not contain the keyword, so it is left out.
        assertEquals(Arrays.asList("A", "C", "D"), search(screen, "午饭"));

        // a row without a note hides it; a recycled row with a note shows it again
        RecyclerView list = screen.findViewById(R.id.rvSearch);
        assertEquals(Arrays.asList("E"), search(screen, "10月"));
        assertTrue(texts(list, R.id.tvSimple_content).isEmpty());
        // The result is not checked; this search fills the list between the note-less row and the
        // next query.
        search(screen, "15日");
        // Without a year, March 5 matches both 2025 (A) and 2024 (C).
        assertEquals(Arrays.asList("A", "C"), search(screen, "3月5日 午饭"));
        assertEquals(Arrays.asList("午饭", "午饭"), texts(list, R.id.tvSimple_content));
        // a long number such as a phone number matches nothing and clears the list
        assertEquals(Collections.emptyList(), search(screen, "13800138000"));
    }
}
