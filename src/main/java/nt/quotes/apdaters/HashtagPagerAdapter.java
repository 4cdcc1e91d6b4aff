/*
 * Supplies one HashtagFragment page per HashtagRoom, titles each tab with that item's category,
 * and gives every page the same HashtagCallback.
 */
package nt.quotes.apdaters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import nt.quotes.database.HashtagRoom;
import nt.quotes.fragments.HashtagFragment;
import nt.quotes.interfaces.HashtagCallback;

public class HashtagPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = HashtagPagerAdapter.class.getName();

    private HashtagCallback callback;
    private List<HashtagRoom> hashtags;

    public HashtagPagerAdapter(HashtagCallback callback, FragmentManager fm, List<HashtagRoom> hashtags) {
        super(fm);
        this.callback = callback;
        this.hashtags = hashtags;
    }

    public List<HashtagRoom> getListHashtag(){
        return hashtags;
    }

    public void updateData(List<HashtagRoom> data){
        hashtags = data;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position and
        // reuses the ones already created afterward.
        return HashtagFragment.newInstance(callback, hashtags.get(position));
    }

    @Override
    public int getCount() {
        // The list must be non-null here, since size is called without a check.
        return hashtags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return hashtags.get(position).getCategory();
    }
}
