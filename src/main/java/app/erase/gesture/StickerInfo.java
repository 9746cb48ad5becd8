/*
 * One online sticker entry; title holds the image address that Glide loads and DownloadTask
 * fetches.
 */
package app.erase.gesture;

public class StickerInfo {
    public String title;
}
