/*
 * Pages through the image paths in the static UtilsMain.imageOnlyViewpager. Each page is a fresh
 * ImageView that Glide loads from the file, added on instantiate and removed on destroy. The pager
 * opens at the intent's "id" extra, and the save button copies the image shown at that moment.
 */
package com.bradelix.statusdownloader.statussaver;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradelix.statusdownloader.R;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Pages through the status images, UtilsMain.imageOnlyViewpager, from the one at extra "id".
 */
public class PageViewr extends Activity {
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_viewr);
        pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read live from the shared list, so that list has to be filled before this screen
                // starts.
                return UtilsMain.imageOnlyViewpager.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(PageViewr.this);
                Glide.with(PageViewr.this).load(new File(UtilsMain.imageOnlyViewpager.get(position))).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the position can be applied. With no "id" extra, the first
        // image shows.
        pager.setCurrentItem(getIntent().getIntExtra("id", 0));

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the page in view when tapped, not the one the screen opened at.
                UtilsMain.saveStatus(PageViewr.this, UtilsMain.imageOnlyViewpager.get(pager.getCurrentItem()));
            }
        });
    }
}
