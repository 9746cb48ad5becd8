/*
 * Glide listener tied to one StickerRecyclerAdapter cell. Both outcomes hide that cell's progress
 * bar, and returning false from each lets Glide go on to set the image or error drawable on the
 * target itself.
 */
package app.erase.gesture;

import android.view.View;

/**
 * Image request listener that hides the cell's progress bar once its image is ready or has failed.
 */
public class ImageLoadListener implements com.bumptech.glide.request.RequestListener {

    public final StickerRecyclerAdapter.StickerViewHolder holder;

    /**
     * The adapter argument is not stored; only the holder is needed.
     */
    public ImageLoadListener(StickerRecyclerAdapter stickerRecyclerAdapter, StickerRecyclerAdapter.StickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException exception, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
                    com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
