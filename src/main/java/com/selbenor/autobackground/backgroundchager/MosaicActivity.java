/*
 * Builds a photo mosaic from the image paths listed in ImageLoaderConfig.imagePaths, lets the user
 * place text stickers over it, and hands saving to a dialog. onCreate shows the first image, with
 * its EXIF rotation applied, as a semi-transparent layer and, after a 2.5-second delay, calls
 * loadThumbnails and then buildMosaic to draw the tiled background. Those two static methods share
 * the activity's imagePaths, thumbnails, gridSize, tileSize and sizeLevel fields, so thumbnails
 * must be loaded before the mosaic is drawn. The size seek bar changes the grid and tile size and
 * rebuilds the mosaic through LoadMosaicTask, while the other buttons toggle the opacity and size
 * panels or start the gallery and text screens, whose results come back through onActivityResult.
 */
package com.selbenor.autobackground.backgroundchager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.erase.gesture.AppState;
import app.erase.gesture.CancelClickListener;
import app.erase.gesture.DismissClickListener;
import app.erase.gesture.ImageLoaderConfig;
import app.erase.gesture.SaveImageClickListener;



import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.selbenor.autobackground.backgroundchager.sticker.StickerView;
import com.selbenor.autobackground.backgroundchager.sticker.TextSticker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Screen that tiles randomly chosen thumbnails into a 1000x1000 background, shows one image over
 * it at an adjustable alpha, and hosts a StickerView for text stickers.
 */
public class MosaicActivity extends AppCompatActivity {

    /**
     * True when Java assertions are disabled for this class; onActivityResult runs its cursor null
     * check only when this is false.
     */
    public static final boolean assertionsDisabled;

    public RelativeLayout sizeButtonLayout;
    public RelativeLayout textButtonLayout;
    public ImageView opacityIcon;
    public ImageView pickIcon;
    public ImageView sizeIcon;
    public ImageView mainImageView;
    public LinearLayout parentLayout;
    public FrameLayout frameLayout;
    public String imagePath;
    public ImageView textIcon;
    public LinearLayout nextButton;
    public LinearLayout backButton;
    public SeekBar opacitySeekBar;
    public RelativeLayout textSeekBarLayout;
    public LinearLayout opacityLayout;
    public LinearLayout sizeLayout;
    public SeekBar sizeSeekBar;
    public RelativeLayout mainSeekBarLayout;
    public Animation slideDownAnimation;
    public Animation slideUpAnimation;
    public StickerView stickerView;
    public Context context;
    /**
     * Thumbnail most recently picked by buildMosaic; it is overwritten for every tile, so it holds
     * no meaning between builds.
     */
    public Bitmap currentTile;
    public AdView adView;
    public View saveDialogView;
    /**
     * Filled by loadThumbnails in the same order as imagePaths, so one index picks both a
     * thumbnail and the file it came from.
     */
    public ArrayList<Bitmap> thumbnails;
    public String[] imagePaths;
    /**
     * Grid dimension used by buildMosaic, which draws gridSize + 5 rows and columns; it starts at
     * 10 and is recomputed when the size seek bar is released.
     */
    public int gridSize;
    public DisplayMetrics displayMetrics;
    /**
     * Pixel step between tiles on the 1000x1000 canvas, kept as 1000 / gridSize; for example
     * gridSize 10 gives 100.
     */
    public int tileSize;
    public RelativeLayout imageFitLayout;
    public RelativeLayout imageLayout;
    public RelativeLayout pickButtonLayout;
    public RelativeLayout opacityButtonLayout;
    /**
     * Crop level read by cropBySize; the size seek bar sets it to progress + 5, so it ranges from
     * 5 to 55 once moved, and it stays 0 until then.
     */
    public int sizeLevel = 0;
    /**
     * Alpha for mainImageView between 0 and 1, derived from the opacity seek bar as progress /
     * 255.
     */
    public float opacity = 0.5F;
    /**
     * Assigned the same list object as ImageLoaderConfig.imagePaths in onCreate, so changes to
     * either list are seen through both.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Replaces thumbnails with one 200x200 thumbnail per entry in imagePaths, in the same order.
     * The first decode reads only the bounds, so the sample size can be chosen before any pixels
     * are loaded.
     */
    public static void loadThumbnails(MosaicActivity mosaicActivity) {
        mosaicActivity.thumbnails.clear();
        for (String path : mosaicActivity.imagePaths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // outWidth and outHeight come from the bounds-only decode above; no pixel memory has
            // been allocated for this file yet.
            int width = options.outWidth;
            int height = options.outHeight;
            int sampleSize = 1;
            // Halves the dimensions until both fit in 200, doubling the sample size each time; a
            // 4000x3000 photo goes 2000x1500, 1000x750, 500x375, 250x187, 125x93, giving a sample
            // size of 32.
            while (width > 200 || height > 200) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }
            // A fresh Options object is used so inJustDecodeBounds is false again and the second
            // decode returns real pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // extractThumbnail center-crops and scales the sampled bitmap to exactly 200x200, so
            // every tile source is square whatever the photo's aspect.
            mosaicActivity.thumbnails.add(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path, options), 200, 200));
        }
    }

    /**
     * Draws a fixed 1000x1000 mosaic from the loaded thumbnails and sets it as the background of
     * imageFitLayout on the UI thread. Any exception while drawing, including an EXIF read failure,
     * is printed and leaves the background unchanged; setting the background runs later, outside
     * the try. Passing null throws a NullPointerException.
     */
    public static void buildMosaic(MosaicActivity mosaicActivity) {
        if (mosaicActivity == null) {
            throw null;
        }
        try {
            // The canvas size is fixed at 1000 pixels; gridSize and tileSize only change how many
            // tiles are drawn and where they go.
            Bitmap createBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
            Random random = new Random();
            Canvas canvas = new Canvas(createBitmap);
            // With gridSize 10 and tileSize 100 this draws 15 by 15 tiles at offsets 0 to 1400;
            // the canvas keeps only what lands inside its 1000x1000 area.
            for (int row = 0; row < mosaicActivity.gridSize + 5; row++) {
                for (int column = 0; column < mosaicActivity.gridSize + 5; column++) {
                    // One random pick gives both the thumbnail and its path, so the EXIF
                    // orientation read below is that of the file the thumbnail was decoded from.
                    int pick = random.nextInt(mosaicActivity.imagePaths.length);
                    mosaicActivity.currentTile = mosaicActivity.thumbnails.get(pick);
                    String path = mosaicActivity.imagePaths[pick];
                    // The EXIF tag is read from the original file each time a tile is drawn,
                    // because the thumbnail bitmaps carry no orientation data.
                    int orientation = new ExifInterface(path).getAttributeInt("Orientation", 0);
                    Bitmap tile = mosaicActivity.currentTile;
                    // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degree rotations; any
                    // other value leaves the tile as decoded.
                    if (orientation == 3) {
                        tile = rotateBitmap(mosaicActivity.currentTile, 180.0f);
                    } else if (orientation == 6) {
                        tile = rotateBitmap(mosaicActivity.currentTile, 90.0f);
                    } else if (orientation == 8) {
                        tile = rotateBitmap(mosaicActivity.currentTile, 270.0f);
                    }
                    // Each tile is cropped by cropBySize according to sizeLevel before drawing, so
                    // a tile can be smaller or larger than tileSize and neighbours may leave gaps
                    // or overlap.
                    canvas.drawBitmap(mosaicActivity.cropBySize(tile), mosaicActivity.tileSize * column, mosaicActivity.tileSize * row, null);
                }
            }
            // The bitmap is drawn on whichever thread called this method; only setting the view
            // background is posted to the UI thread, which lets LoadMosaicTask call this off the
            // main thread.
            mosaicActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mosaicActivity.imageFitLayout.setBackground(new BitmapDrawable(mosaicActivity.getResources(), createBitmap));
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns a new bitmap rotated about its origin; createBitmap's matrix form computes the
     * bounds, so a 90 or 270 degree turn swaps width and height, and filtering is on.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    static {
        // Evaluated once when the class loads, so toggling assertions later has no effect on the
        // check in onActivityResult.
        assertionsDisabled = !MosaicActivity.class.desiredAssertionStatus();
    }

    /**
     * Runs the thumbnail load and the mosaic build on a background thread so a rebuild from the
     * size seek bar does not block the UI; its pre and post hooks add no behaviour of their own.
     */
    public class LoadMosaicTask extends AsyncTask<Void, Void, Void> {
        public LoadMosaicTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Any exception from either step is swallowed here, so a failed rebuild leaves the
                // previous background in place with no message to the user.
                loadThumbnails(MosaicActivity.this);
                buildMosaic(MosaicActivity.this);
            } catch (Exception e1) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 is the gallery pick. The chosen image's file path is read from the "_data"
        // column and loaded at 500x500 into the main view.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            String[] projection = new String[]{"_data"};
            Cursor cursor = getContentResolver().query(intent.getData(), projection, null, null, null);
            // The null check only throws when assertions are enabled; with them disabled,
            // moveToFirst below runs on whatever the query returned.
            if (!assertionsDisabled) {
                if (cursor == null) {
                    throw new AssertionError();
                }
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String path = cursor.getString(columnIndex);
            this.imagePath = path;
            ImageLoader imageLoader = ImageLoader.getInstance();
            StringBuilder stringBuilder = new StringBuilder("file://");
            stringBuilder.append(path);
            // The path is turned into a file URI for the image loader, and the 500x500 target size
            // lets it load a reduced bitmap; unlike onCreate, no EXIF rotation is applied here.
            Bitmap bitmap = imageLoader.loadImageSync(stringBuilder.toString(), new ImageSize(500, 500), null);
            this.mainImageView.setImageBitmap(bitmap);
            cursor.close();
        } else {
            // Request 125 is the text screen started by the text button; the intent extras carry
            // the text, its color and an optional asset font path.
            if (RESULT_OK == resultCode && requestCode == 125) {
                TextSticker textSticker = new TextSticker(this);
                textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background));
                textSticker.text = intent.getStringExtra(AppState.backgroundNameKey);
                int textColor = intent.getIntExtra(AppState.textColorKey, -16777216);
                textSticker.textPaint.setColor(textColor);
                // An empty font string means no custom font, so the sticker keeps its default
                // typeface.
                if (!intent.getStringExtra(AppState.textFontKey).equalsIgnoreCase("")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), intent.getStringExtra(AppState.textFontKey));
                    textSticker.textPaint.setTypeface(typeface);
                }
                // Alignment is set before resizeText so the sticker is laid out with centered text
                // when it is sized.
                textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                textSticker.resizeText();
                this.stickerView.addSticker(textSticker);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // ExitHandler.onExit runs before finish, so any work it does happens while the activity is
        // still alive.
        ExitHandler.onExit();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mosaic);
        // Coloring the status bar needs API 21 or later; the translucent flag is cleared because a
        // translucent status bar would not show the color set here.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        // Holds this activity as its own context; the field is not reset later in the shown code.
        this.context = this;
        // The initialization callback is empty, so the banner request below is sent without
        // waiting for the ads SDK to finish starting.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        this.opacityIcon = (ImageView) findViewById(R.id.img_opacity);
        this.pickIcon = (ImageView) findViewById(R.id.img_pick);
        this.sizeIcon = (ImageView) findViewById(R.id.img_size);
        this.mainImageView = (ImageView) findViewById(R.id.mainImage);
        this.imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        this.opacityLayout = (LinearLayout) findViewById(R.id.seekbarLay);
        this.sizeLayout = (LinearLayout) findViewById(R.id.seekbarLaySize);
        this.mainSeekBarLayout = (RelativeLayout) findViewById(R.id.seekbarlayout);
        this.opacitySeekBar = (SeekBar) findViewById(R.id.seekbar);
        this.sizeSeekBar = (SeekBar) findViewById(R.id.seekbarSize);
        this.imageFitLayout = (RelativeLayout) findViewById(R.id.imageFitlayout);
        this.textSeekBarLayout = (RelativeLayout) findViewById(R.id.seekbarlayoutforText);
        this.nextButton = (LinearLayout) findViewById(R.id.next);
        this.parentLayout = (LinearLayout) findViewById(R.id.parent_rel);
        this.slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        this.slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.frameLayout = (FrameLayout) findViewById(R.id.frame);
        this.stickerView = (StickerView) findViewById(R.id.stickerviews);
        this.textIcon = (ImageView) findViewById(R.id.text);
        this.backButton = (LinearLayout) findViewById(R.id.back);
        this.pickButtonLayout = (RelativeLayout) findViewById(R.id.pick_btn_rel);
        this.opacityButtonLayout = (RelativeLayout) findViewById(R.id.opacity_btn_rel);
        this.sizeButtonLayout = (RelativeLayout) findViewById(R.id.size_btn_rel);
        this.textButtonLayout = (RelativeLayout) findViewById(R.id.text_btn_rel);
        this.displayMetrics = new DisplayMetrics();
        // The screen size is stored in displayMetrics; the local height and width read from it are
        // not used further in this method.
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        DisplayMetrics displayMetrics = this.displayMetrics;
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        this.selectedPaths = ImageLoaderConfig.imagePaths;
        ImageLoader imageLoader = ImageLoader.getInstance();
        StringBuilder stringBuilder = new StringBuilder("file://");
        // selectedPaths must hold at least one path, since the first entry is loaded as the
        // overlay image.
        stringBuilder.append(this.selectedPaths.get(0));
        ExifInterface exifInterface = null;
        // Passing a null target size asks the loader for the image at its default decoding size
        // rather than a fixed 500x500 one.
        Bitmap bitmap = imageLoader.loadImageSync(stringBuilder.toString(), null, null);
        String firstPath = this.selectedPaths.get(0);
        try {
            exifInterface = new ExifInterface(firstPath);
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
        // If the EXIF read failed, orientation falls back to 0, which matches none of the rotation
        // cases and leaves the image unrotated.
        int orientation = exifInterface != null ? exifInterface.getAttributeInt("Orientation", 0) : 0;

        // The branches rotate by 180 for orientation 3, by 270 for 8 and by 90 for 6; the nested
        // form checks 6 by exclusion.
        float degrees;
        if (orientation == 3) {
            degrees = 180.0f;
            bitmap = rotateBitmap(bitmap, degrees);
        } else if (orientation != 6) {
            if (orientation == 8) {
                degrees = 270.0f;
                bitmap = rotateBitmap(bitmap, degrees);
            }
        } else {
            degrees = 90.0f;
            bitmap = rotateBitmap(bitmap, degrees);
        }
        this.mainImageView.setImageBitmap(bitmap);
        // CENTER_CROP fills the view and trims the overflow, and the alpha of 0.5 lets the mosaic
        // show through the overlay.
        this.mainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mainImageView.setAlpha(this.opacity);
        // The size seek bar's listener is attached further down, so setting progress 25 here does
        // not update sizeLevel; it stays 0 until the user moves the bar.
        this.sizeSeekBar.setMax(50);
        this.sizeSeekBar.setProgress(25);
        // Copies the list into an array that loadThumbnails and buildMosaic index, so later
        // changes to selectedPaths do not reach an already running build.
        this.imagePaths = this.selectedPaths.toArray(new String[0]);
        this.thumbnails = new ArrayList<>();
        // Initial grid of 10 with 100-pixel tiles, matching 1000 / 10; with sizeLevel still 0,
        // cropBySize crops each 200x200 thumbnail to 100x100.
        this.gridSize = 10;
        this.tileSize = 100;
        // The Handler is created on the main thread, so the delayed load and build run on the UI
        // thread after 2.5 seconds, and exceptions they raise are swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadThumbnails(MosaicActivity.this);
                    buildMosaic(MosaicActivity.this);
                } catch (Exception e1) {
                }

            }
        }, 2500);
        // As with the size bar, the listener is attached after this call, so the start value of
        // 125 does not change opacity, which stays 0.5.
        this.opacitySeekBar.setMax(255);
        this.opacitySeekBar.setProgress(125);
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0 to 255 onto alpha 0 to 1; for example 127 gives about 0.498.
                MosaicActivity.this.opacity = progress / 255.0f;
                MosaicActivity.this.mainImageView.setAlpha(MosaicActivity.this.opacity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The +5 offset keeps sizeLevel in the range 5 to 55, which cropBySize splits into
                // crop bands.
                MosaicActivity.this.sizeLevel = progress + 5;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The grid grows with sizeLevel; progress 25 gives sizeLevel 30, gridSize 30 / 4 +
                // 4 = 11 and tileSize 1000 / 11 = 90, while the ends give grids of 5 and 17 with
                // tiles of 200 and 58 pixels.
                MosaicActivity.this.gridSize = (MosaicActivity.this.sizeLevel / 4) + 4;
                MosaicActivity.this.tileSize = 1000 / MosaicActivity.this.gridSize;
                // Each rebuild runs on a fresh AsyncTask and first loads the thumbnails again
                // before drawing.
                new LoadMosaicTask().execute(new Void[0]);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locks the sticker view so stickers cannot be moved while the save dialog is
                // open; onResume unlocks it again.
                MosaicActivity.this.stickerView.setLocked(true);
                MosaicActivity.this.saveDialogView = MosaicActivity.this.getLayoutInflater().inflate(R.layout.save_dialog, null);
                LinearLayout saveButton = (LinearLayout) MosaicActivity.this.saveDialogView.findViewById(R.id.next);
                LinearLayout notNowButton = (LinearLayout) MosaicActivity.this.saveDialogView.findViewById(R.id.notnow);
                LinearLayout exitButton = (LinearLayout) MosaicActivity.this.saveDialogView.findViewById(R.id.exit);
                AlertDialog.Builder builder = new AlertDialog.Builder(MosaicActivity.this);
                builder.setView(MosaicActivity.this.saveDialogView);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                // A color of 0 is fully transparent, so only the inflated layout's own shapes show
                // around the dialog content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
                // Each button gets a listener object that receives both the activity and the
                // dialog, so it can act on the screen and close the dialog.
                saveButton.setOnClickListener(new SaveImageClickListener(MosaicActivity.this, dialog));
                notNowButton.setOnClickListener(new DismissClickListener(MosaicActivity.this, dialog));
                exitButton.setOnClickListener(new CancelClickListener(MosaicActivity.this, dialog));
            }
        });
        this.textButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four icons act as a group, with only the tapped tool shown in its pressed
                // state, as in the other tool buttons below.
                MosaicActivity.this.textIcon.setImageResource(R.drawable.text_press_01);
                MosaicActivity.this.pickIcon.setImageResource(R.drawable.gallery_unpress_01);
                MosaicActivity.this.opacityIcon.setImageResource(R.drawable.opacity_unpress_01);
                MosaicActivity.this.sizeIcon.setImageResource(R.drawable.size_unpress_01);
                MosaicActivity.this.startActivityForResult(new Intent(MosaicActivity.this, TypeActivity.class), 125);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MosaicActivity.this.onBackPressed();
            }
        });
        this.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the background hides every open panel with the slide-down animation.
                if (MosaicActivity.this.textSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.textSeekBarLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.textSeekBarLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
                if (MosaicActivity.this.mainSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.mainSeekBarLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.mainSeekBarLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
                if (MosaicActivity.this.opacityLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.opacityLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.opacityLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
                if (MosaicActivity.this.sizeLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.sizeLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.sizeLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
            }
        });
        this.imageFitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MosaicActivity.this.textSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.textSeekBarLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.textSeekBarLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
                if (MosaicActivity.this.mainSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.mainSeekBarLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.mainSeekBarLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
                if (MosaicActivity.this.opacityLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.opacityLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.opacityLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
                if (MosaicActivity.this.sizeLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.sizeLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.sizeLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
            }
        });
        this.mainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MosaicActivity.this.textSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.textSeekBarLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.textSeekBarLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
                if (MosaicActivity.this.mainSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.mainSeekBarLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.mainSeekBarLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
                if (MosaicActivity.this.opacityLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.opacityLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.opacityLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
                if (MosaicActivity.this.sizeLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.sizeLayout.setVisibility(View.INVISIBLE);
                    MosaicActivity.this.sizeLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                }
            }
        });
        this.pickButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MosaicActivity.this.textIcon.setImageResource(R.drawable.text_unpress_01);
                MosaicActivity.this.pickIcon.setImageResource(R.drawable.gallery_press_01);
                MosaicActivity.this.opacityIcon.setImageResource(R.drawable.opacity_unpress_01);
                MosaicActivity.this.sizeIcon.setImageResource(R.drawable.size_unpress_01);
                if (MosaicActivity.this.textSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.textSeekBarLayout.setVisibility(View.INVISIBLE);
                }
                if (MosaicActivity.this.mainSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.mainSeekBarLayout.setVisibility(View.INVISIBLE);
                }
                MosaicActivity.this.opacityLayout.setVisibility(View.INVISIBLE);
                MosaicActivity.this.sizeLayout.setVisibility(View.INVISIBLE);
                // Request code 1 matches the gallery branch in onActivityResult, which reads the
                // chosen file path and loads it into mainImageView.
                MosaicActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
        this.opacityButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MosaicActivity.this.textIcon.setImageResource(R.drawable.text_unpress_01);
                MosaicActivity.this.pickIcon.setImageResource(R.drawable.gallery_unpress_01);
                MosaicActivity.this.opacityIcon.setImageResource(R.drawable.opacity_press_01);
                MosaicActivity.this.sizeIcon.setImageResource(R.drawable.size_unpress_01);
                // 4 is View.INVISIBLE and 0 is View.VISIBLE; the value starts hidden and switches
                // to visible only when the panel is being opened.
                int visibility = 4;
                if (MosaicActivity.this.textSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.textSeekBarLayout.setVisibility(View.INVISIBLE);
                }
                if (MosaicActivity.this.mainSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.mainSeekBarLayout.setVisibility(View.INVISIBLE);
                }
                MosaicActivity.this.sizeLayout.setVisibility(View.INVISIBLE);
                LinearLayout linearLayout;
                // Toggles the opacity panel: a hidden panel slides up and becomes visible,
                // otherwise it slides down and is hidden, while the size panel is always hidden
                // first.
                if (MosaicActivity.this.opacityLayout.getVisibility() == View.INVISIBLE) {
                    MosaicActivity.this.opacityLayout.startAnimation(MosaicActivity.this.slideUpAnimation);
                    linearLayout = MosaicActivity.this.opacityLayout;
                    visibility = 0;
                } else {
                    MosaicActivity.this.opacityLayout.startAnimation(MosaicActivity.this.slideDownAnimation);
                    linearLayout = MosaicActivity.this.opacityLayout;
                }
                linearLayout.setVisibility(visibility);
            }
        });
        this.sizeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MosaicActivity.this.textIcon.setImageResource(R.drawable.text_unpress_01);
                MosaicActivity.this.pickIcon.setImageResource(R.drawable.gallery_unpress_01);
                MosaicActivity.this.opacityIcon.setImageResource(R.drawable.opacity_unpress_01);
                MosaicActivity.this.sizeIcon.setImageResource(R.drawable.size_press_01);
                if (MosaicActivity.this.textSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.textSeekBarLayout.setVisibility(View.INVISIBLE);
                }
                if (MosaicActivity.this.mainSeekBarLayout.getVisibility() == View.VISIBLE) {
                    MosaicActivity.this.mainSeekBarLayout.setVisibility(View.INVISIBLE);
                }
                LinearLayout linearLayout;
                Animation animation;
                // Toggles the size panel the same way as the opacity panel, but sets the
                // visibility before starting the slide animation.
                if (MosaicActivity.this.sizeLayout.getVisibility() == View.INVISIBLE) {
                    MosaicActivity.this.sizeLayout.setVisibility(View.VISIBLE);
                    linearLayout = MosaicActivity.this.sizeLayout;
                    animation = MosaicActivity.this.slideUpAnimation;
                } else {
                    MosaicActivity.this.sizeLayout.setVisibility(View.INVISIBLE);
                    linearLayout = MosaicActivity.this.sizeLayout;
                    animation = MosaicActivity.this.slideDownAnimation;
                }
                linearLayout.startAnimation(animation);
                // Reapplies the current opacity and hides the opacity panel, so only one tool
                // panel stays open.
                MosaicActivity.this.mainImageView.setAlpha(MosaicActivity.this.opacity);
                MosaicActivity.this.opacityLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    public Bitmap cropBySize(Bitmap bitmap) {
        // Default crop is half the shorter side, used when sizeLevel is 0 or between 26 and 44; a
        // 200x200 thumbnail then becomes 100x100.
        int size = Math.min(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int level = this.sizeLevel;
        int height;
        int width;

        // Levels 5 to 15 keep the full shorter side, 200 for a 200x200 tile, and levels 16 to 25
        // keep two thirds of it, 133.
        if (level >= 5 && level <= 15) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            size = Math.min(width, height);
        } else if (level >= 16 && level <= 25) {
            width = (bitmap.getWidth() * 2) / 3;
            height = (bitmap.getHeight() * 2) / 3;
            size = Math.min(width, height);
        } else if (this.sizeLevel >= 45) {
            width = bitmap.getWidth() / 3;
            height = bitmap.getHeight() / 3;
            size = Math.min(width, height);
        }
        // extractThumbnail center-crops to a square of the chosen size, so the result is always
        // size by size whatever the input's aspect.
        return ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sendfont");
        // Unlocks the sticker view that the next button locked, so stickers can be edited again
        // when the screen returns to the foreground.
        this.stickerView.setLocked(false);
    }
}
