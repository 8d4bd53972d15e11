/*
 * Tests the news tab of MainActivity (tab index 2) against the local HTTP server: recovery from a
 * failed first load, pinned and image row layouts, refresh by tapping the title, swipe to remove,
 * and opening a row in WebActivity. A second test feeds a 500, a list-less success and a failure
 * through serverAnswers, then leaves the tab early. Waits use until because answers arrive off the
 * main thread.
 */
package com.velnobex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.velnobex.R;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.WebActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The news tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends OnlineTest {

    @Test
    public void newsRetryRowsRefreshSwipeAndOpen() throws Exception {
        final MainActivity main = startMain();
        serverDown();
        try {
            tab(main, 2);
            until(() -> shown(main.findViewById(R.id.lyInformation_empty)));
            // The refresh layout stays hidden while the empty view is up.
            assertFalse(shown(main.findViewById(R.id.swRefresh_information)));
        } finally {
            serverUp();
        }
        // Tapping the empty view retries the load; the adapter appearing marks success.
        main.findViewById(R.id.lyInformation_empty).performClick();
        final RecyclerView rv = main.findViewById(R.id.rlInformation);
        until(() -> rv.getAdapter() != null);
        assertFalse(shown(main.findViewById(R.id.lyInformation_empty)));

        // 置顶的在前；日期截到“日”为止
        assertEquals(Arrays.asList("【置顶】新版记账功能上线说明", "春节消费指南：预算先行", "汇率波动对出境游的影响",
                "月光族如何攒下第一笔存款", "小额贷款的利率怎么算才不吃亏", "三张图看懂个人所得税专项扣除",
                "信用卡账单日与还款日怎么选", "记账三个月后我发现的五个习惯"), texts(rv, R.id.tvSimple_title));
        // Row 0's date is earlier than row 2's, so the list is not sorted by date.
        assertEquals(Arrays.asList("2026年3月1日", "2026年2月1日", "2026年3月12日", "2026年3月5日", "2026年2月21日",
                "2026年2月10日", "2026年1月15日", "2026年1月8日"), texts(rv, R.id.tvSimple_time));
        assertEquals("官方公告", text(row(rv, 0), R.id.tvSimple_special));
        assertTrue(shown(row(rv, 0).findViewById(R.id.tvSimple_stick)));
        assertFalse(shown(row(rv, 2).findViewById(R.id.tvSimple_stick)));
        // 无图、三张图、一张图
        assertFalse(shown(row(rv, 0).findViewById(R.id.lySimple_list)) || shown(row(rv, 0).findViewById(R.id.ivSimple_right)));
        assertTrue(shown(row(rv, 1).findViewById(R.id.lySimple_list)));
        assertTrue(shown(row(rv, 2).findViewById(R.id.ivSimple_right)));

        // 点标题刷新：第二次请求带着上次的 maxId 签名，仍被接受
        final SwipeRefreshLayout refresh = main.findViewById(R.id.swRefresh_information);
        main.findViewById(R.id.tvInformation).performClick();
        // The refresh starts on the tap itself, before any settle.
        assertTrue(refresh.isRefreshing());
        until(() -> !refresh.isRefreshing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(8, rv.getAdapter().getItemCount());

        swipe(rv, row(rv, 1));
        // The swipe removes row 1: 8 rows become 7 and the former row 2 moves up.
        assertEquals(7, rv.getAdapter().getItemCount());
        assertEquals("汇率波动对出境游的影响", text(row(rv, 1), R.id.tvSimple_title));

        row(rv, 0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the URL suffix with row 0's news id is checked, not the host.
        assertTrue(web.getStringExtra("url").endsWith("/m/NewsInfo.aspx?Id=6"));
    }

    @Test
    public void errorStatusMissingListAndLeavingEarly() throws Exception {
        final MainActivity main = startMain();
        serverAnswers("/api/", 500, "");
        try {
            tab(main, 2);
            until(() -> shown(main.findViewById(R.id.lyInformation_empty)));
            // 成功但没有列表：当作空列表
            serverAnswers("/api/", 200, "{\"ret\":\"1\",\"msg\":\"\",\"maxId\":\"0\"}");
            main.findViewById(R.id.lyInformation_empty).performClick();
            // Here the empty result shows as the 暂无数据 toast.
            until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
            // 回复到来之前离开
            serverAnswers("/api/", 200, "{\"ret\":\"0\",\"msg\":\"系统维护\"}");
            leaveTabEarly(2);
        } finally {
            serverDown();
            serverUp();
        }
    }

    /** Drags row from right to left across most of the list, as a finger does. */
    private static void swipe(RecyclerView rv, View row) {
        // Events go at the row's vertical centre so the list routes them to that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 460, then eleven moves left in 40-pixel steps from 440 to 40 at times t+40 to
        // t+440, then up at t+460, so time and position both advance.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 460, y, 0));
        for (int x = 440; x >= 40; x -= 40) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 480 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 460, MotionEvent.ACTION_UP, 40, y, 0));
        // Idling two seconds of main looper time lets the swipe's delayed work run before the row
        // count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }
}
