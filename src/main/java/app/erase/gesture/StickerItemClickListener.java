/*
 * Click handler for one online sticker cell: it records the sticker's title in AppState.fileName
 * and starts a new DownloadTask on it, using the position captured when the cell was bound.
 */
package app.erase.gesture;

import android.view.View;

public class StickerItemClickListener implements View.OnClickListener {

    public final StickerRecyclerAdapter adapter;
    public final int position;

    public StickerItemClickListener(StickerRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        AppState.fileName = adapter.stickers.get(position).title;
        (adapter.new DownloadTask()).execute(AppState.fileName);
    }
}
