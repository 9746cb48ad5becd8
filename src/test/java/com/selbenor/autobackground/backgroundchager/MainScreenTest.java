/*
 * Robolectric tests for the splash hand-over, the main screen's four tiles, its popup menu, and
 * the back-press dialogs. main(granted) grants or denies both storage permissions on the
 * application before building MainActivity. Denial routes tile clicks through DexterActivity.
 * next() runs the main looper and then takes the next activity the application started, so each
 * click is followed by one call to next(). menu() opens the popup with the More tile and calls its
 * item listener directly.
 */
package com.selbenor.autobackground.backgroundchager;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import app.erase.gesture.AppConstants;
import app.ui.handlers.model.IntentKeys;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.karumi.dexter.DexterActivity;
import com.selbenor.autobackground.backgroundchager.splash.MainActivity;
import com.selbenor.autobackground.backgroundchager.splash.MyAlbumActivity;
import com.selbenor.autobackground.backgroundchager.splash.SplashActivity;
import com.selbenor.autobackground.backgroundchager.splash.WebActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Splash hand-over, the main screen's tiles and menu, and back with the rate dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * Both storage permissions are always granted or denied together.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Serves as the media-store folder for the share test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity main(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(STORAGE);
        } else {
            shadowOf(app).denyPermissions(STORAGE);
        }
        // The permissions must be set before the build, since clicks check them later.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Opens the menu with the More tile and picks the item. */
    private void menu(MainActivity main, int item) {
        main.findViewById(R.id.moredata).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void launcherSplashHandsOverToMainWithFourTilesAfterSixSeconds() {
        // The launcher intent points at SplashActivity, which the test also asserts.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), target(launch));
        // After 5.9 s nothing has started yet. The next 100 ms reaches 6 s, when MainActivity
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), target(intent));
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.imgCutPhoto, R.id.mosaic, R.id.creation, R.id.moredata}) {
            View tile = main.findViewById(id);
            // Each tile must be visible, laid out with a width greater than zero, and have a click
            // listener.
            assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.hasOnClickListeners());
        }
    }

    @Test
    public void tilesWithStoragePermissionOpenTheirScreens() {
        MainActivity main = main(true);
        main.findViewById(R.id.imgCutPhoto).performClick();
        Intent cut = next();
        assertEquals(ImageInGalleryActivity.class.getName(), target(cut));
        // The cut tile passes "1" as the image id extra.
        assertEquals("1", cut.getStringExtra(IntentKeys.imgIdExtra));
        main.findViewById(R.id.creation).performClick();
        assertEquals(MyAlbumActivity.class.getName(), target(next()));
        main.findViewById(R.id.mosaic).performClick();
        assertEquals(MultipleImageSelectActivity.class.getName(), target(next()));
        // The tile clicks leave both the creation and temp folders in place as directories.
        assertTrue(MainActivity.creationDir.isDirectory() && MainActivity.tempDir.isDirectory());
    }

    @Test
    public void tileWithStoragePermissionRefusedDoesNothing() {
        MainActivity main = main(false);
        main.findViewById(R.id.creation).performClick();
        Intent ask = next();
        // With permission refused, the click starts DexterActivity to ask instead of opening the
        // album.
        assertEquals(DexterActivity.class.getName(), target(ask));
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Cleared so that next() only sees what is started after the answer.
        shadowOf(app).clearNextStartedActivities();
        // Both permissions are denied in the answer.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // Nothing is started and the asking activity finishes.
        assertNull(next());
        assertTrue(dexter.isFinishing());
    }

    @Test
    public void menuOpensStorePagesAndPrivacyPageOnlyOnline() {
        MainActivity main = main(true);
        menu(main, R.id.more);
        Intent more = next();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(AppConstants.developerUrl, more.getDataString());
        menu(main, R.id.rate);
        Intent rate = next();
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        // The flags must be exactly these two, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, rate.getFlags());
        menu(main, R.id.privacy_policy);
        Intent privacy = next();
        assertEquals(WebActivity.class.getName(), target(privacy));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        // The web page loads the privacy policy address.
        assertEquals(AppConstants.privacyPolicyUrl, shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.webView.isShown());

        // A null active network makes the privacy item show a toast instead of opening the page.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        menu(main, R.id.privacy_policy);
        assertNull(next());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppSendsTheBannerThroughMediaStoreInAChooser() throws Exception {
        // Makes shared images readable through a content query under the temporary folder.
        host.MediaStoreStandIn.install(tmp.getRoot());
        MainActivity main = main(true);
        menu(main, R.id.share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri belongs to the media authority.
        assertEquals("media", stream.getAuthority());
        try (Cursor row = app.getContentResolver().query(stream, new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The shared banner decodes to an image 96 pixels wide.
            assertEquals(96, BitmapFactory.decodeFile(new File(row.getString(0)).getPath()).getWidth());
        }
    }

    /**
     * A down and up at the same spot, y 5, form a single tap.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void backShowsRateDialogWhereARatingOpensTheStoreAndExitClosesTheApp() {
        MainActivity main = main(true);
        main.onBackPressed();
        // The dialog is shown after a short delay, so the test moves the clock 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        View bar = rating.findViewById(R.id.rate_bar);
        assertTrue(bar instanceof SimpleRatingBar && bar.isShown());
        // Taps one pixel inside the right end of the rating bar.
        tap(bar, bar.getWidth() - 1);
        Intent store = next();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // The rating opens the store page, closes the dialog and keeps the main screen open.
        assertFalse(rating.isShowing());
        assertFalse(main.isFinishing());

        // A second back press shows another dialog.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog exit = ShadowDialog.getLatestDialog();
        // The view with id rate in this dialog closes it and finishes the main screen.
        exit.findViewById(R.id.rate).performClick();
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }
}
