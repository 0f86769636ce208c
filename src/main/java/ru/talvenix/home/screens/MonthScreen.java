/*
 * Shows one month as a fixed grid of 42 day cells, with navigation and day cells all wired to one
 * shared click listener. onCreate picks a Sunday-first or Monday-first layout from the locale's
 * first day of week and takes the month from the "begin" extra or the current time. It then calls
 * updateCalendar and starts EventDaysTask with the start of that month. updateCalendar works out
 * the month's length and where its 1st falls in the grid, then rewrites every cell. showDayEvents
 * maps a clicked cell back to a day through the same offset, and showMonthChooser opens a
 * month-picking dialog that onStop dismisses.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MonthScreen extends Activity
{
  Context context = this;
  /**
   * Local midnight of the 1st of the shown month, in milliseconds; recomputed by each
   * updateCalendar call and passed to EventDaysTask from onCreate.
   */
  long monthStartMillis;
  /**
   * Year of the shown month; updateCalendar reads it together with month, so both must be set
   * before it is called.
   */
  int year;
  /**
   * month is 0-based as in Calendar.MONTH (0 is the first month); firstDayOffset is the number of
   * grid cells before the 1st, from 0 to 6; daysInMonth is 28 to 31; all three are written by
   * updateCalendar and read by showDayEvents.
   */
  int month, firstDayOffset, daysInMonth;
  /**
   * The list, its adapter and the dialog are created only by showMonthChooser, so they stay null
   * until the chooser has been opened once.
   */
  ListView monthList;
  MonthsAdapter monthAdapter;
  Dialog monthDialog;
  
  /**
   * Builds the screen, registers the same listener on every control and all 42 cells, and shows
   * the month given by the intent or the current one.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    // Uses the default locale and time zone; updateCalendar makes the same first-day-of-week check
    // on its own instance, so the layout chosen here and the offsets computed there follow the
    // same week start.
    Calendar nowCalendar = Calendar.getInstance();
    if (nowCalendar.getFirstDayOfWeek()==Calendar.SUNDAY)
    {
      setContentView(R.layout.month_sun);
    }
    else
    {
      setContentView(R.layout.month);
    }
    // One listener serves every control and cell below, so it must tell them apart by view id; any
    // cell id missing here would never react to clicks.
    MonthClickListener monthClickListener = new MonthClickListener(this);
    findViewById(R.id.monthPrev).setOnClickListener(monthClickListener);
    findViewById(R.id.monthNext).setOnClickListener(monthClickListener);
    findViewById(R.id.monthMonth).setOnClickListener(monthClickListener);
    findViewById(R.id.monthEvents).setOnClickListener(monthClickListener);
    findViewById(R.id.monthYear).setOnClickListener(monthClickListener);
    findViewById(R.id.monthAdd).setOnClickListener(monthClickListener);
    findViewById(R.id.monthCalendar).setOnClickListener(monthClickListener);
    findViewById(R.id.monthTransparent).setOnClickListener(monthClickListener);
    findViewById(R.id.monthDay01).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay02).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay03).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay04).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay05).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay06).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay07).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay08).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay09).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay10).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay11).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay12).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay13).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay14).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay15).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay16).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay17).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay18).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay19).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay20).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay21).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay22).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay23).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay24).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay25).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay26).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay27).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay28).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay29).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay30).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay31).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay32).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay33).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay34).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay35).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay36).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay37).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay38).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay39).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay40).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay41).setOnClickListener(monthClickListener); 
    findViewById(R.id.monthDay42).setOnClickListener(monthClickListener); 
    
    Intent intent = getIntent();
    // An absent extra reads as 0, so only a nonzero value moves the calendar; a time of exactly 0
    // is treated the same as no extra.
    long targetTime = intent.getLongExtra("begin", 0);
    if (targetTime!=0)
    {
      nowCalendar.setTimeInMillis(targetTime);
    }
    // Only month and year are kept; the day and time of the chosen instant are dropped because
    // updateCalendar always starts from the 1st.
    month = nowCalendar.get(Calendar.MONTH);
    year = nowCalendar.get(Calendar.YEAR);
    // Must run before the task starts, since it is what sets monthStartMillis; without it the task
    // would receive 0.
    updateCalendar();
    EventDaysTask myTask = new EventDaysTask(this);
    myTask.execute(monthStartMillis);
  }
  
  /**
   * Writes the year, the month texts and all 42 cells for the current year and month fields, and
   * sets daysInMonth, monthStartMillis and firstDayOffset as it goes.
   */
  final void updateCalendar()
  {
    Calendar nowCalendar = Calendar.getInstance();
    String yearString = ""+year;
    TextView yearText = (TextView)findViewById(R.id.monthYearText);
    yearText.setText(yearString);
    String monthName; 
    String monthText;
    // Cases 0 to 10 name each month explicitly; default covers 11 and any other value, which would
    // be shown as the last month with 31 days.
    switch (month)
    {
    case 0: 
      monthName = this.getResources().getString(R.string.month_name_01);
      monthText = this.getResources().getString(R.string.month_01);
      daysInMonth = 31;
      break;
    case 1:
      monthName = this.getResources().getString(R.string.month_name_02);
      monthText = this.getResources().getString(R.string.month_02);
      // The length depends only on the year passed to isLeapYear, not on the date this calendar is
      // built with; a year divisible by 4 but not by 100, or divisible by 400, gives 29, otherwise
      // 28.
      GregorianCalendar gc = new GregorianCalendar(nowCalendar.get(Calendar.YEAR), month, 1);
      if (gc.isLeapYear(year))
      {
        daysInMonth = 29;
      }
      else
      {
        daysInMonth = 28;
      }
      break;
    case 2:
      monthName = this.getResources().getString(R.string.month_name_03);
      monthText = this.getResources().getString(R.string.month_03);
      daysInMonth = 31;
      break;
    case 3:
      monthName = this.getResources().getString(R.string.month_name_04);
      monthText = this.getResources().getString(R.string.month_04);
      daysInMonth = 30;
      break;
    case 4:
      monthName = this.getResources().getString(R.string.month_name_05);
      monthText = this.getResources().getString(R.string.month_05);
      daysInMonth = 31;
      break;
    case 5:
      monthName = this.getResources().getString(R.string.month_name_06);
      monthText = this.getResources().getString(R.string.month_06);
      daysInMonth = 30;
      break;
    case 6:
      monthName = this.getResources().getString(R.string.month_name_07);
      monthText = this.getResources().getString(R.string.month_07);
      daysInMonth = 31;
      break;
    case 7:
      monthName = this.getResources().getString(R.string.month_name_08);
      monthText = this.getResources().getString(R.string.month_08);
      daysInMonth = 31;
      break;
    case 8:
      monthName = this.getResources().getString(R.string.month_name_09);
      monthText = this.getResources().getString(R.string.month_09);
      daysInMonth = 30;
      break;
    case 9:
      monthName = this.getResources().getString(R.string.month_name_10);
      monthText = this.getResources().getString(R.string.month_10);
      daysInMonth = 31;
      break;
    case 10:
      monthName = this.getResources().getString(R.string.month_name_11);
      monthText = this.getResources().getString(R.string.month_11);
      daysInMonth = 30;
      break;
    default:
      monthName = this.getResources().getString(R.string.month_name_12);
      monthText = this.getResources().getString(R.string.month_12);
      daysInMonth = 31;
      break;
    }
    TextView monthTextView = (TextView)findViewById(R.id.monthMonth);
    monthTextView.setText(monthName);
    TextView monthEvents = (TextView)findViewById(R.id.monthEventsText);
    monthEvents.setText(monthText);
    // Clearing every time field down to milliseconds makes monthStartMillis exactly midnight of
    // the 1st in the local zone, not the current time of day on that date.
    nowCalendar.set(Calendar.YEAR, year);
    nowCalendar.set(Calendar.MONTH, month);
    nowCalendar.set(Calendar.DAY_OF_MONTH, 1);
    nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
    nowCalendar.set(Calendar.MINUTE, 0);
    nowCalendar.set(Calendar.SECOND, 0);
    nowCalendar.set(Calendar.MILLISECOND, 0);
    monthStartMillis = nowCalendar.getTimeInMillis();
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, with Monday as 2 (the default case in
    // both switches).
    int firstDay = nowCalendar.get(Calendar.DAY_OF_WEEK);
    // Sunday-first grids use offset = day - 1; Monday-first grids use day - 2, with Sunday
    // wrapping to 6. For a month whose 1st is a Wednesday (4), the offset is 3 in a Sunday-first
    // grid and 2 in a Monday-first grid.
    if (nowCalendar.getFirstDayOfWeek()==Calendar.SUNDAY)
    {
      switch (firstDay)
      {
      case 1:
        firstDayOffset = 0;
        break;
      case 3:
        firstDayOffset = 2;
        break;
      case 4:
        firstDayOffset = 3;
        break;
      case 5:
        firstDayOffset = 4;
        break;
      case 6:
        firstDayOffset = 5;
        break;
      case 7:
        firstDayOffset = 6;
        break;
      default:
        firstDayOffset = 1;
      }
    }
    else
    {
      switch (firstDay)
      {
      case 1:
        firstDayOffset = 6;
        break;
      case 3:
        firstDayOffset = 1;
        break;
      case 4:
        firstDayOffset = 2;
        break;
      case 5:
        firstDayOffset = 3;
        break;
      case 6:
        firstDayOffset = 4;
        break;
      case 7:
        firstDayOffset = 5;
        break;
      default:
        firstDayOffset = 0;
      }
    }
    TextView daysField;
    int dayOfMonth=1, i, dayUsed;
    // Leading cells show the closing days of the previous month, starting from the first day of
    // the week that contains the 1st.
    if (firstDayOffset>0)
    {
      // A clone is moved so nowCalendar keeps pointing at the 1st for the later DAY_OF_WEEK read
      // and for reference; setting DAY_OF_WEEK moves within the same week. Example: a Monday-first
      // grid, a 1st on Wednesday and a 31-day previous month give 30, so cells 1 and 2 show 30 and
      // 31.
      Calendar firstWeekCalendar = (Calendar)nowCalendar.clone();
      if  (firstWeekCalendar.getFirstDayOfWeek()==Calendar.SUNDAY)
      {
        firstWeekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
      }
      else
      {
        firstWeekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
      }
      dayOfMonth = firstWeekCalendar.get(Calendar.DAY_OF_MONTH);
      dayUsed = 1;
      for (i=0; i<firstDayOffset; i++, dayUsed++, dayOfMonth++)
      {
        // Only cells 1 to 6 can be leading cells because the offset never exceeds 6; after the
        // loop dayUsed is offset + 1, the cell for the 1st.
        switch (dayUsed)
        {
        case 1:
          daysField = (TextView)findViewById(R.id.monthDay01);
          break;
        case 2:
          daysField = (TextView)findViewById(R.id.monthDay02);
          break;
        case 3:
          daysField = (TextView)findViewById(R.id.monthDay03);
          break;
        case 4:
          daysField = (TextView)findViewById(R.id.monthDay04);
          break;
        case 5:
          daysField = (TextView)findViewById(R.id.monthDay05);
          break;
        default:
          daysField = (TextView)findViewById(R.id.monthDay06);
          break;
        }
        daysField.setText (""+dayOfMonth);
        daysField.setTextColor(0xFF808080);
      }
    }
    else
    {
      // With no leading cells the 1st goes into the first cell.
      dayUsed = 1;
      dayOfMonth=1;
    }
    // The label is i + 1 rather than dayOfMonth, because after the leading loop dayOfMonth still
    // counts on from the previous month (for example 32).
    for (i=0; i<daysInMonth; i++, dayUsed++, dayOfMonth++)
    {
      // The highest cell reached here is 6 + 31 = 37, so every cell actually used has its own
      // case.
      switch (dayUsed)
      {
      case 1:
        daysField =(TextView)findViewById(R.id.monthDay01);
        break;
      case 2:
        daysField =(TextView)findViewById(R.id.monthDay02);
        break;
      case 3:
        daysField  =(TextView)findViewById(R.id.monthDay03);
        break;
      case 4:
        daysField=(TextView)findViewById(R.id.monthDay04);
        break;
      case 5:
        daysField=(TextView)findViewById(R.id.monthDay05);
        break;
      case 6:
        daysField=(TextView)findViewById(R.id.monthDay06);
        break;
      case 7:
        daysField=(TextView)findViewById(R.id.monthDay07);
        break;
      case 8:
        daysField=(TextView)findViewById(R.id.monthDay08);
        break;
      case 9:
        daysField=(TextView)findViewById(R.id.monthDay09);
        break;
      case 10:
        daysField=(TextView)findViewById(R.id.monthDay10);
        break;
      case 11:
        daysField=(TextView)findViewById(R.id.monthDay11);
        break;
      case 12:
        daysField=(TextView)findViewById(R.id.monthDay12);
        break;
      case 13:
        daysField=(TextView)findViewById(R.id.monthDay13);
        break;
      case 14:
        daysField=(TextView)findViewById(R.id.monthDay14);
        break;
      case 15:
        daysField=(TextView)findViewById(R.id.monthDay15);
        break;
      case 16:
        daysField=(TextView)findViewById(R.id.monthDay16);
        break;
      case 17:
        daysField=(TextView)findViewById(R.id.monthDay17);
        break;
      case 18:
        daysField=(TextView)findViewById(R.id.monthDay18);
        break;
      case 19:
        daysField=(TextView)findViewById(R.id.monthDay19);
        break;
      case 20:
        daysField=(TextView)findViewById(R.id.monthDay20);
        break;
      case 21:
        daysField=(TextView)findViewById(R.id.monthDay21);
        break;
      case 22:
        daysField=(TextView)findViewById(R.id.monthDay22);
        break;
      case 23:
        daysField=(TextView)findViewById(R.id.monthDay23);
        break;
      case 24:
        daysField=(TextView)findViewById(R.id.monthDay24);
        break;
      case 25:
        daysField=(TextView)findViewById(R.id.monthDay25);
        break;
      case 26:
        daysField=(TextView)findViewById(R.id.monthDay26);
        break;
      case 27:
        daysField=(TextView)findViewById(R.id.monthDay27);
        break;
      case 28:
        daysField=(TextView)findViewById(R.id.monthDay28);
        break;
      case 29:
        daysField=(TextView)findViewById(R.id.monthDay29);
        break;
      case 30:
        daysField=(TextView)findViewById(R.id.monthDay30);
        break;
      case 31:
        daysField=(TextView)findViewById(R.id.monthDay31);
        break;
      case 32:
        daysField=(TextView)findViewById(R.id.monthDay32);
        break;
      case 33:
        daysField=(TextView)findViewById(R.id.monthDay33);
        break;
      case 34:
        daysField=(TextView)findViewById(R.id.monthDay34);
        break;
      case 35:
        daysField=(TextView)findViewById(R.id.monthDay35);
        break;
      case 36:
        daysField=(TextView)findViewById(R.id.monthDay36);
        break;
      case 37:
        daysField=(TextView)findViewById(R.id.monthDay37);
        break;
      case 38:
        daysField=(TextView)findViewById(R.id.monthDay38);
        break;
      case 39:
        daysField=(TextView)findViewById(R.id.monthDay39);
        break;
      case 40:
        daysField=(TextView)findViewById(R.id.monthDay40);
        break;
      default:
        daysField=(TextView)findViewById(R.id.monthDay41);
      }
      daysField.setText (""+(i+1));
      daysField.setTextColor(0xFFFFFFFF);
    }
    // Trailing cells are numbered from 1 again, as the first days of the next month.
    dayOfMonth=1;
    // Runs up to cell 42 so every cell is rewritten on each call; none keeps a label from the
    // month shown before.
    for (; dayUsed<43; dayUsed++, dayOfMonth++)
    {
      // The first trailing cell is at least 29, because at least 28 cells (a 28-day month with
      // offset 0) come before it, so lower cases are not needed.
      switch (dayUsed)
      {
      case 29:
        daysField=(TextView)findViewById(R.id.monthDay29);
        break;
      case 30:
        daysField=(TextView)findViewById(R.id.monthDay30);
        break;
      case 31:
        daysField=(TextView)findViewById(R.id.monthDay31);
        break;
      case 32:
        daysField=(TextView)findViewById(R.id.monthDay32);
        break;
      case 33:
        daysField=(TextView)findViewById(R.id.monthDay33);
        break;
      case 34:
        daysField=(TextView)findViewById(R.id.monthDay34);
        break;
      case 35:
        daysField=(TextView)findViewById(R.id.monthDay35);
        break;
      case 36:
        daysField=(TextView)findViewById(R.id.monthDay36);
        break;
      case 37:
        daysField=(TextView)findViewById(R.id.monthDay37);
        break;
      case 38:
        daysField=(TextView)findViewById(R.id.monthDay38);
        break;
      case 39:
        daysField=(TextView)findViewById(R.id.monthDay39);
        break;
      case 40:
        daysField=(TextView)findViewById(R.id.monthDay40);
        break;
      case 41:
        daysField=(TextView)findViewById(R.id.monthDay41);
        break;
      default:
        daysField=(TextView)findViewById(R.id.monthDay42);
        break;
      }
      daysField.setText (""+dayOfMonth);
      daysField.setTextColor(0xFF808080);
    }
  }
  
  // Opens the events of the day shown in the clicked cell, if it belongs to the current month
  static void showDayEvents(MonthScreen screen, int viewId)
  {
    // Cell numbers run from 1 to 42 in grid order, matching the dayUsed numbering that
    // updateCalendar used to fill them; any other view id leaves the method without effect.
    int cellNumber;
    switch (viewId)
    {
    case R.id.monthDay01:
      cellNumber = 1;
      break;
    case R.id.monthDay02:
      cellNumber = 2;
      break;
    case R.id.monthDay03:
      cellNumber = 3;
      break;
    case R.id.monthDay04:
      cellNumber = 4;
      break;
    case R.id.monthDay05:
      cellNumber = 5;
      break;
    case R.id.monthDay06:
      cellNumber = 6;
      break;
    case R.id.monthDay07:
      cellNumber = 7;
      break;
    case R.id.monthDay08:
      cellNumber = 8;
      break;
    case R.id.monthDay09:
      cellNumber = 9;
      break;
    case R.id.monthDay10:
      cellNumber = 10;
      break;
    case R.id.monthDay11:
      cellNumber = 11;
      break;
    case R.id.monthDay12:
      cellNumber = 12;
      break;
    case R.id.monthDay13:
      cellNumber = 13;
      break;
    case R.id.monthDay14:
      cellNumber = 14;
      break;
    case R.id.monthDay15:
      cellNumber = 15;
      break;
    case R.id.monthDay16:
      cellNumber = 16;
      break;
    case R.id.monthDay17:
      cellNumber = 17;
      break;
    case R.id.monthDay18:
      cellNumber = 18;
      break;
    case R.id.monthDay19:
      cellNumber = 19;
      break;
    case R.id.monthDay20:
      cellNumber = 20;
      break;
    case R.id.monthDay21:
      cellNumber = 21;
      break;
    case R.id.monthDay22:
      cellNumber = 22;
      break;
    case R.id.monthDay23:
      cellNumber = 23;
      break;
    case R.id.monthDay24:
      cellNumber = 24;
      break;
    case R.id.monthDay25:
      cellNumber = 25;
      break;
    case R.id.monthDay26:
      cellNumber = 26;
      break;
    case R.id.monthDay27:
      cellNumber = 27;
      break;
    case R.id.monthDay28:
      cellNumber = 28;
      break;
    case R.id.monthDay29:
      cellNumber = 29;
      break;
    case R.id.monthDay30:
      cellNumber = 30;
      break;
    case R.id.monthDay31:
      cellNumber = 31;
      break;
    case R.id.monthDay32:
      cellNumber = 32;
      break;
    case R.id.monthDay33:
      cellNumber = 33;
      break;
    case R.id.monthDay34:
      cellNumber = 34;
      break;
    case R.id.monthDay35:
      cellNumber = 35;
      break;
    case R.id.monthDay36:
      cellNumber = 36;
      break;
    case R.id.monthDay37:
      cellNumber = 37;
      break;
    case R.id.monthDay38:
      cellNumber = 38;
      break;
    case R.id.monthDay39:
      cellNumber = 39;
      break;
    case R.id.monthDay40:
      cellNumber = 40;
      break;
    case R.id.monthDay41:
      cellNumber = 41;
      break;
    case R.id.monthDay42:
      cellNumber = 42;
      break;
    default:
      return;
    }
    // Cells up to firstDayOffset hold previous-month days and are ignored.
    if (cellNumber > screen.firstDayOffset)
    {
      // Example: with offset 2 and 30 days, cell 3 gives day 1, cell 32 gives day 30, and cell 33
      // gives 31, which fails the next check, so next-month cells are ignored too.
      int day = cellNumber - screen.firstDayOffset;
      if (day <= screen.daysInMonth)
      {
        // The extras carry year, the 0-based month and the 1-based day, so the receiving screen
        // must read month in Calendar.MONTH form.
        Intent intent = new Intent(screen.getBaseContext(), TodayEventsScreen.class);
        intent.putExtra("year", screen.year);
        intent.putExtra("month", screen.month);
        intent.putExtra("day", day);
        screen.startActivity(intent);
      }
    }
  }
  
  // Shows a dialog with the list of months to choose from
  static void showMonthChooser(MonthScreen screen)
  {
    // A new dialog, adapter and list are built on each call, and the fields point to the latest
    // ones; onStop can only dismiss the one stored here.
    screen.monthDialog = new Dialog(screen);
    screen.monthDialog.setTitle(screen.getResources().getString(R.string.choose_month));
    // The month list reuses the timezone_edit layout and its timezoneList view rather than a
    // layout of its own.
    LinearLayout layout = (LinearLayout)screen.getLayoutInflater().inflate(R.layout.timezone_edit, null);
    screen.monthAdapter = new MonthsAdapter(screen.getLayoutInflater());
    screen.monthList = (ListView)layout.findViewById(R.id.timezoneList);
    screen.monthList.setAdapter(screen.monthAdapter);
    screen.monthDialog.setContentView(layout);
    // The item listener receives the screen, so it can reach the screen's fields, including the
    // dialog stored above.
    MonthPickerItemListener monthItemClickListener = new MonthPickerItemListener(screen);
    screen.monthList.setOnItemClickListener(monthItemClickListener);
    screen.monthDialog.show();
  }
  
  /**
   * The null check covers a screen whose chooser was never opened; dismissing a dialog that is
   * still showing before finishing stops it from outliving its activity's window.
   */
  @Override
  protected void onStop()
  {
    super.onStop();
    // Finishing on stop means this screen does not stay behind other activities. Going back from
    // TodayEventsScreen therefore skips it, and opening it again rebuilds it from its intent.
    if (monthDialog != null && monthDialog.isShowing())
      monthDialog.dismiss();
    this.finish();
  }
}
