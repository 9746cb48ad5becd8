/*
 * Robolectric tests that drive AutoRemoveActivity against a local RemovalServer and check what the
 * activity does with each kind of reply. Setup starts the server, points AppState.tempPath at its
 * URL and writes a small PNG photo. Each test opens the activity with that photo's path in the
 * "output" extra and waits for the progress dialog to close. It then checks the static
 * AutoRemoveActivity.processedBitmap, the result code and AppState.previewBitmap, which is the
 * bitmap handed back to the caller. A last test checks that EraseActivity's auto button does
 * nothing but show a toast when there is no network.
 */
package com.selbenor.autobackground.backgroundchager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.erase.gesture.AppState;

import host.RemovalServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cut-photo path, second half: the upload to the removal server and what comes back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutRemoveTest {
    /**
     * The rule deletes edit.png and its folder after each test, so every test writes a fresh
     * photo.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The error test stops this server and starts a new one, so stopServer always stops whichever
     * server the field holds at the end.
     */
    private RemovalServer server;
    private File photo;

    @Before
    public void serverAndPhoto() throws Exception {
        server = RemovalServer.start();
        // Uploads go to the address held in AppState.tempPath, so pointing it at the local server
        // keeps every upload inside the test.
        AppState.tempPath = server.url();
        // Cleared so that the previewBitmap checks can only pass on a value the activity set
        // during this test.
        AppState.previewBitmap = null;
        // A white photo with a red square in the middle: the server keeps the square.
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Canvas c = new Canvas(b);
        // With the clip set, drawColor paints only the 20x20 square from 20 to 40. Pixel (30, 30)
        // is red and pixel (3, 3) stays white.
        c.clipRect(20, 20, 40, 40);
        c.drawColor(Color.RED);
        photo = tmp.newFile("edit.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the exact red and white survive the round trip through the file.
            // The quality argument has no effect for PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the looper until the condition holds (async-http answers from its own threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms so the HTTP threads can post their answer, then runs 20 ms of
        // main-looper time so the posted callbacks execute. That allows at most 500 rounds, about
        // 10 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails the test if the condition still does not hold once the rounds run out.
        assertTrue(done.getAsBoolean());
    }

    private AutoRemoveActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoRemoveActivity.class);
        intent.putExtra("output", photo.getPath());
        // Only create() has run at this point, yet the progress dialog is already showing, so the
        // upload starts during onCreate.
        ActivityController<AutoRemoveActivity> c = Robolectric.buildActivity(AutoRemoveActivity.class, intent).create();
        // The looper has not run yet, so no answer can have closed the progress dialog.
        assertTrue(c.get().progressDialog.isShowing());
        // Runs the rest of the lifecycle so that the views can be clicked.
        return c.start().postCreate(null).resume().visible().get();
    }

    private static AutoRemoveActivity uploaded(AutoRemoveActivity a) throws InterruptedException {
        // The dialog closes once an answer has been handled, whether it succeeded or failed, so
        // callers check the outcome afterwards.
        await(() -> !a.progressDialog.isShowing());
        return a;
    }

    private static void assertCutOut(Bitmap cut) {
        // The red centre is kept and the white corner becomes fully transparent (alpha 0).
        assertEquals(Color.RED, cut.getPixel(30, 30));
        assertEquals(0, Color.alpha(cut.getPixel(3, 3)));
    }

    private static void answer(Activity a, int id) {
        // Next opens a dialog, and the given id picks which of its buttons to press.
        a.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void uploadShowsProgressThenTheCutOutAndYesReturnsIt() throws Exception {
        AutoRemoveActivity a = uploaded(open());
        Bitmap cut = AutoRemoveActivity.processedBitmap;
        assertCutOut(cut);
        // The preview shows the very same bitmap instance, not a copy.
        assertSame(cut, ((BitmapDrawable) a.imageView.getDrawable()).getBitmap());
        answer(a, R.id.yes);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Yes returns the cut-out instance itself through AppState.previewBitmap.
        assertSame(cut, AppState.previewBitmap);
        assertTrue(a.isFinishing());
    }

    @Test
    public void noAndSkipReturnTheOriginal() throws Exception {
        AutoRemoveActivity a = uploaded(open());
        answer(a, R.id.no);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // After No, the corner pixel is white again, so the original photo was handed back rather
        // than the cut-out.
        assertEquals(Color.WHITE, AppState.previewBitmap.getPixel(3, 3));
        // A second activity uploads to the same server, this time to try Skip.
        AutoRemoveActivity b = uploaded(open());
        // Skip sits on the screen itself, so no dialog is involved.
        b.findViewById(R.id.skip).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals(Color.WHITE, AppState.previewBitmap.getPixel(3, 3));
        assertEquals(Color.RED, AppState.previewBitmap.getPixel(30, 30));
        assertTrue(b.isFinishing());
    }

    @Test
    public void aServerErrorOrAnAnswerThatIsNoPictureIsReportedAndRetryUploadsAgain() throws Exception {
        // With the server stopped, the first upload cannot connect.
        server.stop();
        AutoRemoveActivity a = uploaded(open());
        assertEquals("Can not process with auto erase try manual erase", ShadowToast.getTextOfLatestToast());
        // No cut-out is stored when the upload fails.
        assertNull(AutoRemoveActivity.processedBitmap);

        // A server that answers with text instead of a mask.
        HttpServer text = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        text.createContext("/", x -> {
            // The request body is read fully before the reply is sent.
            x.getRequestBody().readAllBytes();
            // The length 4 matches the four bytes of "busy".
            x.sendResponseHeaders(200, 4);
            x.getResponseBody().write("busy".getBytes());
            x.close();
        });
        text.start();
        // Retry uploads to whatever tempPath holds at the time of the click, so this retry reaches
        // the text server.
        AppState.tempPath = "http://127.0.0.1:" + text.getAddress().getPort() + "/remove";
        a.findViewById(R.id.retry).performClick();
        uploaded(a);
        text.stop(0);
        // Two toasts: one for the failed connection and one for the reply that is not a picture.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(AutoRemoveActivity.processedBitmap);

        server = RemovalServer.start();
        AppState.tempPath = server.url();
        a.findViewById(R.id.retry).performClick();
        // The dialog shows again straight after the click, before the looper has run.
        assertTrue(a.progressDialog.isShowing());
        uploaded(a);
        assertCutOut(AutoRemoveActivity.processedBitmap);
    }

    @Test
    public void aPhotoThatCannotBeReadHereIsNotUploaded() throws Exception {
        // A TIFF: the server could read it, this device cannot.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "tiff", photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoRemoveActivity.class);
        intent.putExtra("output", photo.getPath());
        AutoRemoveActivity a = Robolectric.buildActivity(AutoRemoveActivity.class, intent).setup().get();
        // No progress dialog means the photo was never uploaded.
        assertFalse(a.progressDialog.isShowing());
        Thread.sleep(500);
        // The real sleep plus the looper time give any posted work the chance to show the alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Could not import the image",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(AutoRemoveActivity.processedBitmap);
    }

    @Test
    public void theAutoButtonWithoutNetworkOnlyTellsTheUser() throws Exception {
        // A null active network is how the app detects that it is offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // EraseActivity imports its picture from AppState.previewBitmap when it starts.
        AppState.previewBitmap = BitmapFactory.decodeFile(photo.getPath());
        EraseActivity e = Robolectric.buildActivity(EraseActivity.class).setup().get();
        // Waits for the import dialog to exist and close before the auto button is pressed.
        await(() -> e.progressDialog != null && !e.progressDialog.isShowing());
        e.findViewById(R.id.autor).performClick();
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
        // Running more looper time shows that nothing was started later, either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(e).getNextStartedActivity());
    }
}
