/*
 * Hosts up to four app widgets in a panel and keeps their ids, scaling flags, two zone colours and
 * two zone modes in the activity's private SharedPreferences. onCreateView reads those settings,
 * tints the stripes and zones, and recreates each saved widget or puts a clickable blank page in
 * its zone. openWidgetMenu launches a menu activity for one slot, and its result, handled in
 * onActivityResult under request 69, can start widget picking, remove a widget, toggle its 0.75
 * scaling or open the colour and mode settings (request 35). Picking and configuring go through
 * requests 22 and 23 into bindWidget, which fills the slot held in pendingSlot and saves all
 * settings again.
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
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Slot numbers differ by method: pendingSlot, openWidgetMenu and bindWidget use 1 to 4, while
 * addPlaceholder and clearZone take 0 to 3, so menu slot 3 maps to clearZone(2) and zone3.
 * onCreateView fills zones 3 and 4 only when mode1 or mode2 is 1, and in that case first shrinks
 * zone1 or zone2 to getZoneHeight().
 */
public final class HomeRightFragment extends Fragment {

    /**
     * Containers for the four slots; zone1 and zone3 share the color1 tint and zone2 and zone4
     * share the color2 tint, both in onCreateView and in the request 35 handler.
     */
    public ViewGroup zone1;
    public ViewGroup zone2;
    public ViewGroup zone3;
    public ViewGroup zone4;

    /**
     * Views of the widgets currently shown, created through appWidgetHost; the remove and scale
     * paths check them for null before touching a slot.
     */
    WidgetHostView widget1View;
    WidgetHostView widget2View;
    WidgetHostView widget3View;
    WidgetHostView widget4View;

    /**
     * Blank pages inflated from page_blank by addPlaceholder on first use and reused on later
     * calls for the same slot.
     */
    LinearLayout blankPage1 = null;
    LinearLayout blankPage2 = null;
    LinearLayout blankPage3 = null;
    LinearLayout blankPage4 = null;
    /**
     * Colour bars painted fully opaque (alpha 0xFF) from color1 and color2.
     */
    LinearLayout stripe1;
    LinearLayout stripe2;

    /**
     * App widget id per slot, -1 meaning empty; onCreateView shows a widget or a placeholder
     * depending on this value, and savePreferences writes all four.
     */
    int widget1Id;
    int widget2Id;
    int widget3Id;
    int widget4Id;
    /**
     * Zone colours stored as 24-bit RGB without alpha; alpha is OR-ed in when painting, so color1
     * 0x808000 becomes 0xFF808000 on stripe1 and 0x20808000 on zones 1 and 3.
     */
    int color1;
    int color2;

    /**
     * Per-slot flag that the widget is drawn at 0.75 scale inside enlarged layout params;
     * bindWidget sets it from the provider's minWidth and menu action 3 toggles it.
     */
    boolean scale1;
    boolean scale2;
    boolean scale3;
    boolean scale4;

    //0 - выключено, 1 - включено
    int mode1;
    int mode2;

    /**
     * Preference keys; savePreferences writes all twelve values on every save and onCreateView
     * reads them with the same keys, so a renamed key loses the stored value.
     */
    final String widget1IdKey = "widget_1_id";
    final String widget2IdKey = "widget_2_id";
    final String widget3IdKey = "widget_3_id";
    final String widget4IdKey = "widget_4_id";
    final String widget1ColorKey = "widget_1_color";
    final String widget2ColorKey = "widget_2_color";
    final String widget1ScaleKey = "widget_1_scale";
    final String widget2ScaleKey = "widget_2_scale";
    final String widget3ScaleKey = "widget_3_scale";
    final String widget4ScaleKey = "widget_4_scale";
    final String widget1ModeKey = "widget_1_mode";
    final String widget2ModeKey = "widget_2_mode";

    /**
     * Creates the widget views, allocates and deletes widget ids, and listens for widget updates
     * from onStart until onDestroyView.
     */
    WidgetHost appWidgetHost;
    /**
     * Slot 1 to 4 targeted by the next menu action or bindWidget, 0 for none; openWidgetMenu sets
     * it and bindWidget resets it to 0.
     */
    int pendingSlot = 0;
    /**
     * Widget id waiting for binding or configuration; request 22 without result data binds it, and
     * request 23 uses it when the configure activity returns no id.
     */
    int pendingWidgetId;
    /**
     * Provider chosen for pendingWidgetId; request 22 with null data reads its configure field, so
     * it has to be set before that result arrives.
     */
    AppWidgetProviderInfo pendingProviderInfo;
    AppWidgetManager appWidgetManager;
    SharedPreferences prefs;
    /**
     * Provider list dialog used from Jelly Bean on; a new one is created on every pickWidget call.
     */
    Dialog pickerDialog;
    /**
     * The click listener is set on the title and on each placeholder added by addPlaceholder; the
     * long-click listener on all four zones and on each widget view created in onCreateView and
     * bindWidget.
     */
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;
    /**
     * Inflated layout root; the size helpers probe it for marker ids to learn which layout variant
     * was inflated, so they only work after onCreateView has assigned it.
     */
    View rootView;

    //Высота масштабированного виджета в полной зоне с учетом плотности экрана,
    //-1 для нестандартных параметров экрана
    private int getFullWidgetHeight() {
        // Chooses the layout height in pixels for a scaled widget that fills a whole zone, keyed
        // by layout variant (found by probing rootView for marker ids) and by screen density. The
        // height is applied before setScaleX/Y(0.75), so what is drawn is three quarters of it:
        // 684 at xhigh in the HD layout shows as 513 pixels. Any variant and density pair not
        // listed returns -1, which as a layout height equals MATCH_PARENT.
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = -1;
        if (rootView.findViewById(R.id.rightBASE) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_MEDIUM:
                    h = 276;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    h = 416;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHVGA) != null) {
            // The HVGA portrait variant uses one height for every density.
            h = 440;
        } else if (rootView.findViewById(R.id.rightHDS) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 474;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    h = 636;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    h = 952;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    h = 1272;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHD) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 512;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    h = 684;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    h = 1026;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    h = 1368;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightBASE_land) != null || rootView.findViewById(R.id.rightHVGA_land) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_MEDIUM:
                    h = 348;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    h = 522;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHD_land) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 606;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    h = 808;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    h = 1212;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    h = 1616;
                    break;
                default:
                    break;
            }
        }
        return h;
    }

    //Ширина масштабированного виджета с учетом плотности экрана,
    //-1 для нестандартных параметров экрана
    private int getWidgetWidth() {
        // Layout width for a scaled widget, one value per density within two layout groups: 320 at
        // medium and 480 at high for the BASE and HVGA variants, 540 to 1440 for the HD variants.
        // After the 0.75 scale, 720 is drawn as 540. Densities not listed give -1, i.e.
        // MATCH_PARENT.
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = -1;
        if (rootView.findViewById(R.id.rightBASE) != null || rootView.findViewById(R.id.rightBASE_land) != null ||
                rootView.findViewById(R.id.rightHVGA) != null || rootView.findViewById(R.id.rightHVGA_land) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    w = 480;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    w = 320;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHDS) != null || rootView.findViewById(R.id.rightHD) != null || rootView.findViewById(R.id.rightHD_land) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    w = 540;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    w = 720;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    w = 1080;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    w = 1440;
                    break;
                default:
                    break;
            }
        }
        return w;
    }

    //Порог минимальной ширины виджета, выше которого он масштабируется
    private int getMinWidthThreshold() {
        // Each threshold is three quarters of getWidgetWidth for the same layout group and
        // density, e.g. 0.75 × 720 = 540 at xhigh in the HD layouts and 0.75 × 480 = 360 at high
        // in the BASE layouts, so bindWidget scales a widget whose minWidth is larger than the
        // width a scaled widget occupies on screen. Unlike the other helpers it never returns -1:
        // unlisted densities keep 240, which is 0.75 × 320.
        int threshold = 240;
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (rootView.findViewById(R.id.rightBASE) != null || rootView.findViewById(R.id.rightBASE_land) != null ||
                rootView.findViewById(R.id.rightHVGA) != null || rootView.findViewById(R.id.rightHVGA_land) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    threshold = 360;
                    break;
                default:
                    break;
            }
        } else {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    threshold = 405;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    threshold = 540;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    threshold = 810;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    threshold = 1080;
                    break;
                default:
                    break;
            }
        }
        return threshold;
    }

    //Высота масштабированного виджета в зоне, уменьшенной под полосу
    private int getStripWidgetHeight() {
        // Same lookup as getFullWidgetHeight for a zone shortened by strip mode; onCreateView and
        // bindWidget use it for slots 3 and 4 without condition, and for slots 1 and 2 when their
        // mode is 1. In the HDS layout the values are about half the full heights, 238 against 474
        // at high density, while for BASE_land they equal the full heights. Unlisted pairs return
        // -1 (MATCH_PARENT).
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = -1;
        if (rootView.findViewById(R.id.rightBASE) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 208;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    h = 138;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHVGA) != null) {
            // HVGA portrait again uses one density-independent value, half of its full-zone 440.
            h = 220;
        } else if (rootView.findViewById(R.id.rightHDS) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 238;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    h = 317;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    h = 476;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    h = 634;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHD) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 252;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    h = 336;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    h = 504;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    h = 672;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightBASE_land) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 522;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    h = 348;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHD_land) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 303;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    h = 404;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    h = 606;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    h = 808;
                    break;
                default:
                    break;
            }
        }
        return h;
    }

    //Высота первой или второй зоны в режиме с полосой
    private int getZoneHeight() {
        // Height given to zone1 or zone2 when its mode becomes 1, both in onCreateView and in the
        // request 35 handler. Variants or densities without an entry return -1, which leaves the
        // zone at MATCH_PARENT, the same value the mode-off path restores.
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = -1;
        if (rootView.findViewById(R.id.rightBASE) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 156;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    h = 104;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHDS) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 178;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    h = 238;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    h = 357;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    h = 476;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHD) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 189;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    h = 252;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    h = 378;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    h = 504;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightBASE_land) != null || rootView.findViewById(R.id.rightHVGA_land) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 263;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    h = 131;
                    break;
                default:
                    break;
            }
        } else if (rootView.findViewById(R.id.rightHD_land) != null) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    h = 227;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    h = 303;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    h = 454;
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    h = 606;
                    break;
                default:
                    break;
            }
        }
        return h;
    }

    /**
     * Deletes the slot's widget id from the host, detaches the view, marks the slot empty with -1
     * and saves at once; with widget1View null it does nothing, not even a save. The widget1View
     * field keeps its reference afterwards, and callers add the placeholder or the new widget
     * themselves.
     */
    private void removeWidget1() {
        if (widget1View != null) {
            appWidgetHost.deleteAppWidgetId(widget1View.getAppWidgetId());
            zone1.removeView(widget1View);
            widget1Id = -1;
            savePreferences();
        }
    }

    /**
     * Same steps as removeWidget1 for widget2View, zone2 and widget2Id.
     */
    private void removeWidget2() {
        if (widget2View != null) {
            appWidgetHost.deleteAppWidgetId(widget2View.getAppWidgetId());
            zone2.removeView(widget2View);
            widget2Id = -1;
            savePreferences();
        }
    }

    /**
     * Same steps for slot 3; called when strip mode 1 is switched off, on menu removal and before
     * bindWidget fills slot 3.
     */
    private void removeWidget3() {
        if (widget3View != null) {
            appWidgetHost.deleteAppWidgetId(widget3View.getAppWidgetId());
            zone3.removeView(widget3View);
            widget3Id = -1;
            savePreferences();
        }
    }

    /**
     * Same steps for slot 4, zone4 and widget4Id.
     */
    private void removeWidget4() {
        if (widget4View != null) {
            appWidgetHost.deleteAppWidgetId(widget4View.getAppWidgetId());
            zone4.removeView(widget4View);
            widget4Id = -1;
            savePreferences();
        }
    }

    /**
     * Writes all twelve settings through one editor and commits synchronously, so they are stored
     * before the method returns; the activity's private preferences are fetched again on each
     * call, so the fragment must be attached to an activity.
     */
    private void savePreferences() {
        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(widget1IdKey, widget1Id);
        ed.putInt(widget2IdKey, widget2Id);
        ed.putInt(widget3IdKey, widget3Id);
        ed.putInt(widget4IdKey, widget4Id);
        ed.putInt(widget1ColorKey, color1);
        ed.putInt(widget2ColorKey, color2);
        ed.putBoolean(widget1ScaleKey, scale1);
        ed.putBoolean(widget2ScaleKey, scale2);
        ed.putBoolean(widget3ScaleKey, scale3);
        ed.putBoolean(widget4ScaleKey, scale4);
        ed.putInt(widget1ModeKey, mode1);
        ed.putInt(widget2ModeKey, mode2);
        ed.commit();
    }

    /**
     * Takes a zero-based slot index, 0 to 3 for zone1 to zone4; other values do nothing. The blank
     * page is inflated once with attachToRoot false, cached in its field, then added to the zone
     * and given the shared click listener. ViewGroup.addView rejects a child that already has a
     * parent, so a cached page must have been detached, for example by clearZone, before it is
     * added again.
     */
    private void addPlaceholder(int slotId) {
        switch (slotId) {
            case 0:
                if (blankPage1 == null) {
                    final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    blankPage1 = (LinearLayout) inflater.inflate(R.layout.page_blank, zone1, false);
                }
                if (blankPage1 != null) {
                    zone1.addView(blankPage1);
                    blankPage1.setOnClickListener(clickListener);
                }
                break;
            case 1:
                if (blankPage2 == null) {
                    final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    blankPage2 = (LinearLayout) inflater.inflate(R.layout.page_blank, zone2, false);
                }
                if (blankPage2 != null) {
                    zone2.addView(blankPage2);
                    blankPage2.setOnClickListener(clickListener);
                }
                break;
            case 2:
                if (blankPage3 == null) {
                    final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    blankPage3 = (LinearLayout) inflater.inflate(R.layout.page_blank, zone3, false);
                }
                if (blankPage3 != null) {
                    zone3.addView(blankPage3);
                    blankPage3.setOnClickListener(clickListener);
                }
                break;
            case 3:
                if (blankPage4 == null) {
                    final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    blankPage4 = (LinearLayout) inflater.inflate(R.layout.page_blank, zone4, false);
                }
                if (blankPage4 != null) {
                    zone4.addView(blankPage4);
                    blankPage4.setOnClickListener(clickListener);
                }
                break;
        }
    }

    /**
     * Zero-based like addPlaceholder, indices outside 0 to 3 do nothing. It removes children that
     * are not AppWidgetHostView instances, such as a blank page, and leaves widget views alone,
     * since those are removed by the removeWidget methods together with their ids.
     */
    private void clearZone(int i) {
        int count;
        switch (i) {
            case 0:
                final int count1 = zone1.getChildCount();
                if (count1 > 0) {
                    for (int j = 0; j < count1; j++) {
                        final View child = zone1.getChildAt(j);
                        if (!(child instanceof AppWidgetHostView)) {
                            zone1.removeView(child);
                        }
                    }
                }
                break;
            case 1:
                count = zone2.getChildCount();
                if (count > 0) {
                    for (int j = 0; j < count; j++) {
                        final View child = zone2.getChildAt(j);
                        if (!(child instanceof AppWidgetHostView)) {
                            zone2.removeView(child);
                        }
                    }
                }
                break;
            case 2:
                count = zone3.getChildCount();
                if (count > 0) {
                    for (int j = 0; j < count; j++) {
                        final View child = zone3.getChildAt(j);
                        if (!(child instanceof AppWidgetHostView)) {
                            zone3.removeView(child);
                        }
                    }
                }
                break;
            case 3:
                count = zone4.getChildCount();
                if (count > 0) {
                    for (int j = 0; j < count; j++) {
                        final View child = zone4.getChildAt(j);
                        if (!(child instanceof AppWidgetHostView)) {
                            zone4.removeView(child);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Starts widget selection; the slot the result goes into is the pendingSlot read later by
     * bindWidget. Below Jelly Bean it allocates an id itself and launches the system picker under
     * request 22, so the id comes back in the result extras. From Jelly Bean on nothing is
     * allocated here, and the request 22 branch with null data expects pendingProviderInfo and
     * pendingWidgetId to be filled in before it runs.
     */
    @SuppressWarnings("deprecation")
    final void pickWidget() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            int appWidgetId = this.appWidgetHost.allocateAppWidgetId();
            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Empty custom info and custom extras lists mean the picker adds no host-defined
            // entries to the installed providers.
            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, new ArrayList<AppWidgetProviderInfo>());
            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, new ArrayList<Bundle>());
            // Started through the activity, so the result arrives at the activity's
            // onActivityResult and reaches this fragment's handler only when passed on.
            getActivity().startActivityForResult(pickIntent, 22);
        } else {
            //Получаем все установленные на устройстве виджеты
            final List<AppWidgetProviderInfo> widgets = appWidgetManager.getInstalledProviders();
            //Сортируем список виджетов
            Collections.sort(widgets, new RightWidgetLabelComparator(this));
            //Создаем диалоговое окно для выбора виджета
            pickerDialog = new Dialog(getActivity());
            // From Jelly Bean on, an in-app dialog lists the providers, sorted by
            // RightWidgetLabelComparator. The item click listener takes over from here.
            pickerDialog.setTitle(getResources().getString(R.string.widget_choose));
            // The timezone_edit layout is reused for its ListView, which WidgetListAdapter fills
            // with the sorted providers.
            final LinearLayout widgetLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.timezone_edit, null);
            ListView list = (ListView) widgetLayout.findViewById(R.id.timezoneList);
            list.setAdapter(new WidgetListAdapter(getActivity().getLayoutInflater(), widgets, list));
            list.setOnItemClickListener(new WidgetPickerItemClickListener(this));
            pickerDialog.setContentView(widgetLayout);
            pickerDialog.show();
        }
    }

    //работа с виджетами
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the panel in a fixed order: inflate and look up stripes and zones, create the
        // manager and host, load saved settings with defaults (-1 ids, two colours, unscaled, mode
        // 0), paint colours, attach listeners, restore slots 3 and 4 in strip mode, then slots 1
        // and 2. rootView is assigned first because every size helper probes it.
        rootView = inflater.inflate(R.layout.home_fragment_right, container, false);
        final View view = rootView;

        //получаем полосы и зоны
        stripe1 = (LinearLayout) view.findViewById(R.id.home_widget_stripe1);
        stripe2 = (LinearLayout) view.findViewById(R.id.home_widget_stripe2);
        zone1 = (ViewGroup) view.findViewById(R.id.home_widget_zone1);
        zone2 = (ViewGroup) view.findViewById(R.id.home_widget_zone2);
        zone3 = (ViewGroup) view.findViewById(R.id.home_widget_zone3);
        zone4 = (ViewGroup) view.findViewById(R.id.home_widget_zone4);

        //получаем менеджер виджетов и хост виджетов
        appWidgetManager = AppWidgetManager.getInstance(getActivity());
        // Widget ids allocated by a host belong to its host id, so the saved ids are looked up
        // against this same id each time the view is rebuilt.
        appWidgetHost = new WidgetHost(getActivity(), R.id.APPWIDGET_HOST_ID);
        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        //читаем сохраненные виджеты и настройки
        widget1Id = prefs.getInt(widget1IdKey, -1);
        widget2Id = prefs.getInt(widget2IdKey, -1);
        widget3Id = prefs.getInt(widget3IdKey, -1);
        widget4Id = prefs.getInt(widget4IdKey, -1);
        // The masks leave the defaults as they are, 0x808000 for color1 and 0x800000 for color2,
        // which carry no alpha bits.
        color1 = prefs.getInt(widget1ColorKey, 0x00808000 & 0x00FFFFFF);
        color2 = prefs.getInt(widget2ColorKey, 0x00800000 & 0x00FFFFFF);
        scale1 = prefs.getBoolean(widget1ScaleKey, false);
        scale2 = prefs.getBoolean(widget2ScaleKey, false);
        scale3 = prefs.getBoolean(widget3ScaleKey, false);
        scale4 = prefs.getBoolean(widget4ScaleKey, false);
        mode1 = prefs.getInt(widget1ModeKey, 0);
        mode2 = prefs.getInt(widget2ModeKey, 0);

        //сразу виджетам задаём их настроенный цветокод и подложку
        stripe1.setBackgroundColor(0xFF000000 | color1);
        zone1.setBackgroundColor(0x20000000 | color1);
        stripe2.setBackgroundColor(0xFF000000 | color2);
        zone2.setBackgroundColor(0x20000000 | color2);
        zone3.setBackgroundColor(0x20000000 | color1);
        zone4.setBackgroundColor(0x20000000 | color2);

        // addPlaceholder attaches clickListener to each blank page, so it has to exist before the
        // first placeholder below is added.
        clickListener = new RightPanelClickListener(this);
        view.findViewById(R.id.home_right_title).setOnClickListener(clickListener);
        longClickListener = new WidgetZoneLongClickListener(this);
        zone1.setOnLongClickListener(longClickListener);
        zone2.setOnLongClickListener(longClickListener);
        zone3.setOnLongClickListener(longClickListener);
        zone4.setOnLongClickListener(longClickListener);

        //сначала - третий и четвертый виджеты в режиме полосы
        if (mode1 == 1) {
            //меняем размер zone1, если она используется под полоску
            ViewGroup.LayoutParams zl1 = zone1.getLayoutParams();
            // On an unlisted screen getZoneHeight returns -1 and zone1 stays at MATCH_PARENT.
            zl1.height = getZoneHeight();
            zone1.setLayoutParams(zl1);
            //отображаем третий виджет, если он выбран, иначе ставим заглушку
            if (widget3Id != -1) {
                // getAppWidgetInfo gives null for an id no longer bound to a provider; then the
                // zone is left without widget and without placeholder, and the stored id is not
                // changed.
                AppWidgetProviderInfo info3 = appWidgetManager.getAppWidgetInfo(widget3Id);
                if (info3 != null) {
                    widget3View = (WidgetHostView) appWidgetHost.createView(view.getContext(), widget3Id, info3);
                    if (widget3View != null) {
                        widget3View.setAppWidget(widget3Id, info3);
                        zone3.addView(widget3View);

                        // A scaled widget is restored like the scale action does it: layout params
                        // enlarged to the strip height and the table width, then drawn at 0.75, so
                        // HDS at xhigh gives 720 × 317 drawn as 540 × about 238.
                        if (scale3) {
                            //делаем правильную высоту виджета, сперва читая его параметры
                            ViewGroup.LayoutParams wl3 = widget3View.getLayoutParams();
                            wl3.height = getStripWidgetHeight();
                            wl3.width = getWidgetWidth();
                            widget3View.setScaleX(0.75f);
                            widget3View.setScaleY(0.75f);
                            widget3View.setLayoutParams(wl3);
                        }
                        // The widget view gets the same long-click listener as the zones, so a
                        // long press on the widget reaches the same handler as one on an empty
                        // zone.
                        widget3View.setLongClickable(true);
                        widget3View.setOnLongClickListener(longClickListener);
                    }
                }
            } else {
                addPlaceholder(2);
            }
        }
        // Slot 4 is restored into zone4 the same way when zone2 is in strip mode.
        if (mode2 == 1) {
            //меняем размер zone2, если она используется под полоску
            ViewGroup.LayoutParams zl2 = zone2.getLayoutParams();
            zl2.height = getZoneHeight();
            zone2.setLayoutParams(zl2);
            //отображаем четвертый виджет, если он выбран, иначе ставим заглушку
            if (widget4Id != -1) {
                AppWidgetProviderInfo info4 = appWidgetManager.getAppWidgetInfo(widget4Id);
                if (info4 != null) {
                    widget4View = (WidgetHostView) appWidgetHost.createView(view.getContext(), widget4Id, info4);
                    if (widget4View != null) {
                        widget4View.setAppWidget(widget4Id, info4);
                        zone4.addView(widget4View);

                        if (scale4) {
                            //делаем правильную высоту виджета, сперва читая его параметры
                            ViewGroup.LayoutParams wl4 = widget4View.getLayoutParams();
                            wl4.height = getStripWidgetHeight();
                            wl4.width = getWidgetWidth();
                            widget4View.setScaleX(0.75f);
                            widget4View.setScaleY(0.75f);
                            widget4View.setLayoutParams(wl4);
                        }
                        widget4View.setLongClickable(true);
                        widget4View.setOnLongClickListener(longClickListener);
                    }
                }
            } else {
                addPlaceholder(3);
            }
        }

        //Отображаем первый и второй виджет: если id не равен -1,
        //запрашиваем его информацию у менеджера виджетов, иначе ставим заглушку
        if (widget1Id != -1) {
            // Slot 1 is restored whatever mode1 is; only its scaled height depends on it, strip
            // height when zone1 was shrunk above and full height otherwise.
            AppWidgetProviderInfo info1 = appWidgetManager.getAppWidgetInfo(widget1Id);
            if (info1 != null) {
                widget1View = (WidgetHostView) appWidgetHost.createView(view.getContext(), widget1Id, info1);
                if (widget1View != null) {
                    widget1View.setAppWidget(widget1Id, info1);
                    zone1.addView(widget1View);

                    if (scale1) {
                        //делаем правильную высоту виджета, сперва читая его параметры
                        ViewGroup.LayoutParams wl1 = widget1View.getLayoutParams();
                        if (mode1 == 1) {
                            wl1.height = getStripWidgetHeight();
                        } else {
                            wl1.height = getFullWidgetHeight();
                        }
                        wl1.width = getWidgetWidth();
                        widget1View.setScaleX(0.75f);
                        widget1View.setScaleY(0.75f);
                        widget1View.setLayoutParams(wl1);
                    }
                    widget1View.setLongClickable(true);
                    widget1View.setOnLongClickListener(longClickListener);
                }
            }
        } else {
            addPlaceholder(0);
        }

        // Slot 2 follows the same steps with mode2 choosing between strip and full height.
        if (widget2Id != -1) {
            AppWidgetProviderInfo info2 = appWidgetManager.getAppWidgetInfo(widget2Id);
            if (info2 != null) {
                widget2View = (WidgetHostView) appWidgetHost.createView(getActivity(), widget2Id, info2);
                if (widget2View != null) {
                    widget2View.setAppWidget(widget2Id, info2);
                    zone2.addView(widget2View);

                    if (scale2) {
                        //делаем правильную высоту виджета, сперва читая его параметры
                        ViewGroup.LayoutParams wl2 = widget2View.getLayoutParams();
                        if (mode2 == 1) {
                            wl2.height = getStripWidgetHeight();
                        } else {
                            wl2.height = getFullWidgetHeight();
                        }
                        wl2.width = getWidgetWidth();
                        widget2View.setScaleX(0.75f);
                        widget2View.setScaleY(0.75f);
                        widget2View.setLayoutParams(wl2);
                    }
                    widget2View.setLongClickable(true);
                    widget2View.setOnLongClickListener(longClickListener);
                }
            }
        } else {
            addPlaceholder(1);
        }

        return view;
    }

    /**
     * Stores the 1-based slot in pendingSlot and opens MenuWidget with that slot's current scale
     * flag under request 69; the request 69 branch then acts on this same pendingSlot. An id
     * outside 1 to 4 still opens the menu, with scale false.
     */
    public final void openWidgetMenu(int id) {
        pendingSlot = id;
        Intent i = new Intent(getActivity().getBaseContext(), MenuWidget.class);
        boolean scale = false;
        switch (pendingSlot) {
            case 1:
                scale = scale1;
            break;
            case 2:
                scale = scale2;
                break;
            case 3:
                scale = scale3;
                break;
            case 4:
                scale = scale4;
                break;
        }
        i.putExtra("scale", scale);
        getActivity().startActivityForResult(i, 69);
    }

    /**
     * Dispatches on request code: 22 widget picked, 23 widget configured, 35 settings returned, 69
     * menu action chosen. Other codes and other result codes are ignored, and on RESULT_CANCELED
     * only requests 22 and 23 are undone by deleting the widget id carried in the data.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 22) {
                // With no result data the provider and id come from pendingProviderInfo and
                // pendingWidgetId, which must already hold the chosen widget.
                if (data == null) {
                    // A provider with a configure activity is bound only after that activity
                    // returns under request 23; one without it is bound immediately.
                    if (pendingProviderInfo.configure != null) {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                        intent.setComponent(pendingProviderInfo.configure);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
                        getActivity().startActivityForResult(intent, 23);
                    } else {
                        bindWidget(pendingProviderInfo, pendingWidgetId);
                    }

                } else {
                    // Подключаем выбранный виджет
                    int widgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    AppWidgetProviderInfo appWidget = appWidgetManager.getAppWidgetInfo(widgetId);
                    if (appWidget.configure != null) {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                        intent.setComponent(appWidget.configure);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                        pendingWidgetId = widgetId;
                        getActivity().startActivityForResult(intent, 23);
                    } else {
                        bindWidget(appWidget, widgetId);
                    }
                }
            } else if (requestCode == 23) {
                // Подключаем выбранный виджет
                int widgetId = data == null || data.getExtras() == null ? pendingWidgetId
                        : data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
                // The widgetId above is pendingWidgetId when the configure activity returns no
                // data or no extras; the provider info is looked up again for that id before
                // binding.
                AppWidgetProviderInfo appWidget = appWidgetManager.getAppWidgetInfo(widgetId);
                bindWidget(appWidget, widgetId);
            } else if (requestCode == 35) {
                // Missing extras default to colour 0 and mode 0; colour 0 is not a listed case, so
                // if it differs from the stored colour the default branch stores 0x804000, and
                // mode 0 switches strip mode off.
                int color1 = data.getIntExtra("color1", 0x00000000);
                int color2 = data.getIntExtra("color2", 0x00000000);
                int mode1 = data.getIntExtra("mode1", 0);
                int mode2 = data.getIntExtra("mode2", 0);
                //проверяем цвета на случай, если замены действительно нужны
                if (color1 != this.color1) {
                    switch (color1) {
                        case 0x002080:
                            stripe1.setBackgroundColor(0xFF005080);
                            zone1.setBackgroundColor(0x20002080);
                            zone3.setBackgroundColor(0x20002080);
                            this.color1 = 0x002080;
                            break;
                        case 0x008000:
                            stripe1.setBackgroundColor(0xFF008000);
                            zone1.setBackgroundColor(0x20008000);
                            zone3.setBackgroundColor(0x20008000);
                            this.color1 = 0x008000;
                            break;
                        case 0x008080:
                            stripe1.setBackgroundColor(0xFF008080);
                            zone1.setBackgroundColor(0x20008080);
                            zone3.setBackgroundColor(0x20008080);
                            this.color1 = 0x008080;
                            break;
                        case 0x800000:
                            stripe1.setBackgroundColor(0xFF800000);
                            zone1.setBackgroundColor(0x20800000);
                            zone3.setBackgroundColor(0x20800000);
                            this.color1 = 0x800000;
                            break;
                        case 0x800080:
                            stripe1.setBackgroundColor(0xFF800080);
                            zone1.setBackgroundColor(0x20800080);
                            zone3.setBackgroundColor(0x20800080);
                            this.color1 = 0x800080;
                            break;
                        case 0x808000:
                            stripe1.setBackgroundColor(0xFF808000);
                            zone1.setBackgroundColor(0x20808000);
                            zone3.setBackgroundColor(0x20808000);
                            this.color1 = 0x808000;
                            break;
                        case 0x808080:
                            stripe1.setBackgroundColor(0xFF808080);
                            zone1.setBackgroundColor(0x20808080);
                            zone3.setBackgroundColor(0x20808080);
                            this.color1 = 0x808080;
                            break;
                        default:
                            stripe1.setBackgroundColor(0xFF804000);
                            zone1.setBackgroundColor(0x20804000);
                            zone3.setBackgroundColor(0x20804000);
                            this.color1 = 0x804000;
                            break;
                    }
                }
                // Same mapping for color2, applied to stripe2, zone2 and zone4.
                if (color2 != this.color2) {
                    switch (color2) {
                        case 0x002080:
                            stripe2.setBackgroundColor(0xFF005080);
                            zone2.setBackgroundColor(0x20002080);
                            zone4.setBackgroundColor(0x20002080);
                            this.color2 = 0x002080;
                            break;
                        case 0x008000:
                            stripe2.setBackgroundColor(0xFF008000);
                            zone2.setBackgroundColor(0x20008000);
                            zone4.setBackgroundColor(0x20008000);
                            this.color2 = 0x008000;
                            break;
                        case 0x008080:
                            stripe2.setBackgroundColor(0xFF008080);
                            zone2.setBackgroundColor(0x20008080);
                            zone4.setBackgroundColor(0x20008080);
                            this.color2 = 0x008080;
                            break;
                        case 0x800000:
                            stripe2.setBackgroundColor(0xFF800000);
                            zone2.setBackgroundColor(0x20800000);
                            zone4.setBackgroundColor(0x20800000);
                            this.color2 = 0x800000;
                            break;
                        case 0x800080:
                            stripe2.setBackgroundColor(0xFF800080);
                            zone2.setBackgroundColor(0x20800080);
                            zone4.setBackgroundColor(0x20800080);
                            this.color2 = 0x800080;
                            break;
                        case 0x808000:
                            stripe2.setBackgroundColor(0xFF808000);
                            zone2.setBackgroundColor(0x20808000);
                            zone4.setBackgroundColor(0x20808000);
                            this.color2 = 0x808000;
                            break;
                        case 0x808080:
                            stripe2.setBackgroundColor(0xFF808080);
                            zone2.setBackgroundColor(0x20808080);
                            zone4.setBackgroundColor(0x20808080);
                            this.color2 = 0x808080;
                            break;
                        default:
                            stripe2.setBackgroundColor(0xFF804000);
                            zone2.setBackgroundColor(0x20804000);
                            zone4.setBackgroundColor(0x20804000);
                            this.color2 = 0x804000;
                            break;
                    }
                }

                //проверяем, изменился ли режим зон (с полосой или без)
                if (mode1 != this.mode1) {
                    this.mode1 = mode1;
                    if (mode1 == 0) {
                        removeWidget3();
                        // removeWidget3 has already detached the widget view, so clearZone(2) only
                        // has the blank page left to remove.
                        clearZone(2);
                        ViewGroup.LayoutParams zl1 = zone1.getLayoutParams();
                        zl1.height = -1;
                        zone1.setLayoutParams(zl1);
                    } else {
                        ViewGroup.LayoutParams zl1 = zone1.getLayoutParams();
                        zl1.height = getZoneHeight();
                        zone1.setLayoutParams(zl1);
                        addPlaceholder(2);
                    }
                }
                // Same handling for mode2 with widget 4, zone4 and zone2.
                if (mode2 != this.mode2) {
                    this.mode2 = mode2;
                    if (mode2 == 0) {
                        removeWidget4();
                        clearZone(3);
                        ViewGroup.LayoutParams zl2 = zone2.getLayoutParams();
                        zl2.height = -1;
                        zone2.setLayoutParams(zl2);
                    } else {
                        ViewGroup.LayoutParams zl2 = zone2.getLayoutParams();
                        zl2.height = getZoneHeight();
                        zone2.setLayoutParams(zl2);
                        addPlaceholder(3);
                    }
                }
                // One save after both colours and both modes have been applied.
                savePreferences();
            } else if (requestCode == 69) {
                // MenuWidget's answer: 1 replace the widget, 2 remove it, 3 toggle scaling, 4 open
                // settings; -1 or any other value does nothing.
                int mode = data.getIntExtra("result", -1);
                switch (mode) {

                    //заменить виджет на новый
                    case 1:
                        // pickWidget leaves pendingSlot unchanged, so the widget picked later is
                        // bound into the slot whose menu was opened.
                        pickWidget();
                        break;

                    //удалить виджет и поставить заглушку
                    case 2:
                        LayoutInflater inflater;
                        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // pendingSlot is 1-based here while clearZone and addPlaceholder take
                        // 0-based indices, hence slot 1 maps to index 0.
                        switch (pendingSlot) {
                            case 1:
                                removeWidget1();
                                clearZone(0);
                                addPlaceholder(0);
                                break;
                            case 2:
                                removeWidget2();
                                // Slot 2 inflates a new blankPage2 before clearing, so the old
                                // page, if shown, is removed by clearZone(1) as an ordinary child
                                // and the new one is added; the other slots reuse their cached
                                // page.
                                blankPage2 = (LinearLayout) inflater.inflate(R.layout.page_blank, zone2, false);
                                clearZone(1);
                                addPlaceholder(1);
                                break;
                            case 3:
                                removeWidget3();
                                clearZone(2);
                                addPlaceholder(2);
                                break;
                            case 4:
                                removeWidget4();
                                clearZone(3);
                                addPlaceholder(3);
                                break;
                        }
                        break;

                    //масштабировать
                    case 3:
                        // Each toggle switches between two states: unscaled is width and height -1
                        // (MATCH_PARENT) at scale 1, scaled is the table width and height at scale
                        // 0.75. The new state is saved at once, and a slot without a widget view
                        // is left untouched.
                        switch (pendingSlot) {

                            //масштабировать 1-й виджет
                            case 1:
                                if (widget1View != null) {
                                    //снимаем масштабирование, если оно включено
                                    if (scale1) {
                                        scale1 = false;
                                        ViewGroup.LayoutParams wl1 = widget1View.getLayoutParams();
                                        wl1.height = -1;
                                        wl1.width = -1;
                                        widget1View.setScaleX(1f);
                                        widget1View.setScaleY(1f);
                                        widget1View.setLayoutParams(wl1);
                                    } else {
                                        scale1 = true;
                                        //делаем правильную высоту виджета, сперва читая его параметры
                                        ViewGroup.LayoutParams wl1 = widget1View.getLayoutParams();
                                        if (mode1 == 1) {
                                            wl1.height = getStripWidgetHeight();
                                        } else {
                                            wl1.height = getFullWidgetHeight();
                                        }
                                        wl1.width = getWidgetWidth();
                                        widget1View.setScaleX(0.75f);
                                        widget1View.setScaleY(0.75f);
                                        widget1View.setLayoutParams(wl1);
                                    }
                                    savePreferences();
                                }
                                break;

                            //масштабировать 2-й виджет
                            case 2:
                                if (widget2View != null) {
                                    //снимаем масштабирование, если оно включено
                                    if (scale2) {
                                        scale2 = false;
                                        ViewGroup.LayoutParams wl2 = widget2View.getLayoutParams();
                                        wl2.height = -1;
                                        wl2.width = -1;
                                        widget2View.setScaleX(1f);
                                        widget2View.setScaleY(1f);
                                        widget2View.setLayoutParams(wl2);
                                    } else {
                                        scale2 = true;
                                        //делаем правильную высоту виджета, сперва читая его параметры
                                        ViewGroup.LayoutParams wl2 = widget2View.getLayoutParams();
                                        if (mode2 == 1) {
                                            wl2.height = getStripWidgetHeight();
                                        } else {
                                            wl2.height = getFullWidgetHeight();
                                        }
                                        wl2.width = getWidgetWidth();
                                        widget2View.setScaleX(0.75f);
                                        widget2View.setScaleY(0.75f);
                                        widget2View.setLayoutParams(wl2);
                                    }
                                    savePreferences();
                                }
                                break;

                            //масштабировать 3-й виджет
                            case 3:
                                if (widget3View != null) {
                                    //снимаем масштабирование, если оно включено
                                    if (scale3) {
                                        scale3 = false;
                                        ViewGroup.LayoutParams wl3 = widget3View.getLayoutParams();
                                        wl3.height = -1;
                                        wl3.width = -1;
                                        widget3View.setScaleX(1f);
                                        widget3View.setScaleY(1f);
                                        widget3View.setLayoutParams(wl3);
                                    } else {
                                        scale3 = true;
                                        //делаем правильную высоту виджета
                                        ViewGroup.LayoutParams wl3 = widget3View.getLayoutParams();
                                        // Slot 3's scaled height follows mode1, so with strip mode
                                        // on it equals the strip height used for slot 3 by
                                        // onCreateView and bindWidget.
                                        if (mode1 == 1) {
                                            wl3.height = getStripWidgetHeight();
                                        } else {
                                            wl3.height = getFullWidgetHeight();
                                        }
                                        wl3.width = getWidgetWidth();
                                        widget3View.setScaleX(0.75f);
                                        widget3View.setScaleY(0.75f);
                                        widget3View.setLayoutParams(wl3);
                                    }
                                    savePreferences();
                                }
                                break;

                            //масштабировать 4-й виджет
                            case 4:
                                if (widget4View != null) {
                                    //снимаем масштабирование, если оно включено
                                    if (scale4) {
                                        scale4 = false;
                                        ViewGroup.LayoutParams wl4 = widget4View.getLayoutParams();
                                        wl4.height = -1;
                                        wl4.width = -1;
                                        widget4View.setScaleX(1f);
                                        widget4View.setScaleY(1f);
                                        widget4View.setLayoutParams(wl4);
                                    } else {
                                        scale4 = true;
                                        //делаем правильную высоту виджета, сперва читая его параметры
                                        ViewGroup.LayoutParams wl4 = widget4View.getLayoutParams();
                                        // Slot 4's scaled height follows mode2 in the same way.
                                        if (mode2 == 1) {
                                            wl4.height = getStripWidgetHeight();
                                        } else {
                                            wl4.height = getFullWidgetHeight();
                                        }
                                        wl4.width = getWidgetWidth();
                                        widget4View.setScaleX(0.75f);
                                        widget4View.setScaleY(0.75f);
                                        widget4View.setLayoutParams(wl4);
                                    }
                                    savePreferences();
                                }
                                break;
                        }
                        break;

                    //открыть настройки цветов и режимов зон
                    case 4:
                        // Current colours and modes go out under the same extra names that the
                        // request 35 branch reads back.
                        Intent intent3 = new Intent(getActivity().getBaseContext(), HomeRightSettings.class);
                        intent3.putExtra("color1", color1);
                        intent3.putExtra("color2", color2);
                        intent3.putExtra("mode1", mode1);
                        intent3.putExtra("mode2", mode2);
                        getActivity().startActivityForResult(intent3, 35);
                        break;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Only requests 22 and 23 involve an allocated id; null data, or data without the id
            // extra (read as -1), deletes nothing.
            if (data != null && (requestCode == 22 || requestCode == 23)) {
                // Удаляем виджет, если это отменено
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
        }
    }

    /**
     * Puts a picked widget into the slot named by pendingSlot: the old widget's id is deleted and
     * its view and any placeholder removed, then a new view is created, given the long-click
     * listener, and its id stored. Scaling is decided anew rather than taken from the old widget:
     * on when appWidget.minWidth exceeds getMinWidthThreshold(), so minWidth 600 at xhigh in the
     * HD layouts (threshold 540) is scaled to a 720-pixel layout drawn at 540. Settings are saved
     * and pendingSlot reset; with pendingSlot 0 only the save happens.
     */
    public final void bindWidget(AppWidgetProviderInfo appWidget, int appWidgetId) {

        if (pendingSlot == 1) {

            removeWidget1();
            clearZone(0);

            widget1View = (WidgetHostView) appWidgetHost.createView(getActivity(), appWidgetId, appWidget);
            widget1View.setAppWidget(appWidgetId, appWidget);
            zone1.addView(widget1View);
            // Assigned after removeWidget1 has saved -1, so the save at the end of this method
            // stores the new id.
            widget1Id = appWidgetId;

            if (appWidget.minWidth > getMinWidthThreshold()) {
                //делаем правильную высоту виджета, сперва читая его параметры
                ViewGroup.LayoutParams wl1 = widget1View.getLayoutParams();
                // Slots 1 and 2 take the strip height only when their zone is in strip mode.
                if (mode1 == 1) {
                    wl1.height = getStripWidgetHeight();
                } else {
                    wl1.height = getFullWidgetHeight();
                }
                wl1.width = getWidgetWidth();
                widget1View.setScaleX(0.75f);
                widget1View.setScaleY(0.75f);
                widget1View.setLayoutParams(wl1);
                scale1 = true;
            } else {
                scale1 = false;
            }
            widget1View.setLongClickable(true);
            widget1View.setOnLongClickListener(longClickListener);

        } else if (pendingSlot == 2) {
            removeWidget2();
            clearZone(1);

            widget2View = (WidgetHostView) appWidgetHost.createView(getActivity(), appWidgetId, appWidget);
            widget2View.setAppWidget(appWidgetId, appWidget);
            zone2.addView(widget2View);
            widget2Id = appWidgetId;

            if (appWidget.minWidth > getMinWidthThreshold()) {
                //делаем правильную высоту виджета, сперва читая его параметры
                ViewGroup.LayoutParams wl2 = widget2View.getLayoutParams();
                if (mode2 == 1) {
                    wl2.height = getStripWidgetHeight();
                } else {
                    wl2.height = getFullWidgetHeight();
                }
                wl2.width = getWidgetWidth();
                widget2View.setScaleX(0.75f);
                widget2View.setScaleY(0.75f);
                widget2View.setLayoutParams(wl2);
                scale2 = true;
            } else {
                scale2 = false;
            }
            widget2View.setLongClickable(true);
            widget2View.setOnLongClickListener(longClickListener);

        } else if (pendingSlot == 3) {

            removeWidget3();
            clearZone(2);

            widget3View = (WidgetHostView) appWidgetHost.createView(getActivity(), appWidgetId, appWidget);
            widget3View.setAppWidget(appWidgetId, appWidget);
            zone3.addView(widget3View);
            widget3Id = appWidgetId;

            if (appWidget.minWidth > getMinWidthThreshold()) {
                //делаем правильную высоту виджета, сперва читая его параметры
                ViewGroup.LayoutParams wl3 = widget3View.getLayoutParams();
                // Slots 3 and 4 always take the strip height here, without checking mode1 or
                // mode2.
                wl3.height = getStripWidgetHeight();
                wl3.width = getWidgetWidth();
                widget3View.setScaleX(0.75f);
                widget3View.setScaleY(0.75f);
                widget3View.setLayoutParams(wl3);
                scale3 = true;
            } else {
                scale3 = false;
            }
            widget3View.setLongClickable(true);
            widget3View.setOnLongClickListener(longClickListener);

        } else if (pendingSlot == 4) {

            removeWidget4();
            clearZone(3);

            widget4View = (WidgetHostView) appWidgetHost.createView(getActivity(), appWidgetId, appWidget);
            widget4View.setAppWidget(appWidgetId, appWidget);
            zone4.addView(widget4View);
            widget4Id = appWidgetId;

            if (appWidget.minWidth > getMinWidthThreshold()) {
                //делаем правильную высоту виджета, сперва читая его параметры
                ViewGroup.LayoutParams wl4 = widget4View.getLayoutParams();
                wl4.height = getStripWidgetHeight();
                wl4.width = getWidgetWidth();
                widget4View.setScaleX(0.75f);
                widget4View.setScaleY(0.75f);
                widget4View.setLayoutParams(wl4);
                scale4 = true;
            } else {
                scale4 = false;
            }
            widget4View.setLongClickable(true);
            widget4View.setOnLongClickListener(longClickListener);
        }
        savePreferences();
        // After this reset a further bindWidget call, without a new openWidgetMenu, binds nothing
        // and only saves.
        pendingSlot = 0;
    }

    /**
     * Слушаем события от виджетов
     */
    @Override
    public final void onStart() {
        // Host listening starts after super.onStart().
        super.onStart();
        appWidgetHost.startListening();
    }

    /**
     * Only defers to the superclass; the host keeps listening until onDestroyView.
     */
    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        // Host listening stops before super.onDestroyView() runs, the reverse of the order in
        // onStart().
        appWidgetHost.stopListening();
        // Clearing the cached blank pages makes addPlaceholder inflate new ones for the next view
        // hierarchy, since the old pages are still children of the discarded zones and addView
        // would reject them.
        blankPage1 = blankPage2 = blankPage3 = blankPage4 = null;
        super.onDestroyView();
    }
}
