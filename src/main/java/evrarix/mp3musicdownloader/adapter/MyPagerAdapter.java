/*
 * Maps each of four pager positions to a new fragment for its page. The pager asks for a page only
 * when it has no fragment for that position yet, and it keeps the fragments it has made.
 */
package evrarix.mp3musicdownloader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import evrarix.mp3musicdownloader.fragment.AlbumsFragment;
import evrarix.mp3musicdownloader.fragment.AllSongFragment;
import evrarix.mp3musicdownloader.fragment.ArtistFragment;
import evrarix.mp3musicdownloader.fragment.FoldersFragment;

/**
 * The four pages of the all-songs screen, in the order of its buttons.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the all-songs page, and so does any number outside 1 to 3.
        switch (position) {
            case 1:
                return new ArtistFragment();
            case 2:
                return new AlbumsFragment();
            case 3:
                return new FoldersFragment();
            default:
                return new AllSongFragment();
        }
    }

    @Override
    public int getCount() {
        // This must match the number of pages that getItem tells apart, or some pages can't be
        // reached.
        return 4;
    }
}
