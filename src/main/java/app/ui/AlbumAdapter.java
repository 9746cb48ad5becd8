/*
 * Backs a list of saved files given as path strings: each row shows the file name and a Glide
 * thumbnail and offers a full-screen preview, share and delete. The preview reads
 * MyAlbumActivity.savedImagePaths at the tapped position rather than this adapter's list, so both
 * lists must stay in the same order. Share runs a media scan on the path and hands the result to
 * ShareScanListener. Delete opens a confirmation dialog whose yes button deletes the file, removes
 * its path from the list and refreshes the adapter.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbenor.autobackground.backgroundchager.R;
import com.selbenor.autobackground.backgroundchager.splash.MyAlbumActivity;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {
    /**
     * Static, so every new adapter replaces it and all instances share it.
     */
    public static LayoutInflater inflater=null;
    /**
     * Stored without copying, so deletions made here change the caller's list too.
     */
    public ArrayList<String> paths;
    public Context context;
    public AlbumAdapter(Activity activity, ArrayList<String> paths) {
        this.paths = paths;
        context = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return paths.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the path at that position.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row gets
        // fresh listeners bound to its current position.
        View vi=inflater.inflate(R.layout.item_album_video_list, null);;
        TextView txttitle;
        ImageView imageView1;
        ImageView btnShare,btnDelete;
        txttitle = (TextView) vi.findViewById(R.id.txttitle);
        imageView1 = (ImageView) vi.findViewById(R.id.imageView1);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position goes into a static field and is read back from there to pick
                // the image shown below.
                MyAlbumActivity.selectedPosition = position;
                // Translucent, untitled, full-screen dialog that closes on an outside touch and
                // shows the file from savedImagePaths as a URI.
                Dialog dialog = new Dialog(AlbumAdapter.this.context, android.R.style.Theme_Translucent);
                new DisplayMetrics();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.activity_full_image_disply);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCanceledOnTouchOutside(true);
                ((ImageView) dialog.findViewById(R.id.iv_image)).setImageURI(Uri.parse(MyAlbumActivity.savedImagePaths.get(MyAlbumActivity.selectedPosition)));
                dialog.show();
            }
        });
        btnShare = (ImageView) vi.findViewById(R.id.btnShare);
        btnDelete = (ImageView) vi.findViewById(R.id.btnDelete);
        String s = paths.get(position);
        File f = new File(paths.get(position));
        // Only the last path segment is shown as the title; for example, a path ending in
        // /album/a.mp4 shows a.mp4.
        Spannable span = new SpannableString(f.getName());
        txttitle.setText(span);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = AlbumAdapter.this.paths.get(position);
                // MediaScannerConnection calls ShareScanListener once the scan of this single path
                // completes; the MIME type is passed as null, so the scanner infers it from the
                // file extension.
                MediaScannerConnection.scanFile(AlbumAdapter.this.context, new String[]{path}, null, new ShareScanListener(AlbumAdapter.this));
            }
        });

        btnDelete.setOnClickListener(new DeleteClickListener(AlbumAdapter.this,position));

        // Loads the file path center-cropped, showing the launcher icon until the image arrives.
        com.bumptech.glide.Glide.with(context).load(paths.get(position)).centerCrop().placeholder(R.mipmap.ic_launcher).into(imageView1);
        System.gc();
        return vi;
    }

    /**
     * Opens a yes/no confirmation for one row; nothing is deleted until DeleteConfirmListener
     * runs, and the no button only dismisses the dialog.
     */
    public class DeleteClickListener implements View.OnClickListener {

        public final AlbumAdapter outer;

        public final int position;

        public DeleteClickListener(AlbumAdapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            final Dialog dialog = new Dialog(outer.context, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_confirmation);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.findViewById(R.id.delete_yes).setOnClickListener(new DeleteConfirmListener(this, dialog));
            dialog.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Performs the deletion for the row position held by its owning DeleteClickListener, then
         * closes the dialog.
         */
        public class DeleteConfirmListener implements View.OnClickListener {

            public final DeleteClickListener owner;

            public final Dialog dialog;

            public DeleteConfirmListener(DeleteClickListener owner, Dialog dialog) {
                this.owner = owner;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                // The File is built from the path before the entry is removed from the list; if
                // the file is already gone, only the list entry is dropped.
                File file = new File(owner.outer.paths.get(owner.position));
                if (file.exists()) {
                    file.delete();
                }
                // Removing by index shifts later entries down one place; their rows stay correct
                // because the refresh below rebuilds every row with listeners for its new
                // position.
                owner.outer.paths.remove(owner.position);
                // Asks the media scanner to rescan the deleted file's URI so the media store drops
                // its entry.
                owner.outer.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));
                owner.outer.notifyDataSetChanged();
                // An empty list after the deletion is reported with a long toast.
                if (owner.outer.paths.size() == 0) {
                    Toast.makeText(owner.outer.context, "No Video Found..", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        }
    }
}
