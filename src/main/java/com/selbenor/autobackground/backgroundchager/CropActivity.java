/*
 * Lets the user crop an image passed as the intent's data URI. onCreate resolves the URI to a file
 * path, loads a bitmap scaled to the screen, and puts it in the crop view. If loading fails, a
 * dialog offers only a button that closes the screen. The done button stores the cropped result in
 * the static AppState.previewBitmap and starts EraseActivity, leaving this activity on the back
 * stack.
 */
package com.selbenor.autobackground.backgroundchager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.erase.gesture.AppState;
import app.erase.gesture.BitmapUtils;

import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity extends Activity {
    public CropImageView cropImageView;
    public Uri imageUri;

    public LinearLayout doneButton, backButton;

    /**
     * Stays null when no URI arrives or loading throws; the null check after loading relies on
     * this.
     */
    public Bitmap loadedBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        DisplayMetrics dimension = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dimension);
        Intent intent = getIntent();
        imageUri = intent.getData();
        doneButton = (LinearLayout) findViewById(R.id.btn_done);
        backButton = (LinearLayout) findViewById(R.id.btn_back);

        // Usable height is the screen height minus 50dp converted to pixels; the width is the full
        // screen width.
        int tempHeight = dimension.heightPixels - BitmapUtils.dpToPx(this, 50);
        int tempWidth = dimension.widthPixels;

        if (imageUri != null) {
            // scale the image to save on memory
            int maxSize = tempWidth > tempHeight ? tempWidth : tempHeight;

            String filePath;
            try {
                Cursor returnCursor = getContentResolver().query(imageUri, null, null, null, null);
                // A null cursor means the resolver could not query the URI, so its path component
                // is used directly.
                if (returnCursor == null) {
                    filePath = imageUri.getPath();
                } else {
                    try {
                        // If the row or the DATA column is missing, getString throws; finally
                        // still closes the cursor, and the outer catch falls back to the URI
                        // string.
                        returnCursor.moveToFirst();
                        filePath = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    } finally {
                        returnCursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to the raw uri when the path can't be resolved
                filePath = imageUri.toString();
            }
            try {
                loadedBitmap = BitmapUtils.loadScaledBitmap(filePath, maxSize);
            } catch (Exception ime) {
                ime.printStackTrace();
                loadedBitmap = null;
            }
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
            finish();
        }

        if (loadedBitmap == null) {
            final Activity activity = this;
            // The dialog cannot be cancelled, so the OK button is the only way out, and it
            // finishes the activity.
            AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle(getResources().getString(R.string.title_error))
                    .setMessage(getResources().getString(R.string.import_error))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(23)
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ((Activity) activity).finish();
                        }
                    })
                    .create();

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Sets the animation on the dialog window's attributes before show() displays it.
            lp.windowAnimations = R.style.DialogAnimation_;

            dialog.show();
        } else {

            // Rescales when either side exceeds the area, or when both are smaller; with a
            // 1080x1770 area, 1200x800 and 500x900 are rescaled, but 800x1770 is not.
            if (loadedBitmap.getWidth() > tempWidth || loadedBitmap.getHeight() > tempHeight || (loadedBitmap.getWidth() < tempWidth && loadedBitmap.getHeight() < tempHeight)) {
                loadedBitmap = BitmapUtils.scaleBitmapToFit(loadedBitmap, tempWidth, tempHeight);
            }
            cropImageView = (CropImageView) findViewById(R.id.cropimage);
            cropImageView.setFixedAspectRatio(false);
            cropImageView.setImageBitmap(loadedBitmap);
        }


        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The crop is passed through shared static state rather than intent extras.
                AppState.previewBitmap = cropImageView.getCroppedImage();
                startActivity(new Intent(CropActivity.this, EraseActivity.class));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The layout's back button calls this method too, so both ways out go through the same path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
