package com.velnobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.velnobex.ui.MainActivity;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** What the tests share: the stand-in server on a loopback port, starting the app, tapping through it. */
public abstract class AppTest {

    /** One stand-in server per test JVM; the app reads its address once. */
    protected static HttpServer server;
    protected static int port;

    static {
        try {
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        port = server.getAddress().getPort();
        System.setProperty("velnobex.server", "http://127.0.0.1:" + port + "/api/");
        System.setProperty("velnobex.rateListUrl", "http://127.0.0.1:" + port + "/curlist/");
        System.setProperty("velnobex.rateUrl", "http://127.0.0.1:" + port + "/rate/");
    }

    /** Stops the stand-in server: requests fail as with no network. */
    protected static void serverDown() {
        server.stop(0);
    }

    /** Starts the stand-in server again on the same port. */
    protected static void serverUp() throws IOException {
        server = StubServer.start(port);
    }

    /** Lets background work (network, Glide) finish and its results reach the main thread. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher as after the guide was seen once: MainActivity with the home tab. */
    protected static MainActivity startMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit()
                .putBoolean("App_first", false).putInt("App_versionCode", BuildConfig.VERSION_CODE).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps tab index (0 home, 1 statement, 2 news, 3 loan, 4 more) and returns its fragment. */
    protected static Fragment tab(MainActivity main, int index) {
        ((LinearLayout) main.findViewById(R.id.lyMain_tab)).getChildAt(index).performClick();
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fyMain_content && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** Taps view id in activity and, if that started another screen, opens it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T tapOpen(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
        return (T) open(activity);
    }

    /** Opens the screen activity started last, as the system would; null if it started none. */
    protected static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result of the finished child screen back to parent, as the system does on return. */
    protected static void returnTo(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        settle();
    }

    /** Lays list out around row position and returns that row's view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.getItemAnimator().endAnimations();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps (or long-presses) a row of a list that reads touches, as a finger does. */
    protected static void touch(RecyclerView list, int position, boolean longPress) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    protected static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
