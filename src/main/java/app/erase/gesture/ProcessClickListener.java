/*
 * Starts automatic background removal when its view is clicked. It turns off the editor's
 * transform mode, switches the activity into zoom mode and shows the auto button as pressed while
 * the other tool buttons show as unpressed. Only when a network connection is active does it show
 * a non-cancellable progress dialog and start a SaveBitmapThread. The activity's
 * AutoRemoveLauncher runs when that dialog is dismissed, and without a connection the click shows
 * a toast and nothing more.
 */
package app.erase.gesture;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class ProcessClickListener implements View.OnClickListener {
    public final EraseActivity activity;
    public  ProcessClickListener(EraseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        EraseActivity.editorView.setTransformEnabled(false);

        // The main layout gets a new TransformListener, so touches pan and zoom the image instead
        // of editing it.
        TransformListener zoomTouchListener = new TransformListener();
        activity.mainLayout.setOnTouchListener(zoomTouchListener);
        activity.switchMode(R.id. zoom_btn_lay);
        activity. autoButton.setImageResource(R.drawable.auto_press);
        activity.magicButton.setImageResource(R.drawable.ic_magic_unpressd);
        activity. zoomButton.setImageResource(R.drawable.zoom_unpress);
        activity. restoreButton.setImageResource(R.drawable.reset_unpress);
        activity.lassoButton.setImageResource(R.drawable.lasso_unpress);
        activity. eraseButton.setImageResource(R.drawable.eraser_unpress);
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, so null is checked before
        // isConnected is called.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
            activity. progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.processing_image), true);
            activity. progressDialog.setCancelable(false);
            Thread thread = new SaveBitmapThread(activity);
            thread.start();
            // The next step is tied to this dialog's dismissal, so whatever dismisses the dialog
            // also triggers AutoRemoveLauncher.
            activity.progressDialog.setOnDismissListener(activity.new AutoRemoveLauncher());
        }else {
            Toast.makeText(activity, "Please check the internet connectivity", Toast.LENGTH_SHORT).show();

        }
    }
}
