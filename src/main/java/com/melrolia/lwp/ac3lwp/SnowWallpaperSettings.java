/*
 * A preference screen backed by the "wallpapersettings" file, which the wallpaper engine also
 * listens to, so list choices reach SnowWallpaper.setPrefs through the engine's listener. The
 * sound, weapon-sound and snowfall items flip static booleans in this class instead of stored
 * values. Other items open store pages by market URI or start the gallery activity. This class's
 * own change listener is registered in onCreate, removed in onDestroy, and does nothing.
 */
package com.melrolia.lwp.ac3lwp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

public class SnowWallpaperSettings extends PreferenceActivity implements
SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * False means sound on. The field is static and never saved, so it returns to false when the
	 * process restarts.
	 */
	static boolean sndPref =false;
	static boolean weaponSoundPref = true;
	static boolean snowfallPref = true;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.i("snd", "SharedPref_called");
		// The file name must be set before addPreferencesFromResource, so the items read and write
		// the same file the engine listens to.
		getPreferenceManager().setSharedPreferencesName(
				"wallpapersettings");
		addPreferencesFromResource(R.xml.wallpapersettings);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		Preference ratethisapp = findPreference("ratethisapp");
		ratethisapp
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.snowlivewallpaper")));
				return true;
			}
		});
		Preference moreapps = findPreference("moreapps");
		moreapps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Sample%20Studio")));
				return true;
			}
		});
		Preference morescannerapps = findPreference("morescannerapps");
		morescannerapps
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Demo%20Labs")));
				return true;
			}
		});
		Preference sound_preference = findPreference("sound_task");
		sound_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Flips on every click, no matter what value the preference item itself stores.
				// The engine picks up the change the next time it becomes visible.
				sndPref= !sndPref;
				Log.i("SnowWPS","back sound "+ String.valueOf(sndPref));
			return true;
			}
		});
		
		Preference weapon_sound = findPreference("weapon_sound");
		weapon_sound.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Starts as true and flips on every click. The same holds for snowfallPref below.
				weaponSoundPref = !weaponSoundPref;
				return true;
			}
		});
		// for enable disable the snow falls
		Preference snow_fall = findPreference("snow_enable");
		snow_fall.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					snowfallPref = !snowfallPref;
					return true;
				}
			});
		// for gallery
		
		Preference gallery_screen = findPreference("gallery");
		gallery_screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// An explicit intent, so the gallery screen opens inside this app.
						Intent info = new Intent(SnowWallpaperSettings.this, GalleryPuzzle.class);
						startActivity(info);
					return true;
					}
				});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		
}
}
