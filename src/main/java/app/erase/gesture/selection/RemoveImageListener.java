/*
 * Handles a tap that drops one image from the shared selection. It decrements the static counter
 * in ImageLoaderConfig, removes the entry at the position captured when the listener was built,
 * refreshes the holder's adapter and rewrites the activity title with the new count.
 */
package app.erase.gesture.selection;

import android.view.View;

import app.erase.gesture.ImageLoaderConfig;

import com.selbenor.autobackground.backgroundchager.MultipleImageSelectActivity;

/**
 * Listener handling image removal from the selection
 */
public class RemoveImageListener implements View.OnClickListener
{
    public final SelectionList.SelectionHolder owner;

    public final int position;

    public RemoveImageListener(SelectionList.SelectionHolder owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {

        ImageLoaderConfig.counter--;
        ImageLoaderConfig.imagePaths.remove(position);
        owner.outer.adapter.notifyDataSetChanged();
        MultipleImageSelectActivity.titleText.setText("("+ ImageLoaderConfig.counter+")");
    }
}
