/*
 * Exercises the More tab's contact, clear-cache, rating and about entries, and the swipe-to-close
 * layouts, under Robolectric. more() selects the More tab and opens an entry, and confirm()
 * presses the latest dialog's positive button. installHandler() registers a fake activity with an
 * intent filter, so the app's implicit intents resolve as they would on a phone with such an app.
 * drag() and frames() feed synthetic touches and draw frames, so the sliding layouts can run their
 * settle animations. resetGlide() runs after each test, so a Glide instance set up in one test
 * does not carry into the next.
 */
package com.velnobex.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.signature.ObjectKey;
import com.velnobex.AppTest;
import com.velnobex.R;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.WebActivity;
import com.velnobex.ui.more.AboutActivity;
import com.velnobex.ui.more.ContactActivity;
import com.velnobex.views.DragFinishLayout;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab's contact, clear cache, rating and about entries, and swiping screens closed. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTest {

    private static Activity more(MainActivity main, int id) {
        // Index 4 is the tab that holds the More entries; it is selected before the entry is
        // tapped.
        tab(main, 4);
        return tapOpen(main, id);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Installs an app with one activity that handles action on scheme, as a phone with that app has. */
    private static void installHandler(String pkg, String action, String scheme) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity name is the package plus ".Main", for example "com.android.dialer.Main".
        ComponentName name = new ComponentName(pkg, pkg + ".Main");
        // The activity is registered before its filter, so the filter has a component to attach
        // to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(action);
        // Intents passed to startActivity carry CATEGORY_DEFAULT when they are resolved, so a
        // filter without it would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    private static View find(View view, String className) {
        // Compares the exact runtime class name, so subclasses do not match, and nested classes
        // need the "$" form.
        if (view.getClass().getName().equals(className)) {
            return view;
        }
        // A depth-first walk in child order; it returns the first match, or null when no view in
        // the tree matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), className);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sends a one-finger drag at height y through the points xs, then lets the animations run. */
    private static void drag(View view, float y, float... xs) {
        long t = SystemClock.uptimeMillis();
        // n is the number of segments, so xs needs at least one point; a single point gives a down
        // and an up with no moves.
        int n = xs.length - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int k = 1; k <= n; k++) {
            // Each segment is split into 10 moves at 10 ms steps; for the points 20 and 320, the
            // moves land at 50, 80, …, 320 between t+110 and t+200 ms.
            for (int i = 1; i <= 10; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + (k * 10 + i) * 10, MotionEvent.ACTION_MOVE,
                        xs[k - 1] + (xs[k] - xs[k - 1]) * i / 10, y, 0));
            }
        }
        // The up event comes 10 ms after the last move: with n = 1, the last move is at t+200 and
        // the up at t+210.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + (n * 10 + 11) * 10, MotionEvent.ACTION_UP, xs[n], y, 0));
        // Idling the main looper for half a second lets any posted callbacks and scroll animations
        // started by the release run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Draws the screen frame by frame for half a second, as the display does while a view settles. */
    private static void frames(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor's size, so the decor must already be laid out; a zero width
        // or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms cover about 480 ms; each draw lets views that advance their scroll
        // during drawing move forward a step.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    @After
    public void resetGlide() {
        // Removes the Glide singleton, so a later Glide.init call starts fresh.
        Glide.tearDown();
    }

    @Test
    public void contactDialsAndCopiesWeChatAccount() throws Exception {
        // Without a dial handler, the ACTION_DIAL intent would not resolve.
        installHandler("com.android.dialer", Intent.ACTION_DIAL, "tel");
        ContactActivity contact = (ContactActivity) more(startMain(), R.id.lyMore_contact);
        assertEquals("联系客服", ((TextView) contact.findViewById(R.id.tvHeader_Title)).getText().toString());

        contact.findViewById(R.id.rlContact_phone).performClick();
        // The phone row first asks for confirmation; the dial intent is started only after the
        // positive button.
        confirm();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getDataString());

        contact.findViewById(R.id.rlContact_weixin).performClick();
        settle();
        // While the package is absent, the tap shows a toast and leaves the clipboard empty.
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // Once a package with this name is installed, the same tap copies the account instead.
        shadowOf(contact.getPackageManager()).installPackage(weChat);
        contact.findViewById(R.id.rlContact_weixin).performClick();
        settle();
        assertEquals("sampleaccount", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The snackbar's layout is found by its class name, since the lookup uses no id.
        View bar = find(contact.getWindow().getDecorView(),
                "android.support.design.widget.Snackbar$SnackbarLayout");
        assertNotNull(bar);
        assertEquals("微信公众号复制成功",
                ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        contact.findViewById(R.id.ivHeader_Back).performClick();
        assertTrue(contact.isFinishing());
        // Back finishes the screen with the slide-out-right exit animation.
        assertEquals(R.anim.sliding_out_right, shadowOf(contact).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void clearCacheEmptiesGlideCachesAfterConfirm() throws Exception {
        MainActivity main = startMain();
        // Glide is given this cache so the test can read its size afterwards.
        LruResourceCache memory = new LruResourceCache(1024);
        Glide.init(main, new GlideBuilder().setMemoryCache(memory));
        // SimpleResource reports a size of 1, so the cache holds 1 after this put.
        memory.put(new ObjectKey("photo"), new SimpleResource<>("photo"));
        File disk = new File(Glide.getPhotoCacheDir(main), "photo.0");
        assertTrue(disk.createNewFile());

        tab(main, 4);
        main.findViewById(R.id.lyMore_clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认清除缓存 ? ", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling must leave both the memory entry and the file in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, memory.getCurrentSize());
        assertTrue(disk.exists());

        main.findViewById(R.id.lyMore_clear).performClick();
        confirm();
        // The file may be deleted off the main thread, so the loop settles up to 20 times and
        // stops as soon as the file is gone.
        for (int i = 0; i < 20 && disk.exists(); i++) {
            settle();
        }
        assertEquals(0, memory.getCurrentSize());
        assertFalse(disk.exists());
    }

    @Test
    public void rateOpensMarketElseToast() throws Exception {
        MainActivity main = startMain();
        // With activity checking on, starting an intent that nothing handles throws, which the app
        // answers with a toast and no started activity.
        shadowOf(main.getApplication()).checkActivities(true);
        tab(main, 4);
        main.findViewById(R.id.lyMore_evaluation).performClick();
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("无法启动应用市场 !", ShadowToast.getTextOfLatestToast());

        // With a market handler installed, the same tap resolves and starts the store intent.
        installHandler("com.android.vending", Intent.ACTION_VIEW, "market");
        main.findViewById(R.id.lyMore_evaluation).performClick();
        settle();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.velnobex", market.getDataString());
        // The bit test checks that FLAG_ACTIVITY_NEW_TASK is set, whatever other flags are
        // present.
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aboutShowsTitleAndVersion() {
        AboutActivity about = (AboutActivity) more(startMain(), R.id.lyMore_about);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tvHeader_Title)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tvAbout_version)).getText().toString());
    }

    @Test
    public void swipeRightClosesAboutAndContact() {
        MainActivity main = startMain();
        Activity about = more(main, R.id.lyMore_about);
        // The contact screen is opened from the main screen while the about screen is still open,
        // so both can be swiped in turn.
        Activity contact = tapOpen(main, R.id.lyMore_contact);
        for (Activity screen : new Activity[] {about, contact}) {
            // The sliding pane is the first child of the content frame.
            SlidingPaneLayout pane = (SlidingPaneLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            // Drags at y = 200 from x = 20 to 80% of the pane's width.
            drag(pane, 200, 20, pane.getWidth() * 0.8f);
            frames(screen);
            // The pane must end fully open and the screen be finishing, with the slide-out-right
            // exit.
            assertTrue(pane.isOpen());
            assertTrue(screen.isFinishing());
            assertEquals(R.anim.sliding_out_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void dragFinishLayoutClosesPastFinishDistanceElseSpringsBack() {
        WebActivity web = (WebActivity) more(startMain(), R.id.lyMore_zx);
        FrameLayout content = (FrameLayout) web.findViewById(android.R.id.content);
        DragFinishLayout layout = (DragFinishLayout) content.getChildAt(0);
        // A drag of exactly 300 px (10 to 310) neither scrolls the content nor finishes the
        // screen; the 301 px drag below does both, so the limit lies between them.
        drag(layout, 200, 10, 10 + 300);
        assertEquals(0, content.getScrollX());
        assertFalse(web.isFinishing());
        // a drag begun on the header, which takes the touch, and carried into the edge strip
        // counts from where it began
        web.findViewById(R.id.lyWeb_header).setOnTouchListener((v, e) -> true);
        // Starts at x = 300 on the header, moves to 20, then ends at 315; measured from the start,
        // that is only 15 px, so the layout springs back.
        drag(layout, 10, 300, 20, 315);
        assertEquals(0, content.getScrollX());
        assertFalse(web.isFinishing());
        drag(layout, 200, 10, 10 + 301);
        // A scrollX of minus the width means the content has moved a full width to the right.
        assertEquals(-layout.getWidth(), content.getScrollX());
        assertTrue(web.isFinishing());
    }
}
