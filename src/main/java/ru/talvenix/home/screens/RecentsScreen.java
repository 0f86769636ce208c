/*
 * Shows up to four recently used apps as tiles in a small window and closes itself once it stops
 * being visible. Before Lollipop it builds the list from the system's recent tasks, and from
 * Lollipop on, loadRecents builds it from the records kept by RecentAppsManager. Both paths fill
 * recentItems, and onCreate then reads entries 0 to 3 to set each tile's icon and label, so each
 * path must leave at least four entries. Taps on the four tiles and on the transparent background
 * all go to one shared RecentsClickListener.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RecentsScreen extends Activity {

	/**
	 * Raw list of ProgramInfo entries. Entry i feeds tile i+1, and an entry whose className is the
	 * empty string marks an empty slot.
	 */
	ArrayList recentItems = new ArrayList();
	Context context = this;

	/**
	 * Fills recentItems with exactly four entries, newest record first, by starting at the last
	 * element of the stored list and stepping back. With two stored records, slot 0 gets record 1,
	 * slot 1 gets record 0, and slots 2 and 3 become empty fillers.
	 */
	private void loadRecents() {

		if(recentItems == null) {
			recentItems = new ArrayList(4);
		} else {
			recentItems.clear();
		}
		
		// запрашиваем сохраненный список запущенных приложений
		ArrayList<ClockRecord> timerRecords = RecentAppsManager.getInstance().getItems();
		
		// распаковываем сохраненные данные для отображения их
		PackageManager pm = getPackageManager();
		
		// Index of the newest record. Once it drops below zero every record has been used, and the
		// remaining slots become fillers.
		int nr_rec = timerRecords.size()-1;
		
		for (int i = 0; i < 4; i++) { 
			
			if ( nr_rec >= 0 ) {
			
				ProgramInfo browseItem = new ProgramInfo();
				ClockRecord record;
				record = timerRecords.get(nr_rec);
	
				browseItem.label = record.title;
				browseItem.packageName = record.packageName;
				browseItem.className = record.name;
				// A record that lacks either name keeps only its stored title and gets no launch
				// intent or icon.
				if ( browseItem.className != null && browseItem.packageName != null ) {
					ComponentName activity = new ComponentName(browseItem.packageName, browseItem.className);
					browseItem.setLauncherIntent(activity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					Drawable icon;
					// If the activity can no longer be found, a grey placeholder icon is used
					// instead.
					try {
						icon = pm.getActivityIcon(activity);
					} catch (NameNotFoundException e) {
						icon = getResources().getDrawable(R.drawable.attention_grey);
					}
					browseItem.icon = icon;
					// The installed application's label replaces the stored title, and the label
					// is blanked if the package is gone.
					try {
						CharSequence applicationLabel = pm.getApplicationLabel(pm.getApplicationInfo(record.packageName, 0));
						browseItem.label = applicationLabel;
					} catch (NameNotFoundException e) {
						browseItem.label = "";
					}
				}
				recentItems.add(browseItem);
				
			} else {

				// Filler slot. Its empty className is what onCreate checks to show a transparent
				// icon.
				ProgramInfo browseItem = new ProgramInfo();
				browseItem.label = "";
				browseItem.className = "";
				recentItems.add(browseItem);
				
			}
			
			nr_rec--;
			
		}

	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recents);

        // Before Lollipop the recent task list is read directly, and on later versions the saved
        // records are used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            PackageManager pm = getPackageManager();

            // запрашивает список запущенных процессов и формируем его для отображения
            final ActivityManager appManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Asks the system for at most 16 recent tasks.
            final List<RecentTaskInfo> tasks = appManager.getRecentTasks(16, 0);
            final int num_tasks = tasks.size();
            if (recentItems == null) {
                recentItems = new ArrayList(16);
            } else {
                recentItems.clear();
            }
            int nrItem = 0;
            // n counts added items, nrItem walks through the tasks
            for (int n = 0; n < 16; ) {
                // Once the tasks run out, fillers are added until n reaches 16, so recentItems
                // ends with exactly 16 entries and the four tiles below can always be read by
                // index.
                if (nrItem < num_tasks) {
                    final Intent intent = tasks.get(nrItem).baseIntent;
                    // Keeps only tasks started with the main action, and skips home screen tasks.
                    if (Intent.ACTION_MAIN.equals(intent.getAction()) && !intent.hasCategory(Intent.CATEGORY_HOME)) {
                        final ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
                        ProgramInfo browseItem = null;
                        if (resolveInfo != null) {
                            browseItem = new ProgramInfo();
                            browseItem.icon = resolveInfo.activityInfo.loadIcon(pm);
                            if (browseItem.label == null || browseItem.label.length() == 0) {
                                browseItem.label = resolveInfo.activityInfo.loadLabel(pm);
                            }
                            if (browseItem.label == null) {
                                browseItem.label = "";
                            }
                            browseItem.packageName = resolveInfo.activityInfo.packageName;
                        }
                        if (browseItem != null) {
                            browseItem.intent = intent;
                            // Leaves out this app's own package, the multiwindow utility package
                            // and the first task returned (nrItem 0). A skipped task does not
                            // advance n, so the next task can take its place.
                            if (!browseItem.packageName.equals(getPackageName()) && !browseItem.packageName.equals("ru.talvenix.utility.multiwindow") && nrItem != 0) {
                                recentItems.add(browseItem);
                                n++;
                            }
                        }
                    }
                    nrItem++;
                } else {
                    ProgramInfo browseItem = new ProgramInfo();
                    browseItem.label = "";
                    browseItem.className = "";
                    recentItems.add(browseItem);
                    n++;
                }
            }
        } else {
            loadRecents();
        }
		
		// A tile whose entry has the empty className gets a transparent icon, and its text is left
		// as the layout sets it.
		ProgramInfo browseItem1 = (ProgramInfo) recentItems.get(0);
		if ( !"".equals( browseItem1.className ) ) {
			((ImageView)findViewById(R.id.recentsIcon1)).setImageDrawable(browseItem1.icon);
			((TextView)findViewById(R.id.recentsText1)).setText(browseItem1.label);
		} else {
			((ImageView)findViewById(R.id.recentsIcon1)).setImageResource(R.drawable.icon_transparent);
		}
		ProgramInfo browseItem2 = (ProgramInfo) recentItems.get(1);
		if ( !"".equals( browseItem2.className ) ) {
			((ImageView)findViewById(R.id.recentsIcon2)).setImageDrawable(browseItem2.icon);
			((TextView)findViewById(R.id.recentsText2)).setText(browseItem2.label);
		} else {
			((ImageView)findViewById(R.id.recentsIcon2)).setImageResource(R.drawable.icon_transparent);
		}
		ProgramInfo browseItem3 = (ProgramInfo) recentItems.get(2);
		if ( !"".equals( browseItem3.className ) ) {
			((ImageView)findViewById(R.id.recentsIcon3)).setImageDrawable(browseItem3.icon);
			((TextView)findViewById(R.id.recentsText3)).setText(browseItem3.label);
		} else {
			((ImageView)findViewById(R.id.recentsIcon3)).setImageResource(R.drawable.icon_transparent);
		}
		ProgramInfo browseItem4 = (ProgramInfo) recentItems.get(3);
		if ( !"".equals( browseItem4.className ) ) {
			((ImageView)findViewById(R.id.recentsIcon4)).setImageDrawable(browseItem4.icon);
			((TextView)findViewById(R.id.recentsText4)).setText(browseItem4.label);
		} else {
			((ImageView)findViewById(R.id.recentsIcon4)).setImageResource(R.drawable.icon_transparent);
		}
		
        RecentsClickListener clickListener = new RecentsClickListener(this);
        (findViewById(R.id.recentsTransparent)).setOnClickListener(clickListener);
		(findViewById(R.id.recentsTile1)).setOnClickListener(clickListener);
		(findViewById(R.id.recentsTile2)).setOnClickListener(clickListener);
		(findViewById(R.id.recentsTile3)).setOnClickListener(clickListener);
		(findViewById(R.id.recentsTile4)).setOnClickListener(clickListener);

    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means a later launch creates a new instance, so onCreate rebuilds the
		// list each time the screen is shown.
		finish();
	}
}
