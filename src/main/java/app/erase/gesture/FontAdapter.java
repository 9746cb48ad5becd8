/*
 * List adapter that shows each font file name in a row whose text is drawn in that font, loaded
 * from the app's assets under a path prefix. getView reuses rows through a holder kept in the
 * row's tag, then creates the typeface for the position and tags the label with the full asset
 * path.
 */
package app.erase.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selbenor.autobackground.backgroundchager.R;

public class FontAdapter extends ArrayAdapter {
    public Context context;
    public int layoutResource;
    public String[] items;
    public AssetManager assets;
    public String prefix;

    /**
     * The prefix is joined directly to each name, so it must end with a separator: with prefix
     * "fonts/" and name "a.ttf", the asset path is "fonts/a.ttf".
     */
    public FontAdapter(Context context, int resource, String[] objects, String prefix) {
        super(context, resource, objects);

        layoutResource = resource;
        this.context = context;
        items = objects;
        assets = context.getAssets();
        this.prefix = prefix;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontViewHolder holder = null;

        if (convertView == null) {
            // The context must be an Activity, because the cast fails for any other Context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResource, parent, false);

            holder = new FontViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.txtdemo);

            convertView.setTag(holder);
        } else {
            holder = (FontViewHolder) convertView.getTag();
        }
        try {
            // A new Typeface is created from assets on every bind, including recycled rows; if the
            // font is missing or unreadable, the exception is printed and the label keeps the
            // typeface and tag from its previous use.
            holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), prefix + items[position]));
            holder.label.setTag(prefix + items[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the label view so that recycled rows skip findViewById.
     */
    public static class FontViewHolder {
        public TextView label;
    }
}
