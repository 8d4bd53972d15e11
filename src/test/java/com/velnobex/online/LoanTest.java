/*
 * Drives the loan tab of MainActivity against the local HTTP server controlled through
 * OnlineTest's helpers. It covers the retry after a failed load, row labels and which rows open a
 * WebActivity, the combined classify, date and money filters, and the rate order. Answers arrive
 * off the main thread, so each list check waits through until or untilEquals instead of asserting
 * right after a tap. Server changes are undone in finally blocks so later tests see the normal
 * answers.
 */
package com.velnobex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.velnobex.R;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.WebActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loan tab, its filter popups and rate order. */
@RunWith(RobolectricTestRunner.class)
public class LoanTest extends OnlineTest {

    private MainActivity main;
    /**
     * The loan list; it can only be found once tab 3 is shown, and names and the rate checks read
     * it.
     */
    private RecyclerView rv;

    /** Opens the loan tab and waits for its first page, loaded without a pull. */
    private void openTab() throws Exception {
        main = startMain();
        tab(main, 3);
        rv = main.findViewById(R.id.rlLoan);
        // The list has no adapter until the first page arrives, so this wait is how openTab knows
        // the page is in.
        until(() -> rv.getAdapter() != null);
    }

    /** Opens the popup under label and taps its row at position. */
    private void pick(int label, int position) {
        main.findViewById(label).performClick();
        // The latest PopupWindow is taken from the application shadow, so label must open a new
        // popup for this to be the right one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        row((RecyclerView) popup.getContentView().findViewById(R.id.rvSimple), position).performClick();
        // A tap that chose a value closes the popup; a popup still showing means the row did not
        // register.
        assertFalse(popup.isShowing());
    }

    private List<String> names() {
        return texts(rv, R.id.tvSimple_title);
    }

    @Test
    public void loanTabRetriesShowsTagsAndOpensProducts() throws Exception {
        main = startMain();
        serverDown();
        try {
            tab(main, 3);
            until(() -> shown(main.findViewById(R.id.flLoan_error)));
            // The classify choice is made while offline; the later 分类 label shows that the retry
            // resets it.
            pick(R.id.tvLoan_classify, 2);
            settle();
        } finally {
            serverUp();
        }
        // 重试回到全部分类，标签也一起回去
        main.findViewById(R.id.flLoan_error).performClick();
        rv = main.findViewById(R.id.rlLoan);
        until(() -> rv.getAdapter() != null);
        assertFalse(shown(main.findViewById(R.id.flLoan_error)));
        // Thirteen rows is the full unfiltered list, the same set the rate test sorts.
        assertEquals(13, rv.getAdapter().getItemCount());
        assertEquals("分类", text(main.getWindow().getDecorView(), R.id.tvLoan_classify));

        // Row 0 has HOT, row 3 NEW and row 1 no label, covering each label case.
        View top = row(rv, 0);
        assertEquals("信用卡代偿", text(top, R.id.tvSimple_title));
        assertEquals("HOT", text(top, R.id.tvSimple_Label));
        assertEquals("额度: 最高20万", text(top, R.id.tvSimple_lines));
        assertEquals("\"帮你还信用卡\"", text(top, R.id.tvSimple_content));
        assertEquals("NEW", text(row(rv, 3), R.id.tvSimple_Label));
        assertFalse(shown(row(rv, 1).findViewById(R.id.tvSimple_Label)));

        // id 95 和 pType 0 不打开网页
        top.performClick();
        row(rv, 5).performClick();
        assertEquals("二手车贷", text(row(rv, 5), R.id.tvSimple_title));
        assertNull(shadowOf(main).getNextStartedActivity());
        row(rv, 1).performClick();
        // Row 1 opens WebActivity on a URL built from this test's port and product id 22.
        WebActivity web = (WebActivity) open(main);
        assertEquals("http://127.0.0.1:" + port + "/web/loan/22",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wvWeb)).getLastLoadedUrl());
    }

    @Test
    public void popupsSendTheValuesAfterTheComma() throws Exception {
        openTab();
        pick(R.id.tvLoan_classify, 2);
        assertEquals("小额速贷", ((android.widget.TextView) main.findViewById(R.id.tvLoan_classify)).getText().toString());
        // Filters combine: classify row 2 leaves two products, adding date row 2 leaves one, and
        // resetting classify to row 0 keeps the date filter.
        untilEquals(Arrays.asList("零钱周转", "闪电借"), this::names);
        pick(R.id.tvLoan_date, 2);
        untilEquals(Arrays.asList("零钱周转"), this::names);
        pick(R.id.tvLoan_classify, 0);
        untilEquals(Arrays.asList("秒批小贷", "零钱周转"), this::names);
        pick(R.id.tvLoan_date, 0);
        pick(R.id.tvLoan_money, 4);
        untilEquals(Arrays.asList("二手车贷", "工薪优选"), this::names);
        pick(R.id.tvLoan_money, 1);
        untilEquals(Arrays.asList("秒批小贷", "闪电借"), this::names);
        pick(R.id.tvLoan_date, 1);
        untilEquals(Arrays.asList("闪电借"), this::names);
        pick(R.id.tvLoan_date, 3);
        // Date row 3 matches nothing, so the rows empty instead of keeping the last list.
        untilEquals(Collections.emptyList(), this::names);
    }

    @Test
    public void errorStatusMissingListAndLeavingEarly() throws Exception {
        openTab();
        serverAnswers("/api/", 500, "");
        try {
            pick(R.id.tvLoan_rate, 0);
            until(() -> shown(main.findViewById(R.id.flLoan_error)));
            // 成功但没有列表：当作空列表
            serverAnswers("/api/", 200, "{\"ret\":\"1\",\"msg\":\"\",\"maxId\":\"0\"}");
            main.findViewById(R.id.flLoan_error).performClick();
            untilEquals(Collections.emptyList(), this::names);
            // 回复到来之前离开
            serverAnswers("/api/", 200, "{\"ret\":\"0\",\"msg\":\"系统维护\"}");
            // The maintenance answer is set first so the request left behind by the closed
            // activity gets a failure body.
            leaveTabEarly(3);
        } finally {
            serverDown();
            serverUp();
        }
    }

    @Test
    public void rateOrderSortsByValueAndShowsTwoDecimals() throws Exception {
        openTab();
        pick(R.id.tvLoan_rate, 0);
        // Rates after rate row 0, lowest first; 0.6 and 2 show that trailing zeros are not
        // printed.
        List<String> up = Arrays.asList("0", "0.35", "0.46", "0.52", "0.6", "0.65", "0.75", "0.8", "0.98", "1.05",
                "1.2", "1.5", "2");
        String[] shown = new String[up.size()];
        for (int i = 0; i < up.size(); i++) {
            shown[i] = "参考月利率: " + up.get(i) + "%";
        }
        untilEquals(Arrays.asList(shown), () -> texts(rv, R.id.tvSimple_rate));
        pick(R.id.tvLoan_rate, 1);
        // Arrays.asList is backed by shown, so reversing it reverses the array that the next
        // expected list wraps.
        java.util.Collections.reverse(Arrays.asList(shown));
        untilEquals(Arrays.asList(shown), () -> texts(rv, R.id.tvSimple_rate));
    }
}
