package com.bgeditor.app.core.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.selbenor.autobackground.backgroundchager.R;

import java.io.IOException;
import java.io.InputStream;

import app.erase.gesture.BlendUtils;

/**
 * Lists the background images bundled under assets/background. A tap stores the picked bitmap in
 * BlendUtils.pickedBackground and asks the host activity's BackgroundListener to show it.
 */
public class StickerFragment extends Fragment {

    /**
     * The blend screen's listener for this panel (also known as the blend panel's item listener).
     */
    public interface Listener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        LinearLayout list = view.findViewById(R.id.compose_background_list);
        try {
            // Items follow the order AssetManager lists them. An empty folder leaves an empty
            // panel.
            for (String name : getContext().getAssets().list("background")) {
                InputStream stream = getContext().getAssets().open("background/" + name);
                // Each file is decoded once at full size, and that one bitmap serves as both the
                // thumbnail and the pick.
                final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                ImageView item = (ImageView) inflater.inflate(R.layout.item_background, list, false);
                item.setImageBitmap(bitmap);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reference itself is handed over. The host activity must implement
                        // BackgroundListener, or the cast on the next line throws
                        // ClassCastException.
                        BlendUtils.pickedBackground = bitmap;
                        ((BackgroundListener) getActivity()).resetBackground();
                    }
                });
                list.addView(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }
}
