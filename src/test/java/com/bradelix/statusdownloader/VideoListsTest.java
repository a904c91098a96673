/*
 * Tests the Trending and Popular pages, search and playback against the test API server. page
 * selects a pager position and waits for that list to exist. The cases then check ordering, paging
 * to 23 rows, ad slot positions and the retry of a failed next page. They also check that search
 * shows only the latest word's results, and that a tapped video plays from a URL the server
 * answers as MP4.
 */
package com.bradelix.statusdownloader;

import static com.bradelix.statusdownloader.CategoriesTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class VideoListsTest extends AppTest {

    static RecyclerView page(MainActivity main, int page, int listId) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page);
        // The page's list can appear only after the selection, so this polls the activity for its
        // id.
        waitFor(() -> main.findViewById(listId) != null);
        return main.findViewById(listId);
    }

    @Test
    public void trendingPageListsNewestFirstPaged() {
        RecyclerView list = page(Robolectric.buildActivity(MainActivity.class).setup().get(), 1, R.id.trendRc);
        // First page: 10 videos plus 1 slot make 11 rows.
        waitFor(() -> count(list) == 11);
        assertEquals("Moonlight Love", name(list, 0, R.id.nm));
        scrollToEnd(list);
        // Two pages make 20 videos plus slots at 5, 11 and 17, so 23 rows.
        waitFor(() -> count(list) == 23);
        // Ad slots after every fifth video, never first on the first page.
        assertEquals(List.of(5, 11, 17), PagingRulesTest.adSlots(list));
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() {
        RecyclerView list = page(Robolectric.buildActivity(MainActivity.class).setup().get(), 1, R.id.trendRc);
        waitFor(() -> count(list) == 11);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the next-page request fails and the counter stays at 1 instead
        // of moving to 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(list);
        waitFor(() -> Utils.page == 1);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Scrolling up and back down reaches the end again. Now online, the second page arrives
        // and the counter becomes 2.
        list.scrollBy(0, -300);
        scrollToEnd(list);
        waitFor(() -> count(list) == 23);
        assertEquals(2, Utils.page);
    }

    @Test
    public void popularPageListsMostViewedFirstPaged() {
        RecyclerView list = page(Robolectric.buildActivity(MainActivity.class).setup().get(), 2, R.id.popular);
        waitFor(() -> count(list) == 11);
        // Most viewed first: the top row is Eid Mubarak.
        assertEquals("Eid Mubarak", name(list, 0, R.id.nm));
        // The row text joins views and language as "N Views | language".
        assertEquals("10048 Views | Gujarati", name(list, 0, R.id.vc));
        scrollToEnd(list);
        waitFor(() -> count(list) == 23);
    }

    @Test
    public void searchListsVideosWhoseNamesHoldTheWordAndBackOpensMain() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.searchRec);
        ((EditText) search.findViewById(R.id.searchtxt)).setText("love");
        // Typing alone starts the search, with no submit. The match ignores case, as the check
        // below lowercases each name.
        waitFor(() -> count(list) == 5);
        for (int i = 0; i < 5; i++) {
            assertTrue(name(list, i, R.id.nm).toLowerCase().contains("love"));
        }

        // Back from search starts MainActivity and finishes the search screen.
        search.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void aNewSearchWordShowsOnlyItsOwnFirstPage() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.searchRec);
        EditText word = search.findViewById(R.id.searchtxt);
        // The single letter "e" matches enough names to fill two pages: 11, then 23 rows.
        word.setText("e");
        waitFor(() -> count(list) == 11);
        scrollToEnd(list);
        waitFor(() -> count(list) == 23);

        // Typed quickly: the reply to "o" may come after the one to "love".
        word.setText("o");
        word.setText("love");
        waitFor(() -> count(list) == 5);
        // Waiting half a second more gives a late reply to "o" time to land. The list must still
        // hold only the five "love" rows afterwards.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(5, count(list));
        for (int i = 0; i < 5; i++) {
            assertTrue(name(list, i, R.id.nm).toLowerCase().contains("love"));
        }
    }

    @Test
    public void tapOnVideoPlaysItWithItsNameViewsAndLanguage() throws IOException {
        RecyclerView list = page(Robolectric.buildActivity(MainActivity.class).setup().get(), 1, R.id.trendRc);
        waitFor(() -> count(list) == 11);
        // Row 0 is Moonlight Love, the newest video; tapping its image starts VideoClass.
        row(list, 0).itemView.findViewById(R.id.img).performClick();

        Intent intent = nextStartedActivity();
        assertEquals(VideoClass.class.getName(), intent.getComponent().getClassName());
        VideoClass screen = Robolectric.buildActivity(VideoClass.class, intent).setup().get();
        assertEquals("Moonlight Love", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        // Views and language come from separate extras, joined as "5668 Views | Hindi".
        assertEquals("5668 Views | Hindi", ((TextView) screen.findViewById(R.id.views)).getText().toString());
        VideoView video = screen.findViewById(R.id.video);
        assertTrue(video.isPlaying());
        String url = shadowOf(video).getVideoURIString();
        // Worked value: server url + getnatve() + "video/" + 7 + ".mp4" for this video's id 7.
        assertEquals(AdRequestHandler_Fb.url + sharefile.getnatve() + "video/7.mp4", url);

        // The test server must actually serve that URL, with status 200 and content type
        // video/mp4.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("video/mp4", connection.getContentType());
    }
}
