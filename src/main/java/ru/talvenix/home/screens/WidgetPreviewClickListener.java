/*
 * Shows a provider's preview image in a cancelable dialog when its preview button in the widget
 * list is tapped. The row position comes from the button's parent view through the adapter's
 * listView. The image is then loaded from the provider package's resources. Nothing is shown when
 * the provider has no preview or its package is not found.
 */
package ru.talvenix.home.screens;

import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class WidgetPreviewClickListener implements View.OnClickListener
{
	final WidgetListAdapter adapter;

	WidgetPreviewClickListener(WidgetListAdapter a)
	{
		adapter = a;
	}

	public final void onClick(View v)
	{
		// The position is resolved at click time from the parent view, so a recycled row reports
		// the item it currently shows.
		int pos = adapter.listView.getPositionForView((View) v.getParent());
		
		AppWidgetProviderInfo info = (AppWidgetProviderInfo) adapter.getItem(pos);
		
		if (info.previewImage!=0)
		{
			PackageManager pm = adapter.inflater.getContext().getPackageManager();
			Drawable preview = null;
			try
			{							
				preview = pm.getResourcesForApplication(info.provider.getPackageName()).getDrawable(info.previewImage);									
			}
			catch (NameNotFoundException e) {}
			// A NameNotFoundException above leaves preview null, so no dialog opens.
			if (preview != null)
			{
				Dialog popup =  new Dialog(adapter.inflater.getContext());
				popup.setTitle(info.label);
				LinearLayout lay = (LinearLayout) adapter.inflater.inflate(R.layout.widget_preview, null);
				ImageView img = (ImageView) lay.findViewById(R.id.widgetPreview);
				img.setImageDrawable(preview);
				popup.setContentView(lay);
				popup.setCancelable(true);
				popup.show();
			}
		}

	}	
}
