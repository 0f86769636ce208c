/*
 * Supplies the twelve localized month names as list rows. Positions 0 to 11 are the same range
 * that MonthPickerItemListener turns into screen.month. There is no backing list: the count is
 * fixed, the item and id are the position itself, and each row's text is picked from string
 * resources by position.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class MonthsAdapter extends BaseAdapter
{
    LayoutInflater inflater;

    MonthsAdapter(LayoutInflater inflaterPrm)
    {
        inflater = inflaterPrm;
    }

    @Override
    public final int getCount()
    {
        // The count is fixed at twelve rows, whatever the data.
        return 12;
    }

    @Override
    public final Object getItem(int position)
    {
        // The item is the boxed position, not a name, so callers get an Integer.
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        View day = view;
        // A recycled view is reused, and months_item is inflated only when none is passed in. A
        // recycled view must also contain monthsItemText.
        if (day==null) day = inflater.inflate(R.layout.months_item, parent, false);
        TextView text = (TextView) day.findViewById(R.id.monthsItemText);
        // Positions 0 to 10 map to month_name_01 through month_name_11. The default branch covers
        // position 11, giving month_name_12, and would also catch any other value.
        switch (position)
        {
            case 0:
                text.setText(day.getResources().getString(R.string.month_name_01));
                break;
            case 1:
                text.setText(day.getResources().getString(R.string.month_name_02));
                break;
            case 2:
                text.setText(day.getResources().getString(R.string.month_name_03));
                break;
            case 3:
                text.setText(day.getResources().getString(R.string.month_name_04));
                break;
            case 4:
                text.setText(day.getResources().getString(R.string.month_name_05));
                break;
            case 5:
                text.setText(day.getResources().getString(R.string.month_name_06));
                break;
            case 6:
                text.setText(day.getResources().getString(R.string.month_name_07));
                break;
            case 7:
                text.setText(day.getResources().getString(R.string.month_name_08));
                break;
            case 8:
                text.setText(day.getResources().getString(R.string.month_name_09));
                break;
            case 9:
                text.setText(day.getResources().getString(R.string.month_name_10));
                break;
            case 10:
                text.setText(day.getResources().getString(R.string.month_name_11));
                break;
            default:
                text.setText(day.getResources().getString(R.string.month_name_12));
                break;
        }
        return day;
    }
}
