/*
 * Editing screen that shows a cut-out preview bitmap over a tiled background and lets the user
 * fade its edges, pick a background, add picture and text stickers, and drag, pinch-zoom or rotate
 * the preview by touch. onCreate binds the views and sets a handler on each button. The blend
 * button fits AppState.previewBitmap to the screen and passes a fade level to
 * BlendUtils.fadeEdges. The sticker and text buttons start other screens whose results come back
 * through onActivityResult with request codes 888 and 125. Touch gestures share the matrix,
 * savedMatrix, startPoint, midPoint, startDistance, startAngle and touchMode fields, which each
 * MotionEvent updates in turn.
 */
package com.selbenor.autobackground.backgroundchager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.erase.gesture.BlendUtils;
import app.erase.gesture.BlenderActivityListener;
import app.erase.gesture.ConfigResponseListener;
import app.erase.gesture.DialogCancelListener;
import app.erase.gesture.DialogDismissListener;
import app.erase.gesture.InterstitialErrorListener;
import app.erase.gesture.SaveImageListener;
import app.erase.gesture.AppState;
import app.erase.gesture.BitmapUtils;
import com.bgeditor.app.core.fragment.BackgroundListener;
import com.bgeditor.app.core.fragment.StickerFragment;
import com.selbenor.autobackground.backgroundchager.sticker.ImageSticker;
import com.selbenor.autobackground.backgroundchager.sticker.TextSticker;
import com.bgeditor.app.core.touch.ImageTouchListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.selbenor.autobackground.backgroundchager.sticker.StickerView;

public class BlenderActivity extends AppCompatActivity implements BackgroundListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the screen being
     * destroyed, together with the other static views and bitmaps.
     */
    public static BlenderActivity instance;
    /**
     * Snapshot of matrix taken when the first or second finger goes down; each move rebuilds
     * matrix from this snapshot, so one gesture's changes do not pile up on every event.
     */
    public Matrix savedMatrix = new Matrix();
    /**
     * Current transform of displayImage, applied with setImageMatrix at the end of every touch
     * event.
     */
    public Matrix matrix = new Matrix();
    /**
     * Where the first finger touched down; a drag translates by the total offset from this point.
     */
    public PointF startPoint = new PointF();
    /**
     * Non-null only between a second finger going down and a finger lifting; the move handler
     * applies rotation only while it is set. Holds x0, x1, y0, y1 in that order.
     */
    public float[] pointerCoords = null;
    /**
     * Angle in degrees between the two fingers, from getAngle, when the second finger touched
     * down.
     */
    public float startAngle = 0.0F;
    /**
     * Midpoint of the two fingers at second-finger down; used as the pivot for pinch zoom.
     */
    public PointF midPoint = new PointF();
    // 6 = dragging with one finger, 7 = zooming/rotating with two fingers, 5 = idle
    public int touchMode = 6;
    /**
     * Squared finger distance from getSpacing at second-finger down; the divisor of the zoom
     * ratio.
     */
    public float startDistance = 1.0F;
    public AdView adView;
    /**
     * Latest two-finger angle; the rotation applied is this minus startAngle.
     */
    public float rotation = 0.0F;

    /**
     * Returning true from onDown makes GestureDetector report the down event as handled, and
     * onTouch returns that result, so the view keeps getting the rest of the gesture.
     */
    public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    public View dialogView;
    public StickerView stickerView;
    public Context context;
    /**
     * Bitmap that the opacity seek bar fades; while it is null the bar disables itself and shows a
     * toast instead.
     */
    public static Bitmap sourceBitmap;
    /**
     * Filled one second after onCreate with a circle bitmap made from R.drawable.tbg1.
     */
    public static Bitmap tileBitmap;
    public FrameLayout frameLayout;
    /**
     * Static view that shows the preview; touch transforms, fades and alpha changes all go to it.
     */
    public static ImageView displayImage;
    /**
     * Its maximum and progress are set from the fitted bitmap size each time the blend button is
     * tapped.
     */
    public static SeekBar alphaSeekBar;
    public static SeekBar opacitySeekBar;
    public static SeekBar borderSeekBar;
    public ImageView blendIcon;
    public ImageView bgIcon;
    public ImageView stickerIcon;
    public ImageView textIcon;
    /**
     * Edge-fade amount picked by the blend button: half of the alpha seek bar's maximum.
     */
    public int blendLevel;
    public RelativeLayout mainLayout;
    public LinearLayout backLayout;
    public ImageView backgroundImage;
    public LinearLayout nextLayout;
    public RelativeLayout bgButtonLayout;
    public RelativeLayout blendButtonLayout;
    public RelativeLayout stickerButtonLayout;
    public RelativeLayout textButtonLayout;
    public ImageView cancelImage;
    public ImageView doneImage;
    public LinearLayout opacityLayout;
    /**
     * Display height in pixels from DisplayMetrics; used to fit the preview and to size the tiled
     * background.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Created on the first background-button tap, then found again by the tag
     * "myStickerFragmentTag".
     */
    public StickerFragment stickerFragment;
    /**
     * Created lazily as a BlenderActivityListener by the background button.
     */
    public StickerFragment.Listener stickerListener;
    public View textLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 888 is the one the sticker button uses to start StickerListActivity, so
        // this branch turns the returned picture into a new sticker.
        if (resultCode == RESULT_OK && requestCode == 888) {
            // The picture arrives through the shared AppState.resultBitmap, not through the
            // Intent.
            BitmapDrawable frame = new BitmapDrawable(getResources(), AppState.resultBitmap);
            ImageSticker drawableSticker = new ImageSticker(frame);
            // Centres the sticker by shifting it half the free space on each axis.
            drawableSticker.matrix.postTranslate((float) ((stickerView.getWidth() - drawableSticker.width()) / 2), (float) ((stickerView.getHeight() - drawableSticker.height()) / 2));
            // Scales so that the drawable spans a quarter of the view's shorter side. In a
            // 1080x1600 view, width is shorter, so a 540 px wide drawable gets (1080 / 540) / 4 =
            // 0.5 and ends up 270 px wide.
            float minScale = (stickerView.getWidth() < stickerView.getHeight() ? ((float) stickerView.getWidth()) / ((float) drawableSticker.drawable.getIntrinsicWidth()) : ((float) stickerView.getHeight()) / ((float) drawableSticker.drawable.getIntrinsicHeight())) / 4.0f;
            // Scaling about the view centre keeps the already centred sticker centred.
            drawableSticker.matrix.postScale(minScale, minScale, (float) (stickerView.getWidth() / 2), (float) (stickerView.getHeight() / 2));
            // The sticker is made current and appended straight to the list, then invalidate()
            // redraws it.
            stickerView.currentSticker = drawableSticker;
            stickerView.stickers.add(drawableSticker);
            stickerView.invalidate();
        }
        if (RESULT_OK == resultCode && requestCode == 125) {
            TextSticker textSticker = new TextSticker(this);
            textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background));
            // The sticker text is read from the extra stored under AppState.backgroundNameKey.
            textSticker.text = data.getStringExtra(AppState.backgroundNameKey);
            // Black is used when the result carries no colour.
            int textColor = data.getIntExtra(AppState.textColorKey, Color.BLACK);
            textSticker.textPaint.setColor(textColor);
            String textFont = data.getStringExtra(AppState.textFontKey);
            // An empty font name keeps the default typeface; otherwise the string is taken as an
            // asset path for Typeface.createFromAsset.
            if (!textFont.equalsIgnoreCase("")) {
                Typeface createFromAsset = Typeface.createFromAsset(getAssets(), data.getStringExtra(AppState.textFontKey));
                textSticker.textPaint.setTypeface(createFromAsset);
            }
            textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
            // resizeText() runs after the text, colour, typeface and alignment are set, so the sticker
            // is sized with its final styling.
            textSticker.resizeText();
            this.stickerView.addSticker(textSticker);
        }
    }

    @Override
    public void onBackPressed() {
        AppState.previewBitmap = null;
        InterstitialErrorListener.clearState();
        finish();
    }

    @SuppressLint({"WrongThread", "WrongThread", "WrongConstant", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle bundle) {
        ConnectivityManager cm;
        boolean isConnected;
        super.onCreate(bundle);
        setContentView(R.layout.activity_blender);
        // Status bar colouring uses window APIs available from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        context = this;
        // The static instance keeps pointing at the most recently created activity until it is
        // destroyed.
        instance = this;
        // The completion callback is empty, so the ad request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        TextView topHeaderCardTextView = findViewById(R.id.txt_top_display);
        backLayout = findViewById(R.id.back);
        nextLayout = findViewById(R.id.next);
        displayImage = findViewById(R.id.displayimage);
        frameLayout = findViewById(R.id.frame);
        blendIcon = findViewById(R.id.blend);
        bgIcon = findViewById(R.id.bg);
        stickerIcon = findViewById(R.id.sticker);
        textIcon = findViewById(R.id.text);
        stickerView = findViewById(R.id.stickerviews);
        textLayout = findViewById(R.id.stitext_lay);
        backgroundImage = findViewById(R.id.tbg_img);
        opacityLayout = findViewById(R.id.lay_opacity_seek);
        alphaSeekBar = findViewById(R.id.alphaSeekbar);
        opacitySeekBar = findViewById(R.id.opacitySeekbar);
        borderSeekBar = findViewById(R.id.border_seekbar);
        mainLayout = findViewById(R.id.main_rel);
        bgButtonLayout = findViewById(R.id.bg_btn_rel);
        blendButtonLayout = findViewById(R.id.blend_btn_rel);
        stickerButtonLayout = findViewById(R.id.sticker_btn_rel);
        textButtonLayout = findViewById(R.id.text_btn_rel);
        cancelImage = findViewById(R.id.cancel);
        doneImage = findViewById(R.id.done);
        // Full display size in pixels, read once here; later layout changes do not update it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        screenHeight = height;
        int width = displayMetrics.widthPixels;
        screenWidth = width;
        // Any exception while showing the preview is swallowed, so the screen still opens without
        // an image.
        try {
            displayImage.setImageBitmap(AppState.previewBitmap);
        } catch (Exception ex) {}
        blendButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                blendIcon.setImageResource(R.drawable.blend_press_01);
                bgIcon.setImageResource(R.drawable.bg_unpress_01);
                stickerIcon.setImageResource(R.drawable.sticker_unpress_01);
                textIcon.setImageResource(R.drawable.text_unpress_01);
                // Fits the preview into the screen width and the height minus 120 px. With
                // 1080x2000 and a 2160x1440 bitmap, width is too wide, so height =
                // (1440/2160)*1080 = 720. A 500x400 bitmap takes the last branch and is enlarged
                // to 1080x864.
                Bitmap previewBitmap = AppState.previewBitmap;
                int w = screenWidth;
                int h = screenHeight;


                float bitmapWidth = (float) previewBitmap.getWidth();
                float bitmapHeight =(float)previewBitmap.getHeight();

                float newWidth = (float) w;
                float newHeight = (float) (h - 120);

                float widthToHeightRatio = bitmapWidth / bitmapHeight ;
                float heightToWidthRatio = bitmapHeight / bitmapWidth;

                // Fit the bitmap into the screen area while keeping its aspect ratio
                if (bitmapWidth > newWidth) {
                    newHeight =  heightToWidthRatio * (float)newWidth ;
                } else if (bitmapHeight > newHeight) {
                    newWidth = widthToHeightRatio * (float)newHeight ;
                } else {
                    newHeight = heightToWidthRatio * (float)newWidth ;
                }
                // Caps height when the width-based fit still overflows. A 2000x4000 bitmap gives
                // 2160 > 1880, so height becomes 1880 and width 0.5*1880 = 940.
                if (newHeight > (float) (h - 120)) {
                    newHeight = (float) (h - 120);
                    newWidth = widthToHeightRatio * newHeight;
                }

                Bitmap scaled = Bitmap.createScaledBitmap(previewBitmap, (int) newWidth, (int) newHeight, false);
                RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setImageBitmap(scaled);
                imageView.setVisibility(View.INVISIBLE);
                relativeLayout.addView(imageView);
                new ImageView(getApplicationContext());
                // The listener is cleared first, so the setMax and setProgress calls below do not
                // fire a progress callback.
                alphaSeekBar.setOnSeekBarChangeListener(null);

                // The fade level comes from the shorter fitted side. For 1080x720 the maximum is
                // 720/3 = 240, and progress and blendLevel are both 120.
                if (newHeight < newWidth) {
                    alphaSeekBar.setMax((int) newHeight / 3);
                    alphaSeekBar.setProgress(((int) newHeight/ 3) / 2);
                    blendLevel = ((int) newHeight/ 3) / 2;
                } else {
                    alphaSeekBar.setMax((int) newWidth/ 3);
                    alphaSeekBar.setProgress(((int) newWidth / 3) / 2);
                    blendLevel = ((int) newWidth / 3) / 2;
                }

                // The fade level is also stored as text in the content description.
                displayImage.setImageBitmap(BlendUtils.fadeEdges(scaled, blendLevel));
                displayImage.setContentDescription("" + blendLevel);
                // Image alpha runs from 0 to 255, so 125 leaves the preview about half transparent
                // over the background. setImageAlpha is used above API 16.
                if (Build.VERSION.SDK_INT <= 16) {
                    displayImage.setAlpha(125);
                } else {
                    displayImage.setImageAlpha(125);
                }

                // From here on, touches on the preview go to ImageTouchListener instead of the
                // matrix listener set at the end of onCreate.
                displayImage.setOnTouchListener(new ImageTouchListener());
                // Shows the opacity controls; the cancel and done buttons hide them again.
                opacityLayout.setVisibility(View.VISIBLE);
            }
        });
        bgButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blendIcon.setImageResource(R.drawable.blend_unpress_01);
                bgIcon.setImageResource(R.drawable.bg_press_01);
                stickerIcon.setImageResource(R.drawable.sticker_unpress_01);
                textIcon.setImageResource(R.drawable.text_unpress_01);

                FragmentManager trueFragManager = getSupportFragmentManager();
                // Looking the fragment up by tag lets repeated taps reuse one instance instead of
                // adding another.
                BlenderActivity.this.stickerFragment = (StickerFragment) trueFragManager.findFragmentByTag("myStickerFragmentTag");
                // First tap: add the fragment with the arguments tabposition "0" and hex "no",
                // then return, since a newly added fragment is already visible.
                if (BlenderActivity.this.stickerFragment == null) {
                    BlenderActivity.this.stickerFragment = new StickerFragment();
                    Bundle args = new Bundle();
                    args.putString("tabposition", "0");
                    args.putString("hex", "no");
                    BlenderActivity.this.stickerFragment.setArguments(args);
                    FragmentTransaction transaction = trueFragManager.beginTransaction();
                    transaction.add(R.id.sticker_grid_fragment_container, BlenderActivity.this.stickerFragment, "myStickerFragmentTag");
                    transaction.commit();
                    if (BlenderActivity.this.stickerListener == null) {
                        BlenderActivity.this.stickerListener = new BlenderActivityListener(BlenderActivity.this);
                    }
                    return;
                }
                if (BlenderActivity.this.stickerListener == null) {
                    BlenderActivity.this.stickerListener = new BlenderActivityListener(BlenderActivity.this);
                }
                // Later taps only show the existing fragment again.
                FragmentManager fragmentManager2 = BlenderActivity.this.getSupportFragmentManager();
                FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                StickerFragment fragment2 = BlenderActivity.this.stickerFragment;
                transaction2.show(fragment2);
                transaction2.commit();
            }
        });
        stickerButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stickerIcon.setImageResource(R.drawable.sticker_press_01);
                textIcon.setImageResource(R.drawable.text_unpress_01);
                blendIcon.setImageResource(R.drawable.blend_unpress_01);
                bgIcon.setImageResource(R.drawable.bg_unpress_01);
                Intent intent = new Intent(BlenderActivity.this, StickerListActivity.class);
                // The result arrives in onActivityResult under code 888.
                BlenderActivity.this.startActivityForResult(intent, 888);
            }
        });
        textButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textIcon.setImageResource(R.drawable.text_press_01);
                stickerIcon.setImageResource(R.drawable.sticker_unpress_01);
                blendIcon.setImageResource(R.drawable.blend_unpress_01);
                bgIcon.setImageResource(R.drawable.bg_unpress_01);

                Intent intent = new Intent(BlenderActivity.this, TypeActivity.class);
                // The result arrives in onActivityResult under code 125 with text, colour and font
                // extras.
                BlenderActivity.this.startActivityForResult(intent, 125);
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Locks the sticker view while the save dialog is open; onResume unlocks it.
                BlenderActivity.this.stickerView.setLocked(true);
                final LinearLayout yes, no, exit;
                dialogView = getLayoutInflater().inflate(R.layout.save_dialog, null);
                yes = (LinearLayout) dialogView.findViewById(R.id.next);
                no = (LinearLayout) dialogView.findViewById(R.id.notnow);
                exit = (LinearLayout) dialogView.findViewById(R.id.exit);
                AlertDialog.Builder builder = new AlertDialog.Builder(BlenderActivity.this);
                builder.setView(dialogView);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                // A transparent window background lets the dialog's own layout shape show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // Each dialog option is handed to a listener that receives this screen and the
                // dialog, so the listener can act on both.
                yes.setOnClickListener(new SaveImageListener(BlenderActivity.this,dialog));
                no.setOnClickListener(new DialogDismissListener(BlenderActivity.this,dialog));
                exit.setOnClickListener(new DialogCancelListener(BlenderActivity.this, dialog));
            }
        });
        cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        isConnected = false;
        // Counts as online only when an active network exists and reports itself connected.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
            isConnected = true;
        }
        if(isConnected){
            // When online and AppState.pendingValue holds a URL, it is fetched with a Volley GET
            // (method 0). ConfigResponseListener receives the body and InterstitialErrorListener
            // receives failures. Offline, only a toast is shown.
            if(AppState.pendingValue!=null)
            {
                Volley.newRequestQueue(getApplicationContext()).add(new StringRequest(0, AppState.pendingValue, new ConfigResponseListener(this), new InterstitialErrorListener(this)));
            }
        }
        else {
            Toast.makeText(getApplicationContext(), "Please Check your Internet connectivity First", Toast.LENGTH_LONG).show();
        }


        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 is passed on as 1, so fadeEdges never receives 0.
                if (i == 0 && sourceBitmap != null) {

                    displayImage.setImageBitmap(BlendUtils.fadeEdges(sourceBitmap, 1));
                    displayImage.setContentDescription("1");
                } else if (sourceBitmap != null) {
                    // A non-zero progress fades sourceBitmap by the chosen amount and records the
                    // value in the content description.
                    opacitySeekBar.setEnabled(true);
                    displayImage.setImageBitmap(BlendUtils.fadeEdges(sourceBitmap, i));
                    displayImage.setContentDescription("" + i);
                } else {
                    opacitySeekBar.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Inverts the bar, so more progress means a more transparent preview. With a
                // maximum of 255, progress 55 gives alpha 200.
                int borderLevel = borderSeekBar.getMax() - i;
                if (Build.VERSION.SDK_INT <= 16) {
                    displayImage.setAlpha(borderLevel);
                } else {
                    displayImage.setImageAlpha(borderLevel);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the unfaded preview at alpha 250 and hides the opacity controls.
                displayImage.setImageAlpha(250);
                displayImage.setImageBitmap(AppState.previewBitmap);
                opacityLayout.setVisibility(View.GONE);
            }
        });

        doneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opacityLayout.setVisibility(View.GONE);
            }
        });
        // Runs one second after onCreate on the main thread. It tiles tbg1 across the full screen
        // size as the backdrop.
        mainLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                backgroundImage.setImageBitmap(BitmapUtils.createTiledBitmap(BlenderActivity.this, R.drawable.tbg1, screenWidth, screenHeight));
                tileBitmap = BitmapUtils.createCircleBitmap(BlenderActivity.this, R.drawable.tbg1);
            }
        }, 1000L);
        displayImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Matrix scale type is required for setImageMatrix to take effect.
                displayImage.setScaleType(ImageView.ScaleType.MATRIX);
                GestureDetector gestureDetector = new GestureDetector(BlenderActivity.this, new TouchGestureListener());
                ImageView imageView = (ImageView) v;
                // Masked action codes are MotionEvent constants: 0 down, 1 up, 2 move, 5 second
                // pointer down, 6 pointer up.
                switch (event.getAction() & 255) {
                    // First finger: snapshot the transform and start a one-finger drag.
                    case 0:
                        BlenderActivity.this.savedMatrix.set(BlenderActivity.this.matrix);
                        BlenderActivity.this.startPoint.set(event.getX(), event.getY());
                        BlenderActivity.this.touchMode = 6;
                        BlenderActivity.this.pointerCoords = null;
                        break;
                    case 1:
                        BlenderActivity.this.touchMode = 5;
                        BlenderActivity.this.pointerCoords = null;
                        break;
                    case 2:
                        // The drag resets to the snapshot and translates by the total offset. A
                        // start of (100,100) and a current point of (130,80) translate by
                        // (30,-20).
                        if (BlenderActivity.this.touchMode == 6) {
                            BlenderActivity.this.matrix.set(BlenderActivity.this.savedMatrix);
                            BlenderActivity.this.matrix.postTranslate(event.getX() - BlenderActivity.this.startPoint.x, event.getY() - BlenderActivity.this.startPoint.y);
                            break;
                        } else if (BlenderActivity.this.touchMode == 7 && event.getPointerCount() == 2) {
                            float newDist2 = BlenderActivity.getSpacing(BlenderActivity.this, event);
                            BlenderActivity.this.matrix.set(BlenderActivity.this.savedMatrix);
                            // Both values are squared distances, so 10 means about 3.2 px between
                            // fingers. The scale is the square root of their ratio: spreading from
                            // 100 to 200 px gives sqrt(40000 / 10000) = 2.
                            if (newDist2 > 10.0f) {
                                float scale2 = (float) Math.sqrt(newDist2 / BlenderActivity.this.startDistance);
                                BlenderActivity.this.matrix.postScale(scale2, scale2, BlenderActivity.this.midPoint.x, BlenderActivity.this.midPoint.y);
                            }
                            // Rotation pivots on the view centre, not the finger midpoint. A start
                            // angle of 30° and a current one of 75° rotate by 45°.
                            if (BlenderActivity.this.pointerCoords != null) {
                                BlenderActivity.this.rotation = BlenderActivity.getAngle(BlenderActivity.this, event);
                                BlenderActivity.this.matrix.postRotate(BlenderActivity.this.rotation - BlenderActivity.this.startAngle, (float) (v.getMeasuredWidth() / 2), (float) (v.getMeasuredHeight() / 2));
                                break;
                            } else {
                                break;
                            }
                        }
                        break;
                    // Second finger: record distance, midpoint, positions and angle, and snapshot
                    // the transform as the new baseline.
                    case 5:
                        BlenderActivity.this.startDistance = BlenderActivity.getSpacing(BlenderActivity.this, event);
                        BlenderActivity.this.savedMatrix.set(BlenderActivity.this.matrix);
                        BlenderActivity.this.midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                        BlenderActivity.this.touchMode = 7;
                        BlenderActivity.this.pointerCoords = new float[4];
                        BlenderActivity.this.pointerCoords[0] = event.getX(0);
                        BlenderActivity.this.pointerCoords[1] = event.getX(1);
                        BlenderActivity.this.pointerCoords[2] = event.getY(0);
                        BlenderActivity.this.pointerCoords[3] = event.getY(1);
                        BlenderActivity.this.startAngle = BlenderActivity.getAngle(BlenderActivity.this, event);
                        break;
                    case 6:
                        // Lifting either finger makes the gesture idle, so the remaining finger
                        // does nothing until a fresh down event.
                        BlenderActivity.this.touchMode = 5;
                        BlenderActivity.this.pointerCoords = null;
                        break;
                }
                // The transform is applied after every event, including up events that leave it
                // unchanged.
                imageView.setImageMatrix(BlenderActivity.this.matrix);
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    @Override
    public void resetBackground() {
        // BackgroundListener callback: shows the background last picked in BlendUtils behind the
        // preview.
        backgroundImage.setImageBitmap(BlendUtils.pickedBackground);
    }

    // Squared distance between the first two pointers
    public static float getSpacing(BlenderActivity blenderActivity, MotionEvent event) {
        // No square root is taken here; the zoom code takes the root of the ratio of two such
        // values, and its threshold of 10 is likewise squared.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (x * x) + (y * y);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180. Pointer 0
     * directly right of pointer 1 gives 0, and directly below gives 90, since y grows downward.
     */
    public static float getAngle(BlenderActivity blenderActivity, MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2((double) (event.getY(0) - event.getY(1)), (double) (event.getX(0) - event.getX(1))));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the lock set when the save dialog opened, so stickers can be edited again after
        // returning here.
        stickerView.setLocked(false);
    }

    @Override
    public void onDestroy() {
        // Drops the static references to this screen, its views and bitmaps, unless a newer screen
        // has taken them over.
        if (instance == this) {
            instance = null;
            displayImage = null;
            alphaSeekBar = opacitySeekBar = borderSeekBar = null;
            sourceBitmap = tileBitmap = null;
        }
        super.onDestroy();
    }
}
