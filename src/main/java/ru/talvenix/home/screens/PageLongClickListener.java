/*
 * Handles long presses on a page screen. When no widget is set, a long press on the widget zone
 * starts widget picking; otherwise it opens MenuScreen with menu 7 for result 69. A long press on
 * a tile opens that tile's editor.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class PageLongClickListener implements View.OnLongClickListener {
    final PageScreen screen;

    PageLongClickListener(PageScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.pageZone:
                // With no widget, a long press on the zone picks one.
                if (screen.widgetId == -1) {
                    screen.finishOnStop = false;
                    screen.pickWidget();
                    break;
                } else {
                    Intent i = new Intent(screen.getBaseContext(), MenuScreen.class);
                    i.putExtra("menu", 7);
                    screen.startActivityForResult(i, 69);
                    break;
                }
            // Long-pressing a tile edits it, using the same 1-to-4 numbering as launchTile.
            case R.id.pageTile1:
                screen.editTile(1);
                break;
            case R.id.pageTile2:
                screen.editTile(2);
                break;
            case R.id.pageTile3:
                screen.editTile(3);
                break;
            case R.id.pageTile4:
                screen.editTile(4);
                break;
        }
        // Returns true for every view, including ids not listed, so the long press is consumed and
        // no click follows.
        return true;
    }
}
