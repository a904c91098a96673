package com.bradelix.statusdownloader;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The home screen: categories and languages, trending and popular videos, one page each.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Preloaded on create; the failure paths of AdRequestHandler_Fb show it instead.
     */
    public static UnifiedNativeAd nativeAd;
    /**
     * Shared by the language strip, which shows its interstitial on tap.
     */
    public static AdRequestHandler_Fb adhandler_fb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);

        adhandler_fb = new AdRequestHandler_Fb(getApplicationContext(), this);
        adhandler_fb.requestIntrestial_handler(this);

        new AdLoader.Builder(this, getString(R.string.admob_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        nativeAd = ad;
                    }
                }).build().loadAd(new AdRequest.Builder().build());

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(),
                new Fragment[]{new SecondFragment(), new ThirdFragment(), new Fourthfragment()},
                new String[]{"Categories", "Trending", "Popular"}));
    }

    /**
     * Fixed pages, each with its title. Pages are told when they become visible through
     * setUserVisibleHint.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {
        private final Fragment[] pages;
        private final String[] titles;

        public PagerAdapter(FragmentManager fm, Fragment[] pages, String[] titles) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
