/*
 * RecyclerView adapter for online stickers. Each cell shows a progress bar while Glide loads the
 * sticker's title as an image address, and ImageLoadListener hides the bar when loading ends. A
 * tap runs DownloadTask through StickerItemClickListener: onPreExecute shows a progress dialog and
 * doInBackground fetches and decodes the image over HTTP. onPostExecute then either reports
 * failure or publishes the bitmap in AppState.resultBitmap, sets RESULT_OK and finishes
 * StickerListActivity.
 */
package app.erase.gesture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selbenor.autobackground.backgroundchager.R;
import com.selbenor.autobackground.backgroundchager.StickerListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class StickerRecyclerAdapter extends RecyclerView.Adapter {


    /**
     * An inner class; the two ids it looks up must exist in the stickerlist_item layout, or the
     * fields are left null.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progressBar;

        public StickerViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.mandreshsingle);
            progressBar = (ProgressBar) v.findViewById(R.id.mandreshsingleprogressBar);
        }
    }

    /**
     * Replaced by the list passed to the constructor, which is the same object as the fragment's
     * stickers list.
     */
    public ArrayList<StickerInfo> stickers = new ArrayList<>();
    public StickerListActivity activity;
    public LayoutInflater inflater;

    /**
     * A field shared by the adapter: onPreExecute assigns it and onPostExecute reads it, so it
     * refers to the most recently started download.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds whichever sticker was bound last, not the one tapped; taps use the position captured
     * by StickerItemClickListener.
     */
    public StickerInfo selectedSticker;

    /**
     * Asks to configure the shared image loader; MyApplicationClass has configured it already, so
     * the loader keeps that configuration.
     */
    public StickerRecyclerAdapter(StickerListActivity activity, ArrayList<StickerInfo> stickers) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.stickers = stickers;
        // display options; the built options are not passed to the configuration
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.showImageOnLoading(android.R.drawable.stat_sys_download);
        options.showImageForEmptyUri(android.R.drawable.ic_dialog_alert);
        options.showImageOnFail(android.R.drawable.stat_notify_error);
        options.considerExifParams(true);
        options.bitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        options.build();

        // loader configuration
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(activity);
        // Priority 3 is below Java's normal thread priority of 5, so the loader threads run at
        // reduced priority.
        configBuilder.threadPriority(3);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration config = configBuilder.build();

        // Initialize the loader with the configuration
        ImageLoader.getInstance().init(config);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item's layout params are
        // kept and RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.stickerlist_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StickerViewHolder iholder = (StickerViewHolder) holder;
        // Each bind starts a new Glide load of the title address; Glide.with(activity) ties the
        // request to that activity's lifecycle.
        selectedSticker = stickers.get(position);

        // The bar is shown on every bind, including recycled cells, and is hidden only by
        // ImageLoadListener.
        iholder.progressBar.setVisibility(View.VISIBLE);

        RequestBuilder request = Glide.with(activity).load(selectedSticker.title);
        ImageLoadListener listener = new ImageLoadListener(this, iholder);
        request.listener(listener).into(iholder.image);

        // A new listener captures this bind's position, so a tap downloads the sticker that was
        // shown in the cell at bind time.
        iholder.itemView.setOnClickListener(new StickerItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // Returns zero when the list is null.
        return stickers != null ? stickers.size() : 0;
    }

    /**
     * An inner class, so it can reach the adapter's progressDialog and activity; an AsyncTask can
     * run only once, which is why each click creates a new task.
     */
    public class DownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(String... arg0) {
            Bitmap bitmap = null;
            // Only the first argument is used, and it is treated as a URL.
            String downloadUrl = arg0[0];
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();

                // The stream is closed and the connection released after decoding.
                try (InputStream is = conn.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, which onPostExecute
                    // handles the same way as a network failure.
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    conn.disconnect();
                }

            } catch (IOException e) {
            }
            // A malformed URL or any I/O error is swallowed here, so the task returns null.
            return bitmap;
        }
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A failed download is told to the user, who stays on this screen.
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Sticker download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bitmap goes back through the shared AppState.resultBitmap, as PhotosFragment
            // does for bundled stickers; the result code alone signals success.
            AppState.resultBitmap = result;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

            // finish() only schedules the activity's end, so the dialog is still attached when it
            // is dismissed here.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible while the
            // fetch runs.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Sticker Downloading");
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }
    }
}
