/*
 * Detects a long press on a hosted widget while leaving ordinary touches to the widget's own
 * views. On ACTION_DOWN, onInterceptTouchEvent posts a WidgetLongPressChecker to run after 700 ms.
 * Lifting, cancelling, or moving more than 10 px vertically removes that callback. If the checker
 * performs a long click, it sets pressHandled, and the next event passing through the intercept is
 * then claimed by this view.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

public final class WidgetHostView extends AppWidgetHostView {
    public WidgetHostView(Context context) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Exposes the protected getWindowAttachCount to WidgetLongPressChecker, which sits in the same
     * package.
     */
    final int attachCount() {
        return getWindowAttachCount();
    }
    
    @Override
    public final void cancelLongPress() {
        super.cancelLongPress();
        this.pressHandled = false;
        if (this.longPressChecker != null) {
            removeCallbacks(this.longPressChecker);
        }
    }
    
    @Override
    protected final void dispatchRestoreInstanceState(SparseArray container) {
        try {
            super.dispatchRestoreInstanceState(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected final View getErrorView() {
        // Supplies the app's own layout as the view shown when a widget cannot be displayed.
        return this.inflater.inflate(R.layout.appwidget_error, this, false);
    }
    
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        // After a long press has fired, the following event is intercepted once and the flag is
        // cleared. Returning true diverts the rest of the gesture from the children to
        // onTouchEvent.
        if (this.pressHandled) {
            intercepted = true;
            this.pressHandled = false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Schedule a long-press check; lifting or moving more than 10px cancels it
                    this.touchDownY = event.getY();
                    this.pressHandled = false;
                    if (this.longPressChecker == null) {
                        this.longPressChecker = new WidgetLongPressChecker(this);
                    }
                    // The attach count is recorded at down time so the checker can tell whether
                    // the view was re-attached before it ran.
                    this.longPressChecker.recordAttachCount();
                    postDelayed(this.longPressChecker, 700);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.pressHandled = false;
                    if (this.longPressChecker != null) {
                        removeCallbacks(this.longPressChecker);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only vertical movement is measured, so horizontal drift never cancels the
                    // pending long press.
                    if (Math.abs(event.getY() - this.touchDownY) < 10.0f) {
                        break;
                    }
                    this.pressHandled = false;
                    if (this.longPressChecker != null) {
                        removeCallbacks(this.longPressChecker);
                    }
                    break;
            }
        }
        return intercepted;
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.pressHandled = false;
                if (this.longPressChecker != null) {
                    removeCallbacks(this.longPressChecker);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - this.touchDownY) < 10.0f) {
                    break;
                }
                this.pressHandled = false;
                if (this.longPressChecker != null) {
                    removeCallbacks(this.longPressChecker);
                }
                break;
            default:
                // Every path returns true, so this view consumes all events routed to it.
                return true;
        }
        return true;
    }
    
    /**
     * Set by WidgetLongPressChecker after a consumed long click. It is cleared on up, cancel, a
     * large move, or the one intercepted event.
     */
    boolean pressHandled;
    
    private WidgetLongPressChecker longPressChecker;
    
    private LayoutInflater inflater;
    
    private float touchDownY;
}
