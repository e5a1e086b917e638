/*
 * A Robolectric shadow of WallpaperService.Engine that makes every engine draw into one static
 * bitmap through a proxy SurfaceHolder, counting each lockCanvas as a frame. attach() resets the
 * bitmap and the counter, builds the engine with createEngine(), then replays the create, surface
 * and offset callbacks. Because screen and frames are static, tests can measure only one engine at
 * a time.
 */
package com.melrolia.lwp.ac3lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part: a bitmap stands in for the phone's screen and is handed to every wallpaper
 * engine as its surface.
 */
@Implements(WallpaperService.Engine.class)
public class BitmapScreen {
	static Bitmap screen;
	/**
	 * volatile so the test thread sees the counts written by the engine's drawing thread.
	 */
	static volatile int frames;
	static final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
			BitmapScreen.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class },
			(proxy, method, args) -> {
				// Any other method, unlockCanvasAndPost included, returns null and does nothing,
				// so whatever a canvas drew stays in screen; equals and hashCode answer by
				// identity so the holder can be compared and hashed.
				switch (method.getName()) {
				case "lockCanvas":
					frames++;
					return new Canvas(screen);
				case "getSurfaceFrame":
					return new Rect(0, 0, screen.getWidth(), screen.getHeight());
				case "isCreating":
					return false;
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return null;
				}
			});

	@Implementation
	public SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	/**
	 * Lets the media player find the two raw sounds, then creates the service as the system does
	 * and takes its engine.
	 */
	static SnowWallpaper.SnowEngine createEngine() {
		for (int sound : new int[] { R.raw.ac_iii_bg_sound, R.raw.weapon_sound }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ "com.melrolia.lwp.ac3lwp/" + sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		return (SnowWallpaper.SnowEngine) Robolectric.setupService(SnowWallpaper.class).onCreateEngine();
	}

	/**
	 * Gives a new engine a 480x800 screen on the middle one of five home pages; its drawing
	 * thread waits until the engine is shown.
	 */
	static SnowWallpaper.SnowEngine attach() {
		screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		frames = 0;
		SnowWallpaper.SnowEngine engine = createEngine();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		// An xOffset of 0.5 with a step of 0.25 puts this on the middle of five pages (0, 0.25,
		// 0.5, 0.75, 1), and the pixel offset of -240 is half the 480-pixel screen width.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -240, 0);
		return engine;
	}
}
