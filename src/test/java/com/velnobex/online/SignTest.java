/*
 * Starts a StubServer and a proxy on the app's usual port that forwards each request with its sign
 * parameter rewritten to 0. The news tab, the loan tab, FoundActivity and ToLoanActivity are
 * opened in turn. Each must show the server's 签名错误 message as a toast and no rows. The toast is
 * reset between screens so each wait sees that screen's own message.
 */
package com.velnobex.online;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.velnobex.R;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.more.FoundActivity;
import com.velnobex.ui.more.ToLoanActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The request signatures: every list above loads only because its sign matches; here each sign is spoilt
 * on the way, the server refuses it and each screen shows the server's msg instead of rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest extends OnlineTest {

    /** Stands on the app's port and passes each request on to real with its sign replaced. */
    private static HttpServer spoilingSigns(final HttpServer real) throws IOException {
        // Binding to port only works once the usual server is down, which the test does before
        // calling this.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        proxy.createContext("/", ex -> {
            // sign is matched only as a whole parameter, so a=1&sign=ab&b=2 becomes a=1&sign=0&b=2
            // while a name like xsign is left alone.
            String query = ex.getRequestURI().getRawQuery().replaceAll("(^|&)sign=[^&]*", "$1sign=0");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The rewritten request goes to real's own port with the raw path unchanged.
            try (InputStream in = new URL("http://127.0.0.1:" + real.getAddress().getPort()
                    + ex.getRequestURI().getRawPath() + "?" + query).openStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // The reply is buffered so its length can be sent; it always goes out as 200, without
            // real's status or headers.
            ex.sendResponseHeaders(200, body.size());
            try (OutputStream out = ex.getResponseBody()) {
                body.writeTo(out);
            }
        });
        proxy.start();
        return proxy;
    }

    @Test
    public void wrongSignIsRefusedAndTheScreenShowsTheMsg() throws Exception {
        MainActivity main = startMain();
        serverDown();
        // real's port is read back from its address, so the proxy needs no fixed number for it.
        HttpServer real = StubServer.start(0);
        HttpServer proxy = spoilingSigns(real);
        try {
            tab(main, 2);
            untilEquals("签名错误", ShadowToast::getTextOfLatestToast);
            assertNull(((RecyclerView) main.findViewById(R.id.rlInformation)).getAdapter());

            ShadowToast.reset();
            tab(main, 3);
            untilEquals("签名错误", ShadowToast::getTextOfLatestToast);
            assertNull(((RecyclerView) main.findViewById(R.id.rlLoan)).getAdapter());

            ShadowToast.reset();
            tab(main, 4);
            FoundActivity found = tapOpen(main, R.id.ivMore_activity);
            untilEquals("签名错误", ShadowToast::getTextOfLatestToast);
            assertTrue(shown(found.findViewById(R.id.lyFound_empty)));

            ShadowToast.reset();
            ToLoanActivity kinds = tapOpen(main, R.id.ivMore_loan);
            untilEquals("签名错误", ShadowToast::getTextOfLatestToast);
            assertNull(((RecyclerView) kinds.findViewById(R.id.lvToLoan)).getAdapter());
        } finally {
            // The proxy stops before serverUp so the usual server can take the port back.
            proxy.stop(0);
            real.stop(0);
            serverUp();
        }
    }
}
