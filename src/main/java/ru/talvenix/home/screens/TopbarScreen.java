/*
 * Shows four configurable tiles whose records are pages 0, 5, 10 and 15 of PagesDatabase, plus
 * fixed shortcut views wired to TopbarClickListener. Each ClockRecord takes its own meaning here:
 * title is the label, packageName holds the icon index as a decimal string, picture holds a colour
 * scheme index, and an edit sets name to empty. onCreate loads the records and draws labels, icons
 * and colours. onActivityResult applies an edit to the tile chosen by editingSlot, saves it with
 * updatePage and redraws all three parts. The activity finishes itself whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TopbarScreen extends Activity {

    /**
     * An empty stored title falls back to the tile's default string resource, so each tile shows a
     * label.
     */
    private void refreshTitles() {
        if (musicTile.title.isEmpty()) {
            ((TextView) findViewById(R.id.topbarText1)).setText(getResources().getString(R.string.music));
        } else {
            ((TextView) findViewById(R.id.topbarText1)).setText(musicTile.title);
        }
        if (notesTile.title.isEmpty()) {
            ((TextView) findViewById(R.id.topbarText2)).setText(getResources().getString(R.string.notes));
        } else {
            ((TextView) findViewById(R.id.topbarText2)).setText(notesTile.title);
        }
        if (internetTile.title.isEmpty()) {
            ((TextView) findViewById(R.id.topbarText3)).setText(getResources().getString(R.string.internet));
        } else {
            ((TextView) findViewById(R.id.topbarText3)).setText(internetTile.title);
        }
        if (newsTile.title.isEmpty()) {
            ((TextView) findViewById(R.id.topbarText4)).setText(getResources().getString(R.string.news));
        } else {
            ((TextView) findViewById(R.id.topbarText4)).setText(newsTile.title);
        }
    }

    /**
     * Resolves the stored icon index to a drawable through IconTable.
     */
    private static void setTileIcon(int iconIndex, ImageView target) {
        target.setImageResource(IconTable.getIconRes(iconIndex));
    }

    /**
     * Paints a tile's header and body with a pair of fixed ARGB colours chosen by colorType;
     * values 1 to 7 each have their own pair, and 0 or any unlisted value takes the default pair.
     */
    private static void setTileColors(int colorType, LinearLayout titleBackground, LinearLayout mainBackground) {
        switch (colorType) {
        default:
            titleBackground.setBackgroundColor(-8355712);
            mainBackground.setBackgroundColor(-12763843);
            break;
        case 1:
            titleBackground.setBackgroundColor(-8388608);
            mainBackground.setBackgroundColor(-12582912);
            break;
        case 2:
            titleBackground.setBackgroundColor(-8355840);
            mainBackground.setBackgroundColor(-12566528);
            break;
        case 3:
            titleBackground.setBackgroundColor(-16744384);
            mainBackground.setBackgroundColor(-16761568);
            break;
        case 4:
            titleBackground.setBackgroundColor(-16744320);
            mainBackground.setBackgroundColor(-16760768);
            break;
        case 5:
            titleBackground.setBackgroundColor(-16756608);
            mainBackground.setBackgroundColor(-16768963);
            break;
        case 6:
            titleBackground.setBackgroundColor(-8388480);
            mainBackground.setBackgroundColor(-12582848);
            break;
        case 7:
            titleBackground.setBackgroundColor(-8372224);
            mainBackground.setBackgroundColor(-12574208);
            break;
        }
    }

    /**
     * packageName is parsed as an integer icon index, so it must hold a decimal number, as
     * onActivityResult writes with Integer.toString, or parseInt throws NumberFormatException; an
     * empty value shows the tile's built-in drawable.
     */
    private void refreshIcons() {
        if (musicTile.packageName.isEmpty()) {
            ((ImageView) findViewById(R.id.topbarIcon1)).setImageResource(R.drawable.icon_music);
        } else {
            setTileIcon(Integer.parseInt(musicTile.packageName), (ImageView) findViewById(R.id.topbarIcon1));
        }
        if (notesTile.packageName.isEmpty()) {
            ((ImageView) findViewById(R.id.topbarIcon2)).setImageResource(R.drawable.icon_pencil);
        } else {
            setTileIcon(Integer.parseInt(notesTile.packageName), (ImageView) findViewById(R.id.topbarIcon2));
        }
        if (internetTile.packageName.isEmpty()) {
            ((ImageView) findViewById(R.id.topbarIcon3)).setImageResource(R.drawable.icon_globe);
        } else {
            setTileIcon(Integer.parseInt(internetTile.packageName), (ImageView) findViewById(R.id.topbarIcon3));
        }
        if (newsTile.packageName.isEmpty()) {
            ((ImageView) findViewById(R.id.topbarIcon4)).setImageResource(R.drawable.icon_news);
        } else {
            setTileIcon(Integer.parseInt(newsTile.packageName), (ImageView) findViewById(R.id.topbarIcon4));
        }
    }

    /**
     * 255 in picture means no colour chosen yet and is replaced by the tile's default scheme (0,
     * 7, 5 and 3 in tile order) in the in-memory record only; this method writes nothing to
     * tileStore.
     */
    private void refreshColors() {
        if (musicTile.picture == 255) {
            musicTile.picture = 0;
        }
        setTileColors(musicTile.picture,
                (LinearLayout) findViewById(R.id.topbarHeader1),
                (LinearLayout) findViewById(R.id.topbarTile1));
        if (notesTile.picture == 255) {
            notesTile.picture = 7;
        }
        setTileColors(notesTile.picture,
                (LinearLayout) findViewById(R.id.topbarHeader2),
                (LinearLayout) findViewById(R.id.topbarTile2));
        if (internetTile.picture == 255) {
            internetTile.picture = 5;
        }
        setTileColors(internetTile.picture,
                (LinearLayout) findViewById(R.id.topbarHeader3),
                (LinearLayout) findViewById(R.id.topbarTile3));
        if (newsTile.picture == 255) {
            newsTile.picture = 3;
        }
        setTileColors(newsTile.picture,
                (LinearLayout) findViewById(R.id.topbarHeader4),
                (LinearLayout) findViewById(R.id.topbarTile4));
    }

    /**
     * Sets the body of one tile (0 to 3; any other index selects the fourth) to a single colour
     * from a separate table keyed by the same scheme index, replacing the body colour
     * setTileColors applied until refreshColors runs again.
     */
    final void applyTileColor(int tileIndex) {
        int color;
        LinearLayout tileHeader;
        switch (tileIndex) {
        case 0:
            color = musicTile.picture;
            tileHeader = (LinearLayout) findViewById(R.id.topbarTile1);
            break;
        case 1:
            color = notesTile.picture;
            tileHeader = (LinearLayout) findViewById(R.id.topbarTile2);
            break;
        case 2:
            color = internetTile.picture;
            tileHeader = (LinearLayout) findViewById(R.id.topbarTile3);
            break;
        default:
            color = newsTile.picture;
            tileHeader = (LinearLayout) findViewById(R.id.topbarTile4);
            break;
        }
        switch (color) {
        default:
            tileHeader.setBackgroundColor(-10461088);
            break;
        case 1:
            tileHeader.setBackgroundColor(-10485760);
            break;
        case 2:
            tileHeader.setBackgroundColor(-10461184);
            break;
        case 3:
            tileHeader.setBackgroundColor(-16752592);
            break;
        case 4:
            tileHeader.setBackgroundColor(-16752544);
            break;
        case 5:
            tileHeader.setBackgroundColor(-16764832);
            break;
        case 6:
            tileHeader.setBackgroundColor(-10485664);
            break;
        case 7:
            tileHeader.setBackgroundColor(-10473472);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topbar);
        // The records must be loaded before the refresh calls, which read fields of all four.
        musicTile = tileStore.loadPage(0);
        notesTile = tileStore.loadPage(5);
        internetTile = tileStore.loadPage(10);
        newsTile = tileStore.loadPage(15);
        refreshTitles();
        refreshIcons();
        refreshColors();
        TopbarClickListener clickListener = new TopbarClickListener(this);
        findViewById(R.id.topbarTile1).setOnClickListener(clickListener);
        findViewById(R.id.topbarTile2).setOnClickListener(clickListener);
        findViewById(R.id.topbarTile3).setOnClickListener(clickListener);
        findViewById(R.id.topbarTile4).setOnClickListener(clickListener);
        findViewById(R.id.topbarTransparent).setOnClickListener(clickListener);
        findViewById(R.id.topbarReminder).setOnClickListener(clickListener);
        findViewById(R.id.topbarBirthday).setOnClickListener(clickListener);
        findViewById(R.id.topbarYear).setOnClickListener(clickListener);
        findViewById(R.id.topbarWallpaper).setOnClickListener(clickListener);
        TopbarLongClickListener longClickListener = new TopbarLongClickListener(this);
        findViewById(R.id.topbarTile1).setOnLongClickListener(longClickListener);
        findViewById(R.id.topbarTile2).setOnLongClickListener(longClickListener);
        findViewById(R.id.topbarTile3).setOnLongClickListener(longClickListener);
        findViewById(R.id.topbarTile4).setOnLongClickListener(longClickListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop means the tiles are reloaded from tileStore whenever the screen
        // is opened again.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 41 with RESULT_OK is handled; the picture extra is an icon index and
        // the color extra a scheme index.
        if (resultCode == RESULT_OK && requestCode == 41) {
            int picture = data.getIntExtra("picture", 0);
            String title = data.getStringExtra("title");
            int color = data.getIntExtra("color", 0);
            // An editingSlot outside 0 to 3 matches no case, so nothing is saved, though the tiles
            // are still redrawn below.
            switch (editingSlot) {
            case 0:
                // The colour goes into picture and the icon index into packageName as text,
                // matching how refreshColors and refreshIcons read them; an empty returned title
                // keeps the old label.
                musicTile.picture = color;
                if (!title.isEmpty()) {
                    musicTile.title = title;
                }
                musicTile.name = "";
                musicTile.packageName = Integer.toString(picture);
                tileStore.updatePage(musicTile);
                break;
            case 1:
                notesTile.picture = color;
                if (!title.isEmpty()) {
                    notesTile.title = title;
                }
                notesTile.name = "";
                notesTile.packageName = Integer.toString(picture);
                tileStore.updatePage(notesTile);
                break;
            case 2:
                internetTile.picture = color;
                if (!title.isEmpty()) {
                    internetTile.title = title;
                }
                internetTile.name = "";
                internetTile.packageName = Integer.toString(picture);
                tileStore.updatePage(internetTile);
                break;
            case 3:
                newsTile.picture = color;
                if (!title.isEmpty()) {
                    newsTile.title = title;
                }
                newsTile.name = "";
                newsTile.packageName = Integer.toString(picture);
                tileStore.updatePage(newsTile);
                break;
            }
            // All three passes rerun so the edited tile's label, icon and colours appear together.
            refreshTitles();
            refreshIcons();
            refreshColors();
        }
    }

    /**
     * Created in the constructor with this activity, before onCreate loads the pages.
     */
    PagesDatabase tileStore;
    ClockRecord musicTile;
    ClockRecord notesTile;
    ClockRecord internetTile;
    ClockRecord newsTile;
    /**
     * Tile index, 0 to 3, that an edit result applies to; the constructor starts it at 0.
     */
    int editingSlot;

    public TopbarScreen() {
        tileStore = new PagesDatabase(this);
        editingSlot = 0;
    }
}
