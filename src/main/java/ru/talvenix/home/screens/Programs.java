/*
 * Shows every cached program in a grid with three filter icons and per-item click and long-click
 * listeners. filterPrograms copies the full list into cachedPrograms on its first call and then
 * rebuilds allPrograms in place from that copy, so the adapter, which holds allPrograms, reflects
 * the current filter. Column count depends on orientation and layout marker views, spacing on
 * screen density. The activity finishes whenever it is stopped.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Programs extends Activity {

	GridView programGrid;
	ArrayList allPrograms;
	ProgramItemAdapter programAdapter;
	LinearLayout filterStripe;
	ImageView allIcon;
	ImageView systemIcon;
	ImageView downloadedIcon;
	ArrayList cachedPrograms;

	/**
	 * Id 1 drops programs whose flags are 0, id 2 drops those whose flags are 1, and any other id
	 * keeps all of them. For example, with flags 0, 1 and 0, id 1 leaves one entry and id 2 leaves
	 * two.
	 */
	final void filterPrograms(int id) {
		if (cachedPrograms == null) {
			cachedPrograms = new ArrayList();
			cachedPrograms.clear();
			for (int i = 0; i < allPrograms.size(); i++) {
				ProgramInfo pi = (ProgramInfo) allPrograms.get(i);
				cachedPrograms.add(pi);
			}
		}
		allPrograms.clear();
		for (int i = 0; i < cachedPrograms.size(); i++) {
			ProgramInfo pi = (ProgramInfo) cachedPrograms.get(i);
			if (id == 1 && pi.flags == 0)
				continue;
			if (id == 2 && pi.flags == 1)
				continue;
			allPrograms.add(pi);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.programs);
		filterStripe = (LinearLayout) findViewById(R.id.programsMwStripe);
		filterStripe.setBackgroundColor(0xFFA00000);
		ArrayList tmpApps;
		tmpApps = AppCache.getInstance(getBaseContext()).getApps();
		if (allPrograms == null)
			allPrograms = new ArrayList(tmpApps.size());
		allPrograms.clear();
		for (int i = 0; i < tmpApps.size(); i++) {
			ProgramInfo pi = (ProgramInfo) tmpApps.get(i);
			allPrograms.add(pi);
		}
		programAdapter = new ProgramItemAdapter(getLayoutInflater(), allPrograms);
		programGrid = (GridView) findViewById(R.id.gridPrograms);
		programGrid.setAdapter(programAdapter);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			programGrid.setNumColumns(4);
		else {
			// In landscape, 6 columns are used when the layout contains either the defineBASE or
			// the defineWVGA marker view, and 7 otherwise.
			if (findViewById(R.id.defineBASE) != null) {
				programGrid.setNumColumns(6);
			} else if (findViewById(R.id.defineWVGA) != null) {
				programGrid.setNumColumns(6);
			} else {
				programGrid.setNumColumns(7);
			}
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Spacing grows with the density bucket; densities not listed here, including intermediate
		// ones, fall back to 5.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			programGrid.setVerticalSpacing(7);
			programGrid.setHorizontalSpacing(7);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			programGrid.setVerticalSpacing(10);
			programGrid.setHorizontalSpacing(10);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			programGrid.setVerticalSpacing(15);
			programGrid.setHorizontalSpacing(15);
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			programGrid.setVerticalSpacing(20);
			programGrid.setHorizontalSpacing(20);
			break;
		default:
			programGrid.setVerticalSpacing(5);
			programGrid.setHorizontalSpacing(5);
		}
		ProgramsItemClickListener listener = new ProgramsItemClickListener(this);
		programGrid.setOnItemClickListener(listener);
		ProgramsItemLongClickListener llistener = new ProgramsItemLongClickListener(
				this);
		programGrid.setOnItemLongClickListener(llistener);
		allIcon = (ImageView) findViewById(R.id.programsMwAllIcon);
		systemIcon = (ImageView) findViewById(R.id.programsMwSystemIcon);
		downloadedIcon = (ImageView) findViewById(R.id.programsMwDownloadedIcon);
		ProgramsFilterClickListener slistener = new ProgramsFilterClickListener(this);
		findViewById(R.id.programsMwAllIcon).setOnClickListener(slistener);
		findViewById(R.id.programsMwSystemIcon).setOnClickListener(slistener);
		findViewById(R.id.programsMwDownloadedIcon).setOnClickListener(slistener);
	}

	/**
	 * The screen is finished whenever it leaves view, so returning to it always builds a fresh
	 * instance and rereads the app cache.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}
}
