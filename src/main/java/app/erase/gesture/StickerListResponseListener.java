/*
 * Volley success listener that turns the sticker-list JSON into StickerInfo entries in
 * OnlineStickerFragment and shows them in a three-column grid. The body must be a JSON array of
 * objects that each have a title field. On a parse error the stack trace is printed, the entries
 * added so far stay in the list, and no adapter is attached.
 */
package app.erase.gesture;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selbenor.autobackground.backgroundchager.StickerListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerListResponseListener implements com.android.volley.Response.Listener {

    public final OnlineStickerFragment fragment;

    public StickerListResponseListener(OnlineStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        String jsonResponse = (String) response;
        try {
            JSONArray stickerAry = new JSONArray(jsonResponse);

            // Clearing first makes a repeated response replace the list rather than append to it.
            fragment.stickers.clear();
            for (int i = 0; i < stickerAry.length(); i++) {
                JSONObject obj = stickerAry.getJSONObject(i);

                StickerInfo sticker = new StickerInfo();
                sticker.title = obj.getString("title");
                fragment.stickers.add(sticker);
            }
            // The adapter gets the fragment's own list and the static StickerListActivity.instance
            // as its activity; notifyDataSetChanged then redraws the grid.
            fragment.adapter = new StickerRecyclerAdapter(StickerListActivity.instance, fragment.stickers);
            fragment.recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 3));
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
