/*
 * Applies the tapped clock-style entry: the list position goes straight to setNightMode, and then
 * clockDialog is closed.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class NightScreenItemClickListener implements AdapterView.OnItemClickListener
{
    final NightScreen screen;

    NightScreenItemClickListener(NightScreen screenPrm)
    {
        screen = screenPrm;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        screen.setNightMode(position);
        screen.clockDialog.dismiss();
    }
}
