/*
 * Opens FoundActivity from tab 4, waits for its rows, then taps the icons of rows 0 and 2. Each
 * tap must open WebActivity on that row's page URL, and the back key and the header back button
 * must each finish it.
 */
package com.velnobex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.velnobex.R;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.WebActivity;
import com.velnobex.ui.more.FoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web page a row opens; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends OnlineTest {

    @Test
    public void rowOpensItsPageAndBackClosesIt() throws Exception {
        MainActivity main = startMain();
        tab(main, 4);
        final FoundActivity found = tapOpen(main, R.id.ivMore_activity);
        final RecyclerView rv = found.findViewById(R.id.rvFound);
        until(() -> rv.getAdapter() != null);
        // The server goes down after the rows load, so opening a page relies on no further answer.
        serverDown();
        try {
            row(rv, 0).findViewById(R.id.ivSimple_icon).performClick();
            WebActivity web = (WebActivity) open(found);
            assertEquals("http://127.0.0.1:" + port + "/web/found/4",
                    shadowOf((WebView) web.findViewById(R.id.wvWeb)).getLastLoadedUrl());
            // onBackPressed is called directly here, while the second page closes through its
            // header button.
            web.onBackPressed();
            assertTrue(web.isFinishing());

            row(rv, 2).findViewById(R.id.ivSimple_icon).performClick();
            web = (WebActivity) open(found);
            assertEquals("http://127.0.0.1:" + port + "/web/found/2",
                    shadowOf((WebView) web.findViewById(R.id.wvWeb)).getLastLoadedUrl());
            web.findViewById(R.id.ivHeader_Back).performClick();
            assertTrue(web.isFinishing());
        } finally {
            serverUp();
        }
    }
}
