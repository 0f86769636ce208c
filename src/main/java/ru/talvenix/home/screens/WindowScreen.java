/*
 * Shows one app widget, or a blank placeholder, inside a coloured zone for one of several pages,
 * sized in cells and shifted vertically to sit beside that page's row. onCreate reads the page,
 * display kind and colour from the launching intent, restores that page's widget id and packed
 * size from the activity's preferences, and lays out the zone. Choosing a widget goes through the
 * system picker or an in-app list, then optionally the provider's configure activity, and ends in
 * addWidget, which stores the result through savePage. finishOnStop decides whether leaving the
 * activity finishes it; it is cleared for the length of a picker round trip.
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
import android.util.DisplayMetrics;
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

public class WindowScreen extends Activity {

	/**
	 * Holds the hosted widget view or the blank page; layoutWidget sets its layout size and
	 * translationY.
	 */
	public ViewGroup zone;

	WidgetHostView widget;
	WidgetHost widgetHost;
	AppWidgetManager widgetManager;

	View.OnClickListener pageClickListener;
	View.OnLongClickListener widgetLongClickListener;

	int slot = 0;

	SharedPreferences prefs;

	HomeLeftDatabase screenHelper = new HomeLeftDatabase(this);

	/**
	 * Pages 0 to 3 each have one id key and one size key; any other page index matches no case in
	 * savePage or onCreate, so nothing is stored or read for it.
	 */
	final String windowIdKey1 = "window_id_1";
	final String windowIdKey2 = "window_id_2";
	final String windowIdKey3 = "window_id_3";
	final String windowIdKey4 = "window_id_4";
	final String windowSizeKey1 = "window_size_1";
	final String windowSizeKey2 = "window_size_2";
	final String windowSizeKey3 = "window_size_3";
	final String windowSizeKey4 = "window_size_4";

	/**
	 * -1 means the page has no widget; onCreate, the menu and the result handler all test for it.
	 */
	int widgetId = -1;
	int pageIndex = 0;
	int colorIndex = 1;
	/**
	 * Used by onActivityResult when a pick result arrives without data, and as the fallback id
	 * when a configure result has no extras.
	 */
	int pendingWidgetId;
	int pendingFlag = 0;
	/**
	 * Packed cell size, columns in bits 4 to 7 and rows in bits 0 to 3; 0 means not chosen, so the
	 * size comes from the provider's minimums.
	 */
	int widgetSize = 0;
	/**
	 * When true, onStop finishes the activity; it is set false before launching a picker so the
	 * round trip does not end the activity.
	 */
	boolean finishOnStop = true;

	PictureAdapter allProgramsAdapter;
	GridView allProgramsGrid;

	AppWidgetProviderInfo pendingProvider;
	/**
	 * Inflated on first need and reused each time the page is cleared.
	 */
	LinearLayout blankPage = null;

	SizeGridAdapter sizeAdapter;
	ListView sizeList;

	int cellsWide = 2;
	int cellsHigh = 1;
	int displayKind = 0;
	int minHeightPx = 0;

	Dialog dialog;

	/**
	 * Turns a provider minimum width in pixels into 2, 3 or 4 columns. The cell width is 80 (90
	 * for display kinds 3, 4 and 6), scaled by the screen density; other densities leave it
	 * unscaled. For example, at xhigh density with kind 0 the base is 160, so a width of 250 gives
	 * 2, 400 gives 3 and 500 gives 4.
	 */
	private int columnsFor(int minWidth) {
		int base = 80;

		switch (displayKind) {
		case 3:
		case 4:
			base = 90;
			break;
		case 6:
			base = 90;
			break;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			// Adding half of base is a 1.5x scale, so 80 becomes 120.
			base = base + (base >> 1);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			base = base * 2;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			base = base * 3;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			base = base * 4;
			break;
		}

		if (minWidth < base * 2) {
			return 2;
		} else if (minWidth < base * 3) {
			return 3;
		} else {
			return 4;
		}
	}

	/**
	 * Same scheme as columnsFor, for rows 1 to 4, with a base of 100 (110 for kinds 3, 4 and 6).
	 * At high density with kind 3 the base is 165, so a minimum height of 200 gives 2 rows.
	 */
	private int rowsFor(int minHeight) {
		int base = 100;

		switch (displayKind) {
		case 3:
		case 4:
			base = 110;
			break;
		case 6:
			base = 110;
			break;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			base = base + (base >> 1);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			base = base * 2;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			base = base * 3;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			base = base * 4;
			break;
		}

		if (minHeight < base) {
			return 1;
		} else if (minHeight < base * 2) {
			return 2;
		} else if (minHeight < base * 3) {
			return 3;
		} else {
			return 4;
		}
	}

	/**
	 * Opens a grid of PictureAdapter items in a dialog whose title is the choose_color string;
	 * WindowNumberPickListener handles the tap. The dialog is kept in the field so onStop can
	 * dismiss it.
	 */
	private void showAllPrograms() {
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_color));
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		allProgramsAdapter = new PictureAdapter(getLayoutInflater());
		allProgramsGrid = (GridView) layout.findViewById(R.id.gridAllPrograms);
		allProgramsGrid.setAdapter(allProgramsAdapter);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			allProgramsGrid.setNumColumns(4);
		} else {
			allProgramsGrid.setNumColumns(5);
		}
		allProgramsGrid.setVerticalSpacing(4);
		allProgramsGrid.setHorizontalSpacing(4);

		dialog.setContentView(layout);

		WindowNumberPickListener pickProgram = new WindowNumberPickListener(this);
		allProgramsGrid.setOnItemClickListener(pickProgram);

		dialog.show();
	}

	/**
	 * Does nothing unless a widget is set and the manager still knows its provider. It recomputes
	 * the default cell size from the provider's minimums and passes it to the size list with the
	 * current packed widgetSize; WindowPositionPickListener handles the choice.
	 */
	private void showResizeDialog() {
		if (widgetId != -1) {
			AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(widgetId);
			if (info != null) {

				cellsWide = columnsFor(info.minWidth);
				cellsHigh = rowsFor(info.minHeight);
				minHeightPx = info.minHeight;

				dialog = new Dialog(this);
				dialog.setTitle(getResources().getString(R.string.choose_size));
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.timezone_edit, null);
				sizeAdapter = new SizeGridAdapter(getLayoutInflater(), cellsWide, cellsHigh, widgetSize);
				sizeList = (ListView) layout.findViewById(R.id.timezoneList);

				sizeList.setAdapter(sizeAdapter);

				dialog.setContentView(layout);

				WindowPositionPickListener pickPosition = new WindowPositionPickListener(this);
				sizeList.setOnItemClickListener(pickPosition);
				dialog.show();
			}
		}
	}

	/**
	 * Called before a new widget or the blank page is added, so the zone ends up with only the new
	 * content. The hosted widget's id is deleted from the host as well as its view removed.
	 */
	private void removeWidgetView() {
		int numChildren = this.zone.getChildCount();
		if (numChildren > 0) {
			for (int i = 0; i < numChildren; i++) {
				View v = zone.getChildAt(i);
				if (v instanceof AppWidgetHostView) {
					// Stop at the first hosted widget after releasing its id
					AppWidgetHostView hostView = (AppWidgetHostView) v;
					int widgetId = hostView.getAppWidgetId();
					widgetHost.deleteAppWidgetId(widgetId);
					zone.removeView(hostView);
					return;
				}
				zone.removeView(v);
			}
		}
	}

	/**
	 * Colours 2 to 8 share the alpha 0xe0; 1 and any unknown index get the 0xf0 fallback.
	 */
	final void applyZoneColor() {
		switch (colorIndex) {
		case 2:
			zone.setBackgroundColor(0xe0400000);
			break;
		case 3:
			zone.setBackgroundColor(0xe0404000);
			break;
		case 4:
			zone.setBackgroundColor(0xe0004020);
			break;
		case 5:
			zone.setBackgroundColor(0xe0004040);
			break;
		case 6:
			zone.setBackgroundColor(0xe0001040);
			break;
		case 7:
			zone.setBackgroundColor(0xe0400040);
			break;
		case 8:
			zone.setBackgroundColor(0xe0402000);
			break;
		case 1:
		default:
			zone.setBackgroundColor(0xf0202020);
			break;
		}
	}

	/**
	 * Reloads the activity's preferences and writes both values for the given page with a
	 * synchronous commit. The parameter shadows the pageIndex field, and any index other than 0 to
	 * 3 writes nothing.
	 */
	final void savePage(int pageIndex) {
		prefs = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		switch (pageIndex) {
		case 0:
			editor.putInt(windowIdKey1, widgetId);
			editor.putInt(windowSizeKey1, widgetSize);
			editor.commit();
			break;
		case 1:
			editor.putInt(windowIdKey2, widgetId);
			editor.putInt(windowSizeKey2, widgetSize);
			editor.commit();
			break;
		case 2:
			editor.putInt(windowIdKey3, widgetId);
			editor.putInt(windowSizeKey3, widgetSize);
			editor.commit();
			break;
		case 3:
			editor.putInt(windowIdKey4, widgetId);
			editor.putInt(windowSizeKey4, widgetSize);
			editor.commit();
			break;
		}
	}

	/**
	 * Sizes the zone to columns by rows cells, scales by density, clamps the height, then centres
	 * the zone on the current page's row. Cell size and usable height (defaultY) depend on
	 * displayKind; rows 0 means the blank page. Example at a density with no case, kind 0, page 2,
	 * 2x1: width 160, height 100, rowStep 76, row centre 190, half height 50, so yTrans is 31 +
	 * 140 = 171.
	 */
	final void layoutWidget(int columns, int rows, int minHeightPx) {
		int rowStep = 76;
		int unitWidth = 80;
		int unitHeight = 100;
		int widgetWidth;
		int widgetHeight;
		int counterBase;
		int maxHeight;

		if (rows == 0) {
			// Blank page: content width, default height
			widgetWidth = 0;
			widgetHeight = 80;
		} else {
			switch (displayKind) {
			case 3:
			case 4:
				unitWidth = 90;
				unitHeight = 110;
				break;
			case 5:
				unitWidth = 100;
				unitHeight = 66;
				break;
			case 6:
				unitWidth = 120;
				unitHeight = 76;
				break;
			}
			widgetWidth = columns * unitWidth;
			widgetHeight = rows * unitHeight;
		}

		int defaultY = 424;
		switch (displayKind) {
		case 1:
			defaultY = 472;
			break;
		case 2:
			defaultY = 512;
			break;
		case 3:
			defaultY = 536;
			break;
		case 4:
			defaultY = 584;
			break;
		case 5:
			defaultY = 264;
			rowStep = 66;
			break;
		case 6:
			defaultY = 304;
			break;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Densities with no case (for example mdpi) keep unscaled sizes and a counterBase of 31.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			widgetWidth = widgetWidth + (widgetWidth >> 1);
			defaultY = defaultY + (defaultY >> 1);
			counterBase = 46;
			widgetHeight = widgetHeight + (widgetHeight >> 1);
			rowStep = rowStep + (rowStep >> 1);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			widgetWidth = widgetWidth * 2;
			defaultY = defaultY * 2;
			counterBase = 62;
			widgetHeight = widgetHeight * 2;
			rowStep = rowStep * 2;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			widgetWidth = widgetWidth * 3;
			defaultY = defaultY * 3;
			counterBase = 93;
			widgetHeight = widgetHeight * 3;
			rowStep = rowStep * 3;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			widgetWidth = widgetWidth * 4;
			defaultY = defaultY * 4;
			counterBase = 124;
			widgetHeight = widgetHeight * 4;
			rowStep = rowStep * 4;
			break;
		default:
			counterBase = 31;
			break;
		}

		// The lower bound is applied first, so when the provider minimum exceeds defaultY the cap
		// still wins.
		if (widgetHeight < minHeightPx) {
			widgetHeight = minHeightPx;
		}
		maxHeight = defaultY;
		if (widgetHeight > maxHeight) {
			widgetHeight = maxHeight;
		}

		int ymax = maxHeight;
		int yCounter = pageIndex;

		int yTrans;
		int ytr;
		int h;

		// Center of the page row the window belongs to
		yCounter = yCounter * rowStep;
		yCounter = yCounter + (rowStep >> 1);

		h = widgetHeight >> 1;

		// If the zone would reach above the top of the usable area, pin its top there.
		if (h > yCounter) {
			ytr = 0;
			yTrans = counterBase + ytr;
		} else if (h > ymax - yCounter) {
			yTrans = counterBase + ymax - widgetHeight;
		} else {
			ytr = yCounter - h;
			yTrans = counterBase + ytr;
		}
		
		ViewGroup.LayoutParams prams = zone.getLayoutParams();
		prams.height = widgetHeight;

		if (widgetWidth == 0) {
			prams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			prams.width = widgetWidth;
		}

		zone.setLayoutParams(prams);
		zone.setTranslationY(yTrans);
	}

	/**
	 * Replaces whatever the zone holds with the given widget. It derives the cell size from the
	 * provider's minimums, stores the packed size and id for the current page, and restores
	 * finishOnStop after a picker round trip.
	 */
	public final void addWidget(AppWidgetProviderInfo info, int appWidgetId) {
		removeWidgetView();

		widget = (WidgetHostView) widgetHost.createView(this, appWidgetId, info);
		widget.setAppWidget(appWidgetId, info);
		int columns = columnsFor(info.minWidth);
		int rows = rowsFor(info.minHeight);

		// Columns in the high nibble, rows in the low nibble
		widgetSize = (columns << 4) + (rows & 0x0F);
		layoutWidget(columns, rows, info.minHeight);
		zone.addView(widget);
		widget.setOnLongClickListener(widgetLongClickListener);
		widgetId = appWidgetId;
		savePage(pageIndex);
		finishOnStop = true;
	}

	/**
	 * Below API 16 it allocates an id and starts the system picker with empty custom lists,
	 * answered in onActivityResult under request 22. Otherwise it shows installed providers sorted
	 * by WindowWidgetLabelComparator, and WindowWidgetPickListener handles the tap. Callers clear
	 * finishOnStop first.
	 */
	final void pickWidget() {
		if (Build.VERSION.SDK_INT < 16) {
			int appWidgetId = widgetHost.allocateAppWidgetId();

			Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);

			pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

			ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
			pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);

			ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
			pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);

			startActivityForResult(pickIntent, 22);
		} else {
			List<AppWidgetProviderInfo> widgets;

			widgets = widgetManager.getInstalledProviders();
			Collections.sort(widgets, new WindowWidgetLabelComparator(this));

			dialog = new Dialog(this);
			dialog.setTitle(getResources().getString(R.string.widget_choose));
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate((R.layout.timezone_edit), null);
			ListView list = (ListView) layout.findViewById(R.id.timezoneList);
			list.setAdapter(new WidgetListAdapter(getLayoutInflater(), widgets, list));

			WindowWidgetPickListener pickWidget = new WindowWidgetPickListener(this);
			list.setOnItemClickListener(pickWidget);

			dialog.setContentView(layout);

			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == 22) {
				// With no data, pendingProvider and pendingWidgetId must already hold the chosen
				// provider and its id.
				if (data == null) {
					if (pendingProvider.configure != null) {
						Intent configureIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						configureIntent.setComponent(pendingProvider.configure);
						configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
						this.startActivityForResult(configureIntent, 23); // 23 for configure
					} else {
						addWidget(pendingProvider, pendingWidgetId);
					}
				} else {
					Bundle extras = data.getExtras();
					int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

					AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(appWidgetId);

					// A provider with a configure activity is added only after it returns; the id
					// is kept in pendingWidgetId for that result.
					if (info.configure != null) {
						Intent configureIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						configureIntent.setComponent(info.configure);
						configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						pendingWidgetId = appWidgetId;
						this.startActivityForResult(configureIntent, 23); // 23 for configure
					} else {
						addWidget(info, appWidgetId);
					}
				}
			} else if (requestCode == 23) {
				// Configure results may omit extras, so the id remembered at launch is used.
				int appWidgetId = data == null || data.getExtras() == null ? pendingWidgetId
						: data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
				AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(appWidgetId);
				addWidget(info, appWidgetId);
				finishOnStop = true;
			} else if (requestCode == 69) {
				int x = data.getIntExtra("result", -1);
				switch (x) {
				case 1:
					finishOnStop = false;
					pickWidget();
					break;
				case 2:
					// The cleared state is stored before the view goes, so the next start of this
					// page shows the blank page.
					widgetId = -1;
					widgetSize = 0;
					savePage(pageIndex);
					removeWidgetView();
					if (blankPage == null) {
						LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						blankPage = (LinearLayout) inflater.inflate(R.layout.page_blank, zone, false);
					}
					if (blankPage != null) {
						zone.addView(blankPage);
						blankPage.setOnClickListener(pageClickListener);
						layoutWidget(0, 0, 0);
					}
					break;
				case 3:
					showResizeDialog();
					break;
				case 4:
					showAllPrograms();
					break;
				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled pick or configure ends the round trip; an id returned in the data is
			// deleted from the host so the abandoned allocation is released.
			if ((requestCode == 22) || (requestCode == 23)) {
				finishOnStop = true;
			}
			if (data != null) {
				if ((requestCode == 22) || (requestCode == 23)) {
					final int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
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
		setContentView(R.layout.window);

		Intent source = this.getIntent();
		pageIndex = source.getIntExtra("page", 0);
		displayKind = source.getIntExtra("display", 0);
		colorIndex = source.getIntExtra("color", 1);

		// Accepts 0 to 4, although only 0 to 3 have stored keys.
		if ((pageIndex < 0) || (pageIndex > 4)) {
			pageIndex = 0;
		}

		pageClickListener = new WindowClickListener(this);
		View transparent = this.findViewById(R.id.windowTransparent);
		transparent.setOnClickListener(pageClickListener);

		WindowZoneLongClickListener zoneLongClickListener = new WindowZoneLongClickListener(this);
		View zoneView = findViewById(R.id.windowZone);
		zoneView.setOnLongClickListener(zoneLongClickListener);
		zone = (ViewGroup) findViewById(R.id.windowZone);
		applyZoneColor();

		widgetLongClickListener = new WindowMenuLongClickListener(this);
		widgetManager = AppWidgetManager.getInstance(this);

		widgetHost = new WidgetHost(this, R.id.WINDOW_HOST_ID);
		int pageId = pageIndex;

		prefs = this.getPreferences(MODE_PRIVATE);

		switch (pageId) {
		case 0:
			widgetId = prefs.getInt(windowIdKey1, -1);
			widgetSize = prefs.getInt(windowSizeKey1, 0);
			break;
		case 1:
			widgetId = prefs.getInt(windowIdKey2, -1);
			widgetSize = prefs.getInt(windowSizeKey2, 0);
			break;
		case 2:
			widgetId = prefs.getInt(windowIdKey3, -1);
			widgetSize = prefs.getInt(windowSizeKey3, 0);
			break;
		case 3:
			widgetId = prefs.getInt(windowIdKey4, -1);
			widgetSize = prefs.getInt(windowSizeKey4, 0);
			break;
		}
		int remove = source.getIntExtra("remove", 0);
		
		// finish() does not leave onCreate, so the remaining code still runs with widgetId -1 and
		// builds the blank page.
		if (remove == 1) {
			if (widgetId != -1) {
				widgetHost.deleteAppWidgetId(widgetId);
			}
			widgetId = -1;
			widgetSize = 0;
			savePage(pageIndex);
			this.finish();
		}

		AppWidgetProviderInfo info = null;
		if (widgetId != -1) {
			info = widgetManager.getAppWidgetInfo(widgetId);
		}
		int columns = 0;
		int rows = 0;
		int minHeightPx = 0;
		if (info != null) {
			widget = (WidgetHostView) widgetHost.createView(this, widgetId, info);
			// Without a view the method returns before layoutWidget, leaving the zone at its
			// layout defaults.
			if (widget == null) {
				return;
			}
			widget.setAppWidget(widgetId, info);
			zone.addView(widget);
			widget.setLongClickable(true);
			widget.setOnLongClickListener(widgetLongClickListener);
			if (widgetSize == 0) {
				columns = columnsFor(info.minWidth);
				rows = rowsFor(info.minHeight);
			} else {
				// Unpacks the stored size: 0x32 gives 3 columns and 2 rows.
				columns = (widgetSize >> 4) & 0x0F;
				rows = widgetSize & 0x0F;
			}
			minHeightPx = info.minHeight;
		} else {
			if (blankPage == null) {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				blankPage = (LinearLayout) inflater.inflate(R.layout.page_blank, zone, false);
			}
			if (blankPage != null) {
				zone.addView(blankPage);
				blankPage.setOnClickListener(pageClickListener);
			}
		}

		layoutWidget(columns, rows, minHeightPx);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.window_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_window_1:
			showAllPrograms();
			break;
		case R.id.menu_window_2:
			if (widgetId != -1) {
				showResizeDialog();
			}
			break;
		case R.id.menu_window_3:
			finishOnStop = false;
			pickWidget();
			break;
		case R.id.menu_window_4:
			widgetId = -1;
			widgetSize = 0;
			savePage(pageIndex);
			removeWidgetView();
			if (blankPage == null) {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				blankPage = (LinearLayout) inflater.inflate(R.layout.page_blank, zone, false);
			}
			if (blankPage != null) {
				zone.addView(blankPage);
				blankPage.setOnClickListener(pageClickListener);
				layoutWidget(0, 0, 0);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		widgetHost.startListening();
	}

	@Override
	protected void onStop() {
		super.onStop();
		widgetHost.stopListening();
		if (finishOnStop) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			finish();
		}
	}
}
