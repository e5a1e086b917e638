/*
 * Runs the engine and the settings screen offscreen and writes what they draw as images; nothing
 * is asserted, so the test fails only if a step throws.
 */
package com.melrolia.lwp.ac3lwp;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn test -Dtest=WallpaperStart): shows the wallpaper on a bitmap screen for two
 * seconds, then opens its settings screen as the wallpaper picker's Settings button does, and
 * saves both to target/wallpaper.png and target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapScreen.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {

	@Test
	public void start() throws Exception {
		SnowWallpaper.SnowEngine engine = BitmapScreen.attach();
		engine.onVisibilityChanged(true);
		Thread.sleep(2000);
		// Hiding and then destroying the surface stops the drawing thread, so screen holds a
		// finished frame when it is saved.
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(BitmapScreen.holder);
		save(BitmapScreen.screen, "target/wallpaper.png");

		Context context = RuntimeEnvironment.getApplication();
		// WallpaperInfo reads the service's wallpaper meta-data to name the settings activity;
		// get(0) takes the first wallpaper service found and throws if none is declared.
		WallpaperInfo wallpaper = new WallpaperInfo(context, context.getPackageManager()
				.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE),
						PackageManager.GET_META_DATA).get(0));
		Intent settings = new Intent().setClassName(context, wallpaper.getSettingsActivity());
		View window = Robolectric.buildActivity(SnowWallpaperSettings.class, settings).setup().get()
				.getWindow().getDecorView();
		// This decor view never belongs to a real window, so it is measured and laid out here at
		// exactly 360x640 before drawing; at mdpi one dp is one pixel, which matches the
		// w360dp-h640dp qualifiers.
		window.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 360, 640);
		Bitmap shot = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		save(shot, "target/settings.png");
	}

	private static void save(Bitmap bitmap, String file) throws Exception {
		// FileOutputStream creates no directories, so target must already exist. The stream closes
		// even if compress fails, and the quality of 100 has no effect on lossless PNG.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
