/*
 * Tests the paging and ad-slot rules of ThumClass's category list. adSlots collects rows of view
 * type 1, and categoryVideos opens the list for an id placed in the static Utils.catId. The cases
 * show that no slots appear while adloaded is false, that Utils.page carries over between screens,
 * and that paging stops after the last page.
 */
package com.bradelix.statusdownloader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PagingRulesTest extends AppTest {

    static List<Integer> adSlots(RecyclerView list) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            if (list.getAdapter().getItemViewType(i) == 1) {
                slots.add(i);
            }
        }
        return slots;
    }

    static RecyclerView categoryVideos(int category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThumClass.class);
        // The category travels through Utils.catId, not an intent extra, so it must be set before
        // the activity is built.
        Utils.catId = String.valueOf(category);
        ThumClass screen = Robolectric.buildActivity(ThumClass.class, intent).setup().get();
        return screen.findViewById(R.id.recycle);
    }

    /**
     * Love's 12 videos, scrolled on to their second and last page.
     */
    static RecyclerView loveVideosOnTheirLastPage() {
        RecyclerView list = categoryVideos(1);
        waitFor(() -> count(list) == 11);
        scrollToEnd(list);
        waitFor(() -> count(list) == 14);
        return list;
    }

    @Test
    public void noAdSlotsInCategoryListsWhileNoAdHasLoaded() {
        AdRequestHandler_Fb.adloaded = false;
        RecyclerView list = categoryVideos(1);
        // With no ad loaded, 12 videos give 10 then 12 rows and no slots.
        waitFor(() -> count(list) == 10);
        scrollToEnd(list);
        waitFor(() -> count(list) == 12);
        assertEquals(List.of(), adSlots(list));
    }

    @Test
    public void pageCounterIsSharedAndRestartsFromOne() {
        loveVideosOnTheirLastPage();
        assertEquals(2, Utils.page);

        // A list screen opened now goes on from the shared page 2: Sad's 6 videos fit on page 1.
        RecyclerView next = categoryVideos(2);
        waitFor(() -> next.getAdapter() != null);
        assertEquals(0, count(next));

        // With 0, the next screen loads page 1. Sad's 6 videos plus one slot make 7 rows, and the
        // counter then reads 1.
        Utils.page = 0;
        RecyclerView restarted = categoryVideos(2);
        waitFor(() -> count(restarted) == 7);
        assertEquals(1, Utils.page);
    }

    @Test
    public void pagingEndsAtTheLastPage() {
        RecyclerView list = loveVideosOnTheirLastPage();
        list.scrollBy(0, -300);
        scrollToEnd(list);
        // Past the last page, the counter drops to 0, a toast reports completion and no rows are
        // added.
        assertEquals(0, Utils.page);
        assertEquals("Loading data completed", ShadowToast.getTextOfLatestToast());
        assertEquals(14, count(list));
    }
}
