/*
 * Walks the real start path without assertions. run asks the package manager for the launch intent
 * and hands it to start, which builds and sets up the activity, settles background work, prints
 * its visible texts and draws its decor view into a PNG. If the launched activity is already
 * finishing, it has handed off to the guide. run then follows that started intent, pages to the
 * guide's last page, taps join and starts the next screen the same way.
 */
package com.velnobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: `mvn -B -q test -Dtest=RunApp` (not a *Test, so `mvn test` skips it).
 * Launches the manifest's launcher activity with the stand-in server on a free loopback port, prints
 * the visible texts of each screen and saves a PNG of it under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velnobex");
        Activity activity = start(launch);
        if (activity.isFinishing()) {
            // 首次启动：引导页，翻到最后一页点击加入
            activity = start(shadowOf(activity).getNextStartedActivity());
            ((ViewPager) activity.findViewById(R.id.vpGuide)).setCurrentItem(2);
            // The join button is shown only on the third page (as StartTest checks), hence the
            // page change before the click.
            activity.findViewById(R.id.btnGuide_join).performClick();
            activity = start(shadowOf(activity).getNextStartedActivity());
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println("== " + type.getSimpleName());
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // Relies on setup having laid out the decor view, whose size gives the screenshot size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + type.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        return activity;
    }

    private static void print(View view) {
        // A hidden or gone view cuts off its whole subtree, so texts inside it are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are skipped. The rest print in depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
