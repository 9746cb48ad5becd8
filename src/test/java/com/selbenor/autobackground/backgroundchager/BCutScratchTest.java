package com.selbenor.autobackground.backgroundchager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import app.erase.gesture.AppState;
import com.airbnb.lottie.LottieAnimationView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import java.io.*;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BCutScratchTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    static void shot(View root, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/Bshots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static void idle() throws Exception { for (int i=0;i<60;i++){ Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); } }
    @Test public void shots() throws Exception {
        File a1 = BCutGalleryTest.png(new File(tmp.getRoot(), "Beach/a.png"), 1000, Color.WHITE, Color.RED);
        host.RemovalServer s = host.RemovalServer.start(); AppState.tempPath = s.url();
        AutoRemoveActivity r = Robolectric.buildActivity(AutoRemoveActivity.class, new Intent(RuntimeEnvironment.getApplication(), AutoRemoveActivity.class).putExtra("output", a1.getPath())).setup().get();
        idle(); idle();
        shot(r.getWindow().getDecorView(), "autoremove");
        View v = LayoutInflater.from(r).inflate(R.layout.progress_dialog, null);
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        v.layout(0,0,320,470);
        idle();
        ((LottieAnimationView) v.findViewById(R.id.img)).setProgress(0.5f);
        shot(v, "progress");
        r.findViewById(R.id.next).performClick(); idle();
        Dialog dd = ShadowDialog.getLatestDialog();
        shot(dd.getWindow().getDecorView(), "donedialog");
        s.stop();
    }
}
