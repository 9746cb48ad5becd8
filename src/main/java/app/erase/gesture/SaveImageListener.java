/*
 * Dialog button handler that saves what the BlenderActivity frame view shows as a JPEG and opens
 * SaveActivity on it. It renders the frame through its drawing cache and writes the bitmap into a
 * folder under external storage. It then passes the file's absolute path to SaveActivity as the
 * savedImagePath extra, asks SplashActivity to show an interstitial ad and closes the dialog.
 */
package app.erase.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;
import com.selbenor.autobackground.backgroundchager.R;
import com.selbenor.autobackground.backgroundchager.SaveActivity;
import com.selbenor.autobackground.backgroundchager.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImageListener implements View.OnClickListener {

    public final BlenderActivity activity;
    public final AlertDialog dialog;

    public SaveImageListener(BlenderActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // invalidate() followed by enabling the cache lets getDrawingCache build a bitmap of the
        // frame's current contents.
        activity.findViewById(R.id.frame).invalidate();
        activity.findViewById(R.id.frame).setDrawingCacheEnabled(true);

        // The cached bitmap belongs to the view and is released once the cache is disabled, so it
        // is compressed before either setDrawingCacheEnabled(false) call.
        Bitmap drawingCache = activity.findViewById(R.id.frame).getDrawingCache();
        // The folder is named after AppConstants.appName, the one My Album lists, and is created if needed.
        File dir = new File(Environment.getExternalStorageDirectory() + "/"
                + AppConstants.appName);
        // The result of mkdirs is not checked; if the folder cannot be made, the FileOutputStream
        // below throws and the error branch runs.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each save is named "Img" plus the current time in milliseconds plus ".jpg"; if a file
        // with that name already exists, it is deleted first.
        File outFile = new File(dir, "Img" + System.currentTimeMillis() + ".jpg");
        if (outFile.exists()) {
            outFile.delete();
        }
        // A write failure is told to the user, who stays on this screen; the stream is closed
        // either way.
        try (FileOutputStream stream = new FileOutputStream(outFile)) {
            // Quality 100 is the highest JPEG setting; flush pushes the written bytes out before
            // try-with-resources closes the stream.
            drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            activity.findViewById(R.id.frame).setDrawingCacheEnabled(false);
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.sdcard_error), Toast.LENGTH_LONG)
                    .show();
            dialog.dismiss();
            return;
        }

        String pathOfBmp = outFile.getAbsolutePath();
        activity.findViewById(R.id.frame).setDrawingCacheEnabled(false);
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.image_save_message), Toast.LENGTH_LONG)
                .show();
        // The image reaches SaveActivity only as the savedImagePath string extra.
        Intent secondIntent = new Intent(activity.getApplicationContext(),
                SaveActivity.class);
        secondIntent.putExtra("savedImagePath", pathOfBmp);
        activity.startActivity(secondIntent);
        // The ad is requested after SaveActivity has been started, and the dialog is dismissed
        // last.
        SplashActivity.showInterstitialAd();
        dialog.dismiss();
    }
}
