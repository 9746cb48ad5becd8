/*
 * When run, builds and shows a rating dialog on the activity that cannot be cancelled. It sizes
 * the window to the display's full pixel size, then wires the rating bar to RatingListener and the
 * rate text to ExitClickListener, which closes the dialog and finishes the activity's task.
 */
package app.ui;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.selbenor.autobackground.backgroundchager.R;
import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

/**
 * Shows the rating dialog
 */
public class RateDialogRunnable implements Runnable {
    public final MainActivity activity;

    public RateDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Dialog rating_dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        // The feature must be requested before setContentView.
        rating_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics measures the whole display, including areas used by system bars, which
        // getMetrics would leave out.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        double pageHeight = (double) metrics.heightPixels;
        double pageWidth = (double) metrics.widthPixels;
        // Neither the back key nor an outside touch cancels it, so it closes only through its two
        // listeners.
        rating_dialog.setCancelable(false);
        rating_dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        // The 1.0 factors keep the full size, so a 1080x2340 display gives a 1080 by 2340 pixel
        // window.
        rating_dialog.getWindow().setLayout((int) ((pageWidth * 1.0d)), (int) ((pageHeight * 1.0d)));
        rating_dialog.setContentView(R.layout.rate_dialog);
        ((SimpleRatingBar) rating_dialog.findViewById(R.id.rate_bar)).setOnRatingBarChangeListener(new RatingListener(activity, rating_dialog));
        ((TextView) rating_dialog.findViewById(R.id.rate)).setOnClickListener(new ExitClickListener(activity, rating_dialog));
        rating_dialog.show();
    }
}
