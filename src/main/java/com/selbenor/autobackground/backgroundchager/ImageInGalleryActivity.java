/*
 * Lets the user browse the device's images by album and pick up to a limit passed in the launching
 * intent. On creation it queries MediaStore once, reduces the rows to one entry per bucket with a
 * cover image and an image count, and shows them in the ListView through AlbumAdapter. Choosing a
 * folder, choosing images in the grid and pressing done are handled by listener classes that
 * receive this activity and reach its public fields and adapters. The title text serves as
 * navigation state: back either leaves to MainActivity or returns from an album's grid to the
 * album list.
 */
package com.selbenor.autobackground.backgroundchager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.erase.gesture.ImageGalleryCloseListener;
import app.erase.gesture.NoImagesListener;
import app.erase.gesture.CropButtonListener;
import app.erase.gesture.FolderItemClickListener;
import app.erase.gesture.ImageSelectListener;
import app.erase.gesture.RemoveImageClickListener;

import app.ui.handlers.model.IntentKeys;
import app.ui.handlers.model.ItemDetails;
import app.ui.handlers.model.MediaItem;

import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class ImageInGalleryActivity extends AppCompatActivity{
    /**
     * Kept as an Activity reference so the dialogs below can be built from it.
     */
    public Activity activity = this;
    public ArrayList<ItemDetails> albums = new ArrayList<>();
    public GridView gridView;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public AlbumAdapter albumAdapter;
    public PickImageAdapter pickAdapter;
    public FinalPhotoAdapter photoAdapter;
    public RelativeLayout doneLayout;
    public TextView titleText, doneTotalText;
    public ImageView backButton;
    public Typeface typeface;
    /**
     * maxSelection is the limit from the intent and selectedCount starts at zero; both appear as
     * "selected/max", for example "0/5".
     */
    public int maxSelection, selectedCount=0;
    public ArrayList<MediaItem> photos = new ArrayList<>();
    /**
     * The column order matters: index 0 is the bucket id, 1 the bucket name and 2 the file path,
     * and the album loop reads them through projection[0..2].
     */
    public final String[] projection = {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};

    public ListView listView;
    public ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // The album-list title means the user is at the top level, so back leaves the screen; any
        // other title means an album is open.
        if (titleText.getText().equals(getResources().getString(R.string.ImageSelectionActivity_Title))) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            ExitHandler.onExit();
        } else {
            // Restores the album-list title so the next back press exits, and shows the album list
            // again.
            titleText.setText(getResources().getString(R.string.ImageSelectionActivity_Title));
            listView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_image_ingallery);

        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        backButton=(ImageView)findViewById(R.id.back);
        // Loaded once here and shared with every AlbumAdapter row.
        typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");

        titleText = (TextView) findViewById(R.id.txt_top_display);

        titleText.setText(getResources().getString(R.string.ImageSelectionActivity_Title));

        doneLayout = (RelativeLayout) findViewById(R.id.donegallary);

        // The caller must put the limit as a numeric string under this key; a non-numeric value
        // makes parseInt throw, and missing extras leave getExtras null.
        maxSelection = Integer.parseInt(getIntent().getExtras().getString(IntentKeys.imgIdExtra));

        doneTotalText = (TextView) findViewById(R.id.imgDoneTotal);
        gridView = (GridView) findViewById(R.id.gridView);
        listView = (ListView) findViewById(R.id.listView);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Orientation 0 is horizontal and the layout is not reversed, giving a side-scrolling
        // strip.
        layoutManager = new LinearLayoutManager(this, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        doneTotalText.setText(selectedCount + "/" + maxSelection);

        // Rows come back in ascending DATE_ADDED order, so walking from the last row visits the
        // newest images first.
        Cursor cursor = getApplicationContext()
                .getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , projection
                        , null,
                        null
                        , MediaStore.Images.ImageColumns.DATE_ADDED);
        // The label lets the interrupt check below abandon the whole else branch, not just the
        // do-while.
        loadAlbums:
        if (cursor == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setMessage(getResources().getString(R.string.sdcard_error));
            alertDialog.setPositiveButton("Ok", new ImageGalleryCloseListener(this));
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {

            // Walk from the newest image and keep the first existing image of each album
            ArrayList<ItemDetails> tempAlbums = new ArrayList<>(cursor.getCount());
            // Holds bucket ids already given an entry, so each bucket is added once, with its
            // newest existing image as cover.
            HashSet<Long> albumSet = new HashSet<>();
            if (cursor.moveToLast()) {
                do {
                    if (Thread.interrupted()) {
                        // Leaves the whole album loading, the adapter is not set
                        break loadAlbums;
                    }
                    long albumId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    String album = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String image = cursor.getString(cursor.getColumnIndex(projection[2]));
                    if (!albumSet.contains(albumId)) {
                        // A bucket whose newest row points to a missing file is not marked as
                        // seen, so an older existing image of that bucket can still become its
                        // cover.
                        if (new File(image).exists()) {
                            // The count query filters by bucket display name rather than id, so
                            // buckets sharing a name report the same combined total.
                            Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    projection, "bucket_display_name =?", new String[]{album}, MediaStore.Images.ImageColumns.DATE_ADDED);
                            // The fields map as name, cover path and count text; an album "Camera"
                            // with 42 matches shows its cover and "(42)".
                            tempAlbums.add(new ItemDetails(album, image, c.getCount() + ""));
                            albumSet.add(albumId);
                            c.close();
                        }
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            // The list is cleared and refilled in place instead of replaced, so any holder of this
            // list reference sees the new content.
            if (albums == null) {
                albums = new ArrayList<>();
            }
            albums.clear();
            albums.addAll(tempAlbums);

            // The adapter keeps the same list object as the activity, not a copy.
            albumAdapter = new AlbumAdapter(getApplicationContext(), albums);
            listView.setAdapter(albumAdapter);

            // An empty result, for instance when every image file is missing, shows a
            // non-cancellable dialog whose Ok button runs NoImagesListener.
            if (albums.size() == 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage(getResources().getString(R.string.no_image));
                alertDialog.setPositiveButton("Ok", new NoImagesListener(this));
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
        // These listeners are attached on every path, including the null-cursor and interrupted
        // ones, where the list has no adapter.
        doneLayout.setOnClickListener(new CropButtonListener(this));
        listView.setOnItemClickListener(new FolderItemClickListener(this));
        gridView.setOnItemClickListener(new ImageSelectListener(this));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Shows one row per album with cover, name and count, reading the album list it was
     * constructed with.
     */
    public class AlbumAdapter extends BaseAdapter {
        public ArrayList<ItemDetails> albums;
        public Context context;

        public AlbumAdapter(Context context, ArrayList<ItemDetails> albums) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ItemDetails, so callers must index the list to
            // get album data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View holder, ViewGroup parent) {
            // A fresh row is inflated on each call; the recycled view passed as holder is not
            // reused.
            View convertView=LayoutInflater.from(context).inflate(R.layout.photo_select_editor_adapter, parent, false);

            ImageView photo=(ImageView)convertView.findViewById(R.id.album_img);
            TextView title=(TextView)convertView.findViewById(R.id.album_name);
            TextView total=(TextView)convertView.findViewById(R.id.album_total);
            title.setTypeface(typeface);
            total.setTypeface(typeface);
            title.setText(albums.get(position).name);
            Glide.with(context).load(albums.get(position).folder).placeholder(R.drawable.placeholder).into(photo);

            // The path field carries the count string built during loading, shown in parentheses.
            total.setText("(" + albums.get(position).path + ")");
            return convertView;

        }

    }
    /**
     * Backs the horizontal RecyclerView with a list of image paths, each item showing the image
     * and a remove button.
     */
    public class PickImageAdapter extends RecyclerView.Adapter<PickImageAdapter.PickImageHolder> {
        public ArrayList<String> paths;
        public ImageInGalleryActivity activity = ImageInGalleryActivity.this;
        public Context context;

        public PickImageAdapter(Context context, ArrayList<String> paths) {
            this.paths = paths;
            this.context = context;
        }

        @Override
        public PickImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PickImageHolder(LayoutInflater.from(context).inflate(R.layout.pick_image_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(final PickImageHolder holder, final int position) {
            Glide.with(context).load(paths.get(position)).placeholder(R.drawable.placeholder).into(holder.image);

            // The listener gets this adapter and the position as it was when the row was bound.
            holder.deleteButton.setOnClickListener(new RemoveImageClickListener(this,position));
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        public class PickImageHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public RelativeLayout deleteButton;

            public PickImageHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.imageView);
                deleteButton = (RelativeLayout) itemView.findViewById(R.id.delete_img);

            }
        }
    }
    /**
     * Grid adapter over MediaItem entries; each cell loads the item's title field as the Glide
     * image source.
     */
    public class FinalPhotoAdapter extends BaseAdapter {
        public ArrayList<MediaItem> photos;
        public Context context;

        public FinalPhotoAdapter(Context context, ArrayList<MediaItem> photos) {
            this.photos = photos;
            this.context = context;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View holder, ViewGroup parent) {
            View convertView=LayoutInflater.from(context).inflate(R.layout.final_photo_adapter, parent, false);
            ImageView imageView=(ImageView)convertView.findViewById(R.id.imagegrid);
            Glide.with(context).load(photos.get(position).title).placeholder(R.drawable.placeholder).into(imageView);
            return convertView;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item follows the same path as the back key; other items return false
        // and are left to default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }return false;
    }
}
