/*
 * Shows the images the app has saved in a grid. On each creation it scans one folder on external
 * storage and keeps files over 1024 bytes whose names contain ".jpg", ".png" or ".jpeg". It passes
 * them to AlbumAdapter through the static savedImagePaths list. It also scans the video folder for
 * mp4 names, but that list is only printed. Back, from the system or from the on-screen button,
 * opens MainActivity.
 */
package com.selbenor.autobackground.backgroundchager.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.erase.gesture.AppConstants;
import app.ui.AlbumAdapter;
import com.selbenor.autobackground.backgroundchager.ExitHandler;

import com.selbenor.autobackground.backgroundchager.R;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;

public class MyAlbumActivity extends AppCompatActivity {
    public AlbumAdapter albumAdapter;
    public GridView albumGrid;
    public ImageView backButton;
    public static int selectedPosition;
    /**
     * Static list, cleared and refilled in every onCreate.
     */
    public static ArrayList<String> savedImagePaths = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished here; ExitHandler.onExit runs before
        // MainActivity is started.
        ExitHandler.onExit();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_album);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
        this.albumGrid = (GridView) findViewById(R.id.rvMyDownloads);
        ImageView imageView = (ImageView) findViewById(R.id.backpress);
        this.backButton = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button goes through the same path as the system back key.
                MyAlbumActivity.this.onBackPressed();
            }
        });
        // The adapter is given the static list before it is cleared and refilled; setAdapter is
        // called only after the scan.
        this.albumAdapter = new AlbumAdapter(this, savedImagePaths);
        savedImagePaths.clear();
        // The path is the external storage root, then "/", the app name and "/"; listFiles returns
        // null when that folder is missing or cannot be read.
        File[] listFiles = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.appName + "/").listFiles();
        if (listFiles != null) {
            int length = listFiles.length;
            // Walks from the last index down to 0, so paths are added in reverse of the order
            // listFiles returned, which the file system decides.
            while (true) {
                length--;
                if (length < 0) {
                    break;
                }
                String file = listFiles[length].toString();
                File imageFile = new File(file);
                Log.d("" + imageFile.length(), "" + imageFile.length());
                // For example, a 900-byte "a.png" is skipped, a 50 KB "b.jpeg" is added, and a 50
                // KB "c.gif" is skipped. The names only need to contain the extension, not end
                // with it.
                if (imageFile.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (imageFile.toString().contains(".jpg") || imageFile.toString().contains(".png") || imageFile.toString().contains(".jpeg")) {
                    savedImagePaths.add(file);
                }
                System.out.println(file);
            }
        } else {
            System.out.println("Empty Folder");
        }
        this.albumGrid.setAdapter(this.albumAdapter);
        PrintStream printStream = System.out;
        StringBuilder logBuilder = new StringBuilder("DD--");
        String folderPath = AppConstants.videoFolderPath;
        // This video list is local: it is reversed only when the folder has entries and is then
        // just printed after "DD--".
        ArrayList arrayList = new ArrayList();
        File videoFolder = new File(folderPath);
        File[] videoFiles = videoFolder.listFiles();
        if (videoFiles != null && videoFiles.length > 0) {
            for (int i = 0; i < videoFiles.length; i++) {
                if (videoFiles[i].isFile()) {
                    System.out.println("File " + videoFiles[i].getName());
                    if (videoFiles[i].getName().contains(".MP4") || videoFiles[i].getName().contains(".mp4")) {
                        arrayList.add(videoFiles[i].getPath());
                    }
                } else if (videoFiles[i].isDirectory()) {
                    System.out.println("Directory " + videoFiles[i].getName());
                }
            }
            Collections.reverse(arrayList);
        }
        printStream.println(logBuilder.append(arrayList).toString());
    }
}
