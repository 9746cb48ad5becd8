package app.erase.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;
import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class SaveClickListener implements View.OnClickListener {

    public final EraseActivity activity;
    public  SaveClickListener(EraseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        activity.sampleBitmap = EraseActivity.editorView.getFinalBitmap();
        if (activity.sampleBitmap != null) {
            try {


                // A 42 dp border is added on each side before fitting and then cut off, so the
                // result keeps the image size without the margin.
                final int border = BitmapUtils.dpToPx(activity, 42);

                final int targetWidth = activity.imageWidth + border + border;
                final int targetHeight = activity.imageHeight + border + border;

                activity.sampleBitmap = BitmapUtils.scaleBitmapToFit(activity.sampleBitmap, targetWidth, targetHeight);

                // Cut the border off again
                activity.sampleBitmap = Bitmap.createBitmap(activity.sampleBitmap, border, border, activity.sampleBitmap.getWidth() - border - border, activity.sampleBitmap.getHeight() - border - border);


                activity.sampleBitmap = Bitmap.createScaledBitmap(activity.sampleBitmap, activity.imageWidth, activity.imageHeight, true);

                // The edited result is applied as a mask to the original bitmap and shared through
                // static fields for the next screen.
                EraseActivity.sampleBitmap = activity.sampleBitmap = BitmapUtils.maskBitmapWith(activity.originalBitmap, activity.sampleBitmap);

                PreviewHolder.previewBitmap = activity.sampleBitmap;

                Intent intent = new Intent(activity, BlenderActivity.class);
                activity.startActivity(intent);

            }catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
        }
    }
}
