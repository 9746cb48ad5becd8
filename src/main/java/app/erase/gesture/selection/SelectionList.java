/*
 * A horizontal strip whose adapter keeps no list of its own: it reads ImageLoaderConfig.imagePaths
 * at bind time and on every count. Code that changes that list must call
 * adapter.notifyDataSetChanged, as SelectionFragment does, or the strip shows stale items.
 */
package app.erase.gesture.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.erase.gesture.ImageLoaderConfig;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbenor.autobackground.backgroundchager.R;

/**
 * The horizontal strip of picked images under the selection grid. Its adapter shows
 * ImageLoaderConfig.imagePaths, and each item's remove button drops that image again.
 */
public class SelectionList extends RecyclerView
{
    /**
     * It is public and final so that SelectionFragment can notify it after a tap.
     */
    public final RecyclerView.Adapter<SelectionHolder> adapter = new RecyclerView.Adapter<SelectionHolder>()
    {
        @Override
        public SelectionHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new SelectionHolder(SelectionList.this, LayoutInflater.from(getContext()).inflate(R.layout.selection_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SelectionHolder holder, int position)
        {
            ImageLoader.getInstance().displayImage("file://" + ImageLoaderConfig.imagePaths.get(position), holder.image, ImageLoaderConfig.displayOptions);
            // Each bind creates a new listener that captures this holder and the position it was
            // bound at.
            holder.removeButton.setOnClickListener(new RemoveImageListener(holder, position));
        }

        @Override
        public int getItemCount()
        {
            // Zero while nothing is picked, so the strip starts empty.
            return ImageLoaderConfig.imagePaths.size();
        }
    };

    public SelectionList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The third argument, false, keeps the first picked image at the start of the strip.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(adapter);
    }

    public static class SelectionHolder extends RecyclerView.ViewHolder
    {
        /**
         * Kept so that code given only a holder can reach the strip and its adapter.
         */
        public final SelectionList outer;
        public ImageView image;
        public View removeButton;

        public SelectionHolder(SelectionList outer, View itemView)
        {
            super(itemView);
            this.outer = outer;
            image = (ImageView) itemView.findViewById(R.id.selection_item_image);
            removeButton = itemView.findViewById(R.id.selection_item_remove);
        }
    }
}
