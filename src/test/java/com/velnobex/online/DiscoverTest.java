/*
 * Checks the Discover screen loaded from the local service. While the service is down, or when it
 * replies with status 500, the screen shows its empty view in place of the list. Tapping the empty
 * view retries and fills the list. Tapping a row's icon opens WebActivity with a URL on the local
 * port.
 */
package com.velnobex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velnobex.R;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.WebActivity;
import com.velnobex.ui.more.FoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discover, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends OnlineTest {

    @Test
    public void discoverRetriesFromEmptyViewAndOpensAds() throws Exception {
        MainActivity main = startMain();
        tab(main, 4);
        final FoundActivity found;
        serverDown();
        try {
            found = tapOpen(main, R.id.ivMore_activity);
            // Polled, because the load fails asynchronously.
            until(() -> shown(found.findViewById(R.id.lyFound_empty)));
            assertFalse(shown(found.findViewById(R.id.rvFound)));
        } finally {
            serverUp();
        }
        // Taps the empty view to retry now that the service is back.
        found.findViewById(R.id.lyFound_empty).performClick();
        final RecyclerView rv = found.findViewById(R.id.rvFound);
        // Polled until the reply arrives and the list gets its adapter.
        until(() -> rv.getAdapter() != null);
        assertTrue(shown(rv));
        assertFalse(shown(found.findViewById(R.id.lyFound_empty)));
        assertEquals(4, rv.getAdapter().getItemCount());

        row(rv, 1).findViewById(R.id.ivSimple_icon).performClick();
        Intent web = shadowOf(found).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Row 1 carries item 3's link, served from the local port.
        assertEquals("http://127.0.0.1:" + port + "/web/found/3", web.getStringExtra("url"));

        // 出错的状态码与断网一样显示空视图
        serverAnswers("/api/", 500, "");
        try {
            final FoundActivity error = tapOpen(main, R.id.ivMore_activity);
            until(() -> shown(error.findViewById(R.id.lyFound_empty)));
        } finally {
            // Takes the service down and up again after the 500 answer, before the test ends.
            serverDown();
            serverUp();
        }
    }
}
