package com.obrelin.obrelin.controls;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.obrelin.obrelin.fragments.PaymentFragment;

/**
 * Pages of the wallet screen. Page 0 is the earnings list; numOfTabs is the page count.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final int numOfTabs;

    public TabPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new PaymentFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
