package com.bgeditor.app.core.fragment;

/**
 * The activity that hosts StickerFragment: shows the background just picked (c.e.b.b.w.u.a).
 */
public interface BackgroundListener {

    void resetBackground();
}
