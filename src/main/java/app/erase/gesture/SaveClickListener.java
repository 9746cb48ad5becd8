/*
 * Builds the final cut-out image on click and opens BlenderActivity to show it. The editor's
 * bitmap is fitted to the original size plus a 42 dp border on every side, then the border is
 * cropped off and the result is scaled to exactly the original size. That result is combined with
 * the original bitmap through maskBitmapWith, and the outcome is stored in both
 * EraseActivity.outputBitmap and AppState.previewBitmap. An OutOfMemoryError anywhere in this
 * chain shows a toast and skips the launch.
 */
package app.erase.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;
import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class SaveClickListener implements View.OnClickListener {

    public final EraseActivity activity;
    public  SaveClickListener(EraseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        EraseActivity.outputBitmap = EraseActivity.editorView.getFinalBitmap();
        // If getFinalBitmap returns null, the click does nothing.
        if (EraseActivity.outputBitmap != null) {
            try {


                final int border = BitmapUtils.dpToPx(activity, 42);

                // For example, an original of 1000x800 with a border of 126 px (42 dp at 3x
                // density) gives a target of 1252x1052.
                final int targetWidth = EraseActivity.originalWidth + border + border;
                final int targetHeight = EraseActivity.originalHeight + border + border;

                EraseActivity.outputBitmap = BitmapUtils.scaleBitmapToFit(EraseActivity.outputBitmap, targetWidth, targetHeight);

                // Cut the border off again
                EraseActivity.outputBitmap = Bitmap.createBitmap(EraseActivity.outputBitmap, border, border, EraseActivity.outputBitmap.getWidth() - border - border, EraseActivity.outputBitmap.getHeight() - border - border);


                // This forces the exact original dimensions, so the result lines up pixel for
                // pixel with originalBitmap in the mask step.
                EraseActivity.outputBitmap = Bitmap.createScaledBitmap(EraseActivity.outputBitmap, EraseActivity.originalWidth, EraseActivity.originalHeight, true);

                EraseActivity.outputBitmap = BitmapUtils.maskBitmapWith(activity.originalBitmap, EraseActivity.outputBitmap);

                AppState.previewBitmap = EraseActivity.outputBitmap;

                Intent intent = new Intent(activity, BlenderActivity.class);
                activity.startActivity(intent);

            }catch (OutOfMemoryError e)
            {
                e.printStackTrace();
                Toast.makeText(activity, "Not enough memory for this image", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
