/*
 * Lays out one month as a fixed 49-cell grid: a weekday header row followed by 42 day cells padded
 * with days from the previous and next months. rebuildCells builds the cell strings and the
 * leadingDays, trailingDays and cellCount counters. getView then uses those counters to place each
 * position in the previous, current or next month, and colors it by colorScheme. The cell matching
 * "today" is highlighted. setDate moves the grid to a new month and must reset the counters before
 * rebuilding.
 */
package ru.talvenix.home.screens;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class MonthAdapter extends BaseAdapter {
    MonthAdapter(LayoutInflater inflater, int month, int year, int colorScheme) {
        // February is stored as 28 days; daysInMonth adds the leap day.
        this.daysPerMonth = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        this.colorScheme = 0;
        this.inflater = inflater;
        this.month = month;
        this.year = year;
        this.colorScheme = colorScheme;
        // The month is 0-based, as GregorianCalendar expects, so 0 is January and 11 is December.
        this.monthCalendar = new GregorianCalendar(this.year, this.month, 1);
        // This starts as the real current date, and its first weekday drives the column order.
        this.today = Calendar.getInstance();
        rebuildCells();
    }

    // Fills 49 cells: a row of weekday headers followed by six weeks,
    // padded with days of the previous and next month.
    private void rebuildCells() {
        if (this.cells == null) {
            this.cells = new ArrayList();
        } else {
            this.cells.clear();
        }
        // Seven empty placeholders fill header positions 0 to 6. getView draws weekday names there
        // and never reads these strings.
        for (int i = 0; i < 7; i++) {
            this.cells.add("");
            // cellCount only grows here, which is why setDate zeroes it before each rebuild.
            this.cellCount += 1;
        }
        // DAY_OF_WEEK runs from 1 for Sunday through 7 for Saturday.
        int firstDay = this.monthCalendar.get(Calendar.DAY_OF_WEEK);
        int firstCell = 0;
        // Column of the first day of the month, depending on the locale's first weekday
        switch (this.today.getFirstDayOfWeek()) {
            // In Sunday-first locales Sunday sits in column 0, so firstCell equals firstDay minus
            // 1. For example, a month starting on Wednesday (4) gets firstCell 3.
            case 1:
                switch (firstDay) {
                    case 1:
                        firstCell = 0;
                        break;
                    case 2:
                        firstCell = 1;
                        break;
                    case 3:
                        firstCell = 2;
                        break;
                    case 4:
                        firstCell = 3;
                        break;
                    case 5:
                        firstCell = 4;
                        break;
                    case 6:
                        firstCell = 5;
                        break;
                    case 7:
                        firstCell = 6;
                        break;
                }
                break;
            // Any other first weekday is laid out Monday-first: Monday goes to column 0 and Sunday
            // to column 6. A Wednesday start then gets firstCell 2.
            default:
                switch (firstDay) {
                    case 1:
                        firstCell = 6;
                        break;
                    case 2:
                        firstCell = 0;
                        break;
                    case 3:
                        firstCell = 1;
                        break;
                    case 4:
                        firstCell = 2;
                        break;
                    case 5:
                        firstCell = 3;
                        break;
                    case 6:
                        firstCell = 4;
                        break;
                    case 7:
                        firstCell = 5;
                        break;
                }
        }
        // The leading cells show the last firstCell days of the previous month, and January wraps
        // to December. For example, with firstCell 3 before March in a non-leap year, the start is
        // 28 - 3 + 1 = 26, giving cells 26, 27 and 28.
        int prevMonthStart = this.month == 0 ? daysInMonth(11) - firstCell + 1 : daysInMonth(this.month - 1) - firstCell + 1;
        for (int i = 0; i < firstCell; i++) {
            this.cells.add(String.valueOf(prevMonthStart + i));
            this.leadingDays += 1;
            this.cellCount += 1;
        }
        int days = daysInMonth(this.month);
        for (int i = 1; i <= days; i++) {
            this.cells.add(String.valueOf(i));
            this.cellCount += 1;
        }
        // Trailing cells count up from 1 until there are 49, which is always at least 5 of them.
        // The loop leaves trailingDays one past the last number added, so after adding 1 to 5 it
        // holds 6.
        for (this.trailingDays = 1; this.cellCount < 49; this.trailingDays += 1) {
            this.cells.add(String.valueOf(this.trailingDays));
            this.cellCount += 1;
        }
    }

    /**
     * Index 1 is February. Only February gains a day, and only when isLeapYear is true for
     * this.year.
     */
    private int daysInMonth(int month) {
        int ret = this.daysPerMonth[month];
        if (month != 1 || !this.monthCalendar.isLeapYear(this.year)) {
            return ret;
        }
        return ret + 1;
    }

    /**
     * This only stores the scheme. Cells already drawn keep their old colors until getView runs
     * again.
     */
    public final void setColor(int sch) {
        this.colorScheme = sch;
    }

    /**
     * This moves both the grid and "today" to the given date, so the highlighted cell becomes that
     * day rather than the real current date. rebuildCells only adds to the three counters, so they
     * must be zeroed first.
     */
    public final void setDate(int month, int year, int day) {
        this.month = month;
        this.year = year;
        this.monthCalendar.set(this.year, this.month, 1);
        this.today.set(year, month, day);
        this.leadingDays = 0;
        this.trailingDays = 0;
        this.cellCount = 0;
        rebuildCells();
    }

    @Override
    public final int getCount() {
        // The grid is always 7 header cells plus 42 day cells.
        return 49;
    }

    @Override
    public final Object getItem(int position) {
        // There is no item object; cell text is read from cells inside getView.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        TextView day;
        if (view == null) {
            view = this.inflater.inflate(R.layout.month_item, parent, false);
        }
        day = (TextView) view.findViewById(R.id.textMonthDay);
        // Unknown schemes fall back to the same header color as scheme 0.
        if (position < 7) {
            switch (this.colorScheme) {
                case 0:
                    day.setTextColor(-6250336);
                    break;
                case 1:
                    day.setTextColor(-6262784);
                    break;
                case 2:
                    day.setTextColor(-11493376);
                    break;
                case 3:
                    day.setTextColor(-6250496);
                    break;
                case 4:
                    day.setTextColor(-16736176);
                    break;
                case 5:
                    day.setTextColor(-16736256);
                    break;
                case 6:
                    day.setTextColor(-16748384);
                    break;
                case 7:
                    day.setTextColor(-6250496);
                    break;
                default:
                    day.setTextColor(-6250336);
                    break;
            }
            // Header labels follow the same column order as rebuildCells. With Sunday first,
            // column 0 shows weekday_7; otherwise weekday_1 to weekday_7 fill columns 0 to 6.
            switch (this.today.getFirstDayOfWeek()) {
                case 1:
                    switch (position) {
                        case 0:
                            day.setText(R.string.weekday_7);
                            break;
                        case 1:
                            day.setText(R.string.weekday_1);
                            break;
                        case 2:
                            day.setText(R.string.weekday_2);
                            break;
                        case 3:
                            day.setText(R.string.weekday_3);
                            break;
                        case 4:
                            day.setText(R.string.weekday_4);
                            break;
                        case 5:
                            day.setText(R.string.weekday_5);
                            break;
                        case 6:
                            day.setText(R.string.weekday_6);
                            break;
                    }
                    break;
                default:
                    switch (position) {
                        case 0:
                            day.setText(R.string.weekday_1);
                            break;
                        case 1:
                            day.setText(R.string.weekday_2);
                            break;
                        case 2:
                            day.setText(R.string.weekday_3);
                            break;
                        case 3:
                            day.setText(R.string.weekday_4);
                            break;
                        case 4:
                            day.setText(R.string.weekday_5);
                            break;
                        case 5:
                            day.setText(R.string.weekday_6);
                            break;
                        case 6:
                            day.setText(R.string.weekday_7);
                            break;
                    }
                    break;
            }
        }
        // date holds day, month and year of the cell
        int[] date = new int[3];
        // Positions 7 to leadingDays + 6 hold the previous month, positions up to cellCount -
        // trailingDays hold the current month, and the rest hold the next month. For example, with
        // 3 leading days and trailingDays 6, the ranges are 7–9, 10–43 and 44–48.
        if (position <= 6) {
            date = null;
        } else if (position <= this.leadingDays + 6) {
            date[0] = Integer.parseInt((String) this.cells.get(position));
            if (this.month == 0) {
                date[1] = 11;
                date[2] = this.year - 1;
            } else {
                date[1] = this.month - 1;
                date[2] = this.year;
            }
        } else if (position <= this.cellCount - this.trailingDays) {
            // The current month's day is derived from the position instead of being parsed:
            // position 10 with leadingDays 3 gives 10 - 9 = 1.
            date[0] = position - (this.leadingDays + 6);
            date[1] = this.month;
            date[2] = this.year;
        } else {
            date[0] = Integer.parseInt((String) this.cells.get(position));
            if (this.month == 11) {
                date[1] = 0;
                date[2] = this.year + 1;
            } else {
                date[1] = this.month + 1;
                date[2] = this.year;
            }
        }
        // Header positions have a null date and skip all day styling.
        if (date != null) {
            // Days from adjacent months get a scheme-specific color and a transparent background.
            if (date[1] != this.month) {
                day.setText((CharSequence) this.cells.get(position));
                switch (this.colorScheme) {
                    case 1:
                        day.setTextColor(-8388608);
                        break;
                    case 2:
                        day.setTextColor(-8355840);
                        break;
                    case 3:
                        day.setTextColor(-16744448);
                        break;
                    case 4:
                        day.setTextColor(-16744320);
                        break;
                    case 5:
                        day.setTextColor(-16760704);
                        break;
                    case 6:
                        day.setTextColor(-8388480);
                        break;
                    case 7:
                        day.setTextColor(-8372224);
                        break;
                    default:
                        day.setTextColor(-10461088);
                        break;
                }
                view.setBackgroundColor(0);
            } else {
                boolean isToday = true;
                // Only a full match of month, year and day counts as today.
                if (!(this.today.get(Calendar.MONTH) == date[1] && this.today.get(Calendar.YEAR) == date[2])) {
                    isToday = false;
                } else if (this.today.get(Calendar.DAY_OF_MONTH) != date[0]) {
                    isToday = false;
                }
                // Both branches set the background because a recycled view may come from the
                // highlighted cell.
                if (isToday) {
                    day.setText((CharSequence) this.cells.get(position));
                    day.setTextColor(-15724528);
                    view.setBackgroundColor(-986896);
                } else {
                    day.setText((CharSequence) this.cells.get(position));
                    day.setTextColor(Color.WHITE);
                    view.setBackgroundColor(0);
                }
            }
        }
        return view;
    }

    /**
     * Holds 49 strings: seven empty headers followed by day numbers as text.
     */
    private List<String> cells;
    /**
     * Counts the cells added by rebuildCells and reaches 49 after every build.
     */
    private int cellCount;
    private int year;
    private int month;
    private int[] daysPerMonth;
    private GregorianCalendar monthCalendar;
    /**
     * The number of previous-month days shown, from 0 to 6.
     */
    private int leadingDays;
    /**
     * One past the last next-month number added, used to find where the current month ends.
     */
    private int trailingDays;
    private Calendar today;
    /**
     * The expected values are 0 to 7; anything else uses the default colors.
     */
    private int colorScheme;
    LayoutInflater inflater;
}
