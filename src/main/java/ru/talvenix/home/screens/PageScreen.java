/*
 * Shows one launcher page: a colored header with a title, four app tiles and a zone that holds
 * either a hosted app widget or a blank placeholder. Page p keeps its data in PagesDatabase
 * records p*5 to p*5+4; record p*5 is the header (color in picture, title, picture number as text
 * in packageName), and the next four are tiles. onCreate reads those records through refreshPage,
 * applies the colors and restores this page's widget id from private preferences. Child screens
 * return through onActivityResult, keyed by request code, which then updates the records, the
 * widget or the view. onStop finishes the activity unless finishOnStop was cleared for a pick
 * flow.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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
import java.util.Collections;
import java.util.List;

public class PageScreen extends Activity
{
	/**
	 * Container under the header that holds either the hosted widget view or the inflated blank
	 * page; clearZone empties it before either is added.
	 */
	public ViewGroup zone;
	private LinearLayout titleColorLayout;
	private LinearLayout topColorLayout;

	/**
	 * Builds the app-picker dialog fresh on each call, so the list reflects the current app cache.
	 * The click listener is given this activity, so selectedTile should already name the tile
	 * being filled.
	 */
	private void showProgramPicker()
	{
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose));
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout gridContent = (LinearLayout) inflater.inflate(R.layout.all_programs_fragment, null);
	    loadPrograms();
	    adapter = new AllProgramsAdapter(getLayoutInflater(), programs);
	    gridView = (GridView) gridContent.findViewById(R.id.gridAllPrograms);
		gridView.setAdapter(adapter);
		// Portrait shows 4 columns and landscape 5, to fit the wider screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			gridView.setNumColumns(4);
		else
			gridView.setNumColumns(5);
		gridView.setVerticalSpacing(4);
		gridView.setHorizontalSpacing(4);
	    dialog.setContentView(gridContent);
		PageAppPickListener listener = new PageAppPickListener(this);
		gridView.setOnItemClickListener(listener);
		dialog.show();
	}
	
	/**
	 * Refills the reused programs list from the shared app cache, which keeps the same list object
	 * that the adapter was built with.
	 */
	private void loadPrograms()
	{
		ArrayList cache = AppCache.getInstance(getBaseContext()).getApps();
		if (programs == null)
			programs = new ArrayList(cache.size());
		programs.clear();
		for (int i=0; i<cache.size(); i++)
		{
			ProgramInfo pi = (ProgramInfo) cache.get(i);
			programs.add(pi);
		}
	}

	/**
	 * Tile index 1 to 4 within the page, set before the program picker or tile menu opens, so that
	 * later results know which record to change.
	 */
	int selectedTile = 0;
	View.OnClickListener clickListener;
	View.OnLongClickListener longClickListener;
	Dialog dialog;
	GridView gridView;
	ArrayList programs = new ArrayList();
	AllProgramsAdapter adapter;
	/**
	 * Record ids are page*5 plus slot; for example, page 2 uses 10 for its header and 11 to 14 for
	 * its tiles.
	 */
	PagesDatabase tileStore = new PagesDatabase(this);
	/**
	 * One preference key per page 0 to 3; pages without a key never store or restore a widget.
	 */
	final String pageWidgetKey = "page_widget_id", stylusWidgetKey = "stylus_widget_id", socialWidgetKey = "social_widget_id", newsWidgetKey = "news_widget_id";
	AppWidgetManager widgetManager;
	WidgetHostView widgetView;
	WidgetHost widgetHost;
	/**
	 * -1 means this page has no widget, which both the restore in onCreate and onPostCreate test
	 * for.
	 */
	int widgetId = -1;
	/**
	 * Widget id waiting for its configure screen; request 23 falls back to it when the result
	 * carries no id.
	 */
	int pendingWidgetId;
	int pageIndex = 0;
	int colorIndex = 0;
	/**
	 * Picture number of the page header, stored as text in the header record's packageName; 255
	 * marks a header that still needs its default picture written in onPostCreate.
	 */
	int picture = 0;
	AppWidgetProviderInfo pendingProvider;
	SharedPreferences prefs;
	/**
	 * When true, onStop closes any open dialog and finishes; cleared only while an external widget
	 * pick is under way.
	 */
	boolean finishOnStop = true;
	LinearLayout blankPage = null;
	String title;
	
	/**
	 * Sets the header, top strip and zone backgrounds from colorIndex, then paints the three
	 * divider lines in the fully opaque primary color. Any index outside 1 to 7, including 8 from
	 * refreshPage, takes the grey default. Needs the layout fields from onCreate to be set.
	 */
	private void applyColors()
	{
		int colorPrimary = 0;
		switch (colorIndex)
		{
			default:
				titleColorLayout.setBackgroundColor(0xFF808080);
				topColorLayout.setBackgroundColor(0x20404040);
				zone.setBackgroundColor(0xF0202020);
				colorPrimary = 0xFF808080;
				break;
			case 1:
				titleColorLayout.setBackgroundColor(0xFF800000);
				topColorLayout.setBackgroundColor(0x20800000);
				zone.setBackgroundColor(0xE0400000);
				colorPrimary = 0xFF800000;
				break;
			case 2:
				titleColorLayout.setBackgroundColor(0xFF808000);
				topColorLayout.setBackgroundColor(0x20808000);
				zone.setBackgroundColor(0xE0404000);
				colorPrimary = 0xFF808000;
				break;
			case 3:
				titleColorLayout.setBackgroundColor(0xFF008040);
				topColorLayout.setBackgroundColor(0x20008040);
				zone.setBackgroundColor(0xE0004020);
				colorPrimary = 0xFF008040;
				break;
			case 4:
				titleColorLayout.setBackgroundColor(0xFF008080);
				topColorLayout.setBackgroundColor(0x20008080);
				zone.setBackgroundColor(0xE0004040);
				colorPrimary = 0xFF008080;
				break;
			case 5:
				titleColorLayout.setBackgroundColor(0xFF005080);
				topColorLayout.setBackgroundColor(0x20002080);
				zone.setBackgroundColor(0xE0001040);
				colorPrimary = 0xFF005080;
				break;
			case 6:
				titleColorLayout.setBackgroundColor(0xFF800080);
				topColorLayout.setBackgroundColor(0x20800080);
				zone.setBackgroundColor(0xE0400040);
				colorPrimary = 0xFF800080;
				break;
			case 7:
				titleColorLayout.setBackgroundColor(0xFF804000);
				topColorLayout.setBackgroundColor(0x20804000);
				zone.setBackgroundColor(0xE0402000);
				colorPrimary = 0xFF804000;
				break;
		}
		// The divider lines are looked up and null-checked because the current layout may lack
		// them.
		LinearLayout layout = (LinearLayout) findViewById(R.id.pageLine1Color);
		if (layout != null)
			layout.setBackgroundColor(colorPrimary);
		layout = (LinearLayout) findViewById(R.id.pageLine2Color);
		if (layout != null)
			layout.setBackgroundColor(colorPrimary);
		layout = (LinearLayout) findViewById(R.id.pageLine3Color);
		if (layout != null)
			layout.setBackgroundColor(colorPrimary);
	}
	
	final void refreshPage()
	{
		// Out-of-range page numbers fall back to page 0, so the record ids stay within 0 to 24.
		if (pageIndex < 0 || pageIndex > 4)
			pageIndex = 0;
		// Header record: picture 0 to 8 is taken as the color index; anything else picks a
		// per-page default color, for example 7 on page 1.
		ClockRecord tile = tileStore.loadPage(pageIndex * 5);
		if (tile.picture >= 0 && tile.picture <= 8)
			colorIndex = tile.picture;
		else
		{
			// Only the 255 marker is remembered here, which keeps the later parse of packageName
			// from running for that header.
			if  (tile.picture == 255)
				picture = 255;
			switch (pageIndex)
			{
				default:
					colorIndex = 3;
					break;
				case 0:
					colorIndex = 0;
					break;
				case 1:
					colorIndex = 7;
					break;
				case 2:
					colorIndex = 5;
					break;
			}
		}
		title = tile.title;
		// An empty stored title falls back to a per-page resource string; pages 3 and 4 share the
		// default.
		if (title.isEmpty())
		{
			switch (pageIndex)
			{
				default:
					title = getResources().getString(R.string.news);
					break;
				case 0:
					title = getResources().getString(R.string.music);
					break;
				case 1:
					title = getResources().getString(R.string.notes);
					break;
				case 2:
					title = getResources().getString(R.string.internet);
					break;
			}
		}
		String upperTitle = title.toUpperCase();
		TextView textView = (TextView) findViewById(R.id.pageTitle);
		textView.setText(upperTitle);
		String extra = tile.packageName;
		// For example, packageName "13" sets picture to 13.
		if (picture != 255)
			picture = Integer.parseInt(extra);
		// Fills tiles 1 to 4 from records page*5+1 to page*5+4; a record with an empty name is
		// skipped and its tile keeps its current views.
		for (int i=1; i<5; i++)
		{
			tile = tileStore.loadPage(pageIndex * 5 + i);
			if (tile.name.isEmpty())
				continue;
			TextView caption = null;
			ImageView icon = null;
			switch (i)
			{
				case 1:
					caption = (TextView) findViewById(R.id.pageText1);
					icon = (ImageView) findViewById(R.id.pageIcon1);
					break;
				case 2:
					caption = (TextView) findViewById(R.id.pageText2);
					icon = (ImageView) findViewById(R.id.pageIcon2);
					break;
				case 3:
					caption = (TextView) findViewById(R.id.pageText3);
					icon = (ImageView) findViewById(R.id.pageIcon3);
					break;
				default:
					caption = (TextView) findViewById(R.id.pageText4);
					icon = (ImageView) findViewById(R.id.pageIcon4);
					break;
			}
			PackageManager pm = getPackageManager();
			// The caption and icon are set only when the tile has a title; the icon comes from the
			// stored activity component.
			if (!tile.title.isEmpty())
			{
				caption.setText(tile.title);
				if (tile.name != null && tile.packageName != null)
				{
				    ComponentName cn = new ComponentName(tile.packageName, tile.name);
				    try {
				        Drawable iconValue = pm.getActivityIcon(cn);
				        icon.setImageDrawable(iconValue);
				    }
				    catch (PackageManager.NameNotFoundException e)
				    {
				        // When the stored app is no longer installed, a warning icon is shown in
				        // place of the app icon.
				        icon.setImageResource(R.drawable.attention_grey);
					}
				}
			}
		}
	}
	
	/**
	 * Tap handler for a tile: an empty record opens the program picker for that slot; otherwise
	 * the stored activity starts as a new launcher task.
	 */
	final void launchTile(int index)
	{
		int slot = index + pageIndex * 5;
		ClockRecord tile = tileStore.loadPage(slot);
		if (tile.name.equals(""))
		{
			selectedTile = index;
			showProgramPicker();
		}
		else 
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(tile.packageName, tile.name));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
			    startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				// If the target activity is gone, nothing is recorded and the page stays open.
				return;
			}
			// Only after a successful start is the app added to recent apps and the page closed
			// with RESULT_OK.
			RecentAppsManager.getInstance().addRecentApp(tile.title, tile.packageName, tile.name);
			setResult(RESULT_OK, null);
			finish();
		}
	}
	
    /**
     * Replaces whatever the zone shows with a view for the given widget id, makes it
     * long-clickable for the widget menu, and stores the id under this page's key.
     */
    public final void addWidget(AppWidgetProviderInfo info, int widgetId)
	{
		// Clearing first removes the blank page or an old widget; an old widget's id is also
		// deleted from the host.
		clearZone();
	    widgetView = (WidgetHostView) widgetHost.createView(this, widgetId, info);
	    widgetView.setAppWidget(widgetId, info);
		zone.addView(widgetView);
		widgetView.setLongClickable(true);
		widgetView.setOnLongClickListener(longClickListener);
	    this.widgetId = widgetId;
    	saveWidgetId(pageIndex);
		// The pick flow is over, so leaving the screen finishes the activity again.
		finishOnStop = true;
	}
	
	final void pickWidget()
	{
		// Before API 16 the system widget pick screen is used with an id allocated up front and
		// empty custom lists, and the result returns as request 22; from 16 on an in-app dialog
		// lists installed providers sorted by label.
		if (Build.VERSION.SDK_INT < 16)
		{
			int appWidgetId = widgetHost.allocateAppWidgetId();
	        Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
	        pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        pick.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, new ArrayList());
	        pick.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, new ArrayList());
	        startActivityForResult(pick, 22);
		}
		else
		{
			List<AppWidgetProviderInfo> providers = widgetManager.getInstalledProviders();
			Collections.sort(providers, new PageWidgetLabelComparator(this));
			dialog = new Dialog(this);
			dialog.setTitle(getResources().getString(R.string.widget_choose));
			LayoutInflater inflater = getLayoutInflater();
			LinearLayout list = (LinearLayout) inflater.inflate(R.layout.timezone_edit, null);
			ListView view = (ListView) list.findViewById(R.id.timezoneList);
			view.setAdapter(new WidgetListAdapter(getLayoutInflater(), providers, view));
			view.setOnItemClickListener(new PageWidgetPickListener(this));
			dialog.setContentView(list);
			dialog.show();
		}
	}
	
	/**
	 * Long-press handler for a tile: an empty slot goes straight to the program picker; a filled
	 * slot opens the tile menu, whose choice returns as request 70.
	 */
	final void editTile(int index)
	{
		int slot = index + pageIndex * 5;
		ClockRecord tile = tileStore.loadPage(slot);
		if (tile.name.equals(""))
		{
			selectedTile = index;
			showProgramPicker();
		}
		else 
		{
			selectedTile = index;
			Intent intent = new Intent(getBaseContext(), MenuScreen.class);
			intent.putExtra("menu", 10);
			startActivityForResult(intent, 70);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent newIntent)
	{
		// Any non-OK result from a widget pick or configure step ends the pick flow, so stopping
		// finishes the activity again.
		if (resultCode != RESULT_OK && (requestCode == 22 || requestCode == 23))
			finishOnStop = true;
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 22)
			{
				// A null result intent falls back to pendingProvider and pendingWidgetId, so both
				// must already be set when request 22 returns this way.
				if (newIntent == null)
				{
					if (pendingProvider.configure != null)
					{
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						intent.setComponent(pendingProvider.configure);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
						startActivityForResult(intent, 23);
					}
					else
						addWidget(pendingProvider, pendingWidgetId);
				}
				else
				{
					Bundle extras = newIntent.getExtras();
					int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
					// Providers with a configure activity are added only after request 23 returns
					// OK; others are added at once.
					if (appWidgetInfo.configure != null)
					{
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						intent.setComponent(appWidgetInfo.configure);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						pendingWidgetId = appWidgetId;
						startActivityForResult(intent, 23);
					}
					else
						addWidget(appWidgetInfo, appWidgetId);
				}
			}
			else if (requestCode == 23)
			{
				// The configured id comes from the result extras when present, else from
				// pendingWidgetId.
				int appWidgetId = newIntent == null || newIntent.getExtras() == null ? pendingWidgetId
						: newIntent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
				AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
				addWidget(appWidgetInfo, appWidgetId);
				finishOnStop = true;
			}
			else if (requestCode == 48)
			{
				// Page settings result: new picture, title and color are applied at once and
				// written back to the header record, with the picture number stored as text in
				// packageName.
				picture = newIntent.getIntExtra("picture", 0);
				String text = newIntent.getStringExtra("title");
				colorIndex = newIntent.getIntExtra("color", 0);
				applyColors();
				// An empty returned title keeps the current one, which is still written to the
				// record.
				if (!text.isEmpty())
				{
					title = text;
					TextView textView = (TextView) findViewById(R.id.pageTitle);
					textView.setText(title.toUpperCase());
				}
				ClockRecord tile = new ClockRecord();
				tile.id = pageIndex * 5;
				tile.picture = colorIndex;
				tile.title = title;
				tile.name = "";
				tile.packageName = Integer.toString(picture);
				tileStore.updatePage(tile);
			}
			else if (requestCode == 69)
			{
				// Page menu result: 1 starts a widget pick, 2 removes the widget and shows the
				// blank page, 3 opens page settings.
				int result = newIntent.getIntExtra("result", -1);
				switch (result)
				{
					case 1:
						// Cleared before picking so that leaving for the system pick screen does
						// not finish this page.
						finishOnStop = false;
						pickWidget();
						break;
					case 2:
				    	widgetId = -1;
				    	saveWidgetId(pageIndex);
				    	clearZone();
						blankPage = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_blank, zone, false);
						if (blankPage != null)
						{
							zone.addView(blankPage);
							blankPage.setOnClickListener(clickListener);
						}
						break;
					case 3:
						Intent intent = new Intent(getBaseContext(), IconEditPage.class);
						intent.putExtra("picture", picture);
						intent.putExtra("title", title);
						intent.putExtra("color", colorIndex);
						startActivityForResult(intent, 48);
						break;
				}
			}
			else if (requestCode == 70)
			{
				// Tile menu result: 1 picks a new app for selectedTile, 2 edits its caption, 3
				// opens page settings.
				int result = newIntent.getIntExtra("result", -1);
				switch (result)
				{
					case 1:
						showProgramPicker();
						break;
					case 2:
					{
						ClockRecord tile = tileStore.loadPage(selectedTile + pageIndex * 5);
						Intent editTitleIntent = new Intent(this, TextEditScreen.class);
						editTitleIntent.putExtra("text", tile.title);
						startActivityForResult(editTitleIntent, 71);
						break;
					}
					case 3:
						Intent intent = new Intent(getBaseContext(), IconEditPage.class);
						intent.putExtra("picture", picture);
						intent.putExtra("title", title);
						intent.putExtra("color", colorIndex);
						startActivityForResult(intent, 48);
						break;
				}
			}
			else if (requestCode == 71)
			{
				String text = newIntent.getStringExtra("text");
				// An empty caption from the editor is ignored; otherwise the tile record is
				// updated and the page redrawn.
				if (!text.isEmpty())
				{
					int index = selectedTile + pageIndex * 5;
					ClockRecord tile = tileStore.loadPage(index);
					tile.title = text;
					tileStore.updatePage(tile);
					refreshPage();
				}
			}
		}
		else if (resultCode == RESULT_CANCELED && newIntent != null)
			if (requestCode == 22 || requestCode == 23) 
			{
                // A cancelled pick or configure step releases the widget id it was given, when the
                // result carries one.
                int appWidgetId = newIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1)
                    widgetHost.deleteAppWidgetId(appWidgetId);
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		Intent intent = getIntent();
		// Which page to show comes from the starting intent and defaults to 0.
		pageIndex = intent.getIntExtra("page", 0);
		clickListener = new PageClickListener(this);
		PageLongClickListener inclickListener = new PageLongClickListener(this);
		findViewById(R.id.pageTile1).setOnClickListener(clickListener);
		findViewById(R.id.pageTile2).setOnClickListener(clickListener);
		findViewById(R.id.pageTile3).setOnClickListener(clickListener);
		findViewById(R.id.pageTile4).setOnClickListener(clickListener);
		findViewById(R.id.pageTransparent).setOnClickListener(clickListener);
		findViewById(R.id.pageTitle).setOnClickListener(clickListener);
		findViewById(R.id.pageTile1).setOnLongClickListener(inclickListener);
		findViewById(R.id.pageTile2).setOnLongClickListener(inclickListener);
		findViewById(R.id.pageTile3).setOnLongClickListener(inclickListener);
		findViewById(R.id.pageTile4).setOnLongClickListener(inclickListener);
		findViewById(R.id.pageZone).setOnLongClickListener(inclickListener);
		zone = (ViewGroup) findViewById(R.id.pageZone);
		titleColorLayout = (LinearLayout) findViewById(R.id.pageTitleColor);
		topColorLayout = (LinearLayout) findViewById(R.id.pageTopColor);
		// refreshPage must run before applyColors because it sets colorIndex from the header
		// record.
		refreshPage();
		applyColors();
		longClickListener = new PageWidgetLongClickListener(this);
		widgetManager = AppWidgetManager.getInstance(this);
	    // The host is created here and starts and stops listening in onStart and onStop.
	    widgetHost = new WidgetHost(this, R.id.THEMATIC_HOST_ID);
	    prefs = getPreferences(MODE_PRIVATE);
	    switch (pageIndex)
	    {
	    	case 0:
	    		widgetId = prefs.getInt(pageWidgetKey, -1);
	    		break;
	    	case 1:
	    		widgetId = prefs.getInt(stylusWidgetKey, -1);
	    		break;
	    	case 2:
	    		widgetId = prefs.getInt(socialWidgetKey, -1);
	    		break;
	    	case 3:
	    		widgetId = prefs.getInt(newsWidgetKey, -1);
	    		break;
	    }
	    // A stored id whose provider info is gone leaves the zone empty; the blank page is shown
	    // only when no id is stored.
	    if (widgetId != -1)
	    {
		    AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(widgetId);
		    if (appWidgetInfo != null)
		    {
				widgetView = (WidgetHostView) widgetHost.createView(this, widgetId, appWidgetInfo);
				if (widgetView != null)
				{
				    widgetView.setAppWidget(widgetId, appWidgetInfo);
					zone.addView(widgetView);
					widgetView.setLongClickable(true);
					widgetView.setOnLongClickListener(longClickListener);
				}
		    }
	    }
	    else
		{
			blankPage = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_blank, zone, false);
			if (blankPage != null)
			{
				zone.addView(blankPage);
				blankPage.setOnClickListener(clickListener);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.headphones_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
        {
    		// Opens the page settings screen with the current picture, title and color; its result
    		// arrives as request 48.
    		case R.id.menu_page_settings:
    			Intent intent = new Intent(getBaseContext(), IconEditPage.class);
    			intent.putExtra("picture", picture);
    			intent.putExtra("title", title);
    			intent.putExtra("color", colorIndex);
    			startActivityForResult(intent, 48);
    			break;
    		case R.id.menu_widget_set:
    			finishOnStop = false;
    			pickWidget();
    			break;
    		case R.id.menu_widget_delete:
    	    	widgetId = -1;
    	    	saveWidgetId(pageIndex);
    	    	clearZone();
    	    	blankPage = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_blank, zone, false);
    			if (blankPage != null)
    			{
    				zone.addView(blankPage);
    				blankPage.setOnClickListener(clickListener);
    			}
    			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Writes the current widgetId, -1 when removed, under the key for the given page; pages other
	 * than 0 to 3 store nothing.
	 */
	private void saveWidgetId(int pageIndex)
	{
	    prefs = getPreferences(MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    switch (pageIndex)
	    {
	    	case 0:
	    	    editor.putInt(pageWidgetKey, widgetId);
	    	    editor.commit();
	    		break;
	    	case 1:
	    	    editor.putInt(stylusWidgetKey, widgetId);
	    	    editor.commit();
	    		break;
	    	case 2:
	    	    editor.putInt(socialWidgetKey, widgetId);
	    	    editor.commit();
	    		break;
	    	case 3:
	    	    editor.putInt(newsWidgetKey, widgetId);
	    	    editor.commit();
	    		break;
	    }
	}
	
	/**
	 * Empties the zone; when a hosted widget is met, its id is deleted from the host, its view
	 * removed, and the method returns.
	 */
	private void clearZone()
	{
		int count = zone.getChildCount();
		if (count > 0)
		{
			for (int i=0; i<count; i++)
			{
				View view = zone.getChildAt(i);
				if (view instanceof AppWidgetHostView)
	        	{
					AppWidgetHostView host = (AppWidgetHostView) view;
					widgetHost.deleteAppWidgetId(host.getAppWidgetId());
	            	zone.removeView(host);
				    return;
	        	}
				else
					zone.removeView(view);
			}
		}
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
	    super.onPostCreate(savedInstanceState);
	    // A header still carrying the 255 marker on a page without a widget is rewritten with its
	    // current color and title and a per-page default picture number, which is 16 for pages 3
	    // and 4.
	    if (picture == 255 && widgetId == -1)
	    {
			ClockRecord tile = new ClockRecord();
			tile.id = pageIndex * 5;
			tile.picture = colorIndex;
			tile.title = title;
			int defaultPhoto = 16;
			switch (pageIndex)
			{
				case 0:
					defaultPhoto = 7;
					break;
				case 1:
					defaultPhoto = 13;
					break;
				case 2:
					defaultPhoto = 32;
					break;
			}
			tile.name = "";
			tile.packageName = Integer.toString(defaultPhoto);
			tileStore.updatePage(tile);
	    }
	}

	@Override
	protected void onStart()
	{
	    super.onStart();
	    // Widget updates are received only while the page is started.
	    widgetHost.startListening();
	}

	@Override
	protected void onStop()
	{
	    super.onStop();
	    widgetHost.stopListening();
		// Unless a widget pick is in progress, the page finishes once it is no longer visible,
		// closing any open dialog first.
		if (finishOnStop)
		{
	    	if (dialog != null && dialog.isShowing())
	    		dialog.dismiss();
	    	finish();
		}
	}
}
