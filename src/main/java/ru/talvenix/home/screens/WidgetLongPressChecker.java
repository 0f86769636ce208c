/*
 * Runs as the delayed long-press check posted by WidgetHostView. It performs a long click only if
 * the view still has a parent and window focus, has not been re-attached since recordAttachCount,
 * and has not already handled a press. A consumed long click then sets pressHandled.
 */
package ru.talvenix.home.screens;

final class WidgetLongPressChecker implements Runnable {
    WidgetLongPressChecker(WidgetHostView widgetHostView) {
        this.widgetView = widgetHostView;
    }
    
    public final void recordAttachCount() {
        this.windowAttachCount = this.widgetView.attachCount();
    }
    
    @Override
    public final void run() {
        if (this.widgetView.getParent() != null
            && this.widgetView.hasWindowFocus()
            && this.windowAttachCount == this.widgetView.attachCount()
            && !this.widgetView.pressHandled
            && this.widgetView.performLongClick()) {
            this.widgetView.pressHandled = true;
        }
    }
    
    private int windowAttachCount;
    
    final WidgetHostView widgetView;
}
