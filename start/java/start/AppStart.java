package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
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

import com.selbenor.autobackground.backgroundchager.splash.SplashActivity;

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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric as a device would. It puts a few plain photos into the
 * picture folder, starts the host stand-ins (MediaStore, removal server, sticker server), launches
 * the manifest's launcher activity, lets the splash delay pass, and writes a PNG of every screen
 * under target/start/. The user's actions come from -Dstart.steps, separated by ';':
 *   tap ID | menu ID | pick ID POS | seek ID PROGRESS | type ID TEXT | drag ID X1,Y1 X2,Y2 | back |
 *   wait MS | deny
 * ID is a view id name (android:button1 for a dialog button) or @ClassName for the first view of
 * that class; drag points are fractions of the view's size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> startIntents = new ArrayDeque<>();
    private final File out = new File("target/start");
    private int shot;
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        out.mkdirs();
        for (File f : out.listFiles()) f.delete();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        writeSamplePhotos(new File(pictures, "Samples"));
        MediaStoreStandIn.install(pictures);
        RemovalServer removal = RemovalServer.start();
        StickerServer stickers = StickerServer.start();
        AppState.tempPath = removal.url();
        AppConstants.stickerListUrl = stickers.listUrl();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        try {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            say("launch " + launcher.getComponent().getClassName());
            open(Robolectric.buildActivity(SplashActivity.class, launcher), launcher);
            settle(7000);
            for (String step : System.getProperty("start.steps", "").split(";")) {
                if (step.trim().isEmpty()) continue;
                say("step: " + step.trim());
                act(step.trim().split(" ", 3), app);
                settle(1500);
                Activity top = stack.peek().get();
                write(top.getWindow().getDecorView(), top.getClass().getSimpleName());
            }
        } finally {
            removal.stop();
            stickers.stop();
        }
    }

    private void act(String[] a, Application app) {
        Activity top = stack.peek().get();
        switch (a[0]) {
            case "tap": find(a[1]).performClick(); break;
            case "back":
                if (dialog() != null) dialog().onBackPressed(); else top.onBackPressed();
                break;
            case "wait": settle(Long.parseLong(a[1])); break;
            case "deny": shadowOf(app).denyPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"); break;
            case "menu": {
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id(a[1], top)));
                break;
            }
            case "pick": {
                View list = find(a[1]);
                int pos = Integer.parseInt(a[2]);
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).findViewHolderForAdapterPosition(pos).itemView.performClick();
                } else if (list instanceof AdapterView) {
                    AdapterView<?> view = (AdapterView<?>) list;
                    View child = view.getChildAt(pos - view.getFirstVisiblePosition());
                    view.performItemClick(child, pos, view.getItemIdAtPosition(pos));
                } else {
                    ((ViewGroup) list).getChildAt(pos).performClick();
                }
                break;
            }
            case "seek": {
                SeekBar bar = (SeekBar) find(a[1]);
                SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
                if (l != null) l.onStartTrackingTouch(bar);
                bar.setProgress(Integer.parseInt(a[2]));
                if (l != null) l.onStopTrackingTouch(bar);
                break;
            }
            case "type": ((EditText) find(a[1])).setText(a.length > 2 ? a[2] : ""); break;
            case "drag": {
                String[] p = a[2].split(" ");
                drag(find(a[1]), p[0], p[1]);
                break;
            }
            default: throw new IllegalArgumentException("unknown step " + a[0]);
        }
    }

    private void drag(View v, String from, String to) {
        float[] s = point(v, from), e = point(v, to);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, s[0], s[1], 0));
        for (int i = 1; i <= 10; i++) {
            float x = s[0] + (e[0] - s[0]) * i / 10, y = s[1] + (e[1] - s[1]) * i / 10;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, e[0], e[1], 0));
    }

    private static float[] point(View v, String fractions) {
        String[] xy = fractions.split(",");
        return new float[]{Float.parseFloat(xy[0]) * v.getWidth(), Float.parseFloat(xy[1]) * v.getHeight()};
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private int id(String name, Activity top) {
        return name.startsWith("android:")
                ? top.getResources().getIdentifier(name.substring(8), "id", "android")
                : top.getResources().getIdentifier(name, "id", top.getPackageName());
    }

    /** The view by id name or @ClassName, looked up in the showing dialog first, then the screen. */
    private View find(String name) {
        Activity top = stack.peek().get();
        Dialog d = dialog();
        View v = d != null ? lookup(d.getWindow().getDecorView(), name, top) : null;
        if (v == null) v = lookup(top.getWindow().getDecorView(), name, top);
        if (v == null) throw new IllegalStateException("no view " + name + " on " + top.getClass().getSimpleName());
        return v;
    }

    private View lookup(View root, String name, Activity top) {
        if (!name.startsWith("@")) return root.findViewById(id(name, top));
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
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            follow();
        }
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
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null) {
            Intent intent = next.intent;
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(top.getPackageName())
                    && !intent.getComponent().getClassName().startsWith("com.karumi.dexter")) {
                say("sent out: " + intent + (Intent.ACTION_CHOOSER.equals(intent.getAction())
                        ? " with " + intent.getParcelableExtra(Intent.EXTRA_INTENT) : ""));
            } else {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    open(Robolectric.buildActivity(type, intent), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
            if (c.get().isFinishing()) close(c);
        }
    }

    /** Ends a finished screen; when it was on top, its result goes to the screen below it. */
    private void close(ActivityController<? extends Activity> done) {
        Activity a = done.get();
        boolean wasTop = stack.peek() == done;
        Intent started = (Intent) startIntents.toArray()[indexOf(done)];
        startIntents.remove(started);
        stack.remove(done);
        int code = shadowOf(a).getResultCode();
        Intent data = shadowOf(a).getResultIntent();
        done.pause().stop().destroy();
        say("finished " + a.getClass().getSimpleName() + " result " + code);
        if (wasTop && !stack.isEmpty()) {
            Activity below = stack.peek().get();
            stack.peek().resume();
            shadowOf(below).receiveResult(started, code, data);
            write(below.getWindow().getDecorView(), below.getClass().getSimpleName());
        }
    }

    private int indexOf(ActivityController<? extends Activity> c) {
        int i = 0;
        for (ActivityController<? extends Activity> x : stack) {
            if (x == c) return i;
            i++;
        }
        return -1;
    }

    private void open(ActivityController<? extends Activity> controller, Intent intent) {
        if (!stack.isEmpty()) stack.peek().pause();
        stack.push(controller);
        startIntents.push(intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        say("opened " + controller.get().getClass().getSimpleName());
        write(controller.get().getWindow().getDecorView(), controller.get().getClass().getSimpleName());
    }

    private void write(View root, String name) {
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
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
        int[] figures = {Color.rgb(40, 60, 160), Color.rgb(160, 40, 60), Color.rgb(30, 120, 50)};
        for (int i = 0; i < figures.length; i++) {
            Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.rgb(235, 235, 225));
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(figures[i]);
            c.drawCircle(240, 200, 80, p);
            c.drawRect(150, 290, 330, 600, p);
            try (FileOutputStream o = new FileOutputStream(new File(dir, "photo" + (i + 1) + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            new File(dir, "photo" + (i + 1) + ".png").setLastModified(System.currentTimeMillis() - i * 60000L);
        }
    }

    private static void say(String s) {
        System.out.println("[start] " + s);
    }
}
