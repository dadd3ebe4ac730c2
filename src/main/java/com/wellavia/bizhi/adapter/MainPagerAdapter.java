/*
 * Keeps parallel lists of tab titles and fragments for a ViewPager, where index i of one matches
 * index i of the other. addFragment and removeAllFragments edit both lists and notify the pager,
 * which then asks getItemPosition about each page it holds.
 */
package com.wellavia.bizhi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per result tab. Removed pages let their fragments go, so a new search shows new ones.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        // With this behaviour the fragments get setUserVisibleHint calls as pages become visible,
        // instead of lifecycle caps.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void addFragment(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void removeAllFragments() {
        titles.clear();
        fragments.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // After removeAllFragments no old fragment is in the list any more, so POSITION_NONE makes
        // the pager destroy its page.
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
