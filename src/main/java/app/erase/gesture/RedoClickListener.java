/*
 * Redoes one step on the erase canvas behind a brief blocking progress dialog. A worker thread
 * queues the redo on the UI thread, waits 500 ms and then dismisses the dialog. The redo moves the
 * canvas history index forward by one and reports the new undo and redo counts to the button
 * updater.
 */
package app.erase.gesture;

import android.app.ProgressDialog;
import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class RedoClickListener implements View.OnClickListener {

    public final EraseActivity activity;

    public RedoClickListener(EraseActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        activity.progressDialog = ProgressDialog.show(activity, "",
                activity.getString(R.string.redoing) + "...", true);
        // Not cancelable, so the dialog can't be closed before the worker dismisses it.
        activity.progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // From a worker thread runOnUiThread only queues the redo; the sleep keeps the
                    // dialog visible meanwhile.
                    activity.runOnUiThread(new RedoRunnable());
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }

            public class RedoRunnable implements Runnable {

                @Override
                public void run() {
                    final EraseCanvasView editorView = EraseActivity.editorView;
                    // The modified flag is cleared before any redo check, even when nothing is
                    // left to redo.
                    editorView.isModified = false;
                    // Redo only runs when a step exists after historyIndex; with size 4 and index
                    // 3 nothing happens.
                    if (editorView.historyIndex + 1 < editorView.history.size()) {
                        // Resets the view to the base bitmap before the index moves, then lets
                        // updateState apply the new index.
                        editorView.setImageBitmap(editorView.baseBitmap);
                        editorView.historyIndex++;
                        editorView.updateState();
                        // The listener is cast to EraseButtonStateUpdater, so it must be that
                        // class. With size 4 and index moved to 2, undo shows 3 and redo shows 1.
                        if (editorView.buttonStateListener != null) {
                            ((EraseButtonStateUpdater) editorView.buttonStateListener).updateUndoButton(true,
                                    editorView.historyIndex + 1);
                            ((EraseButtonStateUpdater) editorView.buttonStateListener).updateRedoButton(true,
                                    editorView.history.size() - (editorView.historyIndex + 1));
                        }
                        // After the last step, for example index 3 of size 4, redo is disabled
                        // with a count of 0.
                        if (editorView.historyIndex + 1 >= editorView.history.size()) {
                            if (editorView.buttonStateListener != null) {
                                ((EraseButtonStateUpdater) editorView.buttonStateListener).updateRedoButton(false,
                                        editorView.history.size() - (editorView.historyIndex + 1));
                            }
                        }
                    }
                }
            }
        }).start();
    }
}
