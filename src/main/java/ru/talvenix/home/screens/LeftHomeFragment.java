/*
 * Runs the left home page, which has three zones and four app tiles. Each zone shows an app
 * widget, an analog clock, a month calendar or a list of upcoming calendar events. onCreateView
 * reads the tiles, plus each zone's mode, color, scale and widget id from the activity's
 * preferences, and then fills the zones. Later changes arrive in onActivityResult under fixed
 * request codes and are written back by savePreferences. Placing a widget runs through pickWidget,
 * then request 102, optionally request 103, then placeWidget, with pendingTarget naming the zone
 * the whole time. onStart and onStop register and unregister a minute-tick receiver, and onResume
 * catches up the clock hands, month title, events and calendar date.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public final class LeftHomeFragment extends Fragment {
	/**
	 * Inflated page layout. Every findViewById lookup and layout-marker check goes through it, so
	 * it must be set before reloadTiles or any sizing method runs.
	 */
	View rootView;
	
	/**
	 * Most recently shown picker dialog. Each show method replaces the reference with its new
	 * dialog.
	 */
	Dialog dialog;
	/**
	 * Zone waiting for new content: 1 is the clock zone, 2 the month zone, 3 the left zone.
	 * placeWidget treats any value other than 1 or 2 as the left zone.
	 */
	int pendingTarget = 0;
	/**
	 * Tile slot being edited, 0 to 3, with 255 meaning no edit is pending. Request 32 is applied
	 * only while this is below 4, and resets it to 255 afterwards.
	 */
	int pendingTile = 255;
	AppWidgetManager widgetManager;
	WidgetHost widgetHost;
	View.OnClickListener zoneClickListener;
	View.OnLongClickListener widgetLongClickListener;
	SharedPreferences prefs;
	
	/**
	 * Containers for the three content areas, read from homeLeftZone1 to homeLeftZone3.
	 */
	public ViewGroup clockZone, monthZone, leftZone;
	/**
	 * App widget ids bound to each zone. -1 means no widget is bound, and zone clicks then open
	 * the picker instead of the widget menu.
	 */
	int clockWidgetId, monthWidgetId, leftWidgetId;
	/**
	 * True when the zone's widget is drawn in a fixed-size box at 0.75 scale instead of filling
	 * the zone.
	 */
	boolean clockScale, monthScale, leftScale;
	/**
	 * Color indices handed to ClockColors for stripe and background colors, not RGB values.
	 */
	int clockColor, monthColor, iconsColor, leftColor;
	WidgetHostView clockWidget, monthWidget, leftWidget;
	/**
	 * Provider info and id used when request 102 returns without data; the id is also the fallback
	 * for request 103.
	 */
	AppWidgetProviderInfo pendingWidgetInfo;
	int pendingWidgetId;
	
	/**
	 * Day of month last applied to the month title and calendar. The starting value 0 never
	 * matches a real day, so the first onResume refreshes both.
	 */
	int today = 0;
	BroadcastReceiver timeTickReceiver;
	
	/**
	 * A single adapter and grid serve whichever zone shows the calendar, so only one zone can hold
	 * it at a time.
	 */
	MonthAdapter calendarAdapter;
	EventAdapter eventAdapter;
	/**
	 * Raw list of CalendarEvent objects backing eventAdapter. loadCalendarEvents refills it in
	 * place, so the adapter keeps pointing at the same list.
	 */
	ArrayList events;
	
	/**
	 * Preference keys. clock, clock2 and calendar have their own read and write methods; the rest
	 * are read in onCreateView and written by savePreferences.
	 */
	final String clockKey = "clock";
	final String clock2Key = "clock2";
	final String leftWidgetIdKey = "left_widget_id";
	final String leftColorKey = "left_color";
	final String leftModeKey = "left_mode";
	final String leftScaleKey = "left_scale";
	final String clockWidgetIdKey = "clock_widget_id";
	final String clockColorKey = "clock_color";
	final String clockModeKey = "clock_mode";
	final String clockScaleKey = "clock_scale";
	final String monthColorKey = "month_color";
	final String iconsColorKey = "icons_color";
	final String monthWidgetIdKey = "month_widget_id";
	final String monthModeKey = "month_mode";
	final String monthScaleKey = "month_scale";
	final String calendarKey = "calendar";
	/**
	 * Tile storage. loadItem and saveItem are keyed by slot 0 to 3.
	 */
	HomeLeftDatabase tiles;
	/**
	 * Placeholder views, inflated once per zone and re-added whenever a zone is in widget mode
	 * without a widget.
	 */
	LinearLayout blankClockView = null, blankMonthView = null, blankLeftView = null;
	
	/**
	 * Zone modes: 1 app widget, 2 analog clock, 4 month calendar, 7 events list. The clock and
	 * month zones handle 1, 2 and 4; the left zone handles 1 and 7.
	 */
	int clockMode, monthMode, leftMode;
	/**
	 * Analog clock views for zones 1 and 2, inflated on first use and reused afterwards.
	 */
	RelativeLayout clockFace = null, monthClockFace = null;
	GridView calendarGrid = null;
	/**
	 * Events list for the left zone. It stays null until showEventsList first runs, and
	 * applyColors checks that.
	 */
	ListView eventsList = null;
	
	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public LeftHomeFragment() {
	}
		
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the fragment system attaches the returned view to the
		// container.
		View v = inflater.inflate(R.layout.home_fragment_left, container, false);
		rootView = v;
		
		// Load tiles
		tiles = new HomeLeftDatabase(getActivity());
		// Runs after rootView is set, because the tile labels and icons are looked up through it.
		reloadTiles();
		
		// Load colors, mode
		prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		// Defaults apply on first run: no widgets, unscaled, clock zone mode 2 (analog clock),
		// month zone mode 4 (calendar), left zone mode 7 (events list).
		clockWidgetId = prefs.getInt(clockWidgetIdKey, -1);
		clockScale = prefs.getBoolean(clockScaleKey, false);
		clockMode = prefs.getInt(clockModeKey, 2);
		clockColor = prefs.getInt(clockColorKey, 3);
		
		monthWidgetId = prefs.getInt(monthWidgetIdKey, -1);
		monthScale = prefs.getBoolean(monthScaleKey, false);
		monthMode = prefs.getInt(monthModeKey, 4);
		monthColor = prefs.getInt(monthColorKey, 5);
		iconsColor = prefs.getInt(iconsColorKey, 7);
		
		leftWidgetId = prefs.getInt(leftWidgetIdKey, -1);
		leftScale = prefs.getBoolean(leftScaleKey, false);
		leftMode = prefs.getInt(leftModeKey, 7);
		leftColor = prefs.getInt(leftColorKey, 6);
			
		// A stored mode of 0 has no content branch below, so it is replaced with the same default
		// used when the key is missing.
		if (clockMode == 0) {
			clockMode = 2;
		}
		
		if (monthMode == 0) {
			monthMode = 4;
		}
		
		if (leftMode == 0) {
			leftMode = 7;
		}
		
		// Color indices stay small, so any stored value above 10 is mapped to an index, and
		// unknown values get index 6. The mapped index is written back at once so the mapping runs
		// only on the first start after such a value was stored.
		if (leftColor > 10) {
		// Convert old RGB color values to color indices
			switch (leftColor) {
				case 8320:
					leftColor = 5;
					break;
				case 32768:
					leftColor = 3;
					break;
				case 32896:
					leftColor = 4;
					break;
				case 8388608:
					leftColor = 1;
					break;
				case 8388736:
					leftColor = 6;
					break;
				case 8405056:
					leftColor = 7;
					break;
				case 8421376:
					leftColor = 2;
					break;
				case 8421504:
					leftColor = 0;
					break;
				default:
					leftColor = 6;
					break;
			}
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(leftColorKey, leftColor);
			edit.commit();
		}
		
		clockZone = (ViewGroup) v.findViewById(R.id.homeLeftZone1);
		monthZone = (ViewGroup) v.findViewById(R.id.homeLeftZone2);
		leftZone = (ViewGroup) v.findViewById(R.id.homeLeftZone3);
		// Shows the current month in the title. today stays 0 here unless a calendar view sets it,
		// so onResume may set the title again.
		final Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH);
		setMonthTitle(month);
		
		// Click listeners
		zoneClickListener = new HomeLeftClickListener(this);
		v.findViewById(R.id.homeLeftZone1).setOnClickListener(zoneClickListener);
		v.findViewById(R.id.homeLeftZone2).setOnClickListener(zoneClickListener);
		v.findViewById(R.id.homeLeftZone3).setOnClickListener(zoneClickListener);
		v.findViewById(R.id.homeLeftTile1).setOnClickListener(zoneClickListener);
		v.findViewById(R.id.homeLeftTile2).setOnClickListener(zoneClickListener);
		v.findViewById(R.id.homeLeftTile3).setOnClickListener(zoneClickListener);
		v.findViewById(R.id.homeLeftTile4).setOnClickListener(zoneClickListener);		
		v.findViewById(R.id.homeLeftTodayTitle).setOnClickListener(zoneClickListener);
		
		HomeLeftLongClickListener longClickListener = new HomeLeftLongClickListener(this);
		v.findViewById(R.id.homeLeftZone1).setOnLongClickListener(longClickListener);
		v.findViewById(R.id.homeLeftZone2).setOnLongClickListener(longClickListener);
		v.findViewById(R.id.homeLeftZone3).setOnLongClickListener(longClickListener);
		v.findViewById(R.id.homeLeftTile1).setOnLongClickListener(longClickListener);
		v.findViewById(R.id.homeLeftTile2).setOnLongClickListener(longClickListener);
		v.findViewById(R.id.homeLeftTile3).setOnLongClickListener(longClickListener);
		v.findViewById(R.id.homeLeftTile4).setOnLongClickListener(longClickListener);
		
		// Create app widget manager
		widgetManager = AppWidgetManager.getInstance(getActivity());
		widgetHost = new WidgetHost(getActivity(), R.id.LEFT_HOST_ID);
		widgetHost.startListening();
		widgetLongClickListener = new WidgetSlotLongClickListener(this);
		// Colors are applied before any zone content exists, so the events-list and calendar
		// branches of applyColors are skipped here. showEventsList and addCalendarView set those
		// colors themselves.
		applyColors();
		
		// Add content
		switch (clockMode) {
			case 1:
				if (clockWidgetId != -1) {
					AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(clockWidgetId);
					if (appWidgetInfo != null) {
						clockWidget = (WidgetHostView) widgetHost.createView(v.getContext(), clockWidgetId, appWidgetInfo);
						if (clockWidget != null) {
							clockWidget.setAppWidget(clockWidgetId, appWidgetInfo);
							clockZone.addView(clockWidget);
							// Scale is applied after addView because applyClockWidgetScale edits
							// the layout params that the zone assigned on adding.
							applyClockWidgetScale();
							clockWidget.setLongClickable(true);
							clockWidget.setOnLongClickListener(widgetLongClickListener);
						}
					}
				}
				else {
					// Show blank view no widget
					addBlankView(1);
				}
				break;
			case 4:
				addCalendarView(1);
				break;
			case 2:
				addClockView(1);
				break;
			default:
				break;
		}
		
		// Same restore logic as the clock zone, for the month zone and its own id, scale and
		// listener.
		switch (monthMode) {
			case 1:
				if (monthWidgetId != -1) {
					AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(monthWidgetId);
					if (appWidgetInfo != null) {
						monthWidget = (WidgetHostView) widgetHost.createView(v.getContext(), monthWidgetId, appWidgetInfo);
						if (monthWidget != null) {
							monthWidget.setAppWidget(monthWidgetId, appWidgetInfo);
							monthZone.addView(monthWidget);
							applyMonthWidgetScale();
							monthWidget.setLongClickable(true);
							monthWidget.setOnLongClickListener(widgetLongClickListener);
						}
					}
				}
				else {
					// Show blank view no widget
					addBlankView(2);
				}
				break;
			case 4:
				addCalendarView(2);
				break;
			case 2:
				addClockView(2);
				break;
			default:
				break;
		}
		
		// The left zone offers only widget mode 1 and events mode 7. Any other value leaves it
		// empty.
		switch (leftMode) {
			case 1:
				if (leftWidgetId != -1) {
					AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(leftWidgetId);
					if (appWidgetInfo != null) {
						leftWidget = (WidgetHostView) widgetHost.createView(v.getContext(), leftWidgetId, appWidgetInfo);
						if (leftWidget != null) {
							leftWidget.setAppWidget(leftWidgetId, appWidgetInfo);
							leftZone.addView(leftWidget);
							applyLeftWidgetScale();
							leftWidget.setLongClickable(true);
							leftWidget.setOnLongClickListener(widgetLongClickListener);
						}
					}
				}
				else {
					// Show blank view no widget
					addBlankView(3);
				}
				break;
			case 7:
				showEventsList();
				break;
			default:
				break;
		}
		
		return v;
	}
	
	/**
	 * Reads tiles 0 to 3 and the label size; also run by HomeMain after the launcher settings.
	 */
	final void reloadTiles() {
		// Slots 0 to 3 match the homeLeftText1 to 4 and homeLeftIcon1 to 4 views. A picture value
		// of 255 or more leaves the layout's own label and icon untouched.
		for (int slot = 0; slot < 4; slot++) {
			HomeLeftItem item;
			item = tiles.loadItem(slot);
			if (item.picture < 255) {
				ImageView iView;
				switch (slot) {
					case 0:
						TextView label1 = (TextView) rootView.findViewById(R.id.homeLeftText1);
						label1.setText(item.title);
						iView = (ImageView) rootView.findViewById(R.id.homeLeftIcon1);
						break;
					case 1:
						TextView label2 = (TextView) rootView.findViewById(R.id.homeLeftText2);
						label2.setText(item.title);
						iView = (ImageView) rootView.findViewById(R.id.homeLeftIcon2);
						break;
					case 2:
						TextView label3 = (TextView) rootView.findViewById(R.id.homeLeftText3);
						label3.setText(item.title);
						iView = (ImageView) rootView.findViewById(R.id.homeLeftIcon3);
						break;
					default:
						TextView label4 = (TextView) rootView.findViewById(R.id.homeLeftText4);
						label4.setText(item.title);
						iView = (ImageView) rootView.findViewById(R.id.homeLeftIcon4);
						break;
				}
				// IconTable turns the stored picture index into a drawable resource id.
				iView.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(item.picture)));
			}
		}
		// Label sizes are refreshed on every reload, so a font-size change in settings reaches the
		// tiles.
		updateTextSizes();
	}
	
	/**
	 * Switches the clock widget between filling the zone and a fixed box from getWidgetHeight and
	 * getWidgetWidth drawn at 75 percent. Its layout params are edited in place, so the view must
	 * already be in a zone; every caller adds it first. Example: at 240 dpi in a BASE portrait
	 * layout, the box is 302 wide and 296 high.
	 */
	private void applyClockWidgetScale() {
		if (clockScale) {
			android.view.ViewGroup.LayoutParams params = clockWidget.getLayoutParams();
			params.height = getWidgetHeight();
			params.width = getWidgetWidth();
			clockWidget.setScaleX(0.75f);
			clockWidget.setScaleY(0.75f);
			clockWidget.setLayoutParams(params);
		}
		else {
			android.view.ViewGroup.LayoutParams params = clockWidget.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			clockWidget.setScaleX(1.0f);
			clockWidget.setScaleY(1.0f);
			clockWidget.setLayoutParams(params);
		}
	}

	/**
	 * Same switch as applyClockWidgetScale, applied to the month zone widget with monthScale.
	 */
	private void applyMonthWidgetScale() {
		if (monthScale) {
			android.view.ViewGroup.LayoutParams params = monthWidget.getLayoutParams();
			params.height = getWidgetHeight();
			params.width = getWidgetWidth();
			monthWidget.setScaleX(0.75f);
			monthWidget.setScaleY(0.75f);
			monthWidget.setLayoutParams(params);
		}
		else {
			android.view.ViewGroup.LayoutParams params = monthWidget.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			monthWidget.setScaleX(1.0f);
			monthWidget.setScaleY(1.0f);
			monthWidget.setLayoutParams(params);
		}
	}
	
	/**
	 * The left widget's scaled box comes from per-layout tables keyed on the layout marker view
	 * and the screen density, not from getWidgetHeight or getWidgetWidth. Example: an HD portrait
	 * layout at 480 dpi gives height 804 and width 1080, then the widget is drawn at 0.75. Any
	 * combination not listed keeps -1, which equals MATCH_PARENT.
	 */
	private void applyLeftWidgetScale() {
		if (leftScale) {
			android.view.ViewGroup.LayoutParams params = leftWidget.getLayoutParams();
			int newHeight = -1;
			
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			// Marker views identify which screen layout was inflated, and the first match in this
			// chain decides the height.
			if (rootView.findViewById(R.id.leftBASE) != null || rootView.findViewById(R.id.leftWVGA) != null) {
				// BASE Portrait
				switch (metrics.densityDpi) {				
					case 240:
						newHeight = 226;
						break;
					
					case 160:
						newHeight = 150;
						break;
					
					default:
						break;
				}
			}
			else if (rootView.findViewById(R.id.leftHVGA) != null) {
				// The HVGA portrait height is 276 for every density.
				newHeight = 276;
			}
			else if (rootView.findViewById(R.id.leftHDS) != null) {
				// HDS Portrait
				switch (metrics.densityDpi) {				
					case 240:
						newHeight = 346;
						break;
					
					case 320:
						newHeight = 460;
						break;
					
					case 480:
						newHeight = 690;
						break;
					
					case 640:
						newHeight = 920;
						break;
					
					default:
						break;
				}
			}
			else if (rootView.findViewById(R.id.leftHD) != null) {
				// HD Portrait
				switch (metrics.densityDpi) {
					case 240:
						newHeight = 402;
						break;
					
					case 320:
						newHeight = 536;
						break;
					
					case 480:
						newHeight = 804;
						break;
					
					case 640:
						newHeight = 1072;
						break;
					
					default:
						break;
				}
			}
			else if (rootView.findViewById(R.id.leftBASE_land) != null || rootView.findViewById(R.id.leftHVGA_land) != null) {
				// BASE Landscape
				switch (metrics.densityDpi) {
					case 240:
						newHeight = 218;
						break;
					
					case 160:
						newHeight = 145;
						break;
										
					default:
						break;
				}
			}
			else if (rootView.findViewById(R.id.leftHD_land) != null) {
				// HD Landscape
				switch (metrics.densityDpi) {
					case 240:
						newHeight = 606;
						break;
					
					case 320:
						newHeight = 808;
						break;
					
					case 480:
						newHeight = 1212;
						break;
					
					case 640:
						newHeight = 1616;
						break;
					
					default:
						break;
				}
			}

			// Apply height
			params.height = newHeight;
			
			// Width groups the layouts differently from height: WVGA and HVGA share the BASE
			// portrait values, and HDS, HD and HD landscape share one table.
			DisplayMetrics metrics2 = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics2);
			
			int newWidth = -1;
			if (rootView.findViewById(R.id.leftBASE) != null || rootView.findViewById(R.id.leftWVGA) != null || rootView.findViewById(R.id.leftHVGA) != null) {
				// Portrait
				switch (metrics2.densityDpi) {
					case 240:
						newWidth = 480;
						break;
					
					case 160:
						newWidth = 320;
						break;
					
					default:
						break;
				}
			}
			else if (rootView.findViewById(R.id.leftBASE_land) != null || rootView.findViewById(R.id.leftHVGA_land) != null) {
				// Landscape
				switch (metrics2.densityDpi) {
					case 240:
						newWidth = 640;
						break;
					
					case 160:
						newWidth = 426;
						break;
					
					default:
						break;
				}
			}
			else if (rootView.findViewById(R.id.leftHDS) != null || rootView.findViewById(R.id.leftHD) != null || rootView.findViewById(R.id.leftHD_land) != null) {
				switch (metrics2.densityDpi) {
					case 240:
						newWidth = 540;
						break;
					
					case 320:
						newWidth = 720;
						break;
					
					case 480:
						newWidth = 1080;
						break;
					
					case 640:
						newWidth = 1440;
						break;
					
					default:
						break;
				}
			}
			params.width = newWidth;
			
			leftWidget.setScaleX(0.75f);
			leftWidget.setScaleY(0.75f);
			leftWidget.setLayoutParams(params);
		}
		else {
			android.view.ViewGroup.LayoutParams params = leftWidget.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			leftWidget.setScaleX(1.0f);
			leftWidget.setScaleY(1.0f);
			leftWidget.setLayoutParams(params);
		}
	}
	
	/**
	 * Colors every stripe and background from the four color indices. The icons index colors the
	 * icons background and four separate stripe views.
	 */
	private void applyColors() {
		// Apply colors
		LinearLayout clockStripe = (LinearLayout) rootView.findViewById(R.id.homeLeftClockStripe);
		int color1 = ClockColors.getStripeColor(clockColor);
		clockStripe.setBackgroundColor(color1);
		color1 = ClockColors.getBackgroundColor(clockColor);
		clockZone.setBackgroundColor(color1);
		
		LinearLayout monthStripe = (LinearLayout) rootView.findViewById(R.id.homeLeftMonthStripe);
		color1 = ClockColors.getStripeColor(monthColor);
		monthStripe.setBackgroundColor(color1);
		color1 = ClockColors.getBackgroundColor(monthColor);
		monthZone.setBackgroundColor(color1);
		
		LinearLayout iconsStripe = (LinearLayout) rootView.findViewById(R.id.homeLeftIconsStripe);
		color1 = ClockColors.getStripeColor(iconsColor);
		iconsStripe.setBackgroundColor(color1);
		LinearLayout iconsBackground = (LinearLayout) rootView.findViewById(R.id.homeLeftIconsColor);
		color1 = ClockColors.getBackgroundColor(iconsColor);
		iconsBackground.setBackgroundColor(color1);
		LinearLayout iconsStripe2 = (LinearLayout) rootView.findViewById(R.id.homeLeftIconsStripe2);
		color1 = ClockColors.getStripeColor(iconsColor);
		iconsStripe2.setBackgroundColor(color1);
		LinearLayout iconsStripe3 = (LinearLayout) rootView.findViewById(R.id.homeLeftIconsStripe3);
		color1 = ClockColors.getStripeColor(iconsColor);
		iconsStripe3.setBackgroundColor(color1);
		LinearLayout iconsStripe4 = (LinearLayout) rootView.findViewById(R.id.homeLeftIconsStripe4);
		color1 = ClockColors.getStripeColor(iconsColor);
		iconsStripe4.setBackgroundColor(color1);
		
		LinearLayout leftStripe = (LinearLayout) rootView.findViewById(R.id.homeLeftStripeColor);
		color1 = ClockColors.getStripeColor(leftColor);
		leftStripe.setBackgroundColor(color1);
		color1 = ClockColors.getBackgroundColor(leftColor);
		leftZone.setBackgroundColor(color1);
		
		// Divider thickness grows with density, from 1 pixel at 240 dpi to 4 at 640, with 1 for
		// any other density.
		if (eventsList != null) {
			int color2 = ClockColors.getStripeColor(leftColor);
			eventsList.setDivider(new ColorDrawable(color2));
			
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			switch (metrics.densityDpi) {
				case 240:
					eventsList.setDividerHeight(1);
					break;
				case 320:
					eventsList.setDividerHeight(2);
					break;
				case 480:
					eventsList.setDividerHeight(3);
					break;
				case 640:
					eventsList.setDividerHeight(4);
					break;
				default:
					eventsList.setDividerHeight(1);
					break;
			}
		}
		
		// Calendar font color
		if (calendarGrid != null) {
			if (clockMode == 4) {
				calendarAdapter.setColor(clockColor);
				calendarGrid.invalidateViews();
			}
			else if (monthMode == 4) {
				calendarAdapter.setColor(monthColor);
				calendarGrid.invalidateViews();
			}
		}
	}
	
	/**
	 * Returns a code for the inflated layout, sent to WindowScreen as the display extra. BASE
	 * portrait gives 0, as does a layout with no marker; WVGA 1, HVGA 2, HDS 3, HD 4, BASE or HVGA
	 * landscape 5, HD landscape 6.
	 */
	final int getDisplayCode() {
		int d = 0;
		if (rootView.findViewById(R.id.leftBASE) != null) {
			//BASE Portrait
			d = 0;
		}
		else if (rootView.findViewById(R.id.leftWVGA) != null) {
			//WVGA Portrait
			d = 1;
		}
		else if (rootView.findViewById(R.id.leftHVGA) != null) {
			//HVGA Portrait
			d = 2;
		}
		else if (rootView.findViewById(R.id.leftHDS) != null) {
			//HDS Portrait
			d = 3;
		}
		else if (rootView.findViewById(R.id.leftHD) != null) {
			//HD Portrait
			d = 4;
		}
		else if (rootView.findViewById(R.id.leftBASE_land) != null) {
			//BASE Landscape
			d = 5;
		}
		else if (rootView.findViewById(R.id.leftHVGA_land) != null) {
			//HVGA Landscape
			d = 5;
		}
		else if (rootView.findViewById(R.id.leftHD_land) != null) {
			//HD Landscape
			d = 6;
		}
		
		return d;
	}
	
	/**
	 * Writes each zone's widget id, scale, mode and color, plus the icons color, in one commit.
	 * commit writes synchronously, so the values are stored by the time it returns.
	 */
	private void savePreferences() {
		prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(clockWidgetIdKey, clockWidgetId);
		edit.putBoolean(clockScaleKey, clockScale);
		edit.putInt(clockModeKey, clockMode);
		edit.putInt(clockColorKey, clockColor);
		
		edit.putInt(monthWidgetIdKey, monthWidgetId);
		edit.putBoolean(monthScaleKey, monthScale);
		edit.putInt(monthModeKey, monthMode);
		edit.putInt(monthColorKey, monthColor);
		edit.putInt(iconsColorKey, iconsColor);
		
		edit.putInt(leftWidgetIdKey, leftWidgetId);
		edit.putBoolean(leftScaleKey, leftScale);
		edit.putInt(leftModeKey, leftMode);
		edit.putInt(leftColorKey, leftColor);
		edit.commit();
	}

	/**
	 * Height of the scaled box in pixels for the clock and month widgets, chosen by density alone:
	 * 160 dpi gives 197, rising to 788 at 640 dpi. Other densities return -1, the MATCH_PARENT
	 * value. pickWidget also uses it as the largest minHeight it accepts for those zones.
	 */
	private int getWidgetHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int newHeight = -1;
		
		switch (metrics.densityDpi) {
			case 160:
				newHeight = 197;
				break;
			
			case 240:
				newHeight = 296;
				break;
			
			case 320:
				newHeight = 394;
				break;
				
			case 480:
				newHeight = 591;
				break;
				
			case 640:
				newHeight = 788;
				break;
			
			default:
				break;
		}
		return newHeight;
	}
	
	/**
	 * Width of the scaled box in pixels, chosen by layout group and then density. For example,
	 * BASE landscape at 160 dpi gives 213. The last branch covers every other layout, including
	 * one with no marker, and unlisted densities return -1.
	 */
	private int getWidgetWidth() {
		int newWidth = -1;
		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if (rootView.findViewById(R.id.leftBASE) != null || rootView.findViewById(R.id.leftWVGA) != null || rootView.findViewById(R.id.leftHVGA) != null) {
			// Portrait modes
			switch (metrics.densityDpi) {
				case 240:
					newWidth = 302;
					break;
				
				case 160:
					newWidth = 201;
					break;
					
				default:
					break;
			}
		}
		else if (rootView.findViewById(R.id.leftBASE_land) != null || rootView.findViewById(R.id.leftHVGA_land) != null) {
			// Landscape modes
			switch (metrics.densityDpi) {
				case 240:
					newWidth = 320;
					break;
			
				case 160:
					newWidth = 213;
					break;
				
				default:
					break;
			}
		}
		else {
			// HDS, HD, HD landscape
			switch (metrics.densityDpi) {
				case 240:
					newWidth = 343;
					break;
			
				case 320:
					newWidth = 458;
					break;
				
				case 480:
					newWidth = 687;
					break;
				
				case 640:
					newWidth = 916;
					break;
				
				default:
					break;
			}
		}
		return newWidth;
	}
	
	/**
	 * minWidth above which placeWidget turns scaling on for the month and left zones. The starting
	 * 151 stays for unlisted densities in the portrait and last branches, while the landscape
	 * branch falls back to 160.
	 */
	private int getWidgetThreshold() {
		// Widgets wider than this get scaled down
		int newWidth = 151;
		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if (rootView.findViewById(R.id.leftBASE) != null || rootView.findViewById(R.id.leftWVGA) != null || rootView.findViewById(R.id.leftHVGA) != null) {
			// Portrait modes
			switch (metrics.densityDpi) {
				case 240:
					newWidth = 226;
					break;
				
				case 160:
					newWidth = 151;
					break;
					
				default:
					break;
			}
		}
		else if (rootView.findViewById(R.id.leftBASE_land) != null || rootView.findViewById(R.id.leftHVGA_land) != null) {
			// Landscape modes
			switch (metrics.densityDpi) {
				case 240:
					newWidth = 240;
					break;
			
				default:
					newWidth = 160;
					break;
					
			}
		}
		else {
			// HDS, HD, HD landscape
			switch (metrics.densityDpi) {
				case 240:
					newWidth = 258;
					break;
			
				case 320:
					newWidth = 344;
					break;
				
				case 480:
					newWidth = 516;
					break;
				
				case 640:
					newWidth = 688;
					break;
				
				default:
					break;
			}
		}
		return newWidth;
	}
	
	/**
	 * When no widget view exists, only a stored id is released. Resetting the id to -1 makes the
	 * next zone click open the picker instead of the widget menu.
	 */
	private void removeClockWidget() {
		// With a live view, the id released is the one the view itself holds, and the view leaves
		// the zone.
		if (clockWidget != null) {
			widgetHost.deleteAppWidgetId(clockWidget.getAppWidgetId());
			clockZone.removeView(clockWidget);
			clockWidgetId = -1;
		}
		else if (clockWidgetId != -1) {
			widgetHost.deleteAppWidgetId(clockWidgetId);
			clockWidgetId = -1;
		}
	}
	
	/**
	 * Same release logic as removeClockWidget, for the month zone's view and id.
	 */
	private void removeMonthWidget() {
		if (monthWidget != null) {
			widgetHost.deleteAppWidgetId(monthWidget.getAppWidgetId());
			monthZone.removeView(monthWidget);
			monthWidgetId = -1;
		}
		else if (monthWidgetId != -1) {
			widgetHost.deleteAppWidgetId(monthWidgetId);
			monthWidgetId = -1;
		}
	}
	
	/**
	 * Same release logic as removeClockWidget, for the left zone's view and id.
	 */
	private void removeLeftWidget() {
		if (leftWidget != null) {
			widgetHost.deleteAppWidgetId(leftWidget.getAppWidgetId());
			leftZone.removeView(leftWidget);
			leftWidgetId = -1;
		}
		else if (leftWidgetId != -1) {
			widgetHost.deleteAppWidgetId(leftWidgetId);
			leftWidgetId = -1;
		}
	}
		
	/**
	 * Builds the events list once and reuses it; later calls only re-add it to the left zone and
	 * reload. A view that already has a parent cannot be added again, so callers empty the zone
	 * first.
	 */
	private void showEventsList() {
		if (eventsList == null) {
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			eventsList = (ListView) inflater.inflate(R.layout.left_events, leftZone, false);
			
			if (events == null) {
				events = new ArrayList();
			}
			// The list is emptied before the new adapter is attached, so nothing from an earlier
			// load shows before loadCalendarEvents runs.
			events.clear();
			
			eventAdapter = new EventAdapter(inflater, events);
			eventsList.setAdapter(eventAdapter);
			EventItemClickListener ecl = new EventItemClickListener(this);
			eventsList.setOnItemClickListener(ecl);
			
			MenuLongClickListener mlc = new MenuLongClickListener(this);
			eventsList.setOnItemLongClickListener(mlc);
			
			// Color
			int color = ClockColors.getStripeColor(leftColor);
			eventsList.setDivider(new ColorDrawable(color));
			
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			// Same density-to-divider table as in applyColors.
			switch (metrics.densityDpi) {
				case 240:
					eventsList.setDividerHeight(1);
					break;
				case 320:
					eventsList.setDividerHeight(2);
					break;
				case 480:
					eventsList.setDividerHeight(3);
					break;
				case 640:
					eventsList.setDividerHeight(4);
					break;
				default:
					eventsList.setDividerHeight(1);
					break;
			}
		}
		
		// Every call adds the list to the left zone and then refills events through
		// loadCalendarEvents.
		if (eventsList != null) {
			leftZone.addView(eventsList);
			loadCalendarEvents();
		}
	}

	/**
	 * Rotates a clock face's hands to the current time; a null face is ignored. The hour hand
	 * moves 30 degrees per hour plus minutes shifted right by one, so 3:40 gives 90 + 20 = 110
	 * degrees, and 3:41 also gives 110. The minute hand moves 6 degrees per minute, so 40 minutes
	 * gives 240. Calendar.HOUR runs 0 to 11, so noon and midnight both point at 0.
	 */
	public static void updateClockHands(RelativeLayout rl) {
		if (rl != null) {
			ImageView hHand = (ImageView) rl.findViewById(R.id.leftClockHour);
			ImageView mHand = (ImageView) rl.findViewById(R.id.leftClockMinute);
			
			final Calendar c = Calendar.getInstance();
			int hours = c.get(Calendar.HOUR);
			int minutes = c.get(Calendar.MINUTE);
			
			float angle = hours * 30;
			float offset = minutes >> 1;
			angle += offset;
			hHand.setRotation(angle);
			
			angle = minutes * 6;
			mHand.setRotation(angle);
		}
	}
	
	/**
	 * Refills events with at most 20 instances that start within the next seven days, then redraws
	 * the list. Each instance triggers a second query on the Events table by event id for its
	 * title and all-day flag. If that query finds no row, the description stays as the event id in
	 * text.
	 */
	private void loadCalendarEvents() {
		events.clear();
		
		// Get calendar events for today + next week
		final Calendar now = Calendar.getInstance();
		final Calendar weekLater = (Calendar) now.clone();
		weekLater.add(Calendar.DAY_OF_MONTH, 7);
		final Calendar tomorrow = (Calendar) now.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
			
		// The window opens one millisecond after now and closes one millisecond before the same
		// time a week later.
		long startMillis = now.getTimeInMillis() + 1;
		long endMillis = weekLater.getTimeInMillis() - 1;

		String[] projection = new String[] { Instances._ID, Instances.BEGIN, Instances.END, Instances.EVENT_ID };
			
		Cursor cursor = Instances.query(getActivity().getContentResolver(), projection, startMillis, endMillis);

		int counter = 0;
		
		// Column indices follow the projection order: 1 begin, 2 end, 3 event id.
		while (cursor.moveToNext()) {
			long beginVal = cursor.getLong(1);
			long endVal = cursor.getLong(2);
			long eventID = cursor.getLong(3);
			
			// Get event details
			int allDayEvent = 0;
			String description = String.valueOf(eventID);
			String[] projectionEvent = new String[] { Events._ID, Events.DTSTART, Events.DTEND, Events.RRULE, Events.TITLE, Events.ALL_DAY };
			// The selection binds the event id through a placeholder argument.
			Cursor eventCursor = getActivity().getContentResolver().query(Events.CONTENT_URI, projectionEvent, "_id = ? ", new String[] {Long.toString(eventID)}, null);
			if (eventCursor.moveToFirst()) {
				description = eventCursor.getString(4);
				allDayEvent = eventCursor.getInt(5);
			}
			eventCursor.close();
			
			// Get day of month
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(beginVal);
			int dom = c.get(Calendar.DAY_OF_MONTH);
			
			String dateStr;
			// The label is picked by day of month: today's day gives the today string, the next
			// day gives the tomorrow string, and any other day uses the locale's short date
			// format.
			if (dom == now.get(Calendar.DAY_OF_MONTH)) {
				dateStr = getResources().getString(R.string.today);
			}
			else if (dom == tomorrow.get(Calendar.DAY_OF_MONTH)) {
				dateStr = getResources().getString(R.string.tomorrow);
			}
			else {
				dateStr = DateFormat.getDateFormat(getActivity()).format(beginVal);
			}
			
			// Build event description string, 00:00 - 00:00 fullstring
			String title = dateStr;
			String content;
			// For timed events dateStr gains the time range, for example the today label, two
			// spaces, then "9:00 - 10:30" in the locale's time format, while content holds only
			// the range. All-day events keep dateStr as the date label alone.
			if (allDayEvent == 1) {
				content = getResources().getString(R.string.event_all_day);
			}
			else {
				final java.text.DateFormat f = DateFormat.getTimeFormat(getActivity());
				String startTime = f.format(beginVal);
				String endTime = f.format(endVal);
				dateStr += "  " + startTime + " - " + endTime;
				content = startTime + " - " + endTime;
			}
			
			// counter is the entry's position in the list; the loop stops once the twentieth entry
			// is added.
			CalendarEvent ce = new CalendarEvent(counter, description, content, title, dateStr, beginVal, endVal, eventID);
			events.add(ce);
			counter++;
			
			if (counter == 20) {
				break;
			}
		}
		
		// The instance cursor is closed whether the loop ran out or stopped at 20.
		cursor.close();
		
		// When no instance was found, a single no-events entry goes in with position 0 and empty
		// content.
		if (counter == 0) {
			CalendarEvent ce = new CalendarEvent(counter, getResources().getString(R.string.no_events), "");
			events.add(ce);
		}
		
		// Redraws the visible rows from the refilled list.
		eventsList.invalidateViews();
	}
	
	/**
	 * Turns a 0-based Calendar.MONTH value into its localized name and shows it in upper case. 11
	 * and any value outside 0 to 10 give the twelfth name.
	 */
	private void setMonthTitle(int month) {
		String monthName;
		switch (month) {
			case 0:
				monthName = getResources().getString(R.string.month_name_01);
				break;
			case 1:
				monthName = getResources().getString(R.string.month_name_02);
				break;
			case 2:
				monthName = getResources().getString(R.string.month_name_03);
				break;
			case 3:
				monthName = getResources().getString(R.string.month_name_04);
				break;
			case 4:
				monthName = getResources().getString(R.string.month_name_05);
				break;
			case 5:
				monthName = getResources().getString(R.string.month_name_06);
				break;
			case 6:
				monthName = getResources().getString(R.string.month_name_07);
				break;
			case 7:
				monthName = getResources().getString(R.string.month_name_08);
				break;
			case 8:
				monthName = getResources().getString(R.string.month_name_09);
				break;
			case 9:
				monthName = getResources().getString(R.string.month_name_10);
				break;
			case 10:
				monthName = getResources().getString(R.string.month_name_11);
				break;
			default:
				monthName = getResources().getString(R.string.month_name_12);
				break;
		}
		
		TextView mt = (TextView) rootView.findViewById(R.id.homeLeftTodayDate);
		mt.setText(monthName.toUpperCase());
	}

	/**
	 * Registers for ACTION_TIME_TICK, which the system sends each minute and which must be
	 * registered in code. onStop unregisters it, so each start has a matching stop.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		
		// Register TIME_TICK timeTickReceiver
		timeTickReceiver = new LeftPageTimeTickReceiver(this);
		getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}
	
	/**
	 * Catches up on time that passed while the page was hidden: clock hands, month title, expired
	 * or stale events, and the calendar's current day.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		
		// Update analog clock hands
		if (clockMode == 2) {
			updateClockHands(clockFace);
		}
		
		if (monthMode == 2) {
			updateClockHands(monthClockFace);
		}
		
		// Check for day change
		Calendar calendar = Calendar.getInstance();
		Long dateTime = calendar.getTimeInMillis();
		
		// today is compared here and again below before it is updated, so the title, events and
		// calendar checks all see the same day change.
		if (today != calendar.get(Calendar.DAY_OF_MONTH)) {
			setMonthTitle(calendar.get(Calendar.MONTH));
		}
		
		// Check if events expired (or day changed)
		if (leftMode == 7) {
			// Assumes events holds at least one entry. loadCalendarEvents always adds a
			// placeholder when nothing is found, so index 0 exists once showEventsList has run in
			// mode 7. A reload happens when the first entry's timestamp is already past, or when
			// the day has changed.
			CalendarEvent c = (CalendarEvent) events.get(0);
			if (c.timestamp < dateTime || today != calendar.get(Calendar.DAY_OF_MONTH)) {
				loadCalendarEvents();
			}
		}
		
		// Check if day has changed (update 'today')
		if (today != calendar.get(Calendar.DAY_OF_MONTH)) {
			today = calendar.get(Calendar.DAY_OF_MONTH);
			
			// Move today to the visible month
			if (clockMode == 4 || monthMode == 4) {
				int month = calendar.get(Calendar.MONTH);
				int year = calendar.get(Calendar.YEAR);
			
				calendarAdapter.setDate(month, year, today);
				calendarGrid.invalidateViews();
			}
		}
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		
		if (timeTickReceiver != null) {
			getActivity().unregisterReceiver(timeTickReceiver);
		}
	}
	
	/**
	 * Stops the widget host started in onCreateView before the view hierarchy is torn down.
	 */
	@Override
	public final void onDestroyView() {
		widgetHost.stopListening();
		super.onDestroyView();
	}
	
	/**
	 * Chooses a tile tap's action from its stored item. A positive color opens WindowScreen for
	 * that slot with the layout code. An empty component name opens the tile editor. Anything else
	 * starts the stored launcher activity in a new task and records it in RecentAppsManager.
	 */
	final void launchTile(int slot) {
		HomeLeftItem item;
		item = tiles.loadItem(slot);
		
		if (item.color > 0) {
			Intent i = new Intent(getActivity().getBaseContext(), WindowScreen.class);
			i.putExtra("page", slot);
			i.putExtra("display", getDisplayCode());
			i.putExtra("color", item.color);
			startActivity(i);
		}
		else if (item.name.equals("")) {
			editTile(slot);
		}
		else {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.setComponent(new ComponentName(item.packageName, item.name));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(i);
			
			RecentAppsManager recentApps = RecentAppsManager.getInstance();
			android.support.v4.app.FragmentActivity activity = getActivity();
			recentApps.addRecentApp(item.title,  item.packageName, item.name);
		}
	}
	
	/**
	 * Stores the chosen dial style under clock for zone 1 and clock2 for any other zone.
	 * getClockType reads it back with default 0, which setClockDial shows as the original dial.
	 */
	final void saveClockType(int value, int which) {
		prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		if (which == 1) {
			edit.putInt(clockKey, value);
		}
		else {
			edit.putInt(clock2Key, value);
		}
		edit.commit();
	}
	
	/**
	 * Routes results by request code: 32 tile editor, 96 settings, 97 events menu, 98 to 100
	 * widget menus for zones 1 to 3, 102 widget picked, 103 widget configured.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request handled below needs RESULT_OK, except the cancel branch at the end.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 32) {
				// Tile edited
				if (pendingTile < 4) {
					// The item is rebuilt from the editor's extras, with picture defaulting to 255
					// and color to 0, and saved with the slot as its id.
					HomeLeftItem item = new HomeLeftItem();
					item.id = pendingTile;
					item.picture = data.getIntExtra("picture", 255);
					item.color = data.getIntExtra("color", 0);
					item.title = data.getStringExtra("title");
					item.name = data.getStringExtra("name");
					item.packageName = data.getStringExtra("package");
					tiles.saveItem(item);
					
					ImageView iView;
					switch (pendingTile) {
						case 0:
							((TextView) rootView.findViewById(R.id.homeLeftText1)).setText(item.title);
							iView = (ImageView) rootView.findViewById(R.id.homeLeftIcon1);
							break;
						case 1:
							((TextView) rootView.findViewById(R.id.homeLeftText2)).setText(item.title);
							iView = (ImageView) rootView.findViewById(R.id.homeLeftIcon2);
							break;
						case 2:
							((TextView) rootView.findViewById(R.id.homeLeftText3)).setText(item.title);
							iView = (ImageView) rootView.findViewById(R.id.homeLeftIcon3);
							break;
						default:
							((TextView) rootView.findViewById(R.id.homeLeftText4)).setText(item.title);
							iView = (ImageView) rootView.findViewById(R.id.homeLeftIcon4);
							break;
					}
					iView.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(item.picture)));
					
					// WindowScreen opens after every tile edit. A color of 0 adds remove=1 for
					// that page.
					Intent i = new Intent(getActivity().getBaseContext(), WindowScreen.class);
					i.putExtra("page", pendingTile);
					i.putExtra("display", getDisplayCode());
					i.putExtra("color", item.color);
					if (item.color == 0) {
						i.putExtra("remove", 1);
					}
					startActivity(i);
					pendingTile = 255;
				}
			}
			else if (requestCode == 96) {
				// Settings changed
				clockColor = data.getIntExtra("color1", clockColor);
				monthColor = data.getIntExtra("color2", monthColor);
				iconsColor = data.getIntExtra("color3", iconsColor);
				leftColor = data.getIntExtra("color4", leftColor);
				int newClockMode = data.getIntExtra("mode1", 1);
				int newMonthMode = data.getIntExtra("mode2", 1);
				int newLeftMode = data.getIntExtra("mode3", 1);
				
				// The old content leaves first. Leaving widget mode releases the widget id and
				// clears the other views, and other modes only remove non-widget views. Then the
				// new content is added and the mode is stored.
				if (newClockMode != clockMode) {
					if (clockMode == 1) {
						removeClockWidget();
						clearZoneViews(1);
					}
					else {
						resetZoneViews(1);
					}
					switch (newClockMode) {
						case 1:
							// Entering widget mode shows the blank placeholder until a widget is
							// picked.
							addBlankView(1);
							break;
						case 2:
							addClockView(1);
							break;
						case 4:
							// The calendar view can only be shown in one zone
							if (monthMode == 4) {
								resetZoneViews(2);
							}
							addCalendarView(1);
							break;
						default:
							break;
					}
					clockMode = newClockMode;
				}
				
				// Same change sequence for the month zone. Its calendar case does not clear the
				// clock zone.
				if (newMonthMode != monthMode) {
					if (monthMode == 1) {
						removeMonthWidget();
						clearZoneViews(2);
					}
					else {
						resetZoneViews(2);
					}
					switch (newMonthMode) {
						case 1:
							addBlankView(2);
							break;
						case 2:
							addClockView(2);
							break;
						case 4:
							addCalendarView(2);
							break;
						default:
							break;
					}
					monthMode = newMonthMode;
				}
				
				// Same change sequence for the left zone, whose only content choices are the
				// placeholder and the events list.
				if (newLeftMode != leftMode) {
					if (leftMode == 1) {
						removeLeftWidget();
						clearZoneViews(3);
					}
					else {
						resetZoneViews(3);
					}
					switch (newLeftMode) {
						case 1:
							addBlankView(3);
							break;
						case 7:
							showEventsList();
							break;
						default:
							break;
					}
					leftMode = newLeftMode;
				}
				
				// applyColors runs after the new content exists, so a new events list or calendar
				// gets the new colors. savePreferences then stores the modes and colors.
				applyColors();
				savePreferences();
			}
			else if (requestCode == 97) {
				// Events menu
				int result = data.getIntExtra("result", 0);
				if (leftMode == 7) {
					switch (result) {
						case 1: {
							loadCalendarEvents();
							Intent i = new Intent();
							i.setAction("ru.talvenix.home.hd.FOLDER");
							getActivity().sendBroadcast(i);
							break;
						}
						case 2: {
							Intent i = new Intent(getActivity().getBaseContext(), HomeLeftSettings.class);
							i.putExtra("color1", clockColor);
							i.putExtra("color2", monthColor);
							i.putExtra("color3", iconsColor);
							i.putExtra("color4", leftColor);
							i.putExtra("mode1", clockMode);
							i.putExtra("mode2", monthMode);
							i.putExtra("mode3", leftMode);
							getActivity().startActivityForResult(i, 96);
							break;
						}
						default:
							break;
					}
				}
			}
			else if (requestCode == 98) {
				// Clock zone widget menu
				switch (data.getIntExtra("result", -1)) {
					case 1:
						pendingTarget = 1;
						pickWidget();
						break;
					case 2:
						removeClockWidget();
						addBlankView(1);
						savePreferences();
						break;
					case 3:
						// Scaling toggles only with a live widget view, because
						// applyClockWidgetScale edits that view's layout params.
						if (clockWidget != null) {
							clockScale = !clockScale;
							savePreferences();
							applyClockWidgetScale();
						}
						break;
					case 4: {
						Intent i = new Intent(getActivity().getBaseContext(), HomeLeftSettings.class);
						i.putExtra("color1", clockColor);
						i.putExtra("color2", monthColor);
						i.putExtra("color3", iconsColor);
						i.putExtra("color4", leftColor);
						i.putExtra("mode1", clockMode);
						i.putExtra("mode2", monthMode);
						i.putExtra("mode3", leftMode);
						getActivity().startActivityForResult(i, 96);
						break;
					}
					default:
						break;
				}
			}
			else if (requestCode == 99) {
				// Month zone widget menu
				switch (data.getIntExtra("result", -1)) {
					case 1:
						pendingTarget = 2;
						pickWidget();
						break;
					case 2:
						removeMonthWidget();
						addBlankView(2);
						savePreferences();
						break;
					case 3:
						if (monthWidget != null) {
							monthScale = !monthScale;
							savePreferences();
							applyMonthWidgetScale();
						}
						break;
					case 4: {
						Intent i = new Intent(getActivity().getBaseContext(), HomeLeftSettings.class);
						i.putExtra("color1", clockColor);
						i.putExtra("color2", monthColor);
						i.putExtra("color3", iconsColor);
						i.putExtra("color4", leftColor);
						i.putExtra("mode1", clockMode);
						i.putExtra("mode2", monthMode);
						i.putExtra("mode3", leftMode);
						getActivity().startActivityForResult(i, 96);
						break;
					}
					default:
						break;
				}
			}
			else if (requestCode == 100) {
				// Left zone widget menu
				switch (data.getIntExtra("result", -1)) {
					case 1:
						pendingTarget = 3;
						pickWidget();
						break;
					case 2:
						removeLeftWidget();
						addBlankView(3);
						savePreferences();
						break;
					case 3:
						if (leftWidget != null) {
							leftScale = !leftScale;
							savePreferences();
							applyLeftWidgetScale();
						}
						break;
					case 4: {
						Intent i = new Intent(getActivity().getBaseContext(), HomeLeftSettings.class);
						i.putExtra("color1", clockColor);
						i.putExtra("color2", monthColor);
						i.putExtra("color3", iconsColor);
						i.putExtra("color4", leftColor);
						i.putExtra("mode1", clockMode);
						i.putExtra("mode2", monthMode);
						i.putExtra("mode3", leftMode);
						getActivity().startActivityForResult(i, 96);
						break;
					}
					default:
						break;
				}
			}
			else if (requestCode == 102) {
				// Widget picked, configure it first if needed
				if (data == null) {
					if (pendingWidgetInfo.configure != null) {
						Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						i.setComponent(pendingWidgetInfo.configure);
						i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
						getActivity().startActivityForResult(i, 103);
					}
					else {
						placeWidget(pendingWidgetInfo, pendingWidgetId);
					}
				}
				else {
					// The system picker returns the id that pickWidget passed to it in the extras.
					int widgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					AppWidgetProviderInfo widgetInfo = widgetManager.getAppWidgetInfo(widgetId);
					// A provider with a configure activity is placed only after request 103
					// returns, and pendingWidgetId keeps the id for that step.
					if (widgetInfo.configure != null) {
						Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						i.setComponent(widgetInfo.configure);
						i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
						pendingWidgetId = widgetId;
						getActivity().startActivityForResult(i, 103);
					}
					else {
						placeWidget(widgetInfo, widgetId);
					}
				}
			}
			else if (requestCode == 103) {
				// Widget configured
				int widgetId = data == null || data.getExtras() == null ? pendingWidgetId
						: data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
				placeWidget(widgetManager.getAppWidgetInfo(widgetId), widgetId);
			}
		}
		else if (resultCode == 0 && data != null && (requestCode == 102 || requestCode == 103)) {
			// Picking or configuring cancelled, release the widget id
			int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (widgetId != -1) {
				widgetHost.deleteAppWidgetId(widgetId);
			}
		}
	}
	
	/**
	 * Only the analog clock mode opens a settings screen; other modes do nothing.
	 */
	final void openClockSettings() {
		switch (clockMode) {
			case 2:
				Intent i = new Intent(getActivity().getBaseContext(), ClockScreen.class);
				startActivity(i);
				break;
		}
	}
	
	/**
	 * Same as openClockSettings, but checks the month zone's mode.
	 */
	final void openMonthClockSettings() {
		switch (monthMode) {
			case 2:
				Intent i = new Intent(getActivity().getBaseContext(), ClockScreen.class);
				startActivity(i);
				break;
		}
	}
	
	/**
	 * The events zone opens MenuScreen with menu 6, and the choice returns as request 97.
	 */
	final void openLeftSettings() {
		switch (leftMode) {
			case 7:
				Intent i = new Intent(getActivity().getBaseContext(), MenuScreen.class);
				i.putExtra("menu", 6);
				getActivity().startActivityForResult(i, 97);
				break;
		}
	}
	
	/**
	 * In widget mode, a bound id opens the widget menu under request 98, and no id starts the
	 * picker for zone 1. Analog mode opens the dial picker. Calendar mode does nothing here.
	 */
	final void handleClockZoneClick() {
		switch (clockMode) {
			case 1: {
				if (clockWidgetId != -1) {
					// Widget options menu
					Intent i = new Intent(getActivity().getBaseContext(), MenuWidget.class);
					i.putExtra("scale", clockScale);
					getActivity().startActivityForResult(i, 98);
				}
				else {
					pendingTarget = 1;
					pickWidget();
				}
				break;
			  }
			case 2:
				// Clock style picker
				showClockPicker(1);
				break;
		}
	}
	
	/**
	 * Same as handleClockZoneClick for the month zone: the menu returns as request 99 and the
	 * picker targets zone 2.
	 */
	final void handleMonthZoneClick() {
		switch (monthMode) {
			case 1: {
				if (monthWidgetId != -1) {
					// Widget options menu
					Intent i = new Intent(getActivity().getBaseContext(), MenuWidget.class);
					i.putExtra("scale", monthScale);
					getActivity().startActivityForResult(i, 99);
				}
				else {
					pendingTarget = 2;
					pickWidget();
				}
				break;
			  }
			case 2:
				// Clock style picker
				showClockPicker(2);
				break;
		}
	}
	
	/**
	 * Only widget mode reacts here: the menu returns as request 100 and the picker targets zone 3.
	 */
	final void handleLeftZoneClick() {
		switch (leftMode) {
			case 1: {
				if (leftWidgetId != -1) {
					// Widget options menu
					Intent i = new Intent(getActivity().getBaseContext(), MenuWidget.class);
					i.putExtra("scale", leftScale);
					getActivity().startActivityForResult(i, 100);
				}
				else {
					pendingTarget = 3;
					pickWidget();
				}
				break;
			  }
		}
	}
	
	/**
	 * Shows the dial styles in a dialog. pendingTarget records which zone is being changed, the
	 * same field used in widget placement.
	 */
	private void showClockPicker(int linkedZone) {
		pendingTarget = linkedZone;
		dialog = new Dialog(getActivity());
        dialog.setTitle(getResources().getString(R.string.choose_clock));
        LayoutInflater li2 = getActivity().getLayoutInflater();
		LinearLayout ll2 = (LinearLayout) li2.inflate(R.layout.timezone_edit, null);
        ClockStyleAdapter arrayadapter = new ClockStyleAdapter(getActivity().getLayoutInflater());
        ListView lv = (ListView) ll2.findViewById(R.id.timezoneList);
        lv.setAdapter(arrayadapter);
        dialog.setContentView(ll2);
        
        WidgetPickItemClickListener choiceListener = new WidgetPickItemClickListener(this);
        lv.setOnItemClickListener(choiceListener);
        
        dialog.show();
	}
	
	/**
	 * Offers four actions in a fixed order: month calendar, year calendar, app shortcut and the
	 * dockbar_8 string. List positions 0 to 3 follow that order.
	 */
	final void showActionPicker() {
		dialog = new Dialog(getActivity());
        dialog.setTitle(getResources().getString(R.string.choose_action));
        LayoutInflater li = getActivity().getLayoutInflater();
		LinearLayout ll = (LinearLayout) li.inflate(R.layout.timezone_edit, null);
        ArrayList<String> strings = new ArrayList<String>();
        strings.clear();
        strings.add(getActivity().getResources().getString(R.string.calendar_month));
        strings.add(getActivity().getResources().getString(R.string.calendar_year));
        strings.add(getActivity().getResources().getString(R.string.shortcut_app));
        strings.add(getActivity().getResources().getString(R.string.dockbar_8));
        
        TextItemAdapter adapter = new TextItemAdapter(getActivity().getLayoutInflater(), strings);
        ListView lv = (ListView) ll.findViewById(R.id.timezoneList);
        lv.setAdapter(adapter);
        dialog.setContentView(ll);
        
        PickerItemClickListener pickerListener = new PickerItemClickListener(this);
        lv.setOnItemClickListener(pickerListener);
        
        dialog.show();
	}
	
	/**
	 * Copies the cached app list element by element into a new list for the adapter, then shows it
	 * in a grid dialog.
	 */
	final void showAppPicker() {
		dialog = new Dialog(getActivity());
        dialog.setTitle(getResources().getString(R.string.choose));
		LayoutInflater li = getActivity().getLayoutInflater();
		LinearLayout ll = (LinearLayout) li.inflate(R.layout.all_programs_fragment, null);

		AppCache ac = AppCache.getInstance(getActivity().getBaseContext());
        ArrayList<ProgramInfo> tempApps = ac.getApps();
        ArrayList<ProgramInfo> apps = new ArrayList<ProgramInfo>(tempApps.size());
        apps.clear();
        
        for (int i = 0; i < tempApps.size(); i++) {
        	apps.add(tempApps.get(i));
        }
        
        AllProgramsAdapter programsAdapter = new AllProgramsAdapter(getActivity().getLayoutInflater(), apps);
        GridView lv = (GridView) ll.findViewById(R.id.gridAllPrograms);
        lv.setAdapter(programsAdapter);
        
        // 4 columns in portrait and 5 in any other orientation, with 4 pixels of spacing each way.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			lv.setNumColumns(4);
		}
		else {
			lv.setNumColumns(5);
		}
		
		lv.setVerticalSpacing(4);
		lv.setHorizontalSpacing(4);
        
        dialog.setContentView(ll);
        
        AppPickListener pickListener = new AppPickListener(this);
        lv.setOnItemClickListener(pickListener);
        
        dialog.show();
	}
	
	/**
	 * A stored font size of 0 gives 12 dip labels and any other value gives 14 dip, applied to all
	 * four tile labels.
	 */
	final void updateTextSizes() {
		// Keep labels in sync with launcher font size
		SettingsDatabase settingsDB = new SettingsDatabase(getActivity());
    	HomeSettingsData settingsItem = settingsDB.loadSettings();
    	int textSize = 12;
    	
    	if (settingsItem.fontSize == 0) {
    		textSize = 12;
    	}
    	else {
    		textSize = 14;
    	}
		
		TextView title = (TextView) rootView.findViewById(R.id.homeLeftText1);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		title = (TextView) rootView.findViewById(R.id.homeLeftText2);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		title = (TextView) rootView.findViewById(R.id.homeLeftText3);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		title = (TextView) rootView.findViewById(R.id.homeLeftText4);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}
	
	/**
	 * Reads the stored calendar choice, 0 when nothing has been saved.
	 */
	final int getCalendarMode() {
		prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		int value = prefs.getInt(calendarKey, 0);
		return value;
	}
	
	/**
	 * Below API 16, allocates an id and asks the system picker, which returns as request 102; the
	 * empty custom lists add no extra entries. From API 16 on, it lists installed providers
	 * itself, sorted by LeftWidgetLabelComparator, in a dialog whose item clicks go to
	 * WidgetSelectClickListener.
	 */
	final void pickWidget() {
		if (Build.VERSION.SDK_INT < 16) {
			// Use system picker
			int appWidgetId = widgetHost.allocateAppWidgetId();
			Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			
			ArrayList<android.appwidget.AppWidgetProviderInfo> customInfo = new ArrayList<android.appwidget.AppWidgetProviderInfo>();
			pick.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
			ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
			pick.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
			getActivity().startActivityForResult(pick, 102);
		}
		else {
			// Build widget picker, fit widget sizes to the zone
			List<AppWidgetProviderInfo> widgetInfo = widgetManager.getInstalledProviders();
			// For zones 1 and 2, providers whose minimum size exceeds the scaled box are removed.
			// For example, at 320 dpi in an HD layout the box is 458 by 394, so a provider with
			// minWidth 500 is dropped. The left zone lists every provider.
			if (pendingTarget != 3) {
				// Limit widget sizes, check clock and month widgets for fit
				int maxWidgetWidth = getWidgetWidth();
				int maxWidgetHeight = getWidgetHeight();
				int i = 0;
				
				// i advances only when nothing is removed, so each entry is checked once; the loop
				// ends when i reaches the list size.
				while (i >= 0) {
					AppWidgetProviderInfo info = widgetInfo.get(i);
					if (info.minWidth > maxWidgetWidth || info.minHeight > maxWidgetHeight) {
						widgetInfo.remove(i);
					}
					else {
						i++;
					}
					
					if (i >= widgetInfo.size()) {
						break;
					}
				}
			}
			Collections.sort(widgetInfo, new LeftWidgetLabelComparator(this));
		
			dialog = new Dialog(getActivity());
	        dialog.setTitle(getResources().getString(R.string.widget_choose));
	        LayoutInflater li2 = getActivity().getLayoutInflater();
			LinearLayout ll2 = (LinearLayout) li2.inflate(R.layout.timezone_edit, null);
	        ListView lv = (ListView) ll2.findViewById(R.id.timezoneList);
	        WidgetListAdapter adapter = new WidgetListAdapter(getActivity().getLayoutInflater(), widgetInfo, lv);
	        lv.setAdapter(adapter);
	        
	        WidgetSelectClickListener selectListener = new WidgetSelectClickListener(this);
	        lv.setOnItemClickListener(selectListener);
	        dialog.setContentView(ll2);
			dialog.show();
		}
	}
	
	/**
	 * Opens IconEditLeft with a slot's current values, and the result returns as request 32 with
	 * pendingTile holding the slot. A picture above 250 counts as unset, so each slot gets its own
	 * default picture and title; slots beyond 3 get picture 39 and an empty title.
	 */
	final void editTile(int slot) {
		pendingTile = slot;
		
		HomeLeftItem item;
		item = tiles.loadItem(slot);
		
		Intent i = new Intent(getActivity(), IconEditLeft.class);
		if (item.picture > 250) {
			switch (slot) {
				case 0: {
					i.putExtra("picture", 12);
					i.putExtra("title", getResources().getString(R.string.calendar));
					break;
				}
				case 1: {
					i.putExtra("picture", 16);
					i.putExtra("title", getResources().getString(R.string.news));
					break;
				}
				case 2: {
					i.putExtra("picture", 17);
					i.putExtra("title", getResources().getString(R.string.weather));
					break;
				}
				case 3: {
					i.putExtra("picture", 13);
					i.putExtra("title", getResources().getString(R.string.notes));
					break;
				}
				default: {
					i.putExtra("picture", 39);
					i.putExtra("title", "");
					break;
				}
			}
		}
		else {
			i.putExtra("picture", item.picture);
			i.putExtra("title",  item.title);
		}
		i.putExtra("color", item.color);
		i.putExtra("name",  item.name);
		i.putExtra("package",  item.packageName);
		getActivity().startActivityForResult(i, 32);
	}
	
	/**
	 * Stores the calendar choice under the calendar key, committed synchronously.
	 */
	final void saveCalendarMode(int value) {
		prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(calendarKey, value);
		edit.commit();
	}
	
	/**
	 * Puts a bound widget into the zone named by pendingTarget. It releases and clears what was
	 * there, creates and adds the host view, and stores the id. It then chooses scaling from the
	 * provider's minWidth, attaches the widget long-click listener, and finally saves preferences.
	 */
	public final void placeWidget(AppWidgetProviderInfo widgetInfo, int widgetId) {
		if (pendingTarget == 1) {
			removeClockWidget();
			clearZoneViews(1);
			
			// Load the appWidget
			clockWidget = (WidgetHostView) widgetHost.createView(getActivity(), widgetId, widgetInfo);
			clockWidget.setAppWidget(widgetId, widgetInfo);
			clockZone.addView(clockWidget);
			clockWidgetId = widgetId;
			
			// Set scaling based on initial widget size
			int newWidth = widgetInfo.minWidth;
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int thr = 0;
			
			// Zone 1 uses its own threshold, chosen by whether a rightBASE, rightBASE_land,
			// rightHVGA or rightHVGA_land marker exists. With one, it is 360 at 240 dpi and 240
			// otherwise; without one, it ranges from 405 to 1080 by density. Example: no marker at
			// 320 dpi with minWidth 600 exceeds 540, so clockScale becomes true.
			if (rootView.findViewById(R.id.rightBASE) != null || rootView.findViewById(R.id.rightBASE_land) != null ||
				rootView.findViewById(R.id.rightHVGA) != null || rootView.findViewById(R.id.rightHVGA_land) != null) {
				switch (metrics.densityDpi) {
					case 240:
						thr = 360;
						break;
				
					default:
						thr = 240;
						break;
				}
			}
			else {
				switch (metrics.densityDpi) {
					case 240:
						thr = 405;
						break;
			
					case 320:
						thr = 540;
						break;
					
					case 480:
						thr = 810;
						break;
					
					case 640:
						thr = 1080;
						break;
					
					default:
						thr = 240;
						break;
				}
			}
			if (newWidth > thr) {
				clockScale = true;
			}
			else {
				clockScale = false;
			}
			applyClockWidgetScale();

			clockWidget.setLongClickable(true);
			clockWidget.setOnLongClickListener(widgetLongClickListener);
		}
		else if (pendingTarget == 2) {
			removeMonthWidget();
			clearZoneViews(2);
			
			// Load the appWidget
			monthWidget = (WidgetHostView) widgetHost.createView(getActivity(), widgetId, widgetInfo);
			monthWidget.setAppWidget(widgetId, widgetInfo);
			monthZone.addView(monthWidget);
			monthWidgetId = widgetId;
			
			// Set scaling based on initial widget size
			int newWidth = widgetInfo.minWidth;
			// The month zone uses getWidgetThreshold instead; for example, a portrait layout at
			// 240 dpi gives 226.
			int thr = getWidgetThreshold();
			if (newWidth > thr) {
				monthScale = true;
			}
			else {
				monthScale = false;
			}
			applyMonthWidgetScale();
			
			monthWidget.setLongClickable(true);
			monthWidget.setOnLongClickListener(widgetLongClickListener);
		}
		else {
			removeLeftWidget();
			clearZoneViews(3);
			
			// Load the appWidget
			leftWidget = (WidgetHostView) widgetHost.createView(getActivity(), widgetId, widgetInfo);
			leftWidget.setAppWidget(widgetId, widgetInfo);
			leftZone.addView(leftWidget);
			leftWidgetId = widgetId;
			
			// Set scaling based on initial widget size
			int newWidth = widgetInfo.minWidth;
			// The left zone uses the same threshold, but its scaled box comes from
			// applyLeftWidgetScale's own tables.
			int thr = getWidgetThreshold();
			if (newWidth > thr) {
				leftScale = true;
			}
			else {
				leftScale = false;
			}
			applyLeftWidgetScale();
			
			leftWidget.setLongClickable(true);
			leftWidget.setOnLongClickListener(widgetLongClickListener);
		}
		// Saved once for any target, storing the new id and scale flag.
		savePreferences();
	}
	
	/**
	 * Reads the dial style for zone 1 from clock and for any other zone from clock2, defaulting to
	 * 0.
	 */
	private int getClockType(int which) {
		int value;
		prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		
		if (which == 1) {
			value = prefs.getInt(clockKey, 0);
		}
		else {
			value = prefs.getInt(clock2Key, 0);
		}
		return value;
	}
	
	/**
	 * Swaps the dial background and both hand images for a style number. Styles 1 to 4 pick the
	 * named styles, and 0 or any other value gives the original. Style 4 reuses the round hands on
	 * its own dial. A null parent is ignored.
	 */
	final void setClockDial(RelativeLayout parent, int type) {			
		if (parent != null) {
			ImageView hHand = (ImageView) parent.findViewById(R.id.leftClockHour);
			ImageView mHand = (ImageView) parent.findViewById(R.id.leftClockMinute);
			
			switch (type) {
				case 1:
					//Roman clock
					parent.setBackgroundResource(R.drawable.roman_dial);
					hHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.roman_hour));
					mHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.roman_minute));
					break;
				case 2:
					// Quadro clock
					parent.setBackgroundResource(R.drawable.quadro_dial);
					hHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.quadro_hour));
					mHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.quadro_minute));
					break;
				case 3:
					// Round clock
					parent.setBackgroundResource(R.drawable.round_dial);
					hHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.round_hour));
					mHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.round_minute));
					break;
				case 4:
					// Simple clock
					parent.setBackgroundResource(R.drawable.simple_dial);
					hHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.round_hour));
					mHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.round_minute));
					break;
				default:
					// Original clock
					parent.setBackgroundResource(R.drawable.clock_dial);
					hHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.clock_hour));
					mHand.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.clock_minute));
					break;
			}
		}
	}
	
	/**
	 * Adds the analog face to zone 1 or 2, inflating it once and reusing it after that. It then
	 * applies the stored dial and sets the hands to now. Inflating with the zone as parent but
	 * unattached gives the face that zone's layout params.
	 */
	private void addClockView(int linked) {
		switch (linked) {
			case 1:
				if (clockFace == null) {
					LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        clockFace = (RelativeLayout) li.inflate(R.layout.left_clock_analog, clockZone, false);
				}
				if (clockFace != null) {
					clockZone.addView(clockFace);
					// Set correct clock dial
					int value = getClockType(1);
					setClockDial(clockFace, value);
					
					// Set hands to the current time
					updateClockHands(clockFace);
				}
				break;
			case 2:
				if (monthClockFace == null) {
					LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        monthClockFace = (RelativeLayout) li.inflate(R.layout.left_clock_analog, monthZone, false);
				}
				if (monthClockFace != null) {
					monthZone.addView(monthClockFace);
					// Set correct clock dial
					int value = getClockType(2);
					setClockDial(monthClockFace, value);
					
					// Set hands to the current time
					updateClockHands(monthClockFace);
				}
				break;
		}
	}
	
	/**
	 * One calendar grid serves both zones. The first call creates the adapter for the current
	 * month in the target zone's color; later calls move it to today's date and recolor it. Both
	 * paths record today's day, so the next onResume sees no day change. The grid must have no
	 * parent when it is added.
	 */
	private void addCalendarView(int linked) {
		// Show month calendar
		if (calendarGrid == null) {
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against clockZone for its layout params even when it will go into
			// monthZone.
			calendarGrid = (GridView) inflater.inflate(R.layout.left_calendar, clockZone, false);
			
			// Click listeners
			ZoneChoiceListener itemClickListener = new ZoneChoiceListener(this);
			calendarGrid.setOnItemClickListener(itemClickListener);
			ListLongClickListener itemLongClickListener = new ListLongClickListener(this);
			calendarGrid.setOnItemLongClickListener(itemLongClickListener);
			
			// Calculate month view
			final Calendar c = Calendar.getInstance();
			int month = c.get(Calendar.MONTH);		
			int year = c.get(Calendar.YEAR);
			today = c.get(Calendar.DAY_OF_MONTH);
			int color = clockColor;
			if (linked != 1) {
				color = monthColor;
			}
			
			calendarAdapter = new MonthAdapter(inflater, month, year, color);
			calendarGrid.setAdapter(calendarAdapter);
		}
		else {
			final Calendar c = Calendar.getInstance();
			int month = c.get(Calendar.MONTH);
			int year = c.get(Calendar.YEAR);
			today = c.get(Calendar.DAY_OF_MONTH);
			
			calendarAdapter.setDate(month, year, today);
			int color = clockColor;
			if (linked != 1) {
				color = monthColor;
			}
			calendarAdapter.setColor(color);
			calendarGrid.invalidateViews();
		}
		
		switch (linked) {
			case 1:
				clockZone.addView(calendarGrid);
				break;
			case 2:
				monthZone.addView(calendarGrid);
				break;
		}
	}
	
	/**
	 * Removes children that are not AppWidgetHostView instances; widget views are removed
	 * separately by the remove methods.
	 */
	private void clearZoneViews(int which) {
		switch (which) {
			case 1:
				int visChild = clockZone.getChildCount();
				if (visChild >0) {
					for (int index = 0; index < visChild; index++) {
						
						View child = clockZone.getChildAt(index);
						
						if (!(child instanceof AppWidgetHostView)) {
							clockZone.removeView(child);
						}
					}
				}
				break;
			case 2:
				int visChild2 = monthZone.getChildCount();
				if (visChild2 >0) {
					for (int index = 0; index < visChild2; index++) {
						
						View child = monthZone.getChildAt(index);
						
						if (!(child instanceof AppWidgetHostView)) {
							monthZone.removeView(child);
						}
					}
				}
				break;
			case 3:
				int visChild3 = leftZone.getChildCount();
				if (visChild3 >0) {
					for (int index = 0; index < visChild3; index++) {
						
						View child = leftZone.getChildAt(index);
						
						if (!(child instanceof AppWidgetHostView)) {
							leftZone.removeView(child);
						}
					}
				}
				break;
		}
	}
	
	/**
	 * Adds a zone's cached placeholder, inflating it on first use. Zones 1 and 2 use left_blank
	 * and zone 3 uses page_blank. Its clicks go to the same listener as the zones.
	 */
	private void addBlankView(int zone) {
		switch (zone) {
			case 1:
				if (blankClockView == null) {
					LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					blankClockView = (LinearLayout) inflater.inflate(R.layout.left_blank, clockZone, false);
				}
				if (blankClockView != null) {
					clockZone.addView(blankClockView);
					blankClockView.setOnClickListener(zoneClickListener);
				}
				break;
			case 2:
				if (blankMonthView == null) {
					LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					blankMonthView = (LinearLayout) inflater.inflate(R.layout.left_blank, monthZone, false);
				}
				if (blankMonthView != null) {
					monthZone.addView(blankMonthView);
					blankMonthView.setOnClickListener(zoneClickListener);
				}
				break;
			case 3:
				if (blankLeftView == null) {
					LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					blankLeftView = (LinearLayout) inflater.inflate(R.layout.page_blank, leftZone, false);
				}
				if (blankLeftView != null) {
					leftZone.addView(blankLeftView);
					blankLeftView.setOnClickListener(zoneClickListener);
				}
				break;
		}
	}
	
	/**
	 * Same removal as clearZoneViews: non-widget children leave the zone and widget views stay.
	 */
	private void resetZoneViews(int zone) {
		switch (zone) {
			case 1:
				int visChild = clockZone.getChildCount();
				if (visChild >0) {
					for (int index = 0; index < visChild; index++) {
						
						View child = clockZone.getChildAt(index);
						
						if (!(child instanceof AppWidgetHostView)) {
							clockZone.removeView(child);
						}
					}
				}
				break;
			
			case 2:
				int visChild2 = monthZone.getChildCount();
				if (visChild2 >0) {
					for (int index = 0; index < visChild2; index++) {
						
						View child = monthZone.getChildAt(index);
						
						if (!(child instanceof AppWidgetHostView)) {
							monthZone.removeView(child);
						}
					}
				}
				break;
			
			case 3:
				int visChild3 = leftZone.getChildCount();
				if (visChild3 >0) {
					for (int index = 0; index < visChild3; index++) {
						
						View child = leftZone.getChildAt(index);
						
						if (!(child instanceof AppWidgetHostView)) {
							leftZone.removeView(child);
						}
					}
				}
				break;
		}
	}
}
