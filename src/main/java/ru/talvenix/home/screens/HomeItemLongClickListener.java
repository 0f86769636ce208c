/*
 * Maps the id of a long-pressed home view to one HomeFragment action, passing a zero-based slot
 * index when the view belongs to a numbered set. The fragment does all the work, and the only
 * decision made here is whether the press is consumed.
 */
package ru.talvenix.home.screens;

import android.view.View;

/**
 * Long presses on the home page: a tile's menu, the search and market editors, the dock editor,
 * and the choosers of the event card and the calendar panel.
 */
final class HomeItemLongClickListener implements View.OnLongClickListener {
    /**
     * Every case only forwards to this fragment; no state is kept here.
     */
    final HomeFragment fragment;

    HomeItemLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Numbered ids map to their number minus one, so tileHomeItem16 gives menu index 15 and
        // homeTile5 gives dock index 4.
        switch (v.getId()) {
            case R.id.tileHomeItem1: fragment.showItemMenu(0); break;
            case R.id.tileHomeItem2: fragment.showItemMenu(1); break;
            case R.id.tileHomeItem3: fragment.showItemMenu(2); break;
            case R.id.tileHomeItem4: fragment.showItemMenu(3); break;
            case R.id.tileHomeItem5: fragment.showItemMenu(4); break;
            case R.id.tileHomeItem6: fragment.showItemMenu(5); break;
            case R.id.tileHomeItem7: fragment.showItemMenu(6); break;
            case R.id.tileHomeItem8: fragment.showItemMenu(7); break;
            case R.id.tileHomeItem9: fragment.showItemMenu(8); break;
            case R.id.tileHomeItem10: fragment.showItemMenu(9); break;
            case R.id.tileHomeItem11: fragment.showItemMenu(10); break;
            case R.id.tileHomeItem12: fragment.showItemMenu(11); break;
            case R.id.tileHomeItem13: fragment.showItemMenu(12); break;
            case R.id.tileHomeItem14: fragment.showItemMenu(13); break;
            case R.id.tileHomeItem15: fragment.showItemMenu(14); break;
            case R.id.tileHomeItem16: fragment.showItemMenu(15); break;
            // Search and market use their own editor with indexes 0 and 1, apart from the tile
            // menu indexes.
            case R.id.homeSearch: fragment.editHomeItem(0); break;
            case R.id.homeMarket: fragment.editHomeItem(1); break;
            case R.id.homeTile1: fragment.editDockItem(0); break;
            case R.id.homeTile2: fragment.editDockItem(1); break;
            case R.id.homeTile3: fragment.editDockItem(2); break;
            case R.id.homeTile4: fragment.editDockItem(3); break;
            case R.id.homeTile5: fragment.editDockItem(4); break;
            case R.id.homeEventPanel: fragment.showWidgetChooser(); break;
            case R.id.homeMainPanelWeek: fragment.showCalendarChooser(); break;
            // Returning false leaves an unknown view's long press unconsumed.
            default: return false;
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
