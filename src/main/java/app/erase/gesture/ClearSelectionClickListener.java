package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.MultipleImageSelectActivity;

public class ClearSelectionClickListener implements View.OnClickListener {
    public final MultipleImageSelectActivity activity;

    public ClearSelectionClickListener(MultipleImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Pop the fragment back stack if it has entries
        final b.l.a.j fm = activity.g();
        // With back-stack entries, pops one. Only with an empty stack does it clear the selection
        // and close the activity.
        if (fm.a() > 0) {
            b.l.a.k tx = (b.l.a.k)fm;
            tx.a(tx.new i(null, -1, 0), false);
        }else{
            SelectionHolder.imagePaths.clear();
            // The selection list and counter are reset together, so the next picker starts empty.
            SelectionHolder.counter = 0;
            activity.finish();
        }
    }
}
