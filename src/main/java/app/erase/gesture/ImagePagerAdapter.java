/*
 * Supplies a pager with two pages: position 0 gets a new PhotosFragment and position 1 an
 * OnlineStickerFragment.
 */
package app.erase.gesture;

import androidx.fragment.app.Fragment;

public class ImagePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public int pageCount;
    public ImagePagerAdapter(androidx.fragment.app.FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new PhotosFragment();
            case 1:
                return new OnlineStickerFragment();

        }

        // Any position other than 0 or 1 yields null, so pageCount is expected to be at most 2.
        return null;
    }
}
