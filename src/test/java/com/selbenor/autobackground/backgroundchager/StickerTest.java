/*
 * Tests the sticker picker screen, whose bundled page lists the "sticker" assets in a GridView,
 * whose Online page loads its list from a StickerServer started on the temporary folder, and whose
 * TabLayout and ViewPager stay in step. A chosen sticker is handed back by finishing with
 * RESULT_OK and putting its bitmap into the static AppState.resultBitmap, so setUp clears that
 * field and tests compare bitmaps with sameAs. Work on the Online page runs on other threads, so
 * await alternates looper time with real sleeps until a condition holds.
 */
package com.selbenor.autobackground.backgroundchager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.erase.gesture.AppConstants;
import app.erase.gesture.AppState;
import app.erase.gesture.StickerRecyclerAdapter;

import com.google.android.material.tabs.TabLayout;

import host.StickerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sticker picker: the bundled page, the online page (sticker server stand-in), the tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StickerServer server;
    /**
     * s0.png (red) and s1.png (blue); a test deletes s1 to make its download fail.
     */
    private final File[] served = new File[2];

    /** Serves two stickers of its own, one solid colour each. */
    @Before
    public void serve() throws Exception {
        for (int n = 0; n < served.length; n++) {
            // Two 64x64 stickers, red for n = 0 and blue for n = 1, so a returned bitmap shows
            // which one was picked.
            Bitmap sticker = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            sticker.eraseColor(n == 0 ? Color.RED : Color.BLUE);
            served[n] = folder.newFile("s" + n + ".png");
            try (FileOutputStream out = new FileOutputStream(served[n])) {
                sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Started on the folder root, where both PNGs were just written.
        server = StickerServer.start(folder.getRoot());
        // The URL is static and is set before any activity opens, so the Online page asks this
        // server for its list.
        AppConstants.stickerListUrl = server.listUrl();
        // Cleared so a bitmap left by an earlier test can't pass the checks or the null assertion.
        AppState.resultBitmap = null;
    }

    @After
    public void stop() {
        // Stopped after every test, since setUp starts a new server each time.
        server.stop();
    }

    private static void idle() {
        // Each call moves the main looper clock forward by 50 ms and runs what is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the looper until the condition holds (Volley, Glide and downloads use threads). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms looper time and 20 ms real sleep, about 6 s of wall time, so
        // work on other threads can post back to the main thread.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // The final check makes a timeout fail the test whatever the condition was.
        assertTrue(done.getAsBoolean());
    }

    /** Opened the way the compose screen's sticker button opens it. */
    private static StickerListActivity open() {
        StickerListActivity a = Robolectric.buildActivity(StickerListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerListActivity.class)).setup().get();
        idle();
        return a;
    }

    @Test
    public void bundledStickerTappedIsReturned() throws Exception {
        StickerListActivity a = open();
        GridView grid = a.findViewById(R.id.stickergrid);
        String[] names = a.getAssets().list("sticker");
        // One grid cell per file in the sticker assets folder.
        assertEquals(names.length, grid.getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Assumes grid position 1 shows names[1], the second name in the assets listing.
        Bitmap expected = BitmapFactory.decodeStream(a.getAssets().open("sticker/" + names[1]));
        assertTrue(expected.sameAs(AppState.resultBitmap));
    }

    @Test
    public void onlineListShowsThumbnailsAndTappedStickerIsReturned() throws Exception {
        StickerListActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        RecyclerView list = a.findViewById(R.id.recyclergrid);
        // The list is ready once its adapter is set and one row per served file is laid out.
        await(() -> list.getAdapter() != null && list.getChildCount() == served.length);
        StickerRecyclerAdapter.StickerViewHolder first =
                (StickerRecyclerAdapter.StickerViewHolder) list.findViewHolderForAdapterPosition(0);
        // The progress bar is hidden once the thumbnail has finished loading, so the image can be
        // read only after that.
        await(() -> first.progressBar.getVisibility() == View.GONE);
        Bitmap thumbnail = ((BitmapDrawable) first.image.getDrawable()).getBitmap();
        // A red centre shows that row 0 is s0.png.
        assertEquals(Color.RED, thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2));

        // A sticker gone from the server is not handed back; the list stays open.
        served[1].delete();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> "Sticker download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(AppState.resultBitmap);

        first.itemView.performClick();
        // The download of the first sticker finishes off the main thread, so the test waits for
        // the activity to finish.
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(BitmapFactory.decodeFile(served[0].getPath()).sameAs(AppState.resultBitmap));
    }

    @Test
    public void tabsAndPagerFollowEachOtherAndBackLeaves() {
        StickerListActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Online", tabs.getTabAt(1).getText());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // Checks the other direction: moving the pager moves the tab selection.
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        a.findViewById(R.id.backBtn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void noNetworkToastsAndLeavesOnlineListEmpty() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is reported before the activity opens, so the check runs as the screen
        // starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        StickerListActivity a = open();
        assertEquals("Please Check your Internet connectivity First", ShadowToast.getTextOfLatestToast());
        // Real time plus an idle gives any stray request a chance to fill the list; the adapter
        // staying null shows nothing was loaded.
        Thread.sleep(300);
        idle();
        assertNull(((RecyclerView) a.findViewById(R.id.recyclergrid)).getAdapter());
    }
}
