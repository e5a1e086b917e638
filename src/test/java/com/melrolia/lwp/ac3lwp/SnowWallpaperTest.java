/*
 * Robolectric tests that run the real SnowWallpaper engine on BitmapScreen's shadow surface, using
 * native graphics so drawn pixels can be compared. SnowWallpaper and SnowWallpaperSettings keep
 * settings, players and bitmaps in static fields that outlive a test. For that reason
 * resetStaticSettings restores the flags before each test, and every test that starts drawing ends
 * with onSurfaceDestroyed so no drawing thread runs into the next. Timing checks rely on sleeps of
 * a few hundred milliseconds.
 */
package com.melrolia.lwp.ac3lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnowWallpaperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void resetStaticSettings() {
		// serviceStartLoadsSavedSettingsPlayersAndWeapons leaves flake03 behind, and the toggle
		// test flips all three flags; setting them here keeps the results independent of run
		// order.
		SnowWallpaper.flakeImageName = R.drawable.flake01;
		SnowWallpaperSettings.sndPref = false;
		SnowWallpaperSettings.weaponSoundPref = true;
		SnowWallpaperSettings.snowfallPref = true;
	}

	@Test
	public void serviceStartLoadsSavedSettingsPlayersAndWeapons() {
		context.getSharedPreferences("wallpapersettings", Context.MODE_PRIVATE).edit()
				.putString("background", "background5").putString("flakes", "flakes3")
				.putString("speed", "low").putString("density", "medium").commit();
		// Creating the service reads the saved strings: background5 becomes image05, flakes3
		// becomes flake03, low speed becomes 3 and medium density becomes 60.
		BitmapScreen.createEngine();
		assertEquals(R.drawable.image05, SnowWallpaper.backgroundImageName);
		assertEquals(R.drawable.flake03, SnowWallpaper.flakeImageName);
		assertEquals(3.0f, SnowWallpaper.speed, 0);
		assertEquals(60.0f, SnowWallpaper.density, 0);
		assertNotNull(SnowWallpaper.mp);
		assertNotNull(SnowWallpaper.wp);
		for (Bitmap weapon : SnowWallpaper.weapon) {
			assertNotNull(weapon);
		}

		MediaPlayer music = SnowWallpaper.mp, weaponSound = SnowWallpaper.wp;
		// A second engine must release the previous static players: both old MediaPlayers reach
		// END, the state release() gives.
		BitmapScreen.createEngine();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(weaponSound).getState());
	}

	@Test
	public void shownAndHiddenSetMusicVolumeAndDrawing() throws Exception {
		SnowWallpaper.SnowEngine engine = BitmapScreen.attach();
		// Music already plays after attach, before any visibility change. Showing the wallpaper
		// only raises the left volume to 0.2, and hiding it drops the volume to 0.
		assertTrue(SnowWallpaper.mp.isPlaying());
		engine.onVisibilityChanged(true);
		assertEquals(0.2f, shadowOf(SnowWallpaper.mp).getLeftVolume(), 0);
		int frames = BitmapScreen.frames;
		Thread.sleep(200);
		assertTrue(BitmapScreen.frames > frames);

		engine.onVisibilityChanged(false);
		assertEquals(0f, shadowOf(SnowWallpaper.mp).getLeftVolume(), 0);
		// This first sleep lets a frame already in progress finish before counting starts, so the
		// next 200 ms must add no frames.
		Thread.sleep(100);
		frames = BitmapScreen.frames;
		Thread.sleep(200);
		assertEquals(frames, BitmapScreen.frames);

		// With sndPref true, showing the wallpaper leaves the volume at 0.
		SnowWallpaperSettings.sndPref = true;
		engine.onVisibilityChanged(true);
		assertEquals(0f, shadowOf(SnowWallpaper.mp).getLeftVolume(), 0);
		engine.onSurfaceDestroyed(BitmapScreen.holder);
	}

	/** Draws for a while, then stops the drawing thread so that its last frame stays. */
	private static SnowWallpaper.SnowEngine draw(SnowWallpaper.SnowEngine engine) throws Exception {
		engine.onVisibilityChanged(true);
		Thread.sleep(400);
		engine.onSurfaceDestroyed(BitmapScreen.holder);
		return engine;
	}

	/** The background as the screen should show it: twice the screen wide, panned by half. */
	private void assertBackground(int picture) {
		Bitmap background = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(context.getResources(), picture), 960, 800, false);
		assertEquals(background.getPixel(640, 600), BitmapScreen.screen.getPixel(400, 600));
		assertNotEquals(background.getPixel(400, 600), BitmapScreen.screen.getPixel(400, 600));
	}

	@Test
	public void frameShowsPannedBackgroundAndFallingFlakes() throws Exception {
		SnowWallpaper.SnowEngine engine = BitmapScreen.attach();
		// offScreen is put into the thread's element array before drawing starts. After drawing,
		// the loop checks that no remaining element is that same object, so the frames must have
		// dropped it.
		Element offScreen = new Element(SnowWallpaper.weapon[0], 100, 900, 0, 1, 1);
		engine.viewThread.mElements.update(offScreen, -1);
		ElementArray elements = draw(engine).viewThread.mElements;
		assertBackground(R.drawable.image01);
		assertTrue(elements.size() > 0);
		boolean fallen = false;
		for (int i = 0; i < elements.size(); i++) {
			fallen |= elements.query(i).getY() > 0;
			assertTrue(elements.query(i) != offScreen);
		}
		assertTrue(fallen);
	}

	@Test
	public void changedSettingReachesEngineAndNextFrame() throws Exception {
		SnowWallpaper.SnowEngine engine = BitmapScreen.attach();
		engine.onVisibilityChanged(true);
		// The change arrives while the thread is drawing, and the commit alone must update the
		// static fields: background7 gives image07 and low density gives 100.
		Thread.sleep(200);
		context.getSharedPreferences("wallpapersettings", Context.MODE_PRIVATE).edit()
				.putString("background", "background7").putString("density", "low").commit();
		assertEquals(R.drawable.image07, SnowWallpaper.backgroundImageName);
		assertEquals(100.0f, SnowWallpaper.density, 0);
		draw(engine);
		assertBackground(R.drawable.image07);
	}

	private static void touch(SnowWallpaper.SnowEngine engine, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void tapThrowsFlakesAndSwipeThrowsWeaponWithSound() {
		SnowWallpaper.SnowEngine engine = BitmapScreen.attach();
		ElementArray elements = engine.viewThread.mElements;
		// Down and up at the same point count as a tap, which adds 7 to 10 flakes, all starting at
		// the touch point (100, 200).
		touch(engine, MotionEvent.ACTION_DOWN, 100, 200);
		touch(engine, MotionEvent.ACTION_UP, 100, 200);
		int flakes = elements.size();
		assertTrue(flakes >= 7 && flakes <= 10);
		for (int i = 0; i < flakes; i++) {
			assertEquals(100, elements.query(i).getX(), 0);
			assertEquals(200, elements.query(i).getY(), 0);
		}

		touch(engine, MotionEvent.ACTION_DOWN, 100, 200);
		// A 200-pixel move to the right counts as a swipe. It appends exactly one element after
		// the flakes, moving right with no vertical speed, and starts the weapon sound.
		touch(engine, MotionEvent.ACTION_UP, 300, 200);
		assertEquals(flakes + 1, elements.size());
		assertTrue(elements.query(flakes).getmSpeedX() > 0);
		assertEquals(0, elements.query(flakes).getmSpeedY(), 0);
		assertTrue(SnowWallpaper.wp.isPlaying());

		Bitmap[] weapon = SnowWallpaper.weapon;
		assertFalse(weapon[0].sameAs(weapon[1]) || weapon[1].sameAs(weapon[2]) || weapon[0].sameAs(weapon[2]));
		engine.onSurfaceDestroyed(BitmapScreen.holder);
	}

	private static void click(PreferenceActivity settings, String key) {
		settings.findPreference(key).getOnPreferenceClickListener()
				.onPreferenceClick(settings.findPreference(key));
	}

	@Test
	public void togglesFlipOwnFlagsAndSwitchSnowfallAndWeaponSound() throws Exception {
		// Each click flips only its own static flag; the assertions after each click check that
		// the other two flags kept their values.
		SnowWallpaperSettings settings = Robolectric.buildActivity(SnowWallpaperSettings.class).setup().get();
		click(settings, "sound_task");
		assertTrue(SnowWallpaperSettings.sndPref);
		assertTrue(SnowWallpaperSettings.weaponSoundPref && SnowWallpaperSettings.snowfallPref);
		click(settings, "weapon_sound");
		assertFalse(SnowWallpaperSettings.weaponSoundPref);
		assertTrue(SnowWallpaperSettings.sndPref && SnowWallpaperSettings.snowfallPref);
		click(settings, "snow_enable");
		assertFalse(SnowWallpaperSettings.snowfallPref);
		assertTrue(SnowWallpaperSettings.sndPref && !SnowWallpaperSettings.weaponSoundPref);

		SnowWallpaper.SnowEngine engine = BitmapScreen.attach();
		engine.onVisibilityChanged(true);
		Thread.sleep(200);
		engine.onVisibilityChanged(false);
		assertTrue(BitmapScreen.frames > 0);
		// With snowfall off, frames are still drawn but no flakes are added, and no tap has been
		// made yet, so the array stays empty.
		assertEquals(0, engine.viewThread.mElements.size());
		touch(engine, MotionEvent.ACTION_DOWN, 100, 200);
		touch(engine, MotionEvent.ACTION_UP, 300, 200);
		assertEquals(1, engine.viewThread.mElements.size());
		// The swipe still throws one weapon, but with weaponSoundPref false its sound does not
		// play.
		assertFalse(SnowWallpaper.wp.isPlaying());
		engine.onSurfaceDestroyed(BitmapScreen.holder);
	}
}
