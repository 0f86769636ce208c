/*
 * Hosts one app widget in an overlay window, restoring the widget id and packed size saved in the
 * activity's private preferences, or showing a blank placeholder page when none is bound. onCreate
 * rebuilds the view, while the options menu and the result codes delivered to onActivityResult
 * pick, configure, resize, recolour or remove the widget. Every size change goes through
 * resizeWindow, which scales cell sizes by display type and screen density and then places the
 * window vertically. Each id change is persisted with savePreferences. The closeOnStop flag
 * decides whether onStop ends the activity.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalendarWidgetScreen extends Activity {
	
	AppWidgetManager appWidgetManager;
	WidgetHost widgetHost;
	HomeLeftDatabase helper;
	
	View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;
	
	public ViewGroup windowZone;
	LinearLayout pagePlaceholder;
	WidgetHostView hostView;
	AppWidgetProviderInfo providerInfo;
	
	/**
	 * Id that waits between the pick result (request 22) and the configure result (request 23); it
	 * is also the fallback when the configure result carries no id.
	 */
	int pendingWidgetId;
    
	SharedPreferences preferences;
	/**
	 * Both keys live in the activity-private preferences from getPreferences, so other activities
	 * don't share them.
	 */
	final String windowIdKey = "window_id";	
    final String windowSizeKey = "window_size";
    
	Dialog dialog;
	GridView colorGrid;
	PictureAdapter colorAdapter;
	ListView sizeList;
	SizeGridAdapter sizeAdapter;
	
	/**
	 * -1 means no widget is hosted; any other value is an id bound through widgetHost.
	 */
	int widgetId = -1;
	/**
	 * Index used by applyColor; onCreate replaces the initial 1 with the "color" extra, which
	 * defaults to 0.
	 */
	int color = 1;
	/**
	 * Columns are packed in bits 4-7 and rows in bits 0-3, e.g. 3 columns and 2 rows give 0x32 =
	 * 50. 0 means no chosen size, so onCreate derives one from the provider minimums.
	 */
	int windowSize = 0;
	/**
	 * When true, onStop finishes the activity. It is cleared before the picker or configure
	 * screens are launched so that leaving for them keeps this screen alive, and it is set again
	 * when their results return or a widget is added.
	 */
	boolean closeOnStop = true; 
	
	int displayType;
	/**
	 * Filled only by showSizeDialog; onCreate and addWidget use local variables of the same names
	 * instead.
	 */
	int columns = 2;
	int rows = 1;
	int minHeight = 0;
	
	public CalendarWidgetScreen() {
		helper = new HomeLeftDatabase(this);
		pagePlaceholder = null;
		displayType = 0;
	}
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window);
        
        Intent intent = getIntent();
        // displayType selects cell sizes and height limits in resizeWindow and the cell helpers;
        // unlisted values use the defaults.
        displayType = intent.getIntExtra("display", 0);
        color = intent.getIntExtra("color", 0);
        
        clickListener = new CalendarClickListener(this);
        findViewById(R.id.windowTransparent).setOnClickListener(clickListener);
        CalendarZoneLongClickListener zoneLongClickListener = new CalendarZoneLongClickListener(this);
        findViewById(R.id.windowZone).setOnLongClickListener(zoneLongClickListener);
        windowZone = (ViewGroup) findViewById(R.id.windowZone);
        
        // applyColor needs windowZone, so it must follow the lookup above.
        applyColor();
        
        longClickListener = new CalendarMenuLongClickListener(this);
        
        appWidgetManager = AppWidgetManager.getInstance(this);        
        // The host must exist before ids are deleted or views created below; it starts listening
        // only in onStart.
        widgetHost = new WidgetHost(this, R.id.WINDOW_HOST_ID);
        
        preferences = getPreferences(Context.MODE_PRIVATE);
        widgetId = preferences.getInt(windowIdKey, -1);
        windowSize = preferences.getInt(windowSizeKey, 0);
        
        int remove = intent.getIntExtra("remove", 0);
		// A "remove" extra of 1 releases the stored id and clears the saved state.
		if (remove == 1) { 
			if (widgetId != -1)
				widgetHost.deleteAppWidgetId(widgetId);
			widgetId = -1;			
	        windowSize = 0;
			savePreferences();
			// Execution continues after finish(), with widgetId now -1, so the placeholder branch
			// below runs.
			finish();
		}
        
        AppWidgetProviderInfo info = null;
        // getAppWidgetInfo yields null for an id no longer bound to a provider, and that also
        // leads to the placeholder branch.
        if (widgetId != -1) 
        	info = appWidgetManager.getAppWidgetInfo(widgetId);
       
        LayoutInflater layoutInflater;
		// These locals stay 0 when no widget is restored, and resizeWindow(0, 0, 0) then gives the
		// placeholder size.
		int columns = 0, rows = 0, minHeight = 0;
        if (info != null) {
        	
        	hostView = (WidgetHostView) widgetHost.createView(this, widgetId, info);
        	
			// Returning here skips resizeWindow, leaving the zone at its layout size.
			if (hostView == null)
				return;
			
        	hostView.setAppWidget(widgetId, info);
            windowZone.addView(hostView);
            hostView.setLongClickable(true);
            hostView.setOnLongClickListener(longClickListener);
            
            // With no chosen size, the size comes from the provider minimums; otherwise it is
            // unpacked, e.g. 50 gives 3 columns and 2 rows.
            if (windowSize == 0) {
            	columns = columnsForWidth(info.minWidth);           
            	rows = rowsForHeight(info.minHeight);
            } else {
        	    columns = (windowSize >> 4) & 0xf;	
        	    rows = windowSize & 0xf;
            }
            minHeight = info.minHeight; 
            
        } else {
        	// The placeholder is inflated once and reused by the menu and result paths.
        	if (pagePlaceholder == null) {
        		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				pagePlaceholder = (LinearLayout) layoutInflater.inflate(R.layout.page_blank, windowZone, false);
        	}
			if (pagePlaceholder != null) {
            	windowZone.addView(pagePlaceholder);            	
            	pagePlaceholder.setOnClickListener(clickListener);
            }
        }               
        resizeWindow(columns, rows, minHeight);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.window_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_window_1:
        	showColorDialog();
            break;
        case R.id.menu_window_2:
            // The size dialog is offered only while a widget is hosted.
            if (widgetId != -1)
            	showSizeDialog();
            break;
        case R.id.menu_window_3: 
        	// Cleared first so that the picker activity doesn't make onStop finish this screen.
        	closeOnStop = false;
        	pickWidget();
			break;
        case R.id.menu_window_4:
        	// Forgets the widget, releases its view and id, then shows the placeholder at the size
        	// for rows 0.
        	widgetId = -1;			
	        windowSize = 0;
			savePreferences();
			removeWidgetView();
        	if (pagePlaceholder == null) {
        		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				pagePlaceholder = (LinearLayout) layoutInflater.inflate(R.layout.page_blank, windowZone, false);
        	}
			if (pagePlaceholder != null) {
            	windowZone.addView(pagePlaceholder);            	
            	pagePlaceholder.setOnClickListener(clickListener);
            	resizeWindow(0, 0, 0);
            }			
			break;
        }
        return super.onOptionsItemSelected(item);
    }

    //
    // Background color
    // 
    
    final void applyColor() { 
    	// Each of 1 to 7 maps to its own fixed ARGB value; any other value, including the intent
    	// default 0, falls to the default colour.
    	switch (color) {
    	case 1:
    		windowZone.setBackgroundColor(0xe0400000);
    		break;
    	case 2:
    		windowZone.setBackgroundColor(0xe0404000);
    		break;
    	case 3:
    		windowZone.setBackgroundColor(0xe0004020);
    		break;
    	case 4:
    		windowZone.setBackgroundColor(0xe0004040);
    		break;
    	case 5:
    		windowZone.setBackgroundColor(0xe0001040);
    		break;
    	case 6:
    		windowZone.setBackgroundColor(0xe0400040);
    		break;
    	case 7:
    		windowZone.setBackgroundColor(0xe0402000);
    		break;
    	default:
    		windowZone.setBackgroundColor(0xf0202020);
    		break;
    	}
    }
        
    //
    // Sizing
    //

    final void resizeWindow(int columns, int rows, int minHeight) {
    	int width, height, maxHeight, top, y;
    
    	// Base cell is 80x100 before the display-type adjustment and density scaling.
    	int cellW = 80, cellH = 100;
    	
    	// rows 0 is the placeholder case: width 0 later becomes WRAP_CONTENT and the height starts
    	// at 80.
    	if (rows == 0) {    		
    		width = 0;
    		height = 80;    		    		
    	} else {    	     	
        	switch (displayType) {
        	case 3:
        	case 4:
        		cellW = 90;
        		cellH = 110;
        		break;
        	case 5:
        		cellW = 100;
        		cellH = 66;
        		break;
        	case 6:
        		cellW = 120;
        		cellH = 76;
        		break;
        	default:
        		break;
        	}        
        	width = columns * cellW;    		
    		height = rows * cellH;   		
    	}
    	
    	// top is the line the window is centred on and maxHeight the height of the allowed area;
    	// type 5 also moves top.
    	top = 227; 
    	
    	switch (displayType) {
    	case 1:
    		maxHeight = 472;
    		break;
    	case 2:
    		maxHeight = 512;
    		break;
    	case 3:
    		maxHeight = 536;
    		break;
    	case 4:
    		maxHeight = 584;
    		break;
    	case 5:
    		maxHeight = 264;
    		top = 101;
    		break;
    	case 6:
    		maxHeight = 304;
    		break;
    	default:
    		maxHeight = 424;
    		break;
    	} 
    	
    	DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);   		
    	// The densities 240, 320, 480 and 640 scale height, width, maxHeight and top by 1.5, 2, 3
    	// and 4 and choose a matching base offset y; any other density keeps the values and uses y
    	// 31. For example, at 240 a height of 100 becomes 100 + 50 = 150.
    	switch (metrics.densityDpi) {
    	case 240:
    		height += height >> 1;
    		width += width >> 1;
    		y = 46;
    		maxHeight += maxHeight >> 1;
    		top += top >> 1;
    		break;
    	case 320:
    		height <<= 1;
    		width <<= 1;
     		y = 62;
    		maxHeight <<= 1;
    		top <<= 1;
    		break;
    	case 480:
    		height *= 3;
    		width *= 3;
    		y = 93;
    		maxHeight *= 3;
    		top *= 3;
    		break;
    	case 640:
    		height <<= 2;
    		width <<= 2;
    		y = 124;
    		maxHeight <<= 2;
    		top <<= 2;
    		break;
    	default:
    		y = 31;           		   		
    		break;    		
    	}
    	
    	// The provider's minHeight is already in screen pixels, so it is compared after scaling.
    	if (height < minHeight)
    		height = minHeight;    	
    	// Applied second, so maxHeight wins when the two limits conflict. At 320 dpi, type 0, 2x1:
    	// width 320, height 200, maxHeight 848, top 454, y 62; half-height 100 is at most 454 and
    	// not above 848-454=394, so y = 62+354 = 416. A half-height above top leaves y at its
    	// base.
    	if (height > maxHeight)
    		height = maxHeight;
    	
    	// Centre the window on the anchor line while keeping it inside the allowed area
    	if ((height >> 1) <= top) 
    		if  ((height >> 1) > (maxHeight - top))
    			y += maxHeight - height;
    		else
                y += top - (height >> 1);
    
    	ViewGroup.LayoutParams params = windowZone.getLayoutParams();
       	params.height = height;
    	// Width 0 lets the content decide.
    	if (width == 0)
    		params.width = ViewGroup.LayoutParams.WRAP_CONTENT; 
    	else
    		params.width = width;
    	windowZone.setLayoutParams(params);    	   	
    	// y moves the window by translation, so the layout position itself is untouched.
    	windowZone.setTranslationY(y);
    }
    
    /**
     * Returns 2, 3 or 4 columns, never fewer than 2, by comparing the width to 2 and 3 scaled
     * cells. Display types 3, 4 and 6 use 90-pixel cells.
     */
    private int columnsForWidth(int width) {
    	int cellWidth = 80;
    	switch (displayType) {
    	case 6:
    		cellWidth = 90;
    		break;
    	case 4:
    	case 3:
    		cellWidth = 90;
    		break;
    	default:
    		break;
    	}
    	
    	DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);     	
    	switch (metrics.densityDpi) {
    	case 240:
    		cellWidth += cellWidth >> 1;
    		break;
    	case 320:  		
    		cellWidth <<= 1;
    		break;
    	case 480:
    		cellWidth *= 3;
    		break;
    	case 640:
    		cellWidth <<= 2;
    		break;
    	default:
    		break;
    	}
    			
    	// At an unlisted density with type 0 (cell 80): 150 gives 2, 200 gives 3, and 240 or more
    	// gives 4.
    	if (width < (cellWidth * 2))
    		return 2;
    	else
    		if (width < (cellWidth * 3))
    			return 3;
    		else
    			return 4;    			
    }
    
    /**
     * Returns 1 to 4 rows by comparing the height to 1, 2 and 3 scaled cells. Types 3, 4 and 6 use
     * 110-pixel cells.
     */
    private int rowsForHeight(int height) {
    	int cellHeight = 100;
    	switch (displayType) {
    	case 6:
    		cellHeight = 110;
    		break;
    	case 3:
    	case 4:
    		cellHeight = 110;
    		break;
    	default:
    		break;
    	}

    	DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);    	
    	switch (metrics.densityDpi) {
    	case 240:
    		cellHeight += cellHeight >> 1;
    		break;
    	case 320: 		
    		cellHeight <<= 1;
    		break;
    	case 480:
    		cellHeight *= 3;
    		break;
    	case 640:
    		cellHeight <<= 2;
    		break;
    	default:
    		break;
    	}
    	
    	// With cell 100: 40 gives 1, 150 gives 2, 250 gives 3, and 300 or more gives 4.
    	if (height < cellHeight)
    		return 1;
    	else
    		if (height < (cellHeight * 2))
    			return 2;
    		else
    			if (height < (cellHeight * 3))
    				return 3;
    			else
    				return 4;
    }
    	    
    //
    // Widget
    //
    
    final void pickWidget() {
		int version = Build.VERSION.SDK_INT;
		// Below API 16 it uses the system ACTION_APPWIDGET_PICK with a newly allocated id and
		// request 22. From 16 on it shows its own list of installed providers.
		if (version < 16) { 		
			int widgetId = widgetHost.allocateAppWidgetId();
			Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);		
			pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);		
			// Empty custom lists add no extra entries to the system picker.
			pickIntent.putParcelableArrayListExtra(
				AppWidgetManager.EXTRA_CUSTOM_INFO, new ArrayList<AppWidgetProviderInfo>());	
			pickIntent.putParcelableArrayListExtra(
				AppWidgetManager.EXTRA_CUSTOM_EXTRAS, new ArrayList<Bundle>());
			startActivityForResult(pickIntent, 22);
		} else {
			List<AppWidgetProviderInfo> providerInfo = appWidgetManager.getInstalledProviders(); 
			// Providers are ordered by CalendarLabelComparator, and list clicks go to
			// CalendarWidgetPickListener. The dialog is kept in the field so onStop can dismiss
			// it.
			Collections.sort(providerInfo, new CalendarLabelComparator(this));	
			dialog = new Dialog(this); 	
			dialog.setTitle(getResources().getString(R.string.widget_choose));	
			LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.timezone_edit, null);
			ListView list = (ListView) content.findViewById(R.id.timezoneList);	
			WidgetListAdapter adapter = new WidgetListAdapter(getLayoutInflater(), providerInfo, list); 		
			list.setAdapter(adapter);
			CalendarWidgetPickListener listener = new CalendarWidgetPickListener(this);
			list.setOnItemClickListener(listener);
			dialog.setContentView(content);
			dialog.show();
		}
	}

    //
    // Add/delete
    //
    
    public final void addWidget(AppWidgetProviderInfo info, int widgetId) {		
		// Clears the zone first, so the previous widget's id is released before the new view is
		// added.
		removeWidgetView();
			
		hostView = (WidgetHostView) widgetHost.createView(this, widgetId, info);		
        hostView.setAppWidget(widgetId, info);
        int columns = columnsForWidth(info.minWidth);
        int rows = rowsForHeight(info.minHeight);  
        // Stores the size derived from the provider minimums, e.g. 4 columns and 1 row give 0x41 =
        // 65.
        windowSize = (columns << 4) + (rows & 0xf);
        resizeWindow(columns, rows, info.minHeight);
        windowZone.addView(hostView);
       
        hostView.setOnLongClickListener(longClickListener);
        
        // The id is saved with the packed size only after the view is in place, and closeOnStop is
        // set again.
        this.widgetId = widgetId;
        savePreferences();	
        closeOnStop = true;
	}
	
    private void removeWidgetView() {
		// Walks the children from index 0 and removes views that are not widgets. At the first
		// AppWidgetHostView it deletes that view's id from the host, removes the view and stops.
		int count = windowZone.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View child = windowZone.getChildAt(i);
				if (child instanceof AppWidgetHostView) {
					AppWidgetHostView oldHostView = (AppWidgetHostView) child;
					widgetHost.deleteAppWidgetId(oldHostView.getAppWidgetId());				
					windowZone.removeView(oldHostView);	
					return;
				} else 
					windowZone.removeView(child);
			}	
		}
	}
	
	//
	// Others
	//
	
	final void savePreferences() {
		// commit writes both keys synchronously before returning.
		preferences = getPreferences(Context.MODE_PRIVATE);		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(windowIdKey, widgetId);
		editor.putInt(windowSizeKey, windowSize);
		editor.commit();
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Any result for 22 or 23, including a cancel, sets closeOnStop again; the configure
		// launch below clears it once more.
		if ((requestCode == 22) || (requestCode == 23))
			closeOnStop = true;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 22:
				// With no data, the pending id and the providerInfo field are used in place of
				// values read from the result.
				if (data == null) {
					if (providerInfo.configure != null) {
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						intent.setComponent(providerInfo.configure);
				    	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
				    	closeOnStop = false;
						startActivityForResult(intent, 23);
					} else
						addWidget(providerInfo, pendingWidgetId);
				} else {
					// If the picked provider declares a configure activity, adding waits for
					// request 23 and the id is kept in pendingWidgetId; otherwise the widget is
					// added at once.
					int pickedWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					AppWidgetProviderInfo pickedInfo = appWidgetManager.getAppWidgetInfo(pickedWidgetId);
					if (pickedInfo.configure != null) {
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						intent.setComponent(pickedInfo.configure);
				    	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pickedWidgetId);
				    	pendingWidgetId = pickedWidgetId;
				    	closeOnStop = false;
						startActivityForResult(intent, 23);
					} else
						addWidget(pickedInfo, pickedWidgetId);
				}
				break;
			case 23:
				// Takes the id from the extras, falling back to pendingWidgetId when the data, its
				// extras or the key is missing.
				int configuredWidgetId = ((data == null) || (data.getExtras() == null)) ? pendingWidgetId
						: data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
				addWidget(appWidgetManager.getAppWidgetInfo(configuredWidgetId), configuredWidgetId);
				break;
			case 69:
				// The "result" extra selects an action: 1 picks a widget, 2 removes it and shows
				// the placeholder, 3 opens the size dialog, 4 opens the colour dialog; other
				// values do nothing.
				int result = data.getIntExtra("result", -1);
				switch (result) {
        		case 1: 
        			closeOnStop = false;
        			pickWidget();        		
        			break;
        		case 2:
        			widgetId = -1;			
        	        windowSize = 0;
        			savePreferences();
        			removeWidgetView();
        			if (pagePlaceholder == null) {
        				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        				pagePlaceholder = (LinearLayout) layoutInflater.inflate(R.layout.page_blank, windowZone, false);
        			}
        			if (pagePlaceholder != null) {
        				windowZone.addView(pagePlaceholder);            	
        				pagePlaceholder.setOnClickListener(clickListener);
        				resizeWindow(0, 0, 0);
        			}			
        			break;
        		case 3:
        			showSizeDialog();
        			break;
        		case 4:
        			showColorDialog();
        			break;
        		default:
        			break;
				}
				break;
			}		
		} else if ((resultCode == RESULT_CANCELED) && (data != null)) 
			if  ((requestCode == 22) || (requestCode == 23)) {
				int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);				
				if (widgetId != -1)
					widgetHost.deleteAppWidgetId(widgetId);				
			}
	}	
	
	//
	// Life cycle
	//

    @Override
    protected void onStart() {
		super.onStart();
		// Listening spans onStart to onStop, so the host receives widget updates only while the
		// activity is visible.
		widgetHost.startListening();
	}

	@Override
	protected void onStop() {
		super.onStop();
		widgetHost.stopListening();
		// The open dialog is dismissed before finish so its window doesn't outlive the activity.
		if (closeOnStop) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			finish();       
		}
	}	  

	private void showColorDialog() {
		dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.choose_color));
		LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
		colorAdapter = new PictureAdapter(getLayoutInflater());
		colorGrid = (GridView) content.findViewById(R.id.gridAllPrograms);
		colorGrid.setAdapter(colorAdapter);
		// 4 columns in portrait, 5 otherwise; taps go to CalendarMonthPickListener.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
			colorGrid.setNumColumns(4);
	   	else 
	   		colorGrid.setNumColumns(5);
		colorGrid.setVerticalSpacing(4);
	   	colorGrid.setHorizontalSpacing(4);
	   	dialog.setContentView(content);
		CalendarMonthPickListener listener = new CalendarMonthPickListener(this);
		colorGrid.setOnItemClickListener(listener);
		dialog.show();
	}
	
	private void showSizeDialog() {
		if (widgetId != -1) {
			AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
			// An id whose provider info can no longer be found shows no dialog.
			if (info != null) {			
				// The dialog starts from the provider minimums, and the current packed windowSize
				// is passed to the adapter.
				columns = columnsForWidth(info.minWidth);
				rows = rowsForHeight(info.minHeight);
				minHeight = info.minHeight;
				dialog = new Dialog(this);
	    		dialog.setTitle(getResources().getString(R.string.choose_size));
	    		LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.timezone_edit, null);
	    		sizeAdapter = new SizeGridAdapter(getLayoutInflater(), columns, rows, windowSize);
	    		sizeList = (ListView) content.findViewById(R.id.timezoneList);
	    		sizeList.setAdapter(sizeAdapter);
	    		dialog.setContentView(content);
	    		CalendarPositionPickListener listener = new CalendarPositionPickListener(this);
	    		sizeList.setOnItemClickListener(listener);
	    		dialog.show();
			}
		}
	}

}
