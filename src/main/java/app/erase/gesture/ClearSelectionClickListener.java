/*
 * Handles a click that steps back one fragment or, when there is no fragment to pop, discards the
 * image selection held in ImageLoaderConfig and closes the activity.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.MultipleImageSelectActivity;

public class ClearSelectionClickListener implements View.OnClickListener {
    public final MultipleImageSelectActivity activity;

    public ClearSelectionClickListener(MultipleImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Pop the fragment back stack if it has entries
        final androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }else{
            // The paths and counter are static, so they outlive the activity unless cleared here.
            ImageLoaderConfig.imagePaths.clear();
            ImageLoaderConfig.counter = 0;
            activity.finish();
        }
    }
}
