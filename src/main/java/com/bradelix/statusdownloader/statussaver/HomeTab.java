/*
 * Opens the status saver as a two-page pager, reusing activity_pager and
 * MainActivity.PagerAdapter, with a Status page made with index 0 and a Saved page made with index
 * 1.
 */
package com.bradelix.statusdownloader.statussaver;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bradelix.statusdownloader.MainActivity;
import com.bradelix.statusdownloader.R;

/**
 * The status saver: the statuses on the phone, then the saved ones.
 */
public class HomeTab extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter indexes the fragment and title arrays by the same position, so their orders
        // must match.
        viewPager.setAdapter(new MainActivity.PagerAdapter(getSupportFragmentManager(),
                new Fragment[]{PanoramaFragmentStatus.newInstance(0), PanoramaFragmentSaved.newInstance(1)},
                new String[]{"Status", "Saved"}));
    }
}
