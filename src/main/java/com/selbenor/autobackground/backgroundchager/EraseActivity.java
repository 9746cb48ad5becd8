/*
 * Runs the background-erase editor screen. onCreate binds the toolbar views, gives each control a
 * listener object built from this activity, measures the screen, and one second later draws a
 * tiled backdrop and calls loadImage. loadImage scales AppState.previewBitmap on a worker thread,
 * pads it with a transparent margin and fits it to the screen. The worker then dismisses the
 * progress dialog, and the dialog's dismiss listener builds the editor view, the tinted overlay
 * and the brush cursor on the UI thread. The results are kept in public static fields. switchMode
 * changes which seek-bar panel and header text show for each tool, and onActivityResult reloads
 * the image after the auto-remove screen returns.
 */
package com.selbenor.autobackground.backgroundchager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.erase.gesture.AppState;
import app.erase.gesture.AutoModeClickListener;
import app.erase.gesture.BitmapUtils;
import app.erase.gesture.BrushCursorView;
import app.erase.gesture.EraseBackListener;
import app.erase.gesture.EraseButtonStateUpdater;
import app.erase.gesture.EraseCanvasView;
import app.erase.gesture.EraseHideListener;
import app.erase.gesture.EraseModeClickListener;
import app.erase.gesture.EraseShowListener;
import app.erase.gesture.EraseToggleListener;
import app.erase.gesture.LassoModeClickListener;
import app.erase.gesture.NoOpTouchListener;
import app.erase.gesture.OffsetSeekListener;
import app.erase.gesture.ProcessClickListener;
import app.erase.gesture.ProgressCallback;
import app.erase.gesture.RadiusSeekListener;
import app.erase.gesture.RedoClickListener;
import app.erase.gesture.RestoreModeClickListener;
import app.erase.gesture.SaveClickListener;
import app.erase.gesture.ThresholdSeekListener;
import app.erase.gesture.UndoClickListener;
import app.erase.gesture.ZoomModeClickListener;

import java.io.File;

public class EraseActivity extends AppCompatActivity {
    /**
     * Set in onCreate's delayed runnable from createCircleBitmap over the tbg1 drawable.
     */
    public static Bitmap tileBitmap = null;
    public static Bitmap outputBitmap = null;
    /**
     * Size of the fitted image before the 42dp margin is added; the dismiss listener uses these to
     * size the overlay and shader bitmaps.
     */
    public static int originalHeight = 0;
    public static int originalWidth = 0;
    /**
     * Mutable copy of the fitted image taken before padding; it is drawn into both the overlay and
     * the shader bitmap.
     */
    public static Bitmap originalBitmap = null;
    /**
     * Repeating shader over the padded, untinted original, fitted to screenWidth by
     * availableHeight.
     */
    public static BitmapShader originalShader = null;
    /**
     * Static and replaced on every successful load; it is null until the first import finishes,
     * and switchMode dereferences it.
     */
    public static EraseCanvasView editorView = null;

    public ImageView restoreButton;
    public BrushCursorView brushCursorView;
    public ImageView autoButton;
    public SeekBar thresholdSeekBar;
    public TextView redoCountText;
    public TextView undoCountText;
    public ImageView undoButton;
    public ProgressDialog progressDialog;
    public File outputFile;
    public ImageView magicButton;
    public ImageView brushButton;
    public ImageView overlayImageView;
    public ImageView eraseButton;
    public TextView headerText;
    /**
     * Display height minus 120dp, computed in onCreate; this and screenWidth form the box every
     * image is fitted into.
     */
    public int availableHeight;
    public RelativeLayout insideCutLayout;
    public ImageView lassoButton;
    public RelativeLayout autoRemoveButton;
    public SeekBar offsetSeekBar;
    public SeekBar autoOffsetSeekBar;
    public SeekBar lassoOffsetSeekBar;
    public RelativeLayout offsetSeekBarLayout;
    public RelativeLayout outsideCutLayout;
    public SeekBar radiusSeekBar;
    public ImageView redoButton;
    public ImageView backgroundImage;
    public int screenWidth;
    public ImageView zoomButton;
    public ProgressDialog processingDialog;
    public LinearLayout backButton;
    public LinearLayout lassoCutLayout;
    public LinearLayout offsetSeekLayout;
    public LinearLayout thresholdSeekLayout;
    public RelativeLayout seekContainer;
    public RelativeLayout mainLayout;
    public RelativeLayout autoButtonLayout;
    public RelativeLayout lassoButtonLayout;
    public RelativeLayout eraseButtonLayout;
    public RelativeLayout restoreButtonLayout;
    public RelativeLayout zoomButtonLayout;
    public RelativeLayout brushButtonLayout;

    /**
     * Holds several bitmaps in turn: the preview, then the scaled image, then the padded image,
     * and finally the fitted image that the editor receives.
     */
    public Bitmap sourceBitmap = null;

    public LinearLayout doneButton;

    /**
     * Written by the worker thread and read by the dismiss listener to choose between showing an
     * error and building the editor.
     */
    public boolean importFailed = false;

    /**
     * Static helper the worker thread calls on both the success and failure paths; the checks skip
     * a dialog that was never created or is no longer showing.
     */
    public static void dismissProgressDialog(EraseActivity activity){
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: ExitHandler.onExit runs first and then the activity
        // finishes, without calling super.
        ExitHandler.onExit();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.selbenor.autobackground.backgroundchager.R.layout.activity_eraser);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(com.selbenor.autobackground.backgroundchager.R.color.statusbarcolor));
        }

        AnimationUtils.loadAnimation(getApplicationContext(), com.selbenor.autobackground.backgroundchager.R.anim.slide_up);
        AnimationUtils.loadAnimation(getApplicationContext(), com.selbenor.autobackground.backgroundchager.R.anim.slide_down);
        AnimationUtils.loadAnimation(getApplicationContext(), com.selbenor.autobackground.backgroundchager.R.anim.scale_anim);
        this.offsetSeekBarLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.offset_seekbar_lay);
        this.seekContainer = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.rel_seek_container);
        this.headerText = (TextView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.headertext);
        this.mainLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.main_rel);
        this.thresholdSeekLayout = (LinearLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.lay_threshold_seek);
        this.offsetSeekLayout = (LinearLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.lay_offset_seek);
        this.lassoCutLayout = (LinearLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.lay_lasso_cut);
        this.insideCutLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.inside_cut_lay);
        this.outsideCutLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.outside_cut_lay);
        this.undoButton = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.btn_undo);
        this.redoButton = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.btn_redo);
        this.autoButton = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.autoi);
        this.magicButton = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.magic);
        this.eraseButton = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.erase_btn);
        this.restoreButton = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.restore_btn);
        this.lassoButton = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.lasso_btn);
        this.zoomButton = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.zoom_btn);
        this.backButton = (LinearLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.btn_back);
        this.doneButton = (LinearLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.btn_done);
        this.brushButton = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.btn_brush);
        this.undoCountText = (TextView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.txt_undo);
        this.redoCountText = (TextView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.txt_redo);
        this.backgroundImage = (ImageView) findViewById(com.selbenor.autobackground.backgroundchager.R.id.tbg_img);
        // Undo and redo start disabled; they stay that way until something calls setEnabled on
        // them, as updateView does.
        this.undoButton.setEnabled(false);
        this.redoButton.setEnabled(false);
        this.autoButtonLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.auto_btn_rel);
        this.lassoButtonLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.lasso_btn_rel);
        this.eraseButtonLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.erase_btn_rel);
        this.restoreButtonLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.restore_btn_rel);
        this.zoomButtonLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.zoom_btn_rel);
        this.brushButtonLayout = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.brush_btn_rel);
        this.offsetSeekBar = (SeekBar) findViewById(com.selbenor.autobackground.backgroundchager.R.id.offset_seekbar);
        this.autoOffsetSeekBar = (SeekBar) findViewById(com.selbenor.autobackground.backgroundchager.R.id.offset_seekbar1);
        this.lassoOffsetSeekBar = (SeekBar) findViewById(com.selbenor.autobackground.backgroundchager.R.id.offset_seekbar2);

        LinearLayout al = (LinearLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.autoremovelin);
        this.autoRemoveButton = (RelativeLayout) findViewById(com.selbenor.autobackground.backgroundchager.R.id.autor);
        // If tempPath is empty, the auto-remove row is hidden. If tempPath is null, equals throws,
        // the empty catch swallows the exception and the row stays visible.
        try {
            if (AppState.tempPath.equals("")) {
                al.setVisibility(View.GONE);
            }
        } catch (Exception esd) {
        }

        // One listener instance serves all three offset bars, in the erase/restore, auto and lasso
        // panels.
        OffsetSeekListener offsetSeekListener = new OffsetSeekListener(EraseActivity.this);
        this.offsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        this.autoOffsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        this.lassoOffsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);

        this.radiusSeekBar = (SeekBar) findViewById(com.selbenor.autobackground.backgroundchager.R.id.radius_seekbar);
        this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(EraseActivity.this));

        this.thresholdSeekBar = (SeekBar) findViewById(com.selbenor.autobackground.backgroundchager.R.id.threshold_seekbar);
        this.thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener(EraseActivity.this));

        this.offsetSeekLayout.setOnTouchListener(new NoOpTouchListener(EraseActivity.this));
        this.backButton.setOnClickListener(new EraseBackListener(EraseActivity.this));
        this.autoRemoveButton.setOnClickListener(new ProcessClickListener(EraseActivity.this));
        this.doneButton.setOnClickListener(new SaveClickListener(EraseActivity.this));

        this.outsideCutLayout.setOnClickListener(new EraseHideListener(EraseActivity.this));
        this.insideCutLayout.setOnClickListener(new EraseShowListener(EraseActivity.this));
        this.undoButton.setOnClickListener(new UndoClickListener(EraseActivity.this));
        this.brushButtonLayout.setOnClickListener(new EraseToggleListener(EraseActivity.this));
        this.redoButton.setOnClickListener(new RedoClickListener(EraseActivity.this));
        this.autoButtonLayout.setOnClickListener(new AutoModeClickListener(EraseActivity.this));
        this.lassoButtonLayout.setOnClickListener(new LassoModeClickListener(EraseActivity.this));
        this.eraseButtonLayout.setOnClickListener(new EraseModeClickListener(EraseActivity.this));
        this.restoreButtonLayout.setOnClickListener(new RestoreModeClickListener(EraseActivity.this));
        this.zoomButtonLayout.setOnClickListener(new ZoomModeClickListener(EraseActivity.this));

        getSharedPreferences("MyPrefs", 0);
        // Pixel size of the default display. For example, if dpToPx returns 360 for 120dp, a 1080
        // by 1920 display gives a fitting box of 1080 by 1560.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        this.availableHeight = height - BitmapUtils.dpToPx(EraseActivity.this, 120);

        // A view's postDelayed runs on the UI thread, which loadImage needs because it shows a
        // ProgressDialog before starting its worker.
        this.mainLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The backdrop is built at the same size as the fitting box used for the edited
                // image.
                EraseActivity.this.backgroundImage.setImageBitmap(BitmapUtils.createTiledBitmap(EraseActivity.this, com.selbenor.autobackground.backgroundchager.R.drawable.tbg1, EraseActivity.this.screenWidth, EraseActivity.this.availableHeight));
                EraseActivity.tileBitmap = BitmapUtils.createCircleBitmap(EraseActivity.this, com.selbenor.autobackground.backgroundchager.R.drawable.tbg1);
                EraseActivity.this.loadImage();
            }
        }, 1000);
    }

    /**
     * Posts to the UI thread, so the view's undo/redo callbacks can call it from any thread.
     */
    public void updateView(final TextView textView, final int count, final ImageView imageView, final int backgroundRes, final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setBackgroundResource(backgroundRes);
                imageView.setEnabled(enabled);
                textView.setText(String.valueOf(count));
            }
        });
    }

    /**
     * n is a layout id compared with each tool's *_btn_lay id. Each check is a separate if, so an
     * id that matches none of them changes no panel or header but still hides the overlay and
     * pushes the scale.
     */
    public void switchMode(int n) {
        if (n == com.selbenor.autobackground.backgroundchager.R.id.erase_btn_lay) {
            this.offsetSeekLayout.setVisibility(View.VISIBLE);
            this.thresholdSeekLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(com.selbenor.autobackground.backgroundchager.R.string.erase));
        }
        if (n == com.selbenor.autobackground.backgroundchager.R.id.auto_btn_lay) {
            // The bar shows the editor offset plus 150; the default offset of 75 becomes progress
            // 225, the same value loadImage sets on offsetSeekBar.
            this.autoOffsetSeekBar.setProgress(EraseActivity.editorView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.GONE);
            this.thresholdSeekLayout.setVisibility(View.VISIBLE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(com.selbenor.autobackground.backgroundchager.R.string.auto));
        }

        if (n == com.selbenor.autobackground.backgroundchager.R.id.lasso_btn_lay) {
            this.lassoOffsetSeekBar.setProgress(EraseActivity.editorView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.GONE);
            this.thresholdSeekLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.VISIBLE);
            this.headerText.setText(getResources().getString(com.selbenor.autobackground.backgroundchager.R.string.lasso));
        }

        if (n == com.selbenor.autobackground.backgroundchager.R.id.restore_btn_lay) {
            this.offsetSeekLayout.setVisibility(View.VISIBLE);
            this.thresholdSeekLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(com.selbenor.autobackground.backgroundchager.R.string.restore));
        }

        if (n == com.selbenor.autobackground.backgroundchager.R.id.zoom_btn_lay) {
            this.offsetSeekLayout.setVisibility(View.GONE);
            this.thresholdSeekLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(com.selbenor.autobackground.backgroundchager.R.string.zoom));
        }

        // The overlay shows the green-tinted original beneath the editor, and only in restore
        // mode. overlayImageView is null until the first load completes, so this line needs a
        // finished import.
        if (n == com.selbenor.autobackground.backgroundchager.R.id.restore_btn_lay) {
            this.overlayImageView.setVisibility(View.VISIBLE);
        } else {
            this.overlayImageView.setVisibility(View.GONE);
        }
        // Every tool except zoom passes mainLayout's current scaleX to the editor, so after
        // zooming the final scale is handed over when another tool is chosen.
        if (n != com.selbenor.autobackground.backgroundchager.R.id.zoom_btn_lay) {
            EraseActivity.editorView.updateScale(this.mainLayout.getScaleX());
        }
    }

    public final void loadImage() {
        // Read fresh on every call, so a reload after auto-remove takes whatever preview AppState
        // holds at that moment.
        this.sourceBitmap = AppState.previewBitmap;
        this.importFailed = false;
        // Non-cancelable, so only dismissProgressDialog closes it, and closing it is what triggers
        // the second half of the load.
        this.progressDialog = ProgressDialog.show(this, "", getResources().getString(com.selbenor.autobackground.backgroundchager.R.string.importing_image), true);
        this.progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sourceBitmap != null) {
                        Bitmap bitmap = sourceBitmap;
                        // The larger of the two box sides caps the first scale. With a 1080 by
                        // 1560 box the cap is 1560.
                        int n = screenWidth > availableHeight ? screenWidth : availableHeight;
                        Bitmap scaledBitmap = null;
                        try {
                            // If this throws, scaledBitmap stays null, and the getWidth call two
                            // lines below throws a NullPointerException. The outer catch turns
                            // that into importFailed.
                            scaledBitmap = BitmapUtils.scaleBitmapToMax(bitmap, n);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        sourceBitmap = scaledBitmap;
                        new StringBuilder().append(sourceBitmap.getWidth()).append(" ").append(screenWidth).append(" Resizing Image ");
                        if (sourceBitmap.getWidth() <= screenWidth) {
                            sourceBitmap.getHeight();
                            int maxHeight = availableHeight;
                        }
                        // The image is refitted when either side exceeds the box or both sides are
                        // smaller than it. An image that already touches one edge is left alone:
                        // 1080 by 1200 in a 1080 by 1560 box skips this, while 800 by 600 is
                        // scaled up.
                        if ((sourceBitmap.getWidth() > screenWidth || sourceBitmap.getHeight() > availableHeight) || (sourceBitmap.getWidth() < screenWidth && sourceBitmap.getHeight() < availableHeight)) {
                            sourceBitmap = BitmapUtils.scaleBitmapToFit(sourceBitmap, screenWidth, availableHeight);
                        }
                    } else {
                        // A null preview always ends with importFailed set. If the Toast throws
                        // here, the catch sets it; otherwise the null check below does, so the
                        // dismiss listener reports the error.
                        Toast.makeText(EraseActivity.this, getResources().getString(com.selbenor.autobackground.backgroundchager.R.string.import_error), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    if (sourceBitmap == null) {
                        importFailed = true;
                    } else {
                        // Copied before padding, so originalBitmap and originalWidth and
                        // originalHeight describe the image without its margin.
                        EraseActivity.originalBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                        // transparent margin of 42dp around the image on every side
                        int dpToPx = BitmapUtils.dpToPx(EraseActivity.this, 42);
                        EraseActivity.originalWidth = sourceBitmap.getWidth();
                        EraseActivity.originalHeight = sourceBitmap.getHeight();
                        // Padded canvas larger by two margins on each axis. A 1080 by 1440 image
                        // with a 126 px margin becomes 1332 by 1692, and drawColor(0) leaves the
                        // margin transparent.
                        Bitmap createBitmap = Bitmap.createBitmap(sourceBitmap.getWidth() + dpToPx + dpToPx, sourceBitmap.getHeight() + dpToPx + dpToPx, sourceBitmap.getConfig());
                        Canvas canvas = new Canvas(createBitmap);
                        canvas.drawColor(0);
                        canvas.drawBitmap(sourceBitmap, (float) dpToPx, (float) dpToPx, null);
                        sourceBitmap = createBitmap;
                        // The padding usually pushes the width past screenWidth, so the padded
                        // image is scaled down again; the margin shrinks with it.
                        if ((sourceBitmap.getWidth() > screenWidth || sourceBitmap.getHeight() > availableHeight) || (sourceBitmap.getWidth() < screenWidth && sourceBitmap.getHeight() < availableHeight)) {
                            sourceBitmap = BitmapUtils.scaleBitmapToFit(sourceBitmap, screenWidth, availableHeight);
                        }
                    }
                    // Holds the dialog for one more second before the dismiss below runs.
                    Thread.sleep(1000);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                    importFailed = true;
                    EraseActivity.dismissProgressDialog(EraseActivity.this);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    importFailed = true;
                    EraseActivity.dismissProgressDialog(EraseActivity.this);
                }

                // Reached after the try and after either catch, so every path that gets here
                // dismisses the dialog and fires the listener below.
                EraseActivity.dismissProgressDialog(EraseActivity.this);
            }
        }).start();

        this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A failed import shows the error and closes the screen; the editor is never
                // built.
                if (importFailed) {
                    Toast.makeText(EraseActivity.this, getResources().getString(com.selbenor.autobackground.backgroundchager.R.string.import_error), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Each load builds a new editor and overlay. The old ones are dropped when
                    // mainLayout.removeAllViews runs further down.
                    EraseActivity.editorView = new EraseCanvasView(EraseActivity.this);
                    overlayImageView = new ImageView(EraseActivity.this);
                    EraseActivity.editorView.setImageBitmap(sourceBitmap);

                    ImageView imageView = overlayImageView;
                    Bitmap bitmap = sourceBitmap;
                    // translucent green tint over the original image
                    Paint paint = new Paint();
                    paint.setColor(-16711936);
                    paint.setAlpha(80);
                    int dpToPx = BitmapUtils.dpToPx(EraseActivity.this, 42);
                    // Same dimensions as the padded bitmap built on the worker thread, so both go
                    // through scaleBitmapToFit with equal input sizes and the overlay matches the
                    // editor image.
                    Bitmap createBitmap = Bitmap.createBitmap(EraseActivity.originalWidth + dpToPx + dpToPx, EraseActivity.originalHeight + dpToPx + dpToPx, bitmap.getConfig());
                    Canvas canvas = new Canvas(createBitmap);
                    canvas.drawColor(0);
                    canvas.drawBitmap(EraseActivity.originalBitmap, (float) dpToPx, (float) dpToPx, null);
                    // The tint covers only the image area; the margin stays transparent.
                    canvas.drawRect((float) dpToPx, (float) dpToPx, (float) (EraseActivity.originalWidth + dpToPx), (float) (EraseActivity.originalHeight + dpToPx), paint);
                    // A second padded copy without the tint; it becomes the repeating shader.
                    Bitmap shaderBitmap = Bitmap.createBitmap(EraseActivity.originalWidth + dpToPx + dpToPx, EraseActivity.originalHeight + dpToPx + dpToPx, bitmap.getConfig());
                    Canvas shaderCanvas = new Canvas(shaderBitmap);
                    shaderCanvas.drawColor(0);
                    shaderCanvas.drawBitmap(EraseActivity.originalBitmap, (float) dpToPx, (float) dpToPx, null);

                    EraseActivity.originalShader = new BitmapShader(BitmapUtils.scaleBitmapToFit(shaderBitmap, screenWidth, availableHeight), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    imageView.setImageBitmap(BitmapUtils.scaleBitmapToFit(createBitmap, screenWidth, availableHeight));
                    EraseActivity.editorView.setTransformEnabled(false);
                    EraseActivity.editorView.setMode(0);
                    EraseActivity.editorView.invalidate();
                    // Progress values are set first, and the radius and offset are then set
                    // directly on the editor. The editor therefore ends with radius 20 and offset
                    // 75, whatever the bar listeners do with these programmatic changes. Offset 75
                    // matches progress 225 under the plus-150 mapping used in switchMode.
                    offsetSeekBar.setProgress(225);
                    radiusSeekBar.setProgress(18);
                    thresholdSeekBar.setProgress(20);
                    EraseActivity.editorView.setRadius(20);
                    EraseActivity.editorView.setOffset(75);
                    EraseActivity.editorView.invalidate();
                    RelativeLayout relativeLayout = (RelativeLayout) EraseActivity.this.findViewById(com.selbenor.autobackground.backgroundchager.R.id.main_rel_parent);
                    // Full-size cursor layer added to the outer parent rather than mainLayout, so
                    // mainLayout's scale and translation do not move it; the one from an earlier
                    // load is removed first.
                    relativeLayout.removeView(brushCursorView);
                    brushCursorView = new BrushCursorView(EraseActivity.this);
                    brushCursorView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    relativeLayout.addView(brushCursorView);
                    EraseActivity.editorView.setShaderView(brushCursorView);
                    // Resets any zoom or pan left on mainLayout from an earlier load, so the new
                    // image starts at identity.
                    mainLayout.setScaleX(1.0f);
                    mainLayout.setScaleY(1.0f);
                    mainLayout.setTranslationX(0.0f);
                    mainLayout.setTranslationY(0.0f);
                    // Overlay is added first and editor second, so the editor draws on top, and
                    // the overlay shows beneath it when switchMode makes it visible.
                    mainLayout.removeAllViews();
                    mainLayout.addView(overlayImageView);
                    mainLayout.addView(EraseActivity.editorView);
                    EraseActivity.editorView.invalidate();
                    // Hidden until switchMode selects restore.
                    overlayImageView.setVisibility(View.GONE);
                    EraseActivity.editorView.setUndoRedoListener(new EraseButtonStateUpdater(EraseActivity.this));
                    sourceBitmap.recycle();
                    EraseActivity.editorView.setActionListener(new ProgressCallback(EraseActivity.this));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 333 is the request code used by AutoRemoveLauncher, so only a completed
        // auto-remove reloads the image.
        if (resultCode == RESULT_OK && requestCode == 333) {
            loadImage();
        }
    }

    @Override
    public void onDestroy() {
        // Recycled and nulled so the bitmap's pixel memory is released with the screen.
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }

        // Only while not finishing. editorView is static and created after import, so it does not
        // exist yet when the screen goes before the import ends.
        if (!isFinishing() && EraseActivity.editorView != null && EraseActivity.editorView.progressDialog != null && EraseActivity.editorView.progressDialog.isShowing()) {
            EraseActivity.editorView.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Used as a dialog's dismiss listener, so the auto-remove screen opens when that dialog
     * closes. It passes outputFile's path as the "output" extra, and outputFile must be set by
     * then or toString throws a NullPointerException. Its request code 333 is the one
     * onActivityResult checks before reloading.
     */
    public class AutoRemoveLauncher implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Intent intent = new Intent(EraseActivity.this, AutoRemoveActivity.class);
            intent.putExtra("output", outputFile.toString());
            EraseActivity.this.startActivityForResult(intent, 333);
            // Swaps the default transition for the slide-left animations on the way into the
            // auto-remove screen.
            EraseActivity.this.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }
    }
}
