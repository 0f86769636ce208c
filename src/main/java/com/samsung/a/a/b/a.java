/*
 * Wraps the platform multi-window manager behind a feature check: the constructor creates f and
 * sets g only when the device reports the multi-window feature. a() then builds a free-style
 * launch intent, and the static a(Context) separately tests the phone or tablet feature variants.
 */
package com.samsung.a.a.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.sec.multiwindow.MWOnDragListener;
import android.sec.multiwindow.MultiWindowManager;
import android.util.Log;

public final class a {

	boolean g = false;

	com.samsung.b.b.a a = null;

	MWOnDragListener b = new b(this);

	private MultiWindowManager f;

	public a(Context context) {

		PackageManager pm = context.getPackageManager();

		boolean supported = true;

		if (pm == null)
			supported = false;
		else if (!pm.hasSystemFeature(c))
			supported = false;

		if (supported == false) {
			Log.e("SMultiWindowManager",
					"This Model is not supported in MultiWindow.");
		} else {
			f = new MultiWindowManager(context);
			g = true;
		}
	}

	private static String c = "com.sec.feature.multiwindow";
	private static String d = "com.sec.feature.multiwindow.phone";
	private static String e = "com.sec.feature.multiwindow.tablet";

	public static boolean a(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean supported = false;
		if (pm != null) {
			// Non-short-circuit | runs both feature queries; either being present gives true.
			supported = pm.hasSystemFeature(d)
					| pm.hasSystemFeature(e);
		}
		return supported;
	}

	public final Intent a() {
		final int style = MultiWindowManager.FLAG_STYLE_FREE;
		final int zone = MultiWindowManager.ZONE_B;// zone b

		Intent intent = null;
		// Without the feature f was never created, so callers get null instead.
		if (g == true) {
			intent = f.makeIntent(style | zone, null);
		}
		return intent;
	}
}
