/*
 * Runs the home screen: it sets up a full-screen window, starts one native ad load, rebuilds the
 * shared picture folders, and sends taps on four image views to other screens. On devices below
 * API 23, the cut photo, mosaic and creation taps and the share menu entry go straight to their
 * target. From API 23 on, they pass through handlePermissionAction, which asks for both storage
 * permissions and then runs the same target, chosen by a short action string. createWorkDirs runs
 * before the cut and mosaic screens open, so their static folders exist and the temp folder starts
 * empty.
 */
package com.selbenor.autobackground.backgroundchager.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.erase.gesture.AppConstants;
import app.ui.handlers.model.IntentKeys;
import app.ui.NativeAdFailListener;
import app.erase.gesture.core.ui.NativeAdListener;
import app.ui.RateDialogRunnable;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.AdClientFactory;
import com.google.android.gms.internal.ads.AdListenerWrapper;
import com.google.android.gms.internal.ads.AdLoaderBuilderCreator;
import com.google.android.gms.internal.ads.AdLoaderBuilderDelegate;
import com.google.android.gms.internal.ads.AdLog;
import com.google.android.gms.internal.ads.AdSdkState;
import com.google.android.gms.internal.ads.MediationAdapterCreator;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import com.google.android.gms.internal.ads.UnifiedNativeAdImpl;
import com.google.android.gms.internal.ads.UnifiedNativeAdListenerWrapper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.selbenor.autobackground.backgroundchager.ImageInGalleryActivity;
import com.selbenor.autobackground.backgroundchager.MultipleImageSelectActivity;
import com.selbenor.autobackground.backgroundchager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static folder paths; they stay null until createWorkDirs first runs and are assigned new
     * File objects on each call.
     */
    public static File cutOutDir;
    public static File creationDir;
    public ImageView creationView;
    public ImageView cutPhotoView;
    public ImageView mosaicView;
    public ImageView moreDataView;
    /**
     * Destroyed in onDestroy when it is not null.
     */
    public UnifiedNativeAd nativeAd;
    public static File tempDir;
    /**
     * Static list of chosen image paths, emptied in every onCreate so each new home screen starts
     * with no selection.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static helper used by action "5": it rebuilds the folders first, then opens
     * MultipleImageSelectActivity from the given activity.
     */
    public static void openImageSelect(MainActivity mainActivity) {
        mainActivity.createWorkDirs();
        mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), MultipleImageSelectActivity.class));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen from here; instead
        // RateDialogRunnable is posted on the main thread's looper to run 100 ms later.
        new Handler().postDelayed(new RateDialogRunnable(this), 100L);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.creation:
                // Runtime permission prompts exist only from API 23; below that the storage
                // permissions are granted at install, so the album opens directly. Action "3"
                // opens the same album after a grant.
                if (Build.VERSION.SDK_INT >= 23) {
                    handlePermissionAction("3");
                    return;
                } else {
                    startActivity(new Intent(this, MyAlbumActivity.class));
                    return;
                }
            case R.id.imgCutPhoto:
                // Action "2" repeats the three steps below once both storage permissions are
                // granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    handlePermissionAction("2");
                    return;
                }
                createWorkDirs();
                Intent intent = new Intent(this, ImageInGalleryActivity.class);
                // The same extra value "1" is sent on both the direct path and the permission
                // path.
                intent.putExtra(IntentKeys.imgIdExtra, "1");
                startActivity(intent);
                return;
            case R.id.moredata:
                PopupMenu popupMenu = new PopupMenu(this, view);
                // Every branch returns false, whether it opened something, showed a toast or
                // matched no item.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.more:
                                // The developer page and the privacy policy need a network, so
                                // both check first; the rate entry below does not.
                                if (!MainActivity.this.isNetworkAvailable()) {
                                    Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                MainActivity mainActivity = MainActivity.this;
                                try {
                                    Uri parse = Uri.parse(AppConstants.developerUrl);
                                    Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                                    mainActivity.startActivity(intent2);
                                    return false;
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(mainActivity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                    return false;
                                }
                            case R.id.privacy_policy:
                                if (!MainActivity.this.isNetworkAvailable()) {
                                    Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), WebActivity.class));
                                return false;
                            case R.id.rate:
                                Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                                // NEW_TASK with CLEAR_TASK opens the store page in its own cleared
                                // task rather than on top of this screen.
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                try {
                                    MainActivity.this.startActivity(intent3);
                                    return false;
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                    return false;
                                }
                            case R.id.share:
                                // Below API 23 sharing starts at once; otherwise action "4" asks
                                // for storage access first, because shareApp writes the banner
                                // image into the media store.
                                if (Build.VERSION.SDK_INT < 23) {
                                    MainActivity.this.shareApp();
                                    return false;
                                }
                                MainActivity.this.handlePermissionAction("4");
                                return false;
                            default:
                                return false;
                        }
                    }
                });
                // The listener is set and the menu inflated before show, so the first tap is
                // already handled.
                popupMenu.inflate(R.menu.main_menu1);
                popupMenu.show();
                return;
            case R.id.mosaic:
                // Action "5" ends in openImageSelect, which does the same two steps as the pre-23
                // path below.
                if (Build.VERSION.SDK_INT >= 23) {
                    handlePermissionAction("5");
                    return;
                }
                createWorkDirs();
                startActivity(new Intent(getApplicationContext(), MultipleImageSelectActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        AdLoader adLoader = null;
        super.onCreate(bundle);
        // Hides the status bar for a full-screen window; the status bar colour below only applies
        // if the bar is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main12);
        // setStatusBarColor exists from API 21 and only takes effect with
        // DRAWS_SYSTEM_BAR_BACKGROUNDS set and TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The completion callback is empty, and the ad load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        String string = getString(R.string.Admob_nativeadvance);
        Preconditions.checkNotNull(this, "context cannot be null");
        AdClientFactory clientFactory = AdSdkState.INSTANCE.clientFactory;
        MediationAdapterCreator adapterCreator = new MediationAdapterCreator();
        // The loader builder is created for this activity and the native ad unit id read above.
        // The ad listener, options and failure listener below are attached to it before build.
        AdLoaderBuilderDelegate builder = new AdLoaderBuilderCreator(clientFactory, this, string, adapterCreator).create(this, false);
        NativeAdListener nativeListener = new NativeAdListener(this);
        try {
            if (false) {
                throw (RemoteException) null;
            }
            builder.setUnifiedNativeAdListener(new UnifiedNativeAdListenerWrapper(nativeListener));
        } catch (RemoteException e) {
            AdLog.warning("Failed to add google native ad listener", e);
        }
        // Default video options are wrapped into the native ad options given to the builder.
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder, null);
        NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
        nativeOptionsBuilder.videoOptions = videoOptions;
        NativeAdOptions nativeOptions = nativeOptionsBuilder.build();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            builder.setNativeAdOptions(new NativeAdOptionsParcel(nativeOptions));
        } catch (RemoteException e) {
            AdLog.warning("Failed to specify native ad options", e);
        }
        NativeAdFailListener adFailListener = new NativeAdFailListener(this);
        try {
            if (false) {
                throw (RemoteException) null;
            }
            builder.setAdListener(new AdListenerWrapper(adFailListener));
        } catch (RemoteException e) {
            AdLog.warning("Failed to set AdListener.", e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            adLoader = new AdLoader(this, builder.build());
        } catch (RemoteException e) {
            AdLog.error("Failed to build AdLoader.", e);
        }
        // One ad request is sent for each onCreate.
        adLoader.loadAd(new AdRequest.Builder().build());
        AnimationUtils.loadAnimation(this, R.anim.jump);
        // Clearing the selection and rebuilding the folders here means each new home screen starts
        // with no chosen paths and an empty temp folder.
        selectedPaths.clear();
        createWorkDirs();
        // All four image views share this activity's onClick, which switches on the view id.
        this.cutPhotoView = (ImageView) findViewById(R.id.imgCutPhoto);
        this.mosaicView = (ImageView) findViewById(R.id.mosaic);
        this.creationView = (ImageView) findViewById(R.id.creation);
        this.cutPhotoView.setOnClickListener(this);
        this.mosaicView.setOnClickListener(this);
        this.creationView.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.moredata);
        this.moreDataView = imageView;
        imageView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The ad's engine is destroyed before super.onDestroy; the cast assumes the held ad is a
        // UnifiedNativeAdImpl.
        UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            UnifiedNativeAdImpl nativeAdImpl = (UnifiedNativeAdImpl) ad;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                nativeAdImpl.engine.destroy();
            } catch (RemoteException e) {
                AdLog.error("", e);
            }
        }
        super.onDestroy();
    }

    public void handlePermissionAction(final String action) {
        // Dexter asks for read and write storage together, and check() starts the request; the
        // result arrives in onPermissionsChecked.
        Dexter.withActivity(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // The request goes on at once, without showing the user a reason first.
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // If either permission is refused, nothing opens and no message is shown.
                if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                    return;
                }
                // The action strings are "2" for the gallery pick, "3" for the album, "4" for
                // share and "5" for the multi-image select; any other string does nothing.
                if (action.equals("2")) {
                    MainActivity mainActivity = MainActivity.this;
                    mainActivity.createWorkDirs();
                    Intent intent = new Intent(mainActivity, ImageInGalleryActivity.class);
                    intent.putExtra(IntentKeys.imgIdExtra, "1");
                    mainActivity.startActivity(intent);
                } else if (action.equals("3")) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, MyAlbumActivity.class));
                } else if (action.equals("4")) {
                    MainActivity.this.shareApp();
                } else if (action.equals("5")) {
                    MainActivity.openImageSelect(MainActivity.this);
                }
            }
        }).check();
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; getActiveNetworkInfo
        // returns null when there is no default network, and a network that is still connecting
        // also counts as available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void shareApp() {
        // The text extra holds the app name, then a new line, then "Created By : " and the app
        // URL.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", AppConstants.appName + "\nCreated By : " + AppConstants.appUrl);
        // insertImage writes a new copy of the banner into the shared gallery on every share; when
        // it fails it returns null and only the text is shared.
        String banner = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.banner), null, null);
        if (banner != null) {
            intent.putExtra("android.intent.extra.STREAM", Uri.parse(banner));
        }
        // A chooser titled "Share App using" is always shown, so no default share target is
        // picked.
        startActivity(Intent.createChooser(intent, "Share App using"));
    }

    /**
     * Paths are rebuilt on every call because tempDir, cutOutDir and creationDir are static and
     * read by other screens. The files in an old .temp folder are deleted before the folder, since
     * delete() only removes an empty directory or a plain file. The leading slash in each child
     * name is harmless because File joins parent and child with one separator.
     */
    public void createWorkDirs() {
        tempDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/auto_cut/.temp");
        cutOutDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/auto_cut/.cut_out");
        creationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/auto_cut/creation");
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "auto_cut");
        File file = tempDir;
        // Only entries directly inside .temp are deleted; the folder itself is then deleted and
        // made again below.
        if (file.exists()) {
            File[] stale = file.listFiles();
            for (int i = 0; stale != null && i < stale.length; i++) {
                stale[i].delete();
            }
            file.delete();
        }
        // mkdirs also creates the parent auto_cut folder; for a folder that already exists it does
        // nothing and returns false.
        tempDir.mkdirs();
        cutOutDir.mkdirs();
        creationDir.mkdirs();
    }
}
