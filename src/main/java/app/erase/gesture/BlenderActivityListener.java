/*
 * Wraps a BlenderActivity as a StickerFragment.Listener; it declares no methods of its own and
 * only keeps the activity reference.
 */
package app.erase.gesture;

import com.bgeditor.app.core.fragment.StickerFragment;
import com.selbenor.autobackground.backgroundchager.BlenderActivity;

public class BlenderActivityListener implements StickerFragment.Listener {

    public final BlenderActivity activity;

    public BlenderActivityListener(BlenderActivity activity) {
        this.activity = activity;
    }
}
