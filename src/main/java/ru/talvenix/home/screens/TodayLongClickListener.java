package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class TodayLongClickListener implements View.OnLongClickListener {
    final PageToday today;

    TodayLongClickListener(PageToday today) {
        this.today = today;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.todayPageZone:
                // With no widget the long press picks one; otherwise menu 11
                // opens on request 69.
                if (today.widgetId == -1) {
                    today.finishOnStop = false;
                    today.pickWidget();
                    break;
                } else {
                    Intent i = new Intent(today.getBaseContext(), MenuScreen.class);
                    i.putExtra("menu", 11);
                    today.startActivityForResult(i, 69);
                    break;
                }
            // Tile 1 has no case here and cannot be edited; tiles 2 to 4 map to indexes 0 to 2.
            case R.id.todayPageTile2:
                today.editTile(0);
                break;
            case R.id.todayPageTile3:
                today.editTile(1);
                break;
            case R.id.todayPageTile4:
                today.editTile(2);
                break;
        }
        // Always returns true, consuming every long press.
        return true;
    }
}
