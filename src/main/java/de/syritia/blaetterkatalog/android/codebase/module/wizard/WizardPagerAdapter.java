/*
 * State-saving pager adapter over a fixed list of page fragments built by WizardPagesBuilder;
 * positions map straight to list indices, so getItem returns the very fragment instance held in
 * that list.
 */
package de.syritia.blaetterkatalog.android.codebase.module.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class WizardPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public WizardPagerAdapter(final FragmentManager fm, final List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
