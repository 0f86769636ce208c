/*
 * Stand-in for Samsung's multiwindow drag-and-drop callback, which only Samsung devices carry:
 * the framework calls onDrop when something is dropped between windows.
 */
package android.sec.multiwindow;

import android.view.DragEvent;

public abstract class MWOnDragListener {

    public abstract void onDrop(DragEvent event);
}
