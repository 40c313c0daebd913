package com.fenrovo.landscapewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.opengl.R;

/**
 * Loads and saves the settings in the shared preferences named by R.string.sharedPrefs;
 * subclasses read and write their own keys in loadCustom and saveCustom.
 */
public class LandscapeSettings
{
	public Context context;

	/** How far, in degrees, the flowers sway either way; set by the engine, not stored. */
	public int swayLevel;

	public LandscapeSettings(Context context)
	{
		this.context = context;
	}

	public void loadCustom(SharedPreferences prefs)
	{
	}

	public void saveCustom(SharedPreferences.Editor editor)
	{
	}

	public void loadDefaults()
	{
	}

	public void load()
	{
		loadCustom(preferences());
	}

	public void save()
	{
		SharedPreferences.Editor editor = preferences().edit();
		saveCustom(editor);
		editor.commit();
	}

	private SharedPreferences preferences()
	{
		return context.getSharedPreferences(context.getString(R.string.sharedPrefs), Context.MODE_PRIVATE);
	}
}
