/*
 * Media entry with a timestamp, path, title and selection flag that can be sent through a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: timestamp,
 * path, title. The selected flag is not written, so an item rebuilt from a Parcel has selected set
 * to false.
 */
package app.ui.handlers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {

    public MediaItem(long timestamp, String path, String title, boolean selected) {

        this.timestamp = timestamp;
        this.path = path;
        this.title = title;
        this.selected = selected;
    }


    public long timestamp;
    public String path;
    public String title;
    public boolean selected;



    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(timestamp);
        parcel.writeString(path);
        parcel.writeString(title);

    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public MediaItem(Parcel in) {

        timestamp = in.readLong();
        path = in.readString();
        title = in.readString();

    }

}
