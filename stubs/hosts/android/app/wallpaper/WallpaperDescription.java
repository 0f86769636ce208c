/*
 * Stand-in for the Android 16 wallpaper description, which android-all 15 lacks while
 * Robolectric's WallpaperManager shadow names it: without it WallpaperManager cannot load. Only
 * what the shadow calls.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
