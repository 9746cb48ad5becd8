/*
 * Fragment that shows the stickers bundled in the assets "sticker" folder in a grid and returns
 * the tapped one to StickerListActivity. onCreateView lists that folder and feeds the names to
 * StickerAdapter. On a tap it decodes the asset into a Bitmap, publishes it through
 * AppState.resultBitmap, sets RESULT_OK on the static StickerListActivity instance and finishes
 * it. The caller therefore reads the image from AppState, not from an Intent.
 */
package app.erase.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.selbenor.autobackground.backgroundchager.R;
import com.selbenor.autobackground.backgroundchager.StickerListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotosFragment extends Fragment{

    //gridview
    public GridView stickerGrid;

    //stickers
    public String stickers[];
    /**
     * Holds the last decoded sticker; the same object is handed on through AppState.resultBitmap.
     */
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sticker_offline, container, false);
        stickerGrid = (GridView)v.findViewById(R.id.stickergrid);

        try {
            // list() returns bare file names, so the full asset path is rebuilt on a tap as
            // "sticker/" plus the name.
            stickers = getActivity().getAssets().list("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }

        StickerAdapter imageAdapter = new StickerAdapter(getContext(), new ArrayList<String>(Arrays.asList(stickers)));

        stickerGrid.setAdapter(imageAdapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The name is also stored in the shared AppState.emptyText, and the asset path
                // below is built from that field.
                String imgName = stickers[position];
                AppState.emptyText = imgName;
                if (imgName != null && imgName.length() > 0) {
                    Context context = getContext();
                    String path = "sticker/" + AppState.emptyText;
                    AssetManager assets = context.getAssets();
                    Bitmap assetBitmap = null;
                    try {
                        // A missing asset leaves assetBitmap null, and decodeStream also returns
                        // null for data it cannot decode; either way the null is passed on with
                        // RESULT_OK.
                        try (InputStream in = assets.open(path)) {
                            assetBitmap = BitmapFactory.decodeStream(in);
                        }
                    } catch (IOException e) {
                    }
                    bitmap = assetBitmap;

                    AppState.resultBitmap = bitmap;
                    // StickerListActivity.instance is a static reference that must point at the
                    // running activity hosting this fragment.
                    StickerListActivity.instance.setResult(Activity.RESULT_OK);
                    StickerListActivity.instance.finish();
                }
            }

        });

        return v;
    }

}
