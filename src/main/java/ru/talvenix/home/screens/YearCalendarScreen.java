/*
 * Shows a whole year as twelve month grids. computeMonthLayouts records the weekday of each
 * month's first day and the month's length into per-month int arrays. onCreate hands each array to
 * a YearGridAdapter for its grid. The year comes from the intent, and the previous and next
 * buttons share one YearClickListener. invalidateGrids redraws every grid once the layouts change,
 * and the screen finishes itself whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class YearCalendarScreen extends Activity {

    /**
     * The year being shown. It defaults to the current year when the intent carries none.
     */
    int year;

    /**
     * Each array holds the weekday of the first day in slot 0 and the number of days in slot 1;
     * computeMonthLayouts fills only those two slots.
     */
    int[] januaryDays = new int[3];
    int[] februaryDays = new int[3];
    int[] marchDays = new int[3];
    int[] aprilDays = new int[3];
    int[] mayDays = new int[3];
    int[] juneDays = new int[3];
    int[] julyDays = new int[3];
    int[] augustDays = new int[3];
    int[] septemberDays = new int[3];
    int[] octoberDays = new int[3];
    int[] novemberDays = new int[3];
    int[] decemberDays = new int[3];

    /**
     * Looked up once in onCreate; invalidateGrids needs all twelve set before it is called.
     */
    GridView januaryGrid;
    GridView februaryGrid;
    GridView marchGrid;
    GridView aprilGrid;
    GridView mayGrid;
    GridView juneGrid;
    GridView julyGrid;
    GridView augustGrid;
    GridView septemberGrid;
    GridView octoberGrid;
    GridView novemberGrid;
    GridView decemberGrid;

    YearGridAdapter januaryAdapter;
    YearGridAdapter februaryAdapter;
    YearGridAdapter marchAdapter;
    YearGridAdapter aprilAdapter;
    YearGridAdapter mayAdapter;
    YearGridAdapter juneAdapter;
    YearGridAdapter julyAdapter;
    YearGridAdapter augustAdapter;
    YearGridAdapter septemberAdapter;
    YearGridAdapter octoberAdapter;
    YearGridAdapter novemberAdapter;
    YearGridAdapter decemberAdapter;

    /**
     * Overwrites the twelve existing arrays in place rather than allocating new ones, so adapters
     * built in onCreate still refer to arrays holding the latest values.
     */
    final void computeMonthLayouts() {
        Calendar cal = Calendar.getInstance();
        // Time of day is set to midnight, so adding months later always lands on the 1st of each
        // month.
        cal.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; a January starting on Monday
        // stores 2.
        januaryDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        januaryDays[1] = 31;

        // Adding one month to the 1st keeps the day at 1, so each step reads the first weekday of
        // the next month in turn.
        cal.add(Calendar.MONTH, 1);
        februaryDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        // isLeapYear applies Gregorian rules to the year: divisible by 4, except centuries not
        // divisible by 400. So a century year like 1900 gets 28 days and 2000 gets 29.
        GregorianCalendar gc = new GregorianCalendar(year, Calendar.FEBRUARY, 1);
        if(gc.isLeapYear(year))
            februaryDays[1] = 29;
        else
            februaryDays[1] = 28;

        cal.add(Calendar.MONTH, 1);
        marchDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        marchDays[1] = 31;

        cal.add(Calendar.MONTH, 1);
        aprilDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        aprilDays[1] = 30;

        cal.add(Calendar.MONTH, 1);
        mayDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        mayDays[1] = 31;

        cal.add(Calendar.MONTH, 1);
        juneDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        juneDays[1] = 30;

        cal.add(Calendar.MONTH, 1);
        julyDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        julyDays[1] = 31;

        cal.add(Calendar.MONTH, 1);
        augustDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        augustDays[1] = 31;

        cal.add(Calendar.MONTH, 1);
        septemberDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        septemberDays[1] = 30;

        cal.add(Calendar.MONTH, 1);
        octoberDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        octoberDays[1] = 31;

        cal.add(Calendar.MONTH, 1);
        novemberDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        novemberDays[1] = 30;

        cal.add(Calendar.MONTH, 1);
        decemberDays[0] = cal.get(Calendar.DAY_OF_WEEK);
        decemberDays[1] = 31;
    } // computeMonthLayouts()

    // Redraws all twelve month grids.
    static void invalidateGrids(YearCalendarScreen screen) {
        // A grid whose lookup failed would make these calls throw, so this must only run after
        // onCreate has set all twelve grids.
        screen.januaryGrid.invalidateViews();
        screen.februaryGrid.invalidateViews();
        screen.marchGrid.invalidateViews();
        screen.aprilGrid.invalidateViews();
        screen.mayGrid.invalidateViews();
        screen.juneGrid.invalidateViews();
        screen.julyGrid.invalidateViews();
        screen.augustGrid.invalidateViews();
        screen.septemberGrid.invalidateViews();
        screen.octoberGrid.invalidateViews();
        screen.novemberGrid.invalidateViews();
        screen.decemberGrid.invalidateViews();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Calendar cal = Calendar.getInstance();

        // The layout follows the locale's first day of the week, so the headers and the adapters'
        // offsets agree for Sunday-first and Monday-first locales.
        if (cal.getFirstDayOfWeek() == Calendar.SUNDAY) {
            setContentView(R.layout.year_calendar_sun);
        } else {
            setContentView(R.layout.year_calendar);
        }

        // An absent "year" extra falls back to the current calendar year.
        year = getIntent().getIntExtra("year",cal.get(Calendar.YEAR));
        TextView yeartxt = (TextView)findViewById(R.id.yearYear);
        // Concatenating with an empty string converts the int to text; setText with a bare int
        // would be read as a resource id.
        yeartxt.setText(""+year);

        januaryGrid = (GridView)findViewById(R.id.yearGrid01);
        februaryGrid = (GridView)findViewById(R.id.yearGrid02);
        marchGrid = (GridView)findViewById(R.id.yearGrid03);
        aprilGrid = (GridView)findViewById(R.id.yearGrid04);
        mayGrid = (GridView)findViewById(R.id.yearGrid05);
        juneGrid = (GridView)findViewById(R.id.yearGrid06);
        julyGrid = (GridView)findViewById(R.id.yearGrid07);
        augustGrid = (GridView)findViewById(R.id.yearGrid08);
        septemberGrid = (GridView)findViewById(R.id.yearGrid09);
        octoberGrid = (GridView)findViewById(R.id.yearGrid10);
        novemberGrid = (GridView)findViewById(R.id.yearGrid11);
        decemberGrid = (GridView)findViewById(R.id.yearGrid12);

        // Must run after the year is known and before the adapters are created, or the grids would
        // start from zero-filled arrays.
        computeMonthLayouts();

        // Each adapter is given its own month's array, so January's grid reads only januaryDays.
        januaryAdapter = new YearGridAdapter(getLayoutInflater(),januaryDays);
        januaryGrid.setAdapter(januaryAdapter);

        februaryAdapter = new YearGridAdapter(getLayoutInflater(),februaryDays);
        februaryGrid.setAdapter(februaryAdapter);

        marchAdapter = new YearGridAdapter(getLayoutInflater(),marchDays);
        marchGrid.setAdapter(marchAdapter);

        aprilAdapter = new YearGridAdapter(getLayoutInflater(),aprilDays);
        aprilGrid.setAdapter(aprilAdapter);

        mayAdapter = new YearGridAdapter(getLayoutInflater(),mayDays);
        mayGrid.setAdapter(mayAdapter);

        juneAdapter = new YearGridAdapter(getLayoutInflater(),juneDays);
        juneGrid.setAdapter(juneAdapter);

        julyAdapter = new YearGridAdapter(getLayoutInflater(),julyDays);
        julyGrid.setAdapter(julyAdapter);

        augustAdapter = new YearGridAdapter(getLayoutInflater(),augustDays);
        augustGrid.setAdapter(augustAdapter);

        septemberAdapter = new YearGridAdapter(getLayoutInflater(),septemberDays);
        septemberGrid.setAdapter(septemberAdapter);

        octoberAdapter = new YearGridAdapter(getLayoutInflater(),octoberDays);
        octoberGrid.setAdapter(octoberAdapter);

        novemberAdapter = new YearGridAdapter(getLayoutInflater(),novemberDays);
        novemberGrid.setAdapter(novemberAdapter);

        decemberAdapter = new YearGridAdapter(getLayoutInflater(),decemberDays);
        decemberGrid.setAdapter(decemberAdapter);

        // One listener serves both buttons and receives this activity, so it can change year and
        // redraw.
        YearClickListener ccl = new YearClickListener(this);
        findViewById(R.id.yearPrev).setOnClickListener(ccl);
        findViewById(R.id.yearNext).setOnClickListener(ccl);
    } // onCreate()

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop closes the screen whenever it is hidden, so coming back to the app
        // never brings it back.
        finish();
    }

}
