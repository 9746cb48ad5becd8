/*
 * Saves the rendered frame view as a JPEG and moves on to the save screen. It takes the frame's
 * drawing cache bitmap and writes it at quality 100 under the external storage root, in a folder
 * named after AppConstants.appName. On success it shows a toast, starts SaveActivity with the file
 * path and shows an interstitial ad. Both outcomes turn the cache off and dismiss the dialog.
 */
package app.erase.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selbenor.autobackground.backgroundchager.MosaicActivity;
import com.selbenor.autobackground.backgroundchager.R;
import com.selbenor.autobackground.backgroundchager.SaveActivity;
import com.selbenor.autobackground.backgroundchager.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImageClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final MosaicActivity activity;

    public SaveImageClickListener(MosaicActivity parentActivity, AlertDialog dialog) {
        this.activity = parentActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The view is invalidated and its cache enabled before getDrawingCache, so the bitmap
        // reflects its current drawing.
        activity.findViewById(R.id.frame).invalidate();
        activity.findViewById(R.id.frame).setDrawingCacheEnabled(true);
        Bitmap b = activity.findViewById(R.id.frame).getDrawingCache();
        // The folder name comes from AppConstants.appName; the folder is created only when it
        // doesn't exist.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/"
                + AppConstants.appName);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // Names the file Img followed by the current epoch milliseconds, for example
        // Img1700000000000.jpg.
        String fname = "Img" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);

        // A file with the same name is removed before writing.
        if (file.exists()) {
            file.delete();
        }

        // If writing fails, the user is told and stays on this screen; the stream is closed
        // either way.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality setting.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception ee) {
            ee.printStackTrace();
            activity.findViewById(R.id.frame).setDrawingCacheEnabled(false);
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(
                    R.string.sdcard_error), Toast.LENGTH_LONG).show();
            dialog.dismiss();
            return;
        }

        String savedImage = file.getAbsolutePath();
        // The cache is turned off only after compress, because disabling it can release the bitmap
        // b points to.
        activity.findViewById(R.id.frame).setDrawingCacheEnabled(false);
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(
                R.string.image_save_message), Toast.LENGTH_LONG).show();
        Intent saveIntent = new Intent(activity.getApplicationContext(), SaveActivity.class);
        // SaveActivity receives the absolute file path under the key savedImagePath.
        saveIntent.putExtra("savedImagePath", savedImage);
        activity.startActivity(saveIntent);
        // The ad is requested after the save screen is started and before the dialog is dismissed.
        SplashActivity.showInterstitialAd();
        dialog.dismiss();
    }
}
