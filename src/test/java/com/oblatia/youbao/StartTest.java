package com.oblatia.youbao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatia.youbao.activity.GuideActivity;
import com.oblatia.youbao.activity.MainActivity;
import com.oblatia.youbao.activity.SplashActivity;
import com.oblatia.youbao.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start, from the launcher: the splash screen, the guide on a version's first launch, then the
 * five-tab home. The README's start command runs this and leaves the screens in target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideThenTheHomeTabs() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        screenshot(splash, "start-1-splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GuideActivity guide = next(splash, GuideActivity.class);
        screenshot(guide, "start-2-guide");
        click(guide.findViewById(R.id.btn_start));
        MainActivity home = next(guide, MainActivity.class);
        settle();
        screenshot(home, "start-3-home");
        assertEquals(MainFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());

        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(again, MainActivity.class);
    }
}
