package app.erase.gesture;

import android.view.View;

/**
 * Image request listener that hides the cell's progress bar once its image is ready.
 */
public class ImageLoadListener implements c.c.a.r.d_2 {

    public final StickerRecyclerAdapter.StickerViewHolder holder;

    public ImageLoadListener(StickerRecyclerAdapter stickerRecyclerAdapter, StickerRecyclerAdapter.StickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean a(c.c.a.n.m.r exception, Object model, c.c.a.r.h.h target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, c.c.a.r.h.h target,
                    c.c.a.n.a_2 dataSource, boolean isFirstResource) {

        holder.progressBar.setVisibility(View.GONE);
        // False lets the loader still set the resource on the target itself.
        return false;
    }
}
