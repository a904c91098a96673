/*
 * Tests the launch flow and the home pager. The launcher opens SplashScreen, which places its
 * native ad in fl_adplaceholder. Between 5.4 and 5.5 seconds later it starts MainActivity and
 * finishes. Backing out early starts nothing, an interstitial with no ad ready runs without
 * throwing, and MainActivity shows three titled pages.
 */
package com.bradelix.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherSplashShowsNativeAdThenOpensMainActivity() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so this checks which activity the launcher
        // opens.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        SplashScreen splash = controller.get();
        // Running the queued main-looper work lets the native ad view be added to its slot.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout slot = splash.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, slot.getChildCount());
        UnifiedNativeAdView ad = (UnifiedNativeAdView) slot.getChildAt(0);
        // The shown headline has to match the stored SplashScreen.nativeAd.
        assertEquals(SplashScreen.nativeAd.getHeadline(), ((TextView) ad.getHeadlineView()).getText().toString());

        // After 5400 ms the splash is still open. After 100 ms more, 5500 in all, MainActivity has
        // started and the splash is finishing.
        ShadowLooper.idleMainLooper(5400, TimeUnit.MILLISECONDS);
        assertTrue(!splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingLater() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Running past the same 5500 ms delay after backing out must start no activity.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void interstitialWithNeitherAdReadyShowsNothing() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Built without a context, this handler has no AdMob fallback.
        AdRequestHandler_Fb handler = new AdRequestHandler_Fb(splash);
        handler.requestIntrestial_handler(splash);
        // No assertion follows; the test passes if the request, the show and the looper run all
        // finish without throwing.
        handler.showInterstitial();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    @Test
    public void mainActivityShowsThreePages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Categories", pager.getAdapter().getPageTitle(0));
        assertEquals("Trending", pager.getAdapter().getPageTitle(1));
        assertEquals("Popular", pager.getAdapter().getPageTitle(2));
        // Selecting the last page makes the pager create it. The test then waits until all three
        // lists can be found in the activity.
        pager.setCurrentItem(2);
        waitFor(() -> main.findViewById(R.id.popular) != null);
        waitFor(() -> main.findViewById(R.id.list_view) != null && main.findViewById(R.id.trendRc) != null);
    }
}
