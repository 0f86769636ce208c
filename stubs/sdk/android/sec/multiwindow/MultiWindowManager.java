/*
 * Stand-in for Samsung's multiwindow framework class, which only Samsung devices carry and no
 * registry serves: just the members that com.samsung.a.a.b.a calls. It builds the intent that asks
 * for a free-style (floating) window in a given zone.
 */
package android.sec.multiwindow;

import android.content.Context;
import android.content.Intent;

public class MultiWindowManager {

    public static final int FLAG_STYLE_FREE = 0x800;

    public static final int ZONE_B = 0x2;

    public static final String EXTRA_WINDOW_MODE = "android.sec.multiwindow.extra.WINDOW_MODE";

    public MultiWindowManager(Context context) {
    }

    /** A new intent (or a copy of base) that carries the window mode: style and zone flags. */
    public Intent makeIntent(int windowMode, Intent base) {
        Intent intent = base == null ? new Intent() : new Intent(base);
        intent.putExtra(EXTRA_WINDOW_MODE, windowMode);
        return intent;
    }
}
