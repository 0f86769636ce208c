/*
 * Shows one app widget on a dock page and lets the user replace, delete or recolour it. onCreate
 * restores the widget id and colour from activity preferences, then either recreates the hosted
 * view or shows a blank page that uses the same click listener as the transparent area. Choosing a
 * widget goes through pickWidget and onActivityResult (requests 22 and 23) and ends in bindWidget,
 * which swaps the view and saves the new id. finishOnStop is cleared before a pick starts, so a
 * stop while a picker or configure activity is in front does not finish this screen; binding or a
 * cancelled request sets it back.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DockWidgetScreen extends Activity  {

    SharedPreferences prefs;
    /**
     * pendingInfo and pendingWidgetId hold the provider and id awaiting binding: request 22 with
     * no result data reads both, and request 23 falls back to pendingWidgetId.
     */
    AppWidgetProviderInfo pendingInfo;
    int pendingWidgetId;
    WidgetHostView widgetView;
    LinearLayout blankPage = null;
    /**
     * Preference keys shared by savePrefs and onCreate; -1 stored under idKey means no widget.
     */
    final String idKey = "dock_widget_id";
    final String colorKey = "dock_widget_color";
    AppWidgetManager widgetManager;
    WidgetHost widgetHost;
    public ViewGroup widgetZone;
    View.OnClickListener emptyClickListener;
    View.OnLongClickListener zoneLongClickListener;
    PictureAdapter colorAdapter;
    Dialog dialog;
    /**
     * -1 means the page has no widget, which is also the value onCreate uses when nothing is
     * stored.
     */
    int widgetId = -1;
    int widgetColor = 0;
    /**
     * Cleared before pickWidget runs and set again by bindWidget or by a cancelled request 22 or
     * 23; while it is false, onStop only stops listening.
     */
    boolean finishOnStop = true;

    /**
     * Opens a grid of colours in a dialog; DockWidgetColorItemClick handles the choice, and the
     * dialog is kept in the field so onStop can close it.
     */
    private void showColorPicker () {

        dialog = new Dialog(this);
        dialog.setTitle(getResources().getString(R.string.choose_color));
        LinearLayout linLay = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
        colorAdapter = new PictureAdapter(getLayoutInflater());
        GridView colorGrid = (GridView) linLay.findViewById(R.id.gridAllPrograms);
        colorGrid.setAdapter(colorAdapter);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            colorGrid.setNumColumns(4);
        else
            colorGrid.setNumColumns(5);
        colorGrid.setVerticalSpacing(4);
        colorGrid.setHorizontalSpacing(4);
        dialog.setContentView(linLay);
        DockWidgetColorItemClick cItemClick = new DockWidgetColorItemClick(this);
        colorGrid.setOnItemClickListener(cItemClick);
        dialog.show();
    }

    /**
     * Removes child views of widgetZone until it meets a widget host view, then deletes that
     * widget's id from the host before removing the view, so the old allocation is released.
     */
    private void removeWidgetViews () {
        int widgetsCount = widgetZone.getChildCount();
        if (widgetsCount > 0) {
            // remove the old views, stopping after the first widget
            for(int i=0; i<widgetsCount; i++) {
                View view = widgetZone.getChildAt(i);
                if (view instanceof AppWidgetHostView) {
                    widgetHost.deleteAppWidgetId(((AppWidgetHostView) view).getAppWidgetId());
                    widgetZone.removeView(view);
                    break;
                }
                else
                {
                    widgetZone.removeView(view);
                }
            }
        }
    }

    final void pickWidget () {
        // Before Jelly Bean the system widget picker is used: an id is allocated first and passed
        // in, and the empty custom lists add no extra entries. From Jelly Bean on, the installed
        // providers are shown in an in-app list sorted by WidgetLabelComparator.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            int appWidgetId = widgetHost.allocateAppWidgetId();
            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            ArrayList customInfo = new ArrayList();
            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
            ArrayList customExtras = new ArrayList();
            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
            startActivityForResult(pickIntent, 22);
        } else {
            List infos = widgetManager.getInstalledProviders();
            Collections.sort(infos, new WidgetLabelComparator(this));

            dialog = new Dialog(this);
            dialog.setTitle(getResources().getString(R.string.widget_choose));
            LinearLayout linLay = (LinearLayout) getLayoutInflater().inflate(R.layout.timezone_edit, null);
            ListView widgetList = (ListView) linLay.findViewById(R.id.timezoneList);
            WidgetListAdapter widgetAdapter = new WidgetListAdapter(getLayoutInflater(), infos, widgetList);
            widgetList.setAdapter(widgetAdapter);
            widgetList.setOnItemClickListener(new WidgetPickItemClick(this));
            dialog.setContentView(linLay);
            dialog.show();
        }

    }

    /**
     * Replaces the widget view in the zone with a new view for the given id and provider, attaches
     * the long-click menu listener and saves the id. Removing first clears the earlier widget view
     * and frees its id before the new one is added.
     */
    public final void bindWidget (AppWidgetProviderInfo appWidgetInfo, int appWidgetId) {

        removeWidgetViews();

        widgetView = (WidgetHostView) widgetHost.createView(this, appWidgetId, appWidgetInfo);
        widgetView.setAppWidget(appWidgetId, appWidgetInfo);
        widgetZone.addView(widgetView);
        widgetView.setLongClickable(true);
        widgetView.setOnLongClickListener(zoneLongClickListener);

        widgetId = appWidgetId;
        savePrefs();
        finishOnStop = true;

    }

    /**
     * getPreferences(MODE_PRIVATE) is the activity-private file that onCreate reads. commit writes
     * synchronously, so the values are stored before the activity can finish.
     */
    final void savePrefs () {
        prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A -1 written here is what makes the next onCreate show the blank page.
        editor.putInt(idKey, widgetId);
        editor.putInt(colorKey, widgetColor);
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 22) {
                // With no result data, the provider and id come from pendingInfo and
                // pendingWidgetId.
                if (data == null) {
                    // A provider that declares a configure activity is launched with its widget id
                    // as request 23, and binding waits for that result; otherwise the widget is
                    // bound at once.
                    if (pendingInfo.configure != null) {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                        intent.setComponent(pendingInfo.configure);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
                        startActivityForResult(intent, 23);
                    } else {
                        bindWidget(pendingInfo, pendingWidgetId);
                    }
                } else {
                    Bundle extras = data.getExtras();
                    // The system picker returns the allocated id in the extras, and its provider
                    // info is looked up from the manager.
                    int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
                    if (appWidgetInfo.configure != null) {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                        intent.setComponent(appWidgetInfo.configure);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        // Stored so that request 23 can still find the id if the configure
                        // activity returns no extras.
                        pendingWidgetId = appWidgetId;
                        startActivityForResult(intent, 23);
                    } else {
                        bindWidget(appWidgetInfo, appWidgetId);
                    }
                }

            } else if (requestCode == 23) {
                // Takes the id from the configure activity's extras when they are present and
                // otherwise uses pendingWidgetId; for example, a result with null data binds
                // pendingWidgetId.
                int appWidgetId = data == null || data.getExtras() == null ? pendingWidgetId
                        : data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
                bindWidget(widgetManager.getAppWidgetInfo(appWidgetId), appWidgetId);
                finishOnStop = true;
            } else if (requestCode == 69) {

                // Request 69 carries an int "result": 1 starts a new pick, 2 deletes the current
                // widget and shows the blank page, and 3 opens the colour picker; other values do
                // nothing.
                int res = data.getIntExtra("result", -1);
                switch (res) {
                    case 1:
                        finishOnStop = false;
                        pickWidget();
                        break;
                    case 2:
                        widgetId = -1;
                        savePrefs();
                        removeWidgetViews();
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        blankPage = (LinearLayout) inflater.inflate(R.layout.page_blank, widgetZone, false);
                        if(blankPage != null) {
                            widgetZone.addView(blankPage);
                            blankPage.setOnClickListener(emptyClickListener);
                        }
                        break;
                    case 3:
                        showColorPicker();
                        break;
                }
            }
        }
        else if (resultCode == RESULT_CANCELED)
        {
            // A cancelled pick or configure step lets the screen finish on its next stop again,
            // and an id returned with the cancellation is deleted so it is not left allocated.
            if ((requestCode == 22) || (requestCode == 23)) {
                finishOnStop = true;
            }
            if (data != null) {
                if ((requestCode == 22) || (requestCode == 23)) {
                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    if (appWidgetId != -1) {
                        widgetHost.deleteAppWidgetId(appWidgetId);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dock_widget);
        // Same preference file and keys as savePrefs; the defaults are -1 (no widget) and colour
        // 0.
        prefs = getPreferences(MODE_PRIVATE);
        widgetId = prefs.getInt(idKey, -1);
        widgetColor = prefs.getInt(colorKey, 0);
        emptyClickListener = new DockWidgetClick(this);
        findViewById(R.id.dockWidgetTransparent).setOnClickListener(emptyClickListener);
        DockWidgetZoneLongClick zoneLongClick = new DockWidgetZoneLongClick(this);
        findViewById(R.id.dockWidgetZone).setOnLongClickListener(zoneLongClick);
        widgetZone = (ViewGroup)findViewById(R.id.dockWidgetZone);
        // The background is derived from widgetColor through ClockColors before any widget is
        // added.
        widgetZone.setBackgroundColor(ClockColors.getShadowColor(widgetColor));
        zoneLongClickListener = new DockWidgetMenuLongClick(this);
        widgetManager = AppWidgetManager.getInstance(this);
        // The host is created before any view is restored, because createView below goes through
        // it.
        widgetHost = new WidgetHost(this, R.id.DOCK_HOST_ID);

        if(widgetId != -1) {
            AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(widgetId);
            // If the stored id no longer resolves to a provider, or no view is created, the zone
            // stays empty and the blank page is not shown.
            if(appWidgetInfo != null) {
                widgetView = (WidgetHostView) widgetHost.createView(this, widgetId, appWidgetInfo);
                if(widgetView != null) {
                    widgetView.setAppWidget(widgetId, appWidgetInfo);
                    widgetZone.addView(widgetView);
                    widgetView.setLongClickable(true);
                    widgetView.setOnLongClickListener(zoneLongClickListener);
                }
            }
        }
        else
        {
            // The blank page is inflated against the zone for its layout params but attached by
            // hand, and clicking it runs the same listener as the transparent area.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            blankPage = (LinearLayout) inflater.inflate(R.layout.page_blank, widgetZone, false);
            if(blankPage != null) {
                widgetZone.addView(blankPage);
                blankPage.setOnClickListener(emptyClickListener);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.headphones_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_page_settings:
                showColorPicker();
                break;
            case R.id.menu_widget_set:
                // The same three actions as result 69, reached from the options menu.
                finishOnStop = false;
                pickWidget();
                break;
            case R.id.menu_widget_delete:
                widgetId = -1;
                savePrefs();
                removeWidgetViews();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                blankPage = (LinearLayout) inflater.inflate(R.layout.page_blank, widgetZone, false);
                if(blankPage != null) {
                    widgetZone.addView(blankPage);
                    blankPage.setOnClickListener(emptyClickListener);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart () {
        super.onStart();
        // The host listens only between onStart and onStop, so hosted widgets get updates while
        // the screen is visible.
        widgetHost.startListening();
    }

    @Override
    protected void onStop () {
        super.onStop();
        widgetHost.stopListening();
        // While a pick is in progress the screen stays alive so the result can reach
        // onActivityResult; otherwise leaving the screen closes the dialog and finishes it.
        if(finishOnStop) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            finish();
        }
    }
}
