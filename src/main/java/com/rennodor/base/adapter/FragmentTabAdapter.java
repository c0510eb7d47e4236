/*
 * Serves a fixed list of fragments to a ViewPager and ties Glide image loading to the page that is
 * shown. When the pager reports a new primary page, the previous page's Glide requests are paused
 * and the new page's requests are resumed, so image loads for off-screen pages wait until those
 * pages are shown again.
 */
package com.rennodor.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    /**
     * -1 means no page has been primary yet, so the first switch has nothing to pause.
     */
    private int primaryPosition = -1;
    private Fragment primaryFragment;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
        // rebuild them all from getItem.
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The pager can call setPrimaryItem again for the same page, so requests are toggled only
        // when the position actually changes.
        if (position != primaryPosition) {
            if (primaryPosition >= 0) {
                Glide.with(primaryFragment).pauseRequests();
            }

            Fragment newPrimaryFragment = (Fragment)object;
            primaryPosition = position;
            primaryFragment = newPrimaryFragment;

            // Glide is only given a fragment that is attached to its activity; a page that is not
            // yet added keeps whatever request state it had.
            if (newPrimaryFragment.isAdded()) {
                Glide.with(newPrimaryFragment).resumeRequests();
            }
        }
    }
}
