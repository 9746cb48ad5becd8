/*
 * Holds the intent extra key under which an image id is passed.
 */
package app.ui.handlers.model;

import java.util.ArrayList;

public class IntentKeys {
    public static String imgIdExtra = "imgId";

    static {
        new ArrayList<ItemDetails>();
    }

}
