package com.velnobex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnobex.AppTest;
import com.velnobex.R;
import com.velnobex.ui.MainActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the online tests share: waiting for answers and reading list rows. */
abstract class OnlineTest extends AppTest {

    /** Settles until cond holds (answers arrive off the main thread), at most about 15 seconds. */
    static void until(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 25 && !cond.call(); i++) {
            settle();
        }
        assertTrue("no answer in time", cond.call());
    }

    /** Settles until value gives expected, then checks it. */
    static <T> void untilEquals(T expected, Callable<T> value) throws Exception {
        for (int i = 0; i < 25 && !expected.equals(value.call()); i++) {
            settle();
        }
        assertEquals(expected, value.call());
    }

    /** Until serverDown and serverUp, the stand-in answers requests under path with status code and body. */
    static void serverAnswers(String path, final int code, String body) {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.removeContext(path);
        server.createContext(path, ex -> {
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    /** Opens the app, taps tab index and closes the app before the tab's request is answered. */
    static void leaveTabEarly(int index) {
        startMain();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        ((LinearLayout) app.get().findViewById(R.id.lyMain_tab)).getChildAt(index).performClick();
        app.pause().stop().destroy();
        settle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of view id in every row of rv. */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            out.add(text(row(rv, i), id));
        }
        return out;
    }
}
