/*
 * Describes one launchable program: its icon, label, launch intent, package and class name.
 * setLauncherIntent builds the launcher-style main intent, and equality compares the label and the
 * target class.
 */
package ru.talvenix.home.screens;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

final class ProgramInfo
{
	Drawable icon;
	CharSequence label;
	Intent intent;
	String packageName;
	String className;
	int flags;

	/**
	 * Replaces any earlier intent. launchFlags overwrite the intent's flags rather than add to
	 * them.
	 */
	final void setLauncherIntent( ComponentName componentName, int launchFlags )
	{
		intent = new Intent( Intent.ACTION_MAIN );
		intent.addCategory( Intent.CATEGORY_LAUNCHER );
		intent.setComponent( componentName );
		intent.setFlags( launchFlags );
	}

	@Override
	public final boolean equals( Object object )
	{
		if( this == object )
		{
			return true;
		}

		if( !( object instanceof ProgramInfo ) )
		{
			return false;
		}

		ProgramInfo programInfo = (ProgramInfo) object;
		// Two entries are equal when their labels match and their intents target the same class
		// name, whatever the package. Both entries need an intent with a component.
		if( label.equals( programInfo.label ) && intent.getComponent().getClassName().equals( programInfo.intent.getComponent().getClassName() ) )
		{
			return true;
		}

		return false;
	}
}
