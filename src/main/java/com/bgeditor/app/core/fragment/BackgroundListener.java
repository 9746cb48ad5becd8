package com.bgeditor.app.core.fragment;

/**
 * The activity that hosts StickerFragment: shows the background just picked (BlendUtils.pickedBackground).
 */
public interface BackgroundListener {

    /**
     * Takes no argument; the picked bitmap is read from BlendUtils.pickedBackground.
     */
    void resetBackground();
}
