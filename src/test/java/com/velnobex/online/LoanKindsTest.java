/*
 * Checks the loan kinds screen and a kind's product list against the local service. With the
 * service down, the progress bar is hidden and the list gets no adapter; with a status 500 reply,
 * the progress bar is also hidden. Online, the list shows seven kinds, and each opens
 * ToLoanDActivity with its products. A product with a link opens a web page with a URL on the
 * local port, and one without a link starts nothing. The test also checks that icon visibility is
 * reset when a row view is reused for another kind.
 */
package com.velnobex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.more.ToLoanActivity;
import com.velnobex.ui.more.ToLoanDActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loan kinds and a kind's products, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class LoanKindsTest extends OnlineTest {

    @Test
    public void kindsListTheirProductsAndOpenTheirPages() throws Exception {
        MainActivity main = startMain();
        tab(main, 4);
        serverDown();
        try {
            final ToLoanActivity down = tapOpen(main, R.id.ivMore_loan);
            // Polled until the failed load hides the progress bar; the list is then left without
            // an adapter.
            until(() -> !shown(down.findViewById(R.id.pbToLoan)));
            assertNull(((RecyclerView) down.findViewById(R.id.lvToLoan)).getAdapter());
            down.findViewById(R.id.ivHeader_Back).performClick();
            assertTrue(down.isFinishing());
        } finally {
            serverUp();
        }
        ToLoanActivity kinds = tapOpen(main, R.id.ivMore_loan);
        final RecyclerView rv = kinds.findViewById(R.id.lvToLoan);
        until(() -> rv.getAdapter() != null);
        assertEquals(7, rv.getAdapter().getItemCount());
        // Row 4's kind has no picture, so its icon is hidden.
        assertFalse(shown(row(rv, 4).findViewById(R.id.ivSimple_icon)));

        row(rv, 0).performClick();
        ToLoanDActivity low = (ToLoanDActivity) open(kinds);
        assertEquals("低息贷", ((TextView) low.findViewById(R.id.tvHeader_Title)).getText().toString());
        RecyclerView products = low.findViewById(R.id.rvLoanDetail);
        assertEquals(Arrays.asList("工薪优选", "安心低息贷"), texts(products, R.id.tvSimple_title));
        View fresh = row(products, 1);
        // Only the second product has a label; the first one's label is hidden.
        assertEquals("最新", text(fresh, R.id.tvSimple_Label));
        assertEquals("月息低至0.35%", text(fresh, R.id.tvSimple_content));
        assertFalse(shown(row(products, 0).findViewById(R.id.tvSimple_Label)));
        row(products, 1).performClick();
        Intent web = shadowOf(low).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + port + "/web/loan/13", web.getStringExtra("url"));

        // 没有网址的产品点了不打开网页
        row(rv, 3).performClick();
        ToLoanDActivity car = (ToLoanDActivity) open(kinds);
        RecyclerView carProducts = car.findViewById(R.id.rvLoanDetail);
        assertEquals(Arrays.asList("二手车贷", "购车分期"), texts(carProducts, R.id.tvSimple_title));
        row(carProducts, 0).performClick();
        assertNull(shadowOf(car).getNextStartedActivity());
        // the row without a picture, used again for a kind with one, shows its icon
        RecyclerView.ViewHolder reused = rv.getChildViewHolder(row(rv, 4));
        // Binds position 5 into the holder that showed row 4, so the hidden icon must be shown
        // again for a kind that has a picture.
        rv.getAdapter().bindViewHolder(reused, 5);
        assertTrue(shown(reused.itemView.findViewById(R.id.ivSimple_icon)));

        // 出错的状态码：进度条收起
        serverAnswers("/api/", 500, "");
        try {
            final ToLoanActivity error = tapOpen(main, R.id.ivMore_loan);
            until(() -> !shown(error.findViewById(R.id.pbToLoan)));
        } finally {
            // Takes the service down and up again after the 500 answer, before the test ends.
            serverDown();
            serverUp();
        }
    }
}
