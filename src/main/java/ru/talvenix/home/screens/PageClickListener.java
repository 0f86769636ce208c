/*
 * Routes taps on a page screen. The blank page starts widget picking; the title opens IconEditPage
 * with the page's picture, title and colour for result 48; the backdrop closes the screen; each of
 * the four tiles is launched by its 1-based number.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class PageClickListener implements View.OnClickListener {
    final PageScreen screen;

    PageClickListener(PageScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // The blank page (no widget) is matched by reference before the id switch; a tap on it
        // picks a widget.
        if (view == screen.blankPage) {
            // finishOnStop is cleared before pickWidget on both paths that start widget picking,
            // here and in the long-press handler.
            screen.finishOnStop = false;
            screen.pickWidget();
            return;
        }

        switch (view.getId()) {
            case R.id.pageTitle:
                Intent i = new Intent(screen.getBaseContext(), IconEditPage.class);
                i.putExtra("picture", screen.picture);
                i.putExtra("title", screen.title);
                i.putExtra("color", screen.colorIndex);
                screen.startActivityForResult(i, 48);
                break;
            case R.id.pageTransparent:
                screen.finish();
                break;
            case R.id.pageTile1:
                screen.launchTile(1);
                break;
            case R.id.pageTile2:
                screen.launchTile(2);
                break;
            case R.id.pageTile3:
                screen.launchTile(3);
                break;
            case R.id.pageTile4:
                screen.launchTile(4);
                break;
        }
    }
}
