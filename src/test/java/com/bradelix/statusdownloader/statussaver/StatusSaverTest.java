package com.bradelix.statusdownloader.statussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.bradelix.statusdownloader.AppTest;
import com.bradelix.statusdownloader.MainActivity;
import com.bradelix.statusdownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class StatusSaverTest extends AppTest {

    File statuses;
    File saved;

    @Before
    public void folders() {
        File root = Environment.getExternalStorageDirectory();
        statuses = new File(root + RuntimeEnvironment.getApplication().getString(R.string.whatsapp_folsername), ".Statuses");
        saved = new File(root + RuntimeEnvironment.getApplication().getString(R.string.save_foldername_with) + "/WhatsApp Statuses");
        statuses.mkdirs();
    }

    File status(String name) throws IOException {
        File file = new File(statuses, name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static GridView statusGrid(HomeTab home) {
        GridView grid = home.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /**
     * Taps the grid cell that shows the file and returns the screen it starts.
     */
    static Intent tap(GridView grid, File file) {
        int position = UtilsMain.PagerViewItem.indexOf(file.getAbsolutePath());
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return nextStartedActivity();
    }

    void assertSavedCopyOf(File file) throws IOException {
        File copy = new File(saved, file.getName());
        assertTrue(copy.isFile());
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved"));
    }

    @Test
    public void statusPageListsTheStatusImagesAndVideos() throws IOException {
        status("a.jpg");
        status("b.mp4");
        status("c.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.r1).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(HomeTab.class.getName(), intent.getComponent().getClassName());
        HomeTab home = Robolectric.buildActivity(HomeTab.class, intent).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals("Status", pager.getAdapter().getPageTitle(0));
        assertEquals("Saved", pager.getAdapter().getPageTitle(1));

        assertEquals(3, statusGrid(home).getAdapter().getCount());
        assertEquals(2, UtilsMain.imageOnlyViewpager.size());
        assertEquals(View.GONE, home.findViewById(R.id.nofound).getVisibility());
    }

    @Test
    public void leavingWhileTheScanRunsDropsIt() throws IOException {
        status("a.jpg");
        // Holds the background scan back until the screen is gone.
        CountDownLatch leave = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                leave.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ActivityController<HomeTab> controller = Robolectric.buildActivity(HomeTab.class).setup();
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        leave.countDown();
        AtomicBoolean scanned = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> scanned.set(true));
        waitFor(scanned::get);
        // The scan's result, had it not been dropped, would now reach the screen that is gone.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNoStatusesTheOpenWhatsAppImageSaysToInstallIt() {
        HomeTab home = Robolectric.buildActivity(HomeTab.class).setup().get();
        assertEquals(0, statusGrid(home).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.nofound).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.description).getVisibility());
        View openWhatsApp = home.findViewById(R.id.image11);
        assertEquals(View.VISIBLE, openWhatsApp.getVisibility());

        openWhatsApp.performClick();
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnImageShowsItAndSaveCopiesIt() throws IOException {
        status("a.jpg");
        status("b.mp4");
        File image = status("c.png");
        GridView grid = statusGrid(Robolectric.buildActivity(HomeTab.class).setup().get());

        Intent intent = tap(grid, image);
        assertEquals(PageViewr.class.getName(), intent.getComponent().getClassName());
        // The pager holds the images only, so the index skips the video.
        int index = UtilsMain.imageOnlyViewpager.indexOf(image.getAbsolutePath());
        assertEquals(index, intent.getIntExtra("id", -1));
        PageViewr viewer = Robolectric.buildActivity(PageViewr.class, intent).setup().get();
        assertEquals(index, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());

        viewer.findViewById(R.id.save).performClick();
        assertSavedCopyOf(image);
    }

    @Test
    public void tapOnVideoPlaysItAndSaveCopiesIt() throws IOException {
        status("a.jpg");
        File video = status("b.mp4");
        GridView grid = statusGrid(Robolectric.buildActivity(HomeTab.class).setup().get());

        Intent intent = tap(grid, video);
        assertEquals(ViewVideoActivity.class.getName(), intent.getComponent().getClassName());
        ViewVideoActivity player = Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
        VideoView view = player.findViewById(R.id.video);
        assertEquals("file://" + video.getAbsolutePath(), shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());

        player.findViewById(R.id.save).performClick();
        assertSavedCopyOf(video);
    }

    @Test
    public void savedPageListsTheSaveFolderAndRescansWhenShownAgain() throws IOException {
        // A pager may mark the page shown before it has made its view.
        PanoramaFragmentSaved.g1 = null;
        PanoramaFragmentSaved.newInstance(1).setUserVisibleHint(true);

        HomeTab home = Robolectric.buildActivity(HomeTab.class).setup().get();
        statusGrid(home);
        Files.write(new File(saved, "x.jpg").toPath(), new byte[]{1});
        ViewPager pager = home.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        GridView grid = home.findViewById(R.id.gridView1);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        Files.write(new File(saved, "y.mp4").toPath(), new byte[]{2});
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        waitFor(() -> grid.getAdapter().getCount() == 2);
    }
}
