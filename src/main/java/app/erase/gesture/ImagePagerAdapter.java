package app.erase.gesture;

import androidx.fragment.app.Fragment;

/**
 * Two fixed pages. Any position other than 0 or 1 returns null, so pageCount must be at most 2.
 */
public class ImagePagerAdapter extends b.l.a.r {

    public int pageCount;
    public ImagePagerAdapter(b.l.a.j fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int a() {
        return pageCount;
    }

    @Override
    public Fragment b(int position) {
        switch (position){
            case 0:
                return new StickerGridFragment();
            case 1:
                return new OnlineStickerFragment();

        }

        return null;
    }
}
