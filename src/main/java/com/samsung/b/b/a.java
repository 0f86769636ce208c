/*
 * Abstract base for drag listeners, adding no members to View.OnDragListener.
 */
package com.samsung.b.b;

import android.view.View;

public abstract class a implements View.OnDragListener {

}
