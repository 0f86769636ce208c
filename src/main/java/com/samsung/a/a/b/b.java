/*
 * Multi-window drag listener tied to its owner; drops proceed only when owner.g is true and
 * owner.a non-null.
 */
package com.samsung.a.a.b;

import android.sec.multiwindow.MWOnDragListener;
import android.view.DragEvent;

final class b extends MWOnDragListener {

	final a a_3;

	b(final a owner) {
		this.a_3 = owner;
	}

	@Override
	public final void onDrop(DragEvent evt) {
		if (a_3.g && a_3.a != null) {
			com.samsung.b.b.a listener = a_3.a;
		}
	}
}
