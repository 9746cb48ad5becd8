/*
 * Click handler for the erase screen's undo button. It shows a non-cancellable progress dialog,
 * then starts a worker thread that posts UndoRunnable to the UI thread, waits half a second and
 * asks EraseActivity to dismiss the dialog. UndoRunnable resets the shared editor view to its base
 * bitmap, steps historyIndex back by one and calls updateState. It then updates the undo and redo
 * buttons with the counts that remain.
 */
package app.erase.gesture;

import android.app.ProgressDialog;
import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class UndoClickListener implements View.OnClickListener {
    public final EraseActivity activity;

    public UndoClickListener(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stored on the activity, which is passed to EraseActivity.dismissProgressDialog once the
        // worker finishes.
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.undoing) + "...", true);
        activity.progressDialog.setCancelable(false);

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // runOnUiThread only queues the undo, so the 500 ms sleep gives it time to run
                    // before the dialog is dismissed; the wait is not tied to the undo actually
                    // finishing.
                    activity.runOnUiThread(new UndoRunnable());
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the sleep is interrupted, because the catch block does not
                // return.
                EraseActivity.dismissProgressDialog(activity);
            }

            public class UndoRunnable implements Runnable {

                @Override
                public void run() {
                    EraseCanvasView ev = EraseActivity.editorView;
                    // The view is reset to baseBitmap and its modified flag cleared before
                    // updateState runs for the new index.
                    ev.isModified = false;
                    ev.setImageBitmap(ev.baseBitmap);

                    // Nothing is undone once the index is at -1. For example, with 3 history
                    // entries and index 2, the index moves to 1, the undo button gets 2 and redo
                    // gets 3 − 2 = 1.
                    if (ev.historyIndex >= 0) {
                        ev.historyIndex--;
                        ev.updateState();

                        if (ev.buttonStateListener != null) {
                            ((EraseButtonStateUpdater) ev.buttonStateListener).updateUndoButton(true, ev.historyIndex + 1);
                            ((EraseButtonStateUpdater) ev.buttonStateListener).updateRedoButton(true, ev.history.size() - (ev.historyIndex + 1));
                        }

                        // When the index reaches -1, the undo button is turned off with a count of
                        // 0.
                        if (ev.historyIndex < 0) {
                            if (ev.buttonStateListener != null) {
                                ((EraseButtonStateUpdater) ev.buttonStateListener).updateUndoButton(false, ev.historyIndex + 1);
                            }
                        }
                    }
                }
            }

        }).start();
    }
}
