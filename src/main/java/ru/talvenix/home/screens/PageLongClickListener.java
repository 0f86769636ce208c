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
                // With no zone selected, a long press on the zone only leaves edit mode.
                if (screen.selectedZone == -1) {
                    screen.editing = false;
                    screen.refresh();
                    break;
                } else {
                    // Otherwise menu 7 opens, and its result returns on request 69.
                    Intent i = new Intent(screen.getBaseContext(), MenuScreen.class);
                    i.putExtra("menu", 7);
                    screen.startActivityForResult(i, 69);
                    break;
                }
            // Long-pressing a tile clears it, using the same 1-to-4 numbering as pickForTile.
            case R.id.pageTile1:
                screen.clearTile(1);
                break;
            case R.id.pageTile2:
                screen.clearTile(2);
                break;
            case R.id.pageTile3:
                screen.clearTile(3);
                break;
            case R.id.pageTile4:
                screen.clearTile(4);
                break;
        }
        // Every long press is consumed, even on ids not handled above.
        return true;
    }
}
