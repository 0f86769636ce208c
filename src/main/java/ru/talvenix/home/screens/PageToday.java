/*
 * Runs a home page that shows today's date, three launcher tiles, one hosted app widget (or a
 * blank placeholder in its place) and a colour theme. Tiles come from slots 0 to 2 of tileStore,
 * while the widget id and colour index are kept in the activity's private preferences and restored
 * in onCreate. The app, colour and widget pickers are dialogs built into the shared pickerDialog
 * field, and the chosen item is handled by listener objects that are given this activity. Tile
 * menus, page menus, caption edits and widget pick or configure steps return through
 * onActivityResult, keyed by request code. The finishOnStop flag decides whether leaving the
 * screen also finishes it.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class PageToday extends Activity {

	/**
	 * Tile slot (0 to 2) that the next app pick or caption edit applies to; launchTile and
	 * editTile set it before opening a picker or menu, and request codes 70 and 71 read it.
	 */
	int selectedTile = 0;
	/**
	 * The adapter built in showAppPicker holds this same list object, which loadPrograms refills
	 * in place.
	 */
	ArrayList programList = new ArrayList();
	/**
	 * Shared by all three pickers, so opening one replaces the reference to the last; onStop can
	 * dismiss only the current one.
	 */
	Dialog pickerDialog;
	GridView tileGrid;
	AllProgramsAdapter appsAdapter;
	TodayPageDatabase tileStore = new TodayPageDatabase(this);
	View.OnClickListener tileClickListener;
	final String idKey = "page_today_id";
	final String colorKey = "page_today_color";
	SharedPreferences prefs;
	PictureAdapter colorAdapter;
	private LinearLayout titleColorLayout;
	private LinearLayout topColorLayout;
	AppWidgetManager widgetManager;
	WidgetHost widgetHost;
	WidgetHostView widgetView;
	/**
	 * -1 means no widget is hosted; onCreate restores the value and savePreferences stores it.
	 */
	int widgetId = -1;
	/**
	 * Values 1 to 7 choose a theme in applyColors and any other value gives the grey default;
	 * onCreate falls back to 4 when nothing is saved.
	 */
	int colorIndex = 0;
	public ViewGroup widgetContainer;
	/**
	 * Read by request 22 when it returns without a data intent; pendingWidgetId is also the
	 * fallback id for request 23.
	 */
	AppWidgetProviderInfo pendingWidgetInfo;
	int pendingWidgetId;
	/**
	 * When true, onStop dismisses the open dialog and finishes the page. It is cleared before
	 * pickWidget, so leaving for the system picker keeps the page alive, and set again once a
	 * widget is added or a pick is cancelled.
	 */
	boolean finishOnStop = true;
	LinearLayout blankTileView = null;
	View.OnLongClickListener widgetLongClickListener;

	/**
	 * selectedTile must already hold the target slot, because TodayAppPickListener receives the
	 * tapped grid item.
	 */
	private void showAppPicker() {
		pickerDialog = new Dialog(this);
		pickerDialog.setTitle(getResources().getString(R.string.choose));
		LinearLayout dialogView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.all_programs_fragment, null);
		loadPrograms();
		appsAdapter = new AllProgramsAdapter(getLayoutInflater(), programList);
		tileGrid = (GridView) dialogView.findViewById(R.id.gridAllPrograms);
		tileGrid.setAdapter(appsAdapter);

		// 4 columns in portrait, 5 in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			tileGrid.setNumColumns(4);
		else
			tileGrid.setNumColumns(5);
		tileGrid.setVerticalSpacing(4);
		tileGrid.setHorizontalSpacing(4);
		pickerDialog.setContentView(dialogView);
		TodayAppPickListener listener = new TodayAppPickListener(this);
		tileGrid.setOnItemClickListener(listener);
		pickerDialog.show();
	}

	/**
	 * Copies the shared app cache entry by entry into programList. The clear keeps the same list
	 * object, so an adapter that already holds it sees the new contents.
	 */
	private void loadPrograms() {
		ArrayList tmpApps;
		tmpApps = AppCache.getInstance(getBaseContext()).getApps();
		if (programList == null)
			programList = new ArrayList(tmpApps.size());
		programList.clear();
		for (int i = 0; i < tmpApps.size(); i++) {
			ProgramInfo pi = (ProgramInfo) tmpApps.get(i);
			programList.add(pi);
		}
	}

	/**
	 * Reuses the app picker layout and its grid, filled with the colour adapter;
	 * TodayColorPickListener handles the choice.
	 */
	final void showColorPicker() {
		pickerDialog = new Dialog(this);
		pickerDialog.setTitle(getResources().getString(R.string.choose_color));
		LinearLayout dialogView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.all_programs_fragment, null);
		colorAdapter = new PictureAdapter(getLayoutInflater());
		tileGrid = (GridView) dialogView.findViewById(R.id.gridAllPrograms);
		tileGrid.setAdapter(colorAdapter);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			tileGrid.setNumColumns(4);
		else
			tileGrid.setNumColumns(5);
		tileGrid.setVerticalSpacing(4);
		tileGrid.setHorizontalSpacing(4);
		pickerDialog.setContentView(dialogView);
		TodayColorPickListener listener = new TodayColorPickListener(this);
		tileGrid.setOnItemClickListener(listener);
		pickerDialog.show();
	}

	/**
	 * Empties the widget area. A child that is an AppWidgetHostView has its id released from the
	 * host before the view is removed, and the loop stops after the first such view; other
	 * children are removed as they are met.
	 */
	private void removeWidget() {
		int childCount = widgetContainer.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = widgetContainer.getChildAt(i);
				if (child instanceof AppWidgetHostView) {
					AppWidgetHostView hostView = (AppWidgetHostView) child;
					widgetHost.deleteAppWidgetId(hostView.getAppWidgetId());
					widgetContainer.removeView(hostView);
					break;
				} else {
					widgetContainer.removeView(child);
				}
			}
		}
	}

	/**
	 * Store slots 0, 1 and 2 map to the views of tiles 2, 3 and 4, so tile 1 has no stored entry.
	 * A slot with an empty name is skipped, and a slot with an empty title is left as the layout
	 * drew it even if a name is set.
	 */
	final void refreshTiles() {
		for (int i = 0; i < 3; i++) {
			ClockRecord cr = tileStore.loadEntry(i);
			if (!cr.name.isEmpty()) {
				TextView tcv = null;
				ImageView icv = null;
				switch (i) {
				case 0:
					tcv = (TextView) findViewById(R.id.todayPageText2);
					icv = (ImageView) findViewById(R.id.todayPageIcon2);
					break;
				case 1:
					tcv = (TextView) findViewById(R.id.todayPageText3);
					icv = (ImageView) findViewById(R.id.todayPageIcon3);
					break;
				default:
					tcv = (TextView) findViewById(R.id.todayPageText4);
					icv = (ImageView) findViewById(R.id.todayPageIcon4);
					break;
				}
				PackageManager pm = getPackageManager();
				if (!cr.title.isEmpty()) {
					tcv.setText(cr.title);
					if (cr.name != null && cr.packageName != null) {
						ComponentName cn = new ComponentName(cr.packageName, cr.name);
						try {
							// The icon is read from the package manager; if the activity is no
							// longer installed, the attention icon is shown instead.
							icv.setImageDrawable(pm.getActivityIcon(cn));
						} catch (PackageManager.NameNotFoundException e) {
							icv.setImageResource(R.drawable.attention_grey);
						}
					}
				}
			}
		}
	}

	/**
	 * An empty slot opens the app picker for that slot. A filled slot starts its stored activity
	 * as a launcher task in a new task, then records it in recent apps and finishes with
	 * RESULT_OK.
	 */
	final void launchTile(int i) {
		ClockRecord cr = tileStore.loadEntry(i);
		if (cr.name.equals("")) {
			selectedTile = i;
			showAppPicker();
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(cr.packageName, cr.name));
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// If the stored activity is gone, the page stays open and nothing is added to
				// recent apps.
				return;
			}
			RecentAppsManager.getInstance().addRecentApp(cr.title, cr.packageName, cr.name);
			setResult(RESULT_OK, null);
			finish();
		}
	}

	/**
	 * Replaces any hosted view with a new host view for widgetId. The id is saved so that onCreate
	 * can rebuild the widget later, and finishOnStop is set again because the pick flow is over.
	 */
	public final void addWidget(AppWidgetProviderInfo info, int widgetId) {
		removeWidget();
		widgetView = (WidgetHostView) widgetHost.createView(this, widgetId,
				info);
		widgetView.setAppWidget(widgetId, info);
		widgetContainer.addView(widgetView);
		widgetView.setLongClickable(true);
		widgetView.setOnLongClickListener(widgetLongClickListener);
		PageToday.this.widgetId = widgetId;
		savePreferences();
		finishOnStop = true;
	}

	/**
	 * The index chooses an opaque title colour, a faint top colour and a dark, mostly opaque
	 * widget background, plus col, which colours the three line strips. For example, the default
	 * index 4 gives title and strips 0xFF008080.
	 */
	final void applyColors() {
		// Case 5 never sets col, so it keeps this starting value, which equals case 5's title
		// colour.
		int col = 0xFF005080;
		int colorIndex = this.colorIndex;
		switch (colorIndex) {
			case 1:	titleColorLayout.setBackgroundColor(0xFF800000); topColorLayout.setBackgroundColor(0x20800000);
				widgetContainer.setBackgroundColor(0xE0400000); col = 0xFF800000; break;
			case 2:	titleColorLayout.setBackgroundColor(0xFF808000); topColorLayout.setBackgroundColor(0x20808000);
				widgetContainer.setBackgroundColor(0xE0404000); col = 0xFF808000; break;
			case 3:	titleColorLayout.setBackgroundColor(0xFF008040); topColorLayout.setBackgroundColor(0x20008040);
				widgetContainer.setBackgroundColor(0xE0004020); col = 0xFF008040; break;
			case 4:	titleColorLayout.setBackgroundColor(0xFF008080); topColorLayout.setBackgroundColor(0x20008080);
				widgetContainer.setBackgroundColor(0xE0004040); col = 0xFF008080; break;
			case 5:	titleColorLayout.setBackgroundColor(0xFF005080); topColorLayout.setBackgroundColor(0x20002080);
				widgetContainer.setBackgroundColor(0xE0001040); break;
			case 6:	titleColorLayout.setBackgroundColor(0xFF800080); topColorLayout.setBackgroundColor(0x20800080);
				widgetContainer.setBackgroundColor(0xE0400040); col = 0xFF800080; break;
			case 7:	titleColorLayout.setBackgroundColor(0xFF804000); topColorLayout.setBackgroundColor(0x20804000);
				widgetContainer.setBackgroundColor(0xE0402000); col = 0xFF804000; break;
			default:	titleColorLayout.setBackgroundColor(0xFF808080); topColorLayout.setBackgroundColor(0x20404040);
				widgetContainer.setBackgroundColor(0xF0202020); col = 0xFF808080; break;
		}
		LinearLayout tcv = null;
		tcv = (LinearLayout) findViewById(R.id.todayPageLine1Color);
		LinearLayout tcv1 = null;
		tcv1 = (LinearLayout) findViewById(R.id.todayPageLine2Color);
		LinearLayout tcv2 = null;
		tcv2 = (LinearLayout) findViewById(R.id.todayPageLine3Color);

		// Each strip is coloured only if findViewById found it.
		if (tcv != null) tcv.setBackgroundColor(col);
		if (tcv1 != null) tcv1.setBackgroundColor(col);
		if (tcv2 != null) tcv2.setBackgroundColor(col);
	}

	/**
	 * An empty slot opens the app picker, just as a tap does. A filled slot opens MenuScreen with
	 * menu 12, and its answer returns as request 70, which acts on selectedTile.
	 */
	final void editTile(int i) {
		ClockRecord cr = tileStore.loadEntry(i);
		if (cr.name.equals("")) {
			selectedTile = i;
			showAppPicker();
		} else {
			selectedTile = i;
			Intent intent = new Intent(getBaseContext(), MenuScreen.class);
			intent.putExtra("menu", 12);
			startActivityForResult(intent, 70);
		}
	}

	/**
	 * Below API 16, an id is allocated first and the system pick activity is started with empty
	 * custom lists; it returns as request 22. From API 16, installed providers are sorted with
	 * TodayWidgetLabelComparator and shown in an in-app list whose TodayWidgetPickListener takes
	 * the choice.
	 */
	final void pickWidget() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			int wid = widgetHost.allocateAppWidgetId();
			Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
			pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, new ArrayList());
			pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, new ArrayList());
			startActivityForResult(pickIntent, 22);
		} else {
			List providers = widgetManager.getInstalledProviders();
			Collections.sort(providers, new TodayWidgetLabelComparator(this));
			pickerDialog = new Dialog(this);
			pickerDialog.setTitle(getResources().getString(R.string.widget_choose));
			LinearLayout dialogView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.timezone_edit, null);
			ListView lv = (ListView) dialogView.findViewById(R.id.timezoneList);
			lv.setAdapter(new WidgetListAdapter(getLayoutInflater(), providers, lv));
			TodayWidgetPickListener listener = new TodayWidgetPickListener(this);
			lv.setOnItemClickListener(listener);
			pickerDialog.setContentView(dialogView);
			pickerDialog.show();
		}
	}

	final void savePreferences() {
		// The store belongs to this activity. commit writes synchronously, so a finish right after
		// it cannot lose the values.
		prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor p = prefs.edit();
		p.putInt(idKey, widgetId);
		p.putInt(colorKey, this.colorIndex);
		p.commit();
	}

	// Request codes: 22 widget picked, 23 widget configured, 69 page menu,
	// 70 tile menu, 71 tile caption edited.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results act on the page. A cancelled pick or configure frees the
		// allocated widget id and ends the pick flow.
		if (resultCode == RESULT_OK) {
			// Without a data intent, the pending provider and id are used, and the configure
			// activity runs first when the provider declares one.
			if (requestCode == 22) {
				if (data == null) {
					if (pendingWidgetInfo.configure != null) {
						Intent configIntent = new Intent(
								AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						configIntent
								.setComponent(pendingWidgetInfo.configure);
						configIntent.putExtra(
								AppWidgetManager.EXTRA_APPWIDGET_ID,
								pendingWidgetId);
						startActivityForResult(configIntent,
								23);
					} else
						addWidget(pendingWidgetInfo, pendingWidgetId);
				} else {
					// The system picker returns the chosen id in its extras. It is kept in
					// pendingWidgetId so that request 23 can fall back to it.
					int wid = data.getExtras().getInt(
							AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					AppWidgetProviderInfo info = widgetManager
							.getAppWidgetInfo(wid);
					if (info.configure != null) {
						Intent configIntent = new Intent(
								AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						configIntent.setComponent(info.configure);
						configIntent.putExtra(
								AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
						pendingWidgetId = wid;
						startActivityForResult(configIntent,
								23);
					} else
						addWidget(info, wid);
				}
				// Request 22 is complete here, so none of the branches below run for it.
				return;
			} else if (requestCode == 23) {
				// A configure activity may return no data or no extras; pendingWidgetId is used in
				// that case.
				int wid = data == null || data.getExtras() == null ? pendingWidgetId
						: data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
				AppWidgetProviderInfo info = widgetManager
						.getAppWidgetInfo(wid);
				addWidget(info, wid);
				finishOnStop = true;
			} else if (requestCode == 69) {
				// A missing "result" gives -1, which matches no case, so nothing happens. The
				// cases mirror the options menu: 1 sets a widget, 2 deletes it and shows the blank
				// view, 3 opens the colours.
				int res = data.getIntExtra("result", -1);
				switch (res) {
				case 1:
					finishOnStop = false;
					pickWidget();
					break;
				case 2:
					// The -1 is saved before the view is removed, so a later onCreate shows the
					// blank placeholder instead of the old widget.
					this.widgetId = -1;
					savePreferences();
					removeWidget();
					LinearLayout rl = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.page_blank, widgetContainer,
									false);
					blankTileView = rl;
					if (rl != null) {
						widgetContainer.addView(rl);
						rl.setOnClickListener(tileClickListener);
					}
					break;
				case 3:
					showColorPicker();
					break;
				}
			} else if (requestCode == 70) {
				// Tile menu choices act on selectedTile: 1 picks a new app, 2 edits the caption
				// (returns as 71), 3 opens the colours.
				int res = data.getIntExtra("result", -1);
				switch (res) {
				case 1:
					showAppPicker();
					break;
				case 2:
					ClockRecord cr = tileStore.loadEntry(selectedTile);
					Intent intent = new Intent(this, TextEditScreen.class);
					intent.putExtra("text", cr.title);
					startActivityForResult(intent, 71);
					break;
				case 3:
					showColorPicker();
					break;
				}
			} else if (requestCode == 71) {
				String text = data.getStringExtra("text");
				// An empty caption is ignored. Otherwise the title is stored in the slot's record
				// and the tiles are redrawn.
				if (!text.isEmpty()) {
					ClockRecord cr = tileStore.loadEntry(selectedTile);
					cr.title = text;
					tileStore.updateEntry(cr);
					refreshTiles();
				}
			}

		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled pick or configure ends the flow, and the allocated id is released when
			// the result carries it.
			if (requestCode == 22 || requestCode == 23)
				finishOnStop = true;
			if (data != null
					&& (requestCode == 22 || requestCode == 23)) {
				int widgetId = data.getIntExtra(
						AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				if (widgetId != -1) {
					widgetHost.deleteAppWidgetId(widgetId);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_today);
		// With the "first" extra, today's events screen opens on top, given the current date and
		// the saved theme index.
		boolean bEvent = getIntent().getBooleanExtra("first", false);
		prefs = getPreferences(MODE_PRIVATE);
		widgetId = prefs.getInt(idKey, -1);
		colorIndex = prefs.getInt(colorKey, 4);
		Calendar rightNow = Calendar.getInstance();

		if (bEvent) {
			Intent intent = new Intent(getBaseContext(), TodayEventsScreen.class);
			intent.putExtra("year", rightNow.get(Calendar.YEAR));
			intent.putExtra("month", rightNow.get(Calendar.MONTH));
			intent.putExtra("day", rightNow.get(Calendar.DAY_OF_MONTH));
			intent.putExtra("color", colorIndex);
			intent.putExtra("first", true);
			startActivity(intent);
		}

		TextView tDay = null;
		// Calendar.MONTH is zero-based (JANUARY is 0); each month maps to its own string resource.
		String d = "" + rightNow.get(Calendar.DAY_OF_MONTH);
		tDay = (TextView) findViewById(R.id.todayPageDay);
		tDay.setText(d);
		TextView tMonth = null;
		int m = rightNow.get(Calendar.MONTH);
		tMonth = (TextView) findViewById(R.id.todayPageMonth);
		switch (m) {
		case Calendar.JANUARY:tMonth.setText(R.string.month_01);break;
		case Calendar.FEBRUARY:tMonth.setText(R.string.month_02);break;
		case Calendar.MARCH:tMonth.setText(R.string.month_03);break;
		case Calendar.APRIL:tMonth.setText(R.string.month_04);break;
		case Calendar.MAY:tMonth.setText(R.string.month_05);break;
		case Calendar.JUNE:tMonth.setText(R.string.month_06);break;
		case Calendar.JULY:tMonth.setText(R.string.month_07);break;
		case Calendar.AUGUST:tMonth.setText(R.string.month_08);break;
		case Calendar.SEPTEMBER:tMonth.setText(R.string.month_09);break;
		case Calendar.OCTOBER:tMonth.setText(R.string.month_10);break;
		case Calendar.NOVEMBER:tMonth.setText(R.string.month_11);break;
		case Calendar.DECEMBER:tMonth.setText(R.string.month_12);break;
		}

		// One click listener serves all four tiles, the transparent area and the title. Tile 1
		// gets no long-click listener, because only tiles 2 to 4 are stored slots.
		tileClickListener = new TodayClickListener(this);
		findViewById(R.id.todayPageTile1).setOnClickListener(tileClickListener);
		findViewById(R.id.todayPageTile2).setOnClickListener(tileClickListener);
		findViewById(R.id.todayPageTile3).setOnClickListener(tileClickListener);
		findViewById(R.id.todayPageTile4).setOnClickListener(tileClickListener);
		findViewById(R.id.todayPageTransparent).setOnClickListener(tileClickListener);
		findViewById(R.id.todayPageTitle).setOnClickListener(tileClickListener);
		TodayLongClickListener listleloner = new TodayLongClickListener(this);
		findViewById(R.id.todayPageTile2).setOnLongClickListener(listleloner);
		findViewById(R.id.todayPageTile3).setOnLongClickListener(listleloner);
		findViewById(R.id.todayPageTile4).setOnLongClickListener(listleloner);
		findViewById(R.id.todayPageZone).setOnLongClickListener(listleloner);
		// This is the same todayPageZone view that received the long-click listener above; widgets
		// and the blank view are added here.
		widgetContainer = (ViewGroup) findViewById(R.id.todayPageZone);
		titleColorLayout = (LinearLayout) findViewById(R.id.todayPageTitleColor);
		topColorLayout = (LinearLayout) findViewById(R.id.todayPageTopColor);
		// These two calls must follow the lookups above, because applyColors paints
		// widgetContainer and both colour layouts.
		refreshTiles();
		applyColors();
		widgetLongClickListener = new TodayWidgetLongClickListener(this);
		widgetManager = AppWidgetManager.getInstance(this);
		// The host is built here in onCreate, which runs before onStart calls startListening on
		// it.
		widgetHost = new WidgetHost(this, R.id.TODAY_HOST_ID);
		if (widgetId != -1) {
			AppWidgetProviderInfo info = widgetManager
					.getAppWidgetInfo(widgetId);
			// If the saved provider is gone, the container is left empty, with neither a widget
			// nor the blank view.
			if (info != null) {
				widgetView = (WidgetHostView) widgetHost.createView(this,
						widgetId, info);
				if (widgetView != null) {
					widgetView.setAppWidget(widgetId, info);
					widgetContainer.addView(widgetView);
					widgetView.setLongClickable(true);
					widgetView.setOnLongClickListener(widgetLongClickListener);
				}
			}
		} else {
			// With no widget, a blank view is shown, and tapping it goes to the shared tile click
			// listener.
			LinearLayout rl = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.page_blank, widgetContainer, false);
			blankTileView = rl;
			if (rl != null) {
				widgetContainer.addView(rl);
				rl.setOnClickListener(tileClickListener);
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.headphones_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Same actions as page-menu request 69; finishOnStop is cleared so that the system picker
		// does not finish this page.
		case R.id.menu_widget_set:
			finishOnStop = false;
			pickWidget();
			break;
		case R.id.menu_page_settings:
			showColorPicker();
			break;
		case R.id.menu_widget_delete:
			this.widgetId = -1;
			savePreferences();
			removeWidget();
			LinearLayout rl = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.page_blank, widgetContainer, false);
			blankTileView = rl;
			if (rl != null) {
				widgetContainer.addView(rl);
				rl.setOnClickListener(tileClickListener);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The host listens only between onStart and onStop, so hosted widgets receive updates only
		// in that span.
		widgetHost.startListening();
	}

	@Override
	protected void onStop() {
		super.onStop();
		widgetHost.stopListening();
		// The current picker dialog is dismissed before finish, so it does not outlive the
		// activity.
		if (finishOnStop) {
			if (pickerDialog != null && pickerDialog.isShowing()) pickerDialog.dismiss();
			finish();
		}
	}
}
