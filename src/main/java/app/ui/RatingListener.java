package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

/**
 * Any rating change sends the user to the app's store page, whatever value was picked.
 */
public class RatingListener implements SimpleRatingBar.c_2 {
    public final MainActivity activity;
    public final Dialog dialog;

    public RatingListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void a(SimpleRatingBar simpleRatingBar, float v, boolean b) {

        final String appPackageName = activity.getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName));
        // 268468224 is FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK.
        intent.setFlags(268468224);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Without a market handler startActivity throws, so the user gets a long toast
            // instead.
            Toast.makeText(activity, "You don't have Google Play installed", 1).show();
        }
        // Runs on both paths so the dialog never stays open.
        dialog.dismiss();
    }
}
