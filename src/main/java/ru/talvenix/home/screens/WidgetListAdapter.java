/*
 * Lists AppWidgetProviderInfo entries, each with a label, an icon and a preview button. A row is
 * inflated once, its child views are cached in a WidgetItemHolder tag, and recycled rows reuse
 * them. Every preview button shares one WidgetPreviewClickListener, which maps a tapped button
 * back to its row through listView.
 */
package ru.talvenix.home.screens;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public final class WidgetListAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	List items;
	/**
	 * Read by the preview listener to turn a tapped view into a list position.
	 */
	protected ListView listView;
	/**
	 * Shared by all rows. It resolves the row at click time instead of holding a position, so
	 * recycled rows stay correct.
	 */
	private View.OnClickListener previewClickListener = new WidgetPreviewClickListener(this);
		
	WidgetListAdapter(LayoutInflater i, List it, ListView list)
	{
		inflater = i;
		items = it;
		listView = list;
	}
	
	public final int getCount()
	{
		return items.size();
	}
	
	public final Object getItem(int pos)
	{
		return items.get(pos);
	}
	
	public final long getItemId(int pos)
	{
		return pos;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{				
			convertView = inflater.inflate(R.layout.widget_item, parent, false);
			WidgetItemHolder holder = new WidgetItemHolder();
			holder.label = (TextView) convertView.findViewById(R.id.textWidgetList);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgWidgetList);
			holder.preview = (ImageView) convertView.findViewById(R.id.previewWidgetList);
			// Attached only at inflation; recycled rows keep the listener.
			holder.preview.setOnClickListener(previewClickListener);
			convertView.setTag(holder);
		}			
			
		WidgetItemHolder holder = (WidgetItemHolder) convertView.getTag();
		
		AppWidgetProviderInfo info = (AppWidgetProviderInfo) getItem(position);
		holder.label.setText(info.label);
		
		Drawable icondrawable = null;		
		PackageManager pm = inflater.getContext().getPackageManager();
		// An icon id of 0 skips the provider lookup, leaving icondrawable null so the
		// application-icon fallback below runs.
		if (info.icon != 0)
		{
			try
			{			
				Resources res = pm.getResourcesForApplication(info.provider.getPackageName());
				icondrawable = res.getDrawable(info.icon);
			}
			catch (Exception e)
			{
				// Any failure loading the provider's icon shows the grey attention drawable. That
				// value is non-null, so the application icon is not tried.
				icondrawable = inflater.getContext().getResources().getDrawable(R.drawable.attention_grey);
			}
		}
		// Fall back to the application icon when the widget has none
		if (icondrawable == null)
		{
			try
			{
				icondrawable = pm.getApplicationIcon(info.provider.getPackageName());
			}
			catch (NameNotFoundException e)
			{
				icondrawable = inflater.getContext().getResources().getDrawable(R.drawable.attention_grey);
			}
		}
		holder.icon.setImageDrawable(icondrawable);
		
		// The button shows the grey variant when the provider has no preview image. The real image
		// is loaded only when the button is tapped.
		Drawable preview = inflater.getContext().getResources().getDrawable(R.drawable.widget_preview);
		if (info.previewImage == 0)
		{
			preview = inflater.getContext().getResources().getDrawable(R.drawable.widget_preview_grey);			
		}
		holder.preview.setImageDrawable(preview);
		
		return convertView;
	}	
}
