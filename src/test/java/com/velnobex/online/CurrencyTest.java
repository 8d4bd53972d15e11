/*
 * Tests the currency converter and its currency picker against the local service. amounts() wraps
 * a read of each row's amount in a Callable, so untilEquals can poll it until loading finishes,
 * and type() sets the amount and then settles. The first test checks that an error reply for the
 * currency list is not kept, that the converter still shows amounts while the service is down, and
 * that picking a base or target currency refetches and redraws. The second test checks that
 * amounts are rounded to two decimals across small, large and zero inputs.
 */
package com.velnobex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.more.CurrencyActivity;
import com.velnobex.ui.more.CurrencyListActivity;
import com.velnobex.utils.SPUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The currency converter and its currency list, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest extends OnlineTest {

    private static Callable<List<String>> amounts(final CurrencyActivity activity) {
        // A Callable, so the same read can be repeated while rates arrive asynchronously.
        return () -> texts((RecyclerView) activity.findViewById(R.id.rvCurrency), R.id.tvSimple_money);
    }

    private static void type(CurrencyActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.etCurrency_money)).setText(amount);
        settle();
    }

    /** Taps currency row i of the list as a finger does (the list watches touches, not clicks). */
    private static void tapCurrency(CurrencyListActivity list, int i) {
        // The picker is expected to close itself once a row is touched.
        touch((RecyclerView) list.findViewById(R.id.rvCurrencyList), i, false);
        assertTrue(list.isFinishing());
    }

    @Test
    public void ratesFromTheServiceAndPickingBaseAndTarget() throws Exception {
        MainActivity main = startMain();
        tab(main, 4);
        // 货币列表出错的回复不存，下次打开再取
        serverAnswers("/curlist/", 200, "{\"success\":\"0\",\"msg\":\"超出次数\"}");
        tapOpen(main, R.id.ivMore_h);
        settle();
        // Inside try/finally, so serverUp runs even if an assertion fails, and later steps stay
        // online.
        serverDown();
        try {
            CurrencyActivity down = tapOpen(main, R.id.ivMore_h);
            type(down, "100");
            assertEquals(Arrays.asList("14.55", "13.77", "112.88"), amounts(down).call());
            down.findViewById(R.id.lyCurrency_main).performClick();
            // While the service is down, tapping the base currency opens no picker.
            assertNull(shadowOf(down).getNextStartedActivity());
        } finally {
            serverUp();
        }
        final CurrencyActivity cur = tapOpen(main, R.id.ivMore_h);
        type(cur, "100");
        // From 100 → 13.80, the first row's rate is 0.138 per unit.
        untilEquals(Arrays.asList("13.80", "12.70", "107.80"), amounts(cur));
        assertEquals(Arrays.asList("美元 USD", "欧元 EUR", "港币 HKD"),
                texts((RecyclerView) cur.findViewById(R.id.rvCurrency), R.id.tvSimple_content));
        // Polled, because the currency list is written to preferences only after an asynchronous
        // fetch succeeds.
        until(() -> SPUtil.contains(cur, "CurrencyList"));

        // 换基准货币：三行都按新基准重取
        cur.findViewById(R.id.lyCurrency_main).performClick();
        CurrencyListActivity list = (CurrencyListActivity) open(cur);
        RecyclerView rv = list.findViewById(R.id.rvCurrencyList);
        assertEquals(13, rv.getAdapter().getItemCount());
        assertEquals("阿联酋迪拉姆 AED", text(row(rv, 0), R.id.tvSimple_content));
        // Row 12 is the US dollar, which becomes the base.
        tapCurrency(list, 12);
        returnTo(list, cur);
        assertEquals("美元 USD", ((TextView) cur.findViewById(R.id.tvCurrency_main)).getText().toString());
        // The USD row now converts to itself, so 100 gives 100.00.
        untilEquals(Arrays.asList("100.00", "92.03", "781.16"), amounts(cur));

        // 换一行的目标货币
        row((RecyclerView) cur.findViewById(R.id.rvCurrency), 2).performClick();
        list = (CurrencyListActivity) open(cur);
        assertEquals("日元 JPY", text(row((RecyclerView) list.findViewById(R.id.rvCurrencyList), 8), R.id.tvSimple_content));
        tapCurrency(list, 8);
        returnTo(list, cur);
        // Only row 2 changes; the other two rows keep their currencies and amounts.
        untilEquals(Arrays.asList("100.00", "92.03", "15108.70"), amounts(cur));
        assertEquals("日元 JPY", text(row((RecyclerView) cur.findViewById(R.id.rvCurrency), 2), R.id.tvSimple_content));
    }

    @Test
    public void amountConvertsWithTwoDecimals() throws Exception {
        MainActivity main = startMain();
        tab(main, 4);
        CurrencyActivity cur = tapOpen(main, R.id.ivMore_h);
        // Before anything is typed, the rows match an amount of 1: 1 × 0.138 rounds to 0.14.
        untilEquals(Arrays.asList("0.14", "0.13", "1.08"), amounts(cur));
        type(cur, "3");
        // 3 × 0.138 = 0.414, which rounds to 0.41.
        assertEquals(Arrays.asList("0.41", "0.38", "3.23"), amounts(cur).call());
        type(cur, ".5");
        // ".5" leaves the previous amounts unchanged.
        assertEquals(Arrays.asList("0.41", "0.38", "3.23"), amounts(cur).call());
        type(cur, "1234");
        assertEquals(Arrays.asList("170.29", "156.72", "1330.25"), amounts(cur).call());
        type(cur, "12345678");
        // 12345678 × 0.138 = 1703703.564, shown as 1703703.56 with no grouping or exponent.
        assertEquals(Arrays.asList("1703703.56", "1567901.11", "13308640.88"), amounts(cur).call());
        type(cur, "0");
        assertEquals(Arrays.asList("0.00", "0.00", "0.00"), amounts(cur).call());
    }
}
