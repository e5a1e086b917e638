/*
 * Robolectric tests for SnowWallpaperSettings. Each list preference must store its value in the
 * wallpapersettings shared preferences, and the link preferences must start ACTION_VIEW market
 * intents. The gallery preference must open GalleryPuzzle, whose fifth picture starts the game
 * with image05. The field initialiser builds a fresh settings activity for every test.
 */
package com.melrolia.lwp.ac3lwp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnowWallpaperSettingsTest {
	private final SnowWallpaperSettings settings =
			Robolectric.buildActivity(SnowWallpaperSettings.class).setup().get();

	/**
	 * Calls the preference's click listener directly instead of clicking a view, then returns the
	 * intent the activity started, which Robolectric gives as null if none was started.
	 */
	private Intent click(String key) {
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void listsSaveToWallpaperSettingsAndLinksOpenTheMarket() {
		for (String key : new String[] { "background", "flakes", "speed", "density" }) {
			ListPreference list = (ListPreference) settings.findPreference(key);
			String value = list.getEntryValues()[list.getEntryValues().length - 1].toString();
			// setValue persists through the preference's own storage, so reading the
			// wallpapersettings file directly proves the screen writes to that file under the same
			// key.
			list.setValue(value);
			assertEquals(value, RuntimeEnvironment.getApplication()
					.getSharedPreferences("wallpapersettings", Context.MODE_PRIVATE).getString(key, null));
		}
		String[][] links = { { "ratethisapp", "market://details?id=com.example.snowlivewallpaper" },
				{ "moreapps", "market://search?q=pub:Sample%20Studio" },
				{ "morescannerapps", "market://search?q=pub:Demo%20Labs" } };
		for (String[] link : links) {
			Intent intent = click(link[0]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[1], intent.getDataString());
		}
	}

	@Test
	public void galleryPictureStartsGameWithItsPuzzle() {
		Intent gallery = click("gallery");
		assertEquals(GalleryPuzzle.class.getName(), gallery.getComponent().getClassName());
		GalleryPuzzle puzzles = Robolectric.buildActivity(GalleryPuzzle.class, gallery).setup().get();
		// android.R.id.content holds what setContentView added, so its child 0 is the GridLayout,
		// and that grid's child 4 is the fifth picture, image05.
		ViewGroup grid = (ViewGroup) ((ViewGroup) puzzles.findViewById(android.R.id.content)).getChildAt(0);
		grid.getChildAt(4).performClick();
		Intent game = shadowOf(puzzles).getNextStartedActivity();
		assertEquals("com.Coolapps.age_my_face_one.GameActivity", game.getAction());
		assertEquals(R.drawable.image05,
				((Puzzle) game.getSerializableExtra(ApplicationManager.PUZZLE_OBJECT)).imageId);
	}
}
