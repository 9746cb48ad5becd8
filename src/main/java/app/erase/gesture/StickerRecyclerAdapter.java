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

import androidx.recyclerview.widget.RecyclerView;

import com.selbenor.autobackground.backgroundchager.R;
import com.selbenor.autobackground.backgroundchager.StickerListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import b.s.z;

/**
 * Grid adapter for online stickers; each item's title is both its image URL and its download URL.
 */
public class StickerRecyclerAdapter extends RecyclerView.g {


    public class StickerViewHolder extends RecyclerView.d0 {
        public ImageView image;
        public ProgressBar progressBar;

        public StickerViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.mandreshsingle);
            progressBar = (ProgressBar) v.findViewById(R.id.mandreshsingleprogressBar);
        }
    }

    public ArrayList<StickerInfo> stickers = new ArrayList<>();
    public StickerListActivity activity;
    public LayoutInflater inflater;

    public ProgressDialog progressDialog;
    public StickerInfo selectedSticker;

    /**
     * Re-applies the shared image loader's global configuration on every construction.
     */
    public StickerRecyclerAdapter(StickerListActivity activity, ArrayList<StickerInfo> stickers) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.stickers = stickers;
        // display options; the built options are not passed to the configuration
        c.h.a.b.c_2.b_2 options = new c.h.a.b.c_2.b_2();
        options.h = true;
        options.i = true;
        options.a = android.R.drawable.stat_sys_download;
        options.b = android.R.drawable.ic_dialog_alert;
        options.c_4 = android.R.drawable.stat_notify_error;
        options.m = true;
        options.a(Bitmap.Config.RGB_565);
        options.j = c.h.a.b.m.d_2.EXACTLY_STRETCHED;
        options.a();

        // loader configuration
        c.h.a.b.e_2.b_2 configBuilder = new c.h.a.b.e_2.b_2(activity);
        configBuilder.a(3);
        configBuilder.m = true;
        configBuilder.a(new c.h.a.a.a.c.c_2());
        configBuilder.a(c.h.a.b.m.g.LIFO);
        configBuilder.w = null;
        c.h.a.b.e_2 config = configBuilder.a();

        // Initialize the loader with the configuration
        c.h.a.b.d_2.a().a(config);
    }


    @Override
    public RecyclerView.d0 a(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.stickerlist_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void a(RecyclerView.d0 holder, final int position) {
        final StickerViewHolder iholder = (StickerViewHolder) holder;
        // Records the most recently bound sticker, which is not necessarily the one clicked.
        selectedSticker = stickers.get(position);

        // Shown on each bind; ImageLoadListener hides it once the image is ready.
        iholder.progressBar.setVisibility(View.VISIBLE);

        // Checks that the activity can host a load, failing with this message otherwise.
        z.a(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        c.c.a.i request = c.c.a.c_2.b(activity).h.a(activity).a(selectedSticker.title);
        ImageLoadListener listener = new ImageLoadListener(this, iholder);
        // The request's listener list is replaced, so this listener is the only one attached.
        request.H = null;
        ArrayList listeners = new ArrayList<>();
        request.H = listeners;
        listeners.add(listener);
        request.a(iholder.image);

        // Each bind attaches a new listener capturing the current position.
        iholder.a.setOnClickListener(new StickerItemClickListener(this, position));
    }

    @Override
    public int a() {
        // A null list counts as zero items.
        return stickers != null ? stickers.size() : 0;
    }

    /**
     * Downloads one sticker bitmap, hands it back as the activity result and finishes the
     * activity.
     */
    public class DownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(String... arg0) {
            Bitmap bitmap = null;
            String downloadUrl = arg0[0];
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();

                // The stream and connection are not closed after decoding.
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);

            } catch (IOException e) {
            }
            return bitmap;
        }
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The bitmap is passed back through AppState, not the result Intent.
            AppState.resultBitmap = result;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

            // The dialog is dismissed after finish(), and only if it is still showing.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Sticker Downloading");
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }
    }
}
