/*
 * Dialog button listener that holds a TypeActivity but has an empty onClick, so pressing the
 * button runs no code from this class.
 */
package app.erase.gesture;

import android.content.DialogInterface;

import com.selbenor.autobackground.backgroundchager.TypeActivity;

public class TypeDialogClickListener implements DialogInterface.OnClickListener {
    public final TypeActivity activity;

    public TypeDialogClickListener(TypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
