/*
 * Supplies the three pages of the home pager: tiles at position 0, events at 1 and widgets at 2.
 * getItem creates each fragment lazily and caches it in a field. instantiateItem then overwrites
 * that field with whatever fragment FragmentPagerAdapter actually attaches. That fragment may be
 * one restored by the FragmentManager rather than the one getItem made, so the fields end up
 * pointing at the fragments on screen.
 */
package ru.talvenix.home.screens;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public final class HomePagerAdapter extends FragmentPagerAdapter {
    final HomeMain home;
    LeftHomeFragment tilesFragment = null;
    HomeFragment eventsFragment = null;
    HomeRightFragment widgetsFragment = null;

    public HomePagerAdapter(HomeMain main, FragmentManager mgr) {
        super(mgr);
        this.home = main;
    }

    // returns the page fragment, creating it on first use
    @Override
    public final Fragment getItem(int position) {
        if (position == 0) {
            if (this.tilesFragment == null) {
                this.tilesFragment = new LeftHomeFragment();
            }
            return this.tilesFragment;
        } else if (position == 1) {
            if (this.eventsFragment == null) {
                this.eventsFragment = new HomeFragment();
            }
            return this.eventsFragment;
        } else {
            if (this.widgetsFragment == null) {
                this.widgetsFragment = new HomeRightFragment();
            }
            return this.widgetsFragment;
        }
    }

    // keeps the references in step with the fragments the pager actually uses
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment the FragmentManager already holds for this position and
        // calls getItem only when none exists.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                this.tilesFragment = (LeftHomeFragment) fragment;
                break;
            case 1:
                this.eventsFragment = (HomeFragment) fragment;
                break;
            case 2:
                this.widgetsFragment = (HomeRightFragment) fragment;
                break;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
