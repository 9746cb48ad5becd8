package app.erase.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbenor.autobackground.backgroundchager.R;

import java.util.ArrayList;

/**
 * Grid adapter showing sticker images from the assets "sticker" folder, one file name per entry.
 */
public class StickerAdapter extends BaseAdapter {
    public ArrayList<String> stickers = new ArrayList<String>();
    public LayoutInflater inflater;

    /**
     * Configures the shared image loader globally, so every instance re-applies the same settings.
     */
    public StickerAdapter(Context context, ArrayList<String> stickers) {
        this.stickers = stickers;
        c.h.a.b.c_2.b_2 options = new c.h.a.b.c_2.b_2();
        options.h = true;
        options.i = true;
        options.a = android.R.drawable.stat_sys_download;
        options.b = android.R.drawable.ic_dialog_alert;
        options.c_4 = android.R.drawable.stat_notify_error;
        options.m = true;
        options.a(Bitmap.Config.RGB_565);
        options.j = c.h.a.b.m.d_2.EXACTLY_STRETCHED;
        // the built options are not passed to the configuration
        options.a();

        c.h.a.b.e_2.b_2 configBuilder = new c.h.a.b.e_2.b_2(context);
        // The loader's global configuration is replaced each time this adapter is created.
        configBuilder.a(3);
        configBuilder.m = true;
        configBuilder.a(new c.h.a.a.a.c.c_2());
        // LIFO order loads the most recently requested cells first, which favours what is on
        // screen while scrolling.
        configBuilder.a(c.h.a.b.m.g.LIFO);
        configBuilder.w = null;
        c.h.a.b.e_2 config = configBuilder.a();
        c.h.a.b.d_2.a().a(config);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public ImageView image;
    }


    /**
     * Reuses the row's ViewHolder from its tag, so findViewById runs only when a row is first
     * inflated.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sticker_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.stickeritem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind starts a load into the holder's image, including reused rows, so they get the
        // current position's sticker.
        c.h.a.b.d_2.a().a("assets://sticker/" + stickers.get(position), new c.h.a.b.q.b_2(holder.image), null, null, null);

        return convertView;
    }

}
