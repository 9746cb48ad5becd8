/*
 * Shows a picture read from the path in the "output" intent extra, uploads it, and turns the reply
 * into a cut-out of that picture. processImage posts the file with a RemoveProgressCallback, whose
 * constructor shows the progress dialog. onSuccess decodes the reply as a mask, scales the
 * original to the mask's size, keeps the original's pixels only where the mask is opaque, and
 * displays the result. The chosen picture goes back through the static AppState.previewBitmap,
 * with resultMode set to 1 for the original or 0 for the processed one. progressDialog must exist
 * before processImage runs, because the callback's constructor uses it.
 */
package com.selbenor.autobackground.backgroundchager;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import app.erase.gesture.AppState;
import app.erase.gesture.BitmapUtils;

import com.airbnb.lottie.LottieAnimationView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

public class AutoRemoveActivity extends Activity {

    /**
     * DST_IN keeps what is already on the canvas and multiplies its alpha by the source's alpha,
     * so drawing the mask with this paint erases wherever the mask is transparent.
     */
    public static final Paint maskPaint;

    static {
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }
    public ImageView imageView;
    public ImageView backgroundView;
    public LinearLayout backButton;
    public LinearLayout nextButton;
    public String outputPath = null;
    /**
     * Static, so they are shared across instances; onCreate resets both to null at the start of
     * each run.
     */
    public static Bitmap originalBitmap = null;
    public static Bitmap processedBitmap = null;
    public static int resultMode = 0;
    public Dialog progressDialog;
    /**
     * Building an instance shows the progress dialog, so each upload shows it again.
     */
    public class RemoveProgressCallback extends AsyncHttpResponseHandler{

        @Override
        public void onSuccess(int code, Header[] headers, byte[] data) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable=true;
            // An answer that is no picture decodes to null and is reported like a failed request.
            Bitmap alphaBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
            if (alphaBitmap == null) {
                onFailure(code, headers, data, null);
                return;
            }
            Bitmap original = originalBitmap;
            // Stretches the original to the mask's size without filtering so the two line up pixel
            // for pixel. It also replaces the static original, so a later skip returns this scaled
            // copy.
            original = Bitmap.createScaledBitmap(original, alphaBitmap.getWidth(), alphaBitmap.getHeight(), false);
            originalBitmap = original;
            // Keep only the parts of the original that the returned mask leaves opaque
            Bitmap bg = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cavas = new Canvas(bg);
            cavas.drawBitmap(original, 0, 0, null);
            cavas.drawBitmap(alphaBitmap, 0, 0, maskPaint);
            processedBitmap = bg;
            imageView.setImageBitmap(bg);
            progressDialog.dismiss();
        }

        public RemoveProgressCallback() {
            super();
            // Not cancelable, so the back key cannot dismiss the dialog while the upload runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onProgress(long current, long total) {
            // Converts bytes to a whole percentage with integer division; 512 of 2048 gives 25.
            current = current * 100 / total;
            progressDialog.setTitle(getResources().getString(R.string.auto_remvoing_image)+" "+current);
            // Shows the dialog again if it has been hidden.
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
            progressDialog.dismiss();
            Toast.makeText(AutoRemoveActivity.this, "Can not process with auto erase try manual erase", Toast.LENGTH_SHORT).show();
        }
    }



    public void processImage(String path)
    {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            File file = new File(path);
            // A missing file throws here and the catch below swallows it; no callback is built, so
            // no dialog appears and nothing is posted.
            if (!file.exists()) {
                throw new FileNotFoundException();
            }
            params.put("image", file);
            // 60000 ms, that is a 60-second timeout.
            client.setTimeout(60000);

            String url = AppState.tempPath;
            // The callback is built as an argument, so the dialog is shown before the request is
            // sent.
            client.post(url, params, new RemoveProgressCallback());
        }
        catch(Exception e)
        {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_remove);
        // The status-bar colour calls need API 21 or higher.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        outputPath =  getIntent().getStringExtra("output");
        // The tiled background is sized to the screen height less 50 dp.
        int screenHeight = ((dm.heightPixels-BitmapUtils.dpToPx(this,50)));
        int screenWidth = dm.widthPixels;
        backButton=((LinearLayout)findViewById(R.id.back));
        nextButton=((LinearLayout)findViewById(R.id.next));
        backgroundView =(ImageView) findViewById(R.id.tbg_img);
        backgroundView.setImageBitmap(null);
        backgroundView.setImageBitmap(BitmapUtils.createTiledBitmap(this,R.drawable.tbg1,screenWidth,screenHeight));
        // Clears any results left over from an earlier run, so that the null checks below and the
        // yes handler only see this run's bitmaps.
        originalBitmap = null;
        processedBitmap = null;
        View v = LayoutInflater.from(this).inflate(R.layout.progress_dialog,null);
        // Built once and reused by every upload; the Lottie animation inside it loops for as long
        // as the dialog exists.
        progressDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        progressDialog.setContentView( v);
        final LottieAnimationView animationView = (LottieAnimationView)v.findViewById(R.id.img);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.playAnimation();
        if(outputPath!=null) {
            try {
                // decodeFile returns null for an unreadable file, and that case leads to the error
                // dialog below.
                originalBitmap = BitmapFactory.decodeFile(outputPath);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }else {
            Toast.makeText(this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the code below still runs; originalBitmap stays
            // null, so the error dialog is shown as well.
            finish();
        }
        if(originalBitmap == null){
            Activity activity = this;
            AlertDialog alert = new AlertDialog.Builder(activity,android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle(getResources().getString(R.string.title_error))
                    .setMessage(getResources().getString(R.string.import_error))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    }).create();
            alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
            alert.show();
        }else {
            // imageView is only set here, which is also the only path that starts an upload, so
            // onSuccess always finds it assigned.
            imageView = (ImageView) findViewById(R.id.imageView);
            imageView.setImageBitmap(originalBitmap);
        }
        // Only a picture that could be read here is uploaded; otherwise the error dialog above
        // closes the screen.
        if (originalBitmap != null) {
            processImage(outputPath);
        }
        final LinearLayout skip = ((LinearLayout)findViewById(R.id.skip));
        LinearLayout retry = ((LinearLayout)findViewById(R.id.retry));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-uploads the same file with a new client and callback.
                processImage(outputPath);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping returns the original picture with resultMode 1.
                resultMode=1;
                AppState.previewBitmap = originalBitmap;
                AutoRemoveActivity.this.setResult(Activity.RESULT_OK);
                AutoRemoveActivity.this.finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog: no returns the original, yes returns the processed picture.
                final Dialog dialog = new Dialog(AutoRemoveActivity.this);
                View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.dialog_done, null);
                final TextView no = (TextView) view.findViewById(R.id.no);
                final TextView yes = (TextView) view.findViewById(R.id.yes);
                dialog.setContentView(view);
                dialog.show();
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultMode=1;
                        AppState.previewBitmap = originalBitmap;
                        AutoRemoveActivity.this.setResult(Activity.RESULT_OK);
                        dialog.dismiss();
                        AutoRemoveActivity.this.finish();
                    }});
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no processed result the screen still closes but setResult is never
                        // called, so the caller receives the default RESULT_CANCELED.
                        if(processedBitmap == null)
                        {
                            Toast.makeText(AutoRemoveActivity.this, "Can not process with auto erase try manual erase", Toast.LENGTH_SHORT).show();
                        }else{
                            resultMode=0;
                            AppState.previewBitmap = processedBitmap;
                            AutoRemoveActivity.this.setResult(Activity.RESULT_OK);
                        }
                        dialog.dismiss();
                        AutoRemoveActivity.this.finish();
                    }});
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
