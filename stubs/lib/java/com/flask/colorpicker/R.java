// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker;

/** The library's resource ids. */
public final class R {
    private R() {
    }

    public static final class dimen {
        /** A slider's height: the framework's icon size. */
        public static final int default_slider_height = android.R.dimen.app_icon_size;

        private dimen() {
        }
    }

    public static final class id {
        /** The swatch image inside a color_selector row. */
        public static final int image_preview = android.R.id.icon;

        private id() {
        }
    }

    /**
     * Only used when the builder's text-entry or preview flag is on; nothing turns them on.
     * color_selector is the framework row holding an ImageView android.R.id.icon; the framework has
     * no layout fitting picker_edit or color_preview, so those stay 0.
     */
    public static final class layout {
        public static final int picker_edit = 0;
        public static final int color_preview = 0;
        public static final int color_selector = android.R.layout.activity_list_item;

        private layout() {
        }
    }
}
