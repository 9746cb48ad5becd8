/*
 * Drives the app inside Robolectric from a list of steps and saves a picture of each screen it
 * reaches. `run` prepares the files, servers and permissions, opens the splash screen and then
 * runs each step through `act`. After every step, `settle` advances the clock in 100 ms slices. On
 * each slice, `follow` looks at what the front screen started: it answers a permission prompt,
 * holds a request sent out of the app for `answer`, or opens an in-app screen with `open`. It also
 * ends finishing screens with `close`. `stack` and `startIntents` are pushed and removed together,
 * so a screen's position in one is the position of its starting intent in the other. `write`
 * numbers every capture, so the PNG files sort in the order they were taken.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.erase.gesture.AppConstants;
import app.erase.gesture.AppState;

import com.google.android.material.tabs.TabLayout;
import com.selbenor.autobackground.backgroundchager.splash.SplashActivity;

import host.MediaScannerStandIn;
import host.MediaStoreStandIn;
import host.RemovalServer;
import host.StickerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric as a device would. It puts a few plain photos into the
 * picture folder and plain stickers into the sticker server's folder, starts the host stand-ins
 * (MediaStore over the device's storage, media scanner, removal server, sticker server), launches
 * the manifest's launcher activity, lets the splash delay pass, and writes a PNG of every screen
 * under target/start/. The user's actions come from -Dstart.steps, separated by ';':
 *   tap ID | menu ID | pick ID POS | seek ID PROGRESS | type ID TEXT | drag ID X1,Y1 X2,Y2 ... |
 *   pinch ID FACTOR | choose POS | back | wait MS | deny
 * ID is a view id name (android:button1 for a dialog button) or @ClassName for the first view of
 * that class; drag and pinch points are fractions of the view's size. It stands in for the
 * permission prompt and the photo picker (choose answers a waiting pick, back cancels it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = MediaScannerStandIn.class)
public class AppStart {
    /**
     * Head is the screen in front; `open` pushes and `close` removes, and an empty stack means the
     * app has closed.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Kept in the same order as `stack`, so `close` can find the intent that started a screen by
     * that screen's index in `stack`.
     */
    private final Deque<Intent> startIntents = new ArrayDeque<>();
    private final File out = new File("target/start");
    /**
     * Counter put in front of each PNG name, so files come out as 01-SplashActivity.png, 02-…, in
     * capture order.
     */
    private int shot;
    /**
     * The dialog already captured, so `settle` writes a showing dialog only once, not after every
     * step it stays open.
     */
    private Dialog shownDialog;
    /**
     * Set in `run`; `picture` counts only media rows whose path lies under this folder.
     */
    private File pictures;
    /** A request for a result sent out of the app (the photo pick), and the screen waiting for it. */
    private ShadowActivity.IntentForResult waiting;
    /**
     * The screen that gets `receiveResult` when `answer` runs; `follow` sets it together with
     * `waiting`.
     */
    private Activity waitingScreen;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Old captures are removed, so the folder holds only this run's numbered files.
        out.mkdirs();
        for (File f : out.listFiles()) f.delete();
        // As on a device, the public folders (Pictures, ...) are inside the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Because of the line above, this resolves inside external storage, where the media store
        // provider scans. The photos go into a Samples subfolder, so their bucket name is Samples.
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        writeSamplePhotos(new File(pictures, "Samples"));
        // The provider rescans its folder on every query, so photos written before or after this
        // point are listed the same way.
        MediaStoreStandIn.install(Environment.getExternalStorageDirectory());
        RemovalServer removal = RemovalServer.start();
        StickerServer stickers = StickerServer.start(writeStickers(new File("target/start-stickers")));
        // The local servers' addresses go into the app's static settings before launch, so the
        // app's first requests already reach them.
        AppState.tempPath = removal.url();
        AppConstants.stickerListUrl = stickers.listUrl();
        // Granted up front, so the app's own checks pass; the deny step revokes both later.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        try {
            // Used only for the log line and as the starting intent; the screen built is
            // `SplashActivity` whatever this intent names.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            say("launch " + launcher.getComponent().getClassName());
            open(Robolectric.buildActivity(SplashActivity.class, launcher), launcher);
            // 70 slices of 100 ms of looper time, so the splash delay elapses and `follow` opens
            // whatever screen the splash starts.
            settle(7000);
            // With no property the value is "", which splits into one empty step that the next
            // line skips.
            for (String step : System.getProperty("start.steps", "").split(";")) {
                if (step.trim().isEmpty()) continue;
                say("step: " + step.trim());
                // A limit of 3 keeps the rest of the line whole in a[2]: "type name hello world"
                // types "hello world". Drag points stay together there and are split again in
                // `act`.
                act(step.trim().split(" ", 3), app);
                settle(1500);
                // A step that finished the last screen leaves nothing to capture, and
                // `stack.peek()` would give null below.
                if (stack.isEmpty()) {
                    say("the app closed; the steps left are skipped");
                    break;
                }
                Activity top = stack.peek().get();
                write(top.getWindow().getDecorView(), top.getClass().getSimpleName());
            }
        } finally {
            // Runs even when a step throws, so both servers are stopped.
            removal.stop();
            stickers.stop();
        }
    }

    private void act(String[] a, Application app) {
        // Read before the switch because back and menu use the front screen directly rather than
        // through `find`.
        Activity top = stack.peek().get();
        switch (a[0]) {
            case "tap": find(a[1]).performClick(); break;
            case "back":
                // Order matters. A request waiting outside the app is cancelled first, as backing
                // out of the picker does. Only then does a showing dialog get the back press, and
                // otherwise the screen.
                if (waiting != null) answer(Activity.RESULT_CANCELED, null);
                else if (dialog() != null) dialog().onBackPressed(); else top.onBackPressed();
                break;
            // The picker's answer carries the content uri of picture POS as its data, as a gallery
            // app returns it.
            case "choose": answer(Activity.RESULT_OK, new Intent().setData(picture(Integer.parseInt(a[1]), app))); break;
            case "wait": settle(Long.parseLong(a[1])); break;
            // Only the granted state changes; the app notices at its next check or when
            // `answerPrompt` replies to a prompt.
            case "deny": shadowOf(app).denyPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"); break;
            case "menu": {
                // The most recently shown popup; the menu ID is resolved as an id name by `id` and
                // matched against its items.
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id(a[1], top)));
                break;
            }
            case "pick": {
                View list = find(a[1]);
                int pos = Integer.parseInt(a[2]);
                // The list is chosen by widget type. For `RecyclerView`, POS must already be
                // bound, because `findViewHolderForAdapterPosition` gives null for positions not
                // laid out.
                if (list instanceof TabLayout) {
                    ((TabLayout) list).getTabAt(pos).select();
                } else if (list instanceof RecyclerView) {
                    ((RecyclerView) list).findViewHolderForAdapterPosition(pos).itemView.performClick();
                } else if (list instanceof AdapterView) {
                    AdapterView<?> view = (AdapterView<?>) list;
                    // `getChildAt` counts only visible rows, so the first visible position is
                    // subtracted: POS 7 with row 5 first on screen gives child 2.
                    View child = view.getChildAt(pos - view.getFirstVisiblePosition());
                    view.performItemClick(child, pos, view.getItemIdAtPosition(pos));
                } else {
                    ((ViewGroup) list).getChildAt(pos).performClick();
                }
                break;
            }
            case "seek": {
                SeekBar bar = (SeekBar) find(a[1]);
                // `setProgress` reports the change with fromUser false. Wrapping it in start and
                // stop tracking makes listeners that act on the end of a drag run as they would
                // for a finger.
                SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
                if (l != null) l.onStartTrackingTouch(bar);
                bar.setProgress(Integer.parseInt(a[2]));
                if (l != null) l.onStopTrackingTouch(bar);
                break;
            }
            // "type ID" with no text clears the field.
            case "type": ((EditText) find(a[1])).setText(a.length > 2 ? a[2] : ""); break;
            // The points are space-separated "x,y" pairs, each a fraction of the view's width and
            // height.
            case "drag": drag(find(a[1]), a[2].split(" ")); break;
            case "pinch": pinch(find(a[1]), Float.parseFloat(a[2])); break;
            // An unknown keyword stops the run instead of skipping the step.
            default: throw new IllegalArgumentException("unknown step " + a[0]);
        }
    }

    /** One finger through the window, down at the first point, through each in turn, up at the last. */
    private static void drag(View v, String[] points) {
        // Each "x,y" fraction is turned into window coordinates by `onScreen`, since `touch` sends
        // events to the root view.
        float[][] path = new float[points.length][];
        for (int k = 0; k < points.length; k++) {
            String[] xy = points[k].split(",");
            path[k] = onScreen(v, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        }
        gesture(v, path);
    }

    /** Two fingers through the window, about the view's centre, spreading (factor > 1) or closing. */
    private static void pinch(View v, float factor) {
        // The fingers start 0.15 of the width either side of the centre and end at 0.15 × factor.
        // Factor 2 moves them from 0.35/0.65 to 0.2/0.8, and factor 0.5 moves them to 0.425/0.575.
        // The y fraction stays 0.5 throughout.
        float r = 0.15f;
        gesture(v, new float[][]{onScreen(v, 0.5f - r, 0.5f), onScreen(v, 0.5f - r * factor, 0.5f)},
                new float[][]{onScreen(v, 0.5f + r, 0.5f), onScreen(v, 0.5f + r * factor, 0.5f)});
    }

    /** Fingers down one after another, moving together along their paths (window points), then up. */
    private static void gesture(View v, float[][]... paths) {
        int n = paths.length;
        float[][] at = new float[n][];
        // All events of one gesture share this down time, and t advances 16 ms per event, about
        // one display frame.
        long down = android.os.SystemClock.uptimeMillis(), t = down;
        for (int f = 0; f < n; f++) {
            at[f] = paths[f][0];
            // The finger's pointer index is packed into the action, so the second finger gives
            // ACTION_POINTER_DOWN | 1 << 8. Each down event carries only the fingers placed so
            // far.
            touch(v, down, t += 16, f == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_POINTER_DOWN | f << MotionEvent.ACTION_POINTER_INDEX_SHIFT, Arrays.copyOf(at, f + 1));
        }
        // Ten move events per segment of the first path, so a three-point drag sends 20 moves and
        // a pinch sends 10. Every path is stepped with the first path's segment count.
        for (int s = 0; s < 10 * (paths[0].length - 1); s++) {
            for (int f = 0; f < n; f++) {
                float[] a = paths[f][s / 10], b = paths[f][s / 10 + 1];
                // Step s = 13 lies in segment 1 with k = 0.4. k reaches 1.0 on the tenth step, so
                // the last move lands exactly on each segment's end point.
                float k = (s % 10 + 1) / 10f;
                at[f] = new float[]{a[0] + (b[0] - a[0]) * k, a[1] + (b[1] - a[1]) * k};
            }
            touch(v, down, t += 16, MotionEvent.ACTION_MOVE, at);
        }
        // Fingers lift in reverse, so the one lifted always has the highest index, and the final
        // event is ACTION_UP with one finger left.
        for (int f = n - 1; f >= 0; f--) {
            touch(v, down, t += 16, f == 0 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_POINTER_UP | f << MotionEvent.ACTION_POINTER_INDEX_SHIFT, Arrays.copyOf(at, f + 1));
        }
    }

    /** Sends one touch event, a finger at each point, to the view's window. */
    private static void touch(View v, long down, long time, int action, float[]... fingers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index; this holds because fingers are only added or removed
            // at the end of the array.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
            coords[i].pressure = 1;
        }
        // The zeros and ones after the coordinates are meta state, button state, x/y precision,
        // device id and edge flags, with the source set to touchscreen and flags 0.
        MotionEvent e = MotionEvent.obtain(down, time, action, fingers.length, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Sent to the root view, so the touch is hit-tested down the hierarchy as a real one would
        // be; that is why the points must be in window space.
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Where a point, as fractions of the view, is in its window, through every transform above it. */
    private static float[] onScreen(View v, float x, float y) {
        // Fractions become pixels in the view's own space: 0.5 of a 100 px wide view gives x = 50.
        float[] p = {x * v.getWidth(), y * v.getHeight()};
        for (View view = v; ; view = (View) view.getParent()) {
            // Each level first applies its own transform (translation, scale, rotation), then adds
            // its offset in the parent. The parent's scroll is subtracted after that. For a view
            // at left 20 in a parent scrolled by 5, that x = 50 becomes 65.
            view.getMatrix().mapPoints(p);
            p[0] += view.getLeft();
            p[1] += view.getTop();
            // The climb stops at the root view, whose parent is not a View, and the point is then
            // in window coordinates.
            if (!(view.getParent() instanceof View)) return p;
            p[0] -= ((View) view.getParent()).getScrollX();
            p[1] -= ((View) view.getParent()).getScrollY();
        }
    }

    /** Answers the waiting request sent out of the app, as the app that took it would. */
    private void answer(int code, Intent data) {
        if (waiting == null) throw new IllegalStateException("nothing waits for an answer");
        say("answered " + waiting.intent.getAction() + " with result " + code + (data != null ? " " + data.getData() : ""));
        // The original request intent is passed back, so the waiting screen's `onActivityResult`
        // gets the request code it used.
        shadowOf(waitingScreen).receiveResult(waiting.intent, code, data);
        // Cleared, so the next back step goes to a dialog or the screen instead of this request.
        waiting = null;
    }

    /** The content uri of picture POS of the picture folder, newest first, as the media store lists it. */
    private Uri picture(int pos, Application app) {
        // Newest first by date_added. The sample photos' times are a minute apart, so POS 0 is
        // photo1, 1 is photo2 and 2 is photo3.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data"}, null, null, "date_added DESC")) {
            for (int n = 0; c.moveToNext(); ) {
                // `n++` runs only for rows under the picture folder, because of the short-circuit,
                // so POS counts only those rows and skips images elsewhere in storage.
                if (c.getString(1).startsWith(pictures.getPath() + "/") && n++ == pos) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                }
            }
        }
        // Reached when POS is at or beyond the number of matching pictures.
        throw new IllegalArgumentException("no picture " + pos + " in " + pictures);
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered; once it is dismissed this gives null even if an
        // earlier dialog still shows.
        return d != null && d.isShowing() ? d : null;
    }

    private int id(String name, Activity top) {
        // "android:button1" drops its 8-character prefix and looks up "button1" among the
        // platform's ids; any other name is looked up in the app's package.
        return name.startsWith("android:")
                ? top.getResources().getIdentifier(name.substring(8), "id", "android")
                : top.getResources().getIdentifier(name, "id", top.getPackageName());
    }

    /** The view by id name or @ClassName, looked up in the showing dialog first, then the screen. */
    private View find(String name) {
        Activity top = stack.peek().get();
        Dialog d = dialog();
        // The dialog is searched first, so a dialog button hides a view with the same id on the
        // screen behind it.
        View v = d != null ? lookup(d.getWindow().getDecorView(), name, top) : null;
        if (v == null) v = lookup(top.getWindow().getDecorView(), name, top);
        if (v == null) throw new IllegalStateException("no view " + name + " on " + top.getClass().getSimpleName());
        return v;
    }

    private View lookup(View root, String name, Activity top) {
        // An id name is resolved in the whole subtree by `findViewById`; only @ClassName uses the
        // walk below.
        if (!name.startsWith("@")) return root.findViewById(id(name, top));
        // Matches the exact simple class name, so a subclass with another name is not found. The
        // walk is depth-first and returns the first match in child order.
        if (root.getClass().getSimpleName().equals(name.substring(1))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = lookup(((ViewGroup) root).getChildAt(i), name, top);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Lets the clock and the app's worker threads run, following every screen that starts or ends. */
    private void settle(long millis) {
        // Time is spent in 100 ms slices: 1500 ms gives 15 slices, and 150 ms rounds up to 2.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The looper clock is simulated, but the app's worker threads and the local
                // servers run in real time; this real pause lets them make progress between
                // slices.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Followed on every slice, so a screen started midway is opened and gets its share of
            // the remaining time.
            follow();
        }
        // Only the latest toast text is logged; resetting keeps it from being logged again after
        // the next step.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            say("toast: " + toast);
            ShadowToast.reset();
        }
        Dialog d = dialog();
        if (d != null && d != shownDialog) {
            shownDialog = d;
            write(d.getWindow().getDecorView(), "dialog");
        }
    }

    private void follow() {
        if (stack.isEmpty()) return;
        Activity top = stack.peek().get();
        // One started intent is taken per slice; others queue for later slices. Plain
        // `startActivity` calls come through here too, with request code -1.
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null) {
            Intent intent = next.intent;
            // A permission request is answered at once with the current grant state, so a deny
            // step before the request makes the prompt refuse.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                answerPrompt(top);
            } else if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(top.getPackageName())
                    && !intent.getComponent().getClassName().startsWith("com.karumi.dexter")) {
                say("sent out: " + intent + (Intent.ACTION_CHOOSER.equals(intent.getAction())
                        ? " with " + intent.getParcelableExtra(Intent.EXTRA_INTENT) : ""));
                // Only `startActivityForResult` calls (code 0 or more) wait for `choose` or back;
                // plain starts are just logged.
                if (next.requestCode >= 0) {
                    waiting = next;
                    waitingScreen = top;
                }
            } else {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    open(Robolectric.buildActivity(type, intent), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // A copy is iterated because `close` removes from `stack`. Every finishing screen is
        // closed, not only the front one.
        for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
            if (c.get().isFinishing()) close(c);
        }
    }

    /** Answers the system's permission prompt with each permission's current state. */
    private void answerPrompt(Activity top) {
        ShadowActivity.PermissionsRequest prompt = shadowOf(top).getLastRequestedPermission();
        int[] results = new int[prompt.requestedPermissions.length];
        // Each result repeats `checkSelfPermission`: granted after the initial grant, denied after
        // a deny step.
        for (int i = 0; i < results.length; i++) results[i] = top.checkSelfPermission(prompt.requestedPermissions[i]);
        say("permission prompt answered with the permissions' state");
        top.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);
    }

    /** Ends a finished screen; when it was on top, its result goes to the screen below it. */
    private void close(ActivityController<? extends Activity> done) {
        Activity a = done.get();
        // Read before removal, since afterwards the head is already the screen below.
        boolean wasTop = stack.peek() == done;
        // The position in `stack` is also the position in `startIntents`, because `open` pushes
        // both together.
        Intent started = (Intent) startIntents.toArray()[indexOf(done)];
        startIntents.remove(started);
        stack.remove(done);
        // The result is read before the screen is destroyed, then handed to the screen below.
        int code = shadowOf(a).getResultCode();
        Intent data = shadowOf(a).getResultIntent();
        done.pause().stop().destroy();
        say("finished " + a.getClass().getSimpleName() + " result " + code);
        if (wasTop && !stack.isEmpty()) {
            Activity below = stack.peek().get();
            // The screen below is resumed before it gets the result, with the intent that started
            // the finished screen. When the finished screen was not in front, no result is
            // delivered.
            stack.peek().resume();
            shadowOf(below).receiveResult(started, code, data);
            write(below.getWindow().getDecorView(), below.getClass().getSimpleName());
        }
    }

    /**
     * Counts from the head, the front screen being 0, matching the order of `startIntents`; gives
     * -1 when absent.
     */
    private int indexOf(ActivityController<? extends Activity> c) {
        int i = 0;
        for (ActivityController<? extends Activity> x : stack) {
            if (x == c) return i;
            i++;
        }
        return -1;
    }

    private void open(ActivityController<? extends Activity> controller, Intent intent) {
        // Only the previous front screen is paused; it is resumed in `close` when the new one
        // finishes.
        if (!stack.isEmpty()) stack.peek().pause();
        stack.push(controller);
        startIntents.push(intent);
        // `setup` drives the screen through create, start, resume and becoming visible.
        controller.setup();
        // Runs the work the screen posted while starting, so the capture below shows a laid-out
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        say("opened " + controller.get().getClass().getSimpleName());
        write(controller.get().getWindow().getDecorView(), controller.get().getClass().getSimpleName());
    }

    private void write(View root, String name) {
        // A view with no size yet is skipped without taking a number, so the numbering stays
        // gapless.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // Two digits keep the names sorted up to 99 captures; the 100th gets three digits.
        File f = new File(out, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        say("wrote " + f);
    }

    /** A few plain photos: a dark figure on a light, even background, one colour each. */
    private static void writeSamplePhotos(File dir) throws Exception {
        dir.mkdirs();
        // Three figure colours, one per photo, so photo1 to photo3.
        int[] figures = {Color.rgb(40, 60, 160), Color.rgb(160, 40, 60), Color.rgb(30, 120, 50)};
        for (int i = 0; i < figures.length; i++) {
            Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.rgb(235, 235, 225));
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(figures[i]);
            // A head circle and a body rectangle on a 480×640 picture, all inside the frame.
            c.drawCircle(240, 200, 80, p);
            c.drawRect(150, 290, 330, 600, p);
            try (FileOutputStream o = new FileOutputStream(new File(dir, "photo" + (i + 1) + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            // Each photo is a minute older than the one before it, so their date_added seconds
            // differ and newest first is photo1, photo2, photo3.
            new File(dir, "photo" + (i + 1) + ".png").setLastModified(System.currentTimeMillis() - i * 60000L);
        }
    }

    /** A few plain stickers for the sticker server: a solid circle each, on a clear ground. */
    private static File writeStickers(File dir) throws Exception {
        dir.mkdirs();
        int[] colors = {Color.rgb(229, 57, 53), Color.rgb(30, 136, 229), Color.rgb(67, 160, 71)};
        for (int i = 0; i < colors.length; i++) {
            Bitmap b = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(colors[i]);
            // The bitmap starts fully transparent, so only the circle of radius 100 in the 256 px
            // square is opaque.
            new Canvas(b).drawCircle(128, 128, 100, p);
            try (FileOutputStream o = new FileOutputStream(new File(dir, "sticker" + (i + 1) + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
        // Returned so it can be passed straight to `StickerServer.start` as the folder to serve.
        return dir;
    }

    private static void say(String s) {
        // Every line gets the same prefix, so the run's log can be told apart from the app's own
        // output.
        System.out.println("[start] " + s);
    }
}
