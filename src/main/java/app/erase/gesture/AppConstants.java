/*
 * Holds the app's shared string constants: store-page and privacy-policy addresses, the
 * sticker-list address that OnlineStickerFragment requests, the app name and a video folder path
 * built from that name.
 */
package app.erase.gesture;

import android.os.Environment;

public class AppConstants {

    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String appUrl = "https://play.google.com/store/apps/details?id=com.samplestudio.autobackground.backgroundchager";
    public static String privacyPolicyUrl = "https://policy.sample-studio.example/p/privacy-policy-sample-studio-built-auto.html";
    public static String stickerListUrl = "https://stickers.sample-studio.example/application/ultravideo/autocut/onlinesticker.json";

    public static String appName = "Auto Cut Paste - Ultimate Background Changer Photo app";
    /**
     * Computed once when the class loads, from the external storage root; the double slash and the
     * app name go into the path exactly as written.
     */
    public static String videoFolderPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "//" + appName + "/Video";

}
