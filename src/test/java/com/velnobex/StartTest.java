/*
 * Checks the launch flow against the stored start flags. launch resolves the launcher intent,
 * asserts it names MainActivity and starts it. MainActivity finishing at once means it handed off
 * to the guide. The tests read that from isFinishing and the next started intent, then drive the
 * guide or the tab row through the shared helpers.
 */
package com.velnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.velnobex.ui.GuideActivity;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.information.InformationFragment;
import com.velnobex.ui.loan.LoanFragment;
import com.velnobex.ui.main.MainFragment;
import com.velnobex.ui.more.MoreFragment;
import com.velnobex.ui.statement.StatementFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start from the launcher, the guide on the first start, the tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    private static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velnobex");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    @Test
    public void firstStartShowsGuideThenMainStraightAway() {
        // With no start flags stored, the first launch goes straight on to the guide.
        Activity first = launch();
        assertTrue(first.isFinishing());
        GuideActivity guide = (GuideActivity) open(first);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vpGuide);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(shown(guide.findViewById(R.id.lyGlide_dot)));
        // The join button stays hidden until the last of the three pages is shown.
        assertFalse(shown(guide.findViewById(R.id.btnGuide_join)));
        pager.setCurrentItem(2);
        settle();
        assertTrue(shown(guide.findViewById(R.id.btnGuide_join)));
        Activity main = tapOpen(guide, R.id.btnGuide_join);
        assertTrue(main instanceof MainActivity);
        assertTrue(guide.isFinishing());

        // A second launch stays on MainActivity, so tapping join must have stored the flags that
        // mark the guide as seen.
        Activity next = launch();
        assertFalse(next.isFinishing());
        assertNotNull(next.findViewById(R.id.lyMain_tab));
    }

    @Test
    public void newVersionCodeShowsGuideAgain() {
        // Only the stored version code differs from the current build here, and that alone is
        // enough for the launch to hand off to the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit()
                .putBoolean("App_first", false).putInt("App_versionCode", BuildConfig.VERSION_CODE - 1).commit();
        Activity main = launch();
        assertTrue(main.isFinishing());
        assertEquals(GuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyTabOpensItsFragment() {
        MainActivity main = startMain();
        assertTrue(tab(main, 0) instanceof MainFragment);
        assertTrue(tab(main, 1) instanceof StatementFragment);
        assertTrue(tab(main, 2) instanceof InformationFragment);
        assertTrue(tab(main, 3) instanceof LoanFragment);
        assertTrue(tab(main, 4) instanceof MoreFragment);
        // Returning to the first tab after the others checks that its fragment is shown again
        // rather than left hidden.
        assertTrue(tab(main, 0) instanceof MainFragment);
    }
}
