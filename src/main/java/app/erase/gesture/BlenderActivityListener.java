package app.erase.gesture;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;

/**
 * Holds the blender activity for item events from the blend panel's adapter.
 */
public class BlenderActivityListener implements BlendPanel.ItemAdapter.ItemListener {

    public final BlenderActivity activity;

    public BlenderActivityListener(BlenderActivity activity) {
        this.activity = activity;
    }
}
