package com.bradelix.statusdownloader;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import statusapi.ApiServer;

/**
 * Runs the app under Robolectric against the replacement API server in stubs/api, started once
 * for the whole test run; the app's api.host setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startApiAndResetSharedState() throws IOException {
        if (System.getProperty("api.host") == null) {
            ApiServer api = new ApiServer(0, new File("stubs/api/data"));
            System.setProperty("api.host", "127.0.0.1:" + api.port());
        }
        Utils.page = 1;
        Utils.search = null;
        AdRequestHandler_Fb.adloaded = true;
    }

    /**
     * Runs the main looper, a few frames at a time, until the condition holds: replies from the
     * server and background tasks arrive on it.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Scrolls the list down to its end, as a finger would, and lets the next-page request go out.
     */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    public static Intent nextStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }
}
