/*
 * Tests the Categories page of MainActivity against the test API server. Both lists fill with five
 * rows, and the offline panel holds loading back until the network returns and a tap retries. A
 * category tap opens ThumClass, and a language tap opens LanguageList, each with paged videos.
 * name reads a row's text after bringing that row into view.
 */
package com.bradelix.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import de.hdodenhof.circleimageview.CircleImageView;

public class CategoriesTest extends AppTest {

    /**
     * AppTest.row scrolls to the position and waits for its view holder; the text view is then
     * found by id inside it.
     */
    static String name(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesPageListsCategoriesWithImagesAndLanguages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = main.findViewById(R.id.list_view);
        RecyclerView languages = main.findViewById(R.id.lay);
        // Both lists load asynchronously from the server, so the test keeps running the main
        // looper until each adapter reports five rows.
        waitFor(() -> count(categories) == 5 && count(languages) == 5);

        assertEquals("Love", name(categories, 0, R.id.nm));
        assertEquals("Festival", name(categories, 4, R.id.nm));
        assertEquals("Hindi", name(languages, 1, R.id.lang));
        CircleImageView image = row(categories, 0).itemView.findViewById(R.id.id_img);
        // Category images arrive after the rows do, so this waits for the drawable instead of
        // checking it at once.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void offlinePanelShowsAndATapLoadsTheListsOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the panel has to show and the category list gets no adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.network);
        RecyclerView categories = main.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Waits for something logged under tag "eror" before checking that the list still has no
        // adapter.
        waitFor(() -> !ShadowLog.getLogsForTag("eror").isEmpty());
        assertNull(categories.getAdapter());

        // A tap while still offline leaves the panel up.
        panel.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once the network is back, a tap loads the five categories and hides the panel.
        panel.performClick();
        waitFor(() -> count(categories) == 5 && panel.getVisibility() == View.GONE);
    }

    @Test
    public void tapOnCategoryOpensItsVideosPagedAndBackReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = main.findViewById(R.id.list_view);
        waitFor(() -> count(categories) == 5);
        row(categories, 0).itemView.findViewById(R.id.rel).performClick();

        Intent intent = nextStartedActivity();
        assertEquals(ThumClass.class.getName(), intent.getComponent().getClassName());
        assertEquals("Love", intent.getStringExtra("catName"));
        ThumClass screen = Robolectric.buildActivity(ThumClass.class, intent).setup().get();
        RecyclerView videos = screen.findViewById(R.id.recycle);
        // Love has 12 videos: a first page of 10 with one ad slot, then 2 after another.
        waitFor(() -> count(videos) == 11);
        assertEquals("Moonlight Love", name(videos, 0, R.id.nm));
        scrollToEnd(videos);
        // The second page adds 2 videos and 1 slot: 11 + 3 = 14 rows.
        waitFor(() -> count(videos) == 14);

        // Utils.page is a shared static counter. It reads 2 after the second page, and back resets
        // it to 1 for the next list screen.
        assertEquals(2, Utils.page);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, Utils.page);
    }

    @Test
    public void tapOnLanguageOpensItsVideosPaged() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView languages = main.findViewById(R.id.lay);
        waitFor(() -> count(languages) == 5);
        // Row 1 of the language strip is Hindi, as the first test shows.
        row(languages, 1).itemView.performClick();

        Intent intent = nextStartedActivity();
        assertEquals(LanguageList.class.getName(), intent.getComponent().getClassName());
        LanguageList screen = Robolectric.buildActivity(LanguageList.class, intent).setup().get();
        // The header of the language screen shows the chosen language's name.
        assertEquals("Hindi", ((TextView) screen.findViewById(R.id.txt)).getText().toString());
        RecyclerView videos = screen.findViewById(R.id.recycle);
        // Hindi has 12 videos.
        waitFor(() -> count(videos) == 11);
        // The greedy pattern strips everything up to the last "| ", leaving only the language.
        assertEquals("Hindi", name(videos, 0, R.id.vc).replaceAll(".*\\| ", ""));
        scrollToEnd(videos);
        // Same numbers as for a category: 10 videos plus 1 slot, then 2 more videos plus 1 slot,
        // for 14 rows.
        waitFor(() -> count(videos) == 14);
    }
}
