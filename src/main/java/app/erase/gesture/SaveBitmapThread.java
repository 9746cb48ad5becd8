/*
 * Saves the erased result from a background thread. It waits up to one second, then queues the
 * write on the UI thread. There the editor's final bitmap is written as PNG data to a fixed file
 * in MainActivity.cutOutDir, announced to the media scanner and recycled. After queuing the write,
 * the thread asks EraseActivity to dismiss the progress dialog. On any failure, the queued code
 * clears that dialog's dismiss listener and shows a toast.
 */
package app.erase.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

public class SaveBitmapThread extends Thread {

    public final EraseActivity activity;
    public SaveBitmapThread(EraseActivity eraseActivity) {
        activity = eraseActivity;
    }

    public void run() {

        try {
            // wait(1000) needs this object's monitor, which the synchronized block holds, and
            // returns after at most a second.
            synchronized(this) {
                wait(1000);
                // Bitmap work and toasts run on the UI thread. runOnUiThread only queues this code
                // from here, so the thread goes on without waiting for the save.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Bitmap finalBitmap = EraseActivity.editorView.getFinalBitmap();
                        File saveDir = MainActivity.cutOutDir;
                        if (!saveDir.exists() && !saveDir.mkdirs()) {
                            // Nothing was saved, so the dialog's closing must not open the
                            // auto-remove screen.
                            activity.progressDialog.setOnDismissListener(null);
                            Toast.makeText(activity.getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The name is fixed, so each save overwrites the previous file; the
                            // File is also kept on the activity.
                            File file = activity.outputFile = new File(saveDir.getPath() + File.separator + "croped_image.jpg");
                            try {
                                if (!file.exists()) {
                                    activity.outputFile.createNewFile();
                                }
                                try (FileOutputStream stream = new FileOutputStream(activity.outputFile)) {
                                    // PNG keeps erased areas transparent; the quality value of 100
                                    // has no effect on PNG output.
                                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    // outputBitmap keeps a reference to a bitmap that is recycled a
                                    // few lines later.
                                    EraseActivity.outputBitmap = finalBitmap;
                                    stream.flush();
                                }
                                finalBitmap.recycle();
                                // The scan broadcast asks the media scanner to index the new file
                                // so gallery apps can list it.
                                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                        Uri.fromFile(activity.outputFile)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                activity.progressDialog.setOnDismissListener(null);
                                Toast.makeText(activity.getApplicationContext(), "Can't save image.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }
        } catch (InterruptedException ex) {
            // If the wait is interrupted nothing is queued, and the dialog is still dismissed
            // below.
            ex.printStackTrace();
        }

       // Called right after the save is queued, without waiting for it to finish.
       EraseActivity.dismissProgressDialog(activity);
    }
}
