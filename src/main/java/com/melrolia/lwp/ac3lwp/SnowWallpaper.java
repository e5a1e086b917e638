/*
 * A live wallpaper service whose engine runs the drawing loop in a ViewThread, plays a background
 * sound through shared static players and turns touches into calls on that thread. Choices in the
 * "wallpapersettings" file are mapped by setPrefs into static resource ids, speed and density. The
 * mute flag is copied from SnowWallpaperSettings.sndPref into a second preferences file, then read
 * back to set the volume. The thread is created in onSurfaceCreated, and the visibility, offset,
 * touch and destroy callbacks all use viewThread.
 */
package com.melrolia.lwp.ac3lwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.SCIsnmEulj.GRHXqfTvxX124977.Airpush;

import java.util.Random;

public class SnowWallpaper extends WallpaperService {
	static MediaPlayer mp;
	static MediaPlayer wp;
	static int backgroundImageName = R.drawable.image01;
	static int flakeImageName = R.drawable.flake01;
	/**
	 * Set by setPrefs to 10, 6 or 3 for high, medium or low.
	 */
	static float speed = 10.0f;
	static float density = 30.0f;
	static Bitmap weapon[]= new Bitmap[3];
	/**
	 * Serves as both the preferences file name and the key for the mute flag.
	 */
	String pref_asked = "snd_pref_true";
	BitmapDrawable bitDrawable;
	/**
	 * On touch down these hold the touch position and start time; on release they are turned into
	 * a swipe speed and a press duration.
	 */
	private float speedX = 0.0f;
	private float speedY = 0.0f;
	private long touchDownTime = 0;
	Random rand = new Random();
    int extraFlakes;
	
	
	
	public class SnowEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		ViewThread viewThread;
		private SharedPreferences mPrefs;

		SnowEngine() {
			mPrefs = getSharedPreferences("wallpapersettings",
					MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// A null key makes the listener read every setting, so the statics match the stored
			// choices before the first frame.
			onSharedPreferenceChanged(mPrefs, null);
			
			// Each new engine releases and replaces the shared static players, and replaces the
			// weapon bitmaps.
			if(mp != null) mp.release();
			if(wp != null) wp.release();
			mp = MediaPlayer.create(getApplicationContext(), R.raw.ac_iii_bg_sound);
			wp = MediaPlayer.create(getApplicationContext(), R.raw.weapon_sound);
			
			weapon[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.weapon1));
			weapon[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.weapon2));
			weapon[2] = Bitmap.createBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.weapon3));
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			Log.i("snd", "SnowEngine Created ");
			Log.i("mp", String.valueOf(mp.isPlaying()));
			
			// The constructor has just created a new player, so the sound starts when the engine
			// is created.
			if(!mp.isPlaying())
			{
				if(!mp.isPlaying())
				{
					if(mp != null)
					mp.start();
				}
			}
			setTouchEventsEnabled(true);

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Only tells the thread to stop; the wait for it to finish happens in
			// onSurfaceDestroyed.
			viewThread.setRunning(false);
			Log.i("snd", "SnowEngine Destroyed");
			
		}
		

		@Override
		public void onVisibilityChanged(boolean visible) {
			
			
			// When sndPref is true it means silent, so the volume goes to 0; otherwise it is set
			// to 0.2. Hiding the wallpaper pauses the thread and always mutes.
			if (visible) {
				viewThread.resumeThread();
				Log.i("snd", "view_resume_thread");
				setPrefAsked(pref_asked,
					SnowWallpaperSettings.sndPref);
				if(getPrefAsked(pref_asked))
					{
					mp.setVolume(0.0f, 0.0f);
					}
				else if(!getPrefAsked(pref_asked))
					mp.setVolume(0.2f, 0.2f);
				
				Log.i("snd", "yes"+String.valueOf(getPrefAsked(pref_asked)));
			} 
			else if(!visible){
				viewThread.pauseThread();
				mp.setVolume(0.0f, 0.0f);
				Log.i("snd", "view_pause_thread");
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// A new thread is made for each surface because the previous one was joined when its
			// surface was destroyed.
			viewThread = new ViewThread(getSurfaceHolder(),
					getApplicationContext());
			viewThread.setRunning(true);
			viewThread.start();
			setPrefAsked(pref_asked,
					SnowWallpaperSettings.sndPref);
			Log.i("snd", "yes"+String.valueOf(getPrefAsked(pref_asked)));
			Log.i("snd", "Surface Created");
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			super.onSurfaceChanged(holder, format, width, height);
			
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			boolean retry = true;
			viewThread.stopThread();
			// Retries the join after an interrupt, so this method does not return while the thread
			// may still be drawing on the surface that is going away.
			while (retry) {
				try {
					viewThread.join();
					retry = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.i("snd", "Surface Destroyed");
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Only the horizontal offset is passed on, which is used for scrolling across home
			// screens.
			viewThread.offsetsChanged(xOffset);
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (viewThread.isAlive()) {
				
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					synchronized (getSurfaceHolder()) {
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					synchronized (getSurfaceHolder()) {
						touchDownTime=System.currentTimeMillis();
						speedX= event.getX();
						speedY=event.getY();
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					synchronized (getSurfaceHolder()) {
						touchDownTime=System.currentTimeMillis()-touchDownTime;
						speedX=event.getX()-speedX;
						speedY=event.getY()-speedY;
						// The duration is a long, so /12 is integer division and the divisor is
						// never below 5. For example, a 300 px drag to the right in 240 ms gives
						// 240/12 + 5 = 25, so speedX = 12.
						speedX/=(touchDownTime/12+5);
						speedY/=(touchDownTime/12+5);
					// a near-still touch is a tap and spawns a burst; otherwise pass the swipe speed on
					if(speedX<0.15 && speedX>-0.15 && speedY <0.15 && speedY>-0.15)
						{
							viewThread.doTouchEvent(event);
							// A tap makes one call here plus 6 to 9 more in the loop, so 7 to 10
							// calls in all.
							extraFlakes = rand.nextInt(4)+6;
								while(extraFlakes>0)	
								{
									viewThread.doTouchEvent(event);
									extraFlakes--;
								}
							
						}
					else
						{
							
							// A swipe passes its per-axis speed instead of producing a burst.
							viewThread.doTouchEvent(event,speedX,speedY);
						}
						
					}
				}
				
			}
			super.onTouchEvent(event);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			
			String bg = prefs.getString("background", "background1");
			String flake = prefs.getString("flakes", "flake1");
			String speed = prefs.getString("speed", "medium");
			String density = prefs.getString("density", "high");
			setPrefs(bg, flake, speed, density);
			
			
			}

	}

	@Override
	public Engine onCreateEngine() {
		return new SnowEngine();
	}
	@Override
    public void onCreate() {
		// Starts the bundled push-notification client before the base service is created.
		Airpush airpush = new Airpush(getApplicationContext());
		airpush.startPushNotification(false);
		Log.i("Airpush", "Created under void onCreate()");
        Log.i("snd", "SnowWallpaper_Activty called");
        super.onCreate();
       }
    @Override
    public void onDestroy() {
    	Log.i("snd", "SnowWallpaper_Activty Destroyed");
        super.onDestroy();
    }
	public void setPrefs(String bg, String argflake, String argspeed, String argdensity)
	{
		// Each case is a separate if, so a string that matches none of them leaves the previous
		// static value, e.g. "background16" keeps the current background.
		if (bg.contentEquals("background1"))
			backgroundImageName = R.drawable.image01;
		if (bg.contentEquals("background2"))
			backgroundImageName = R.drawable.image02;
		if (bg.contentEquals("background3"))
			backgroundImageName = R.drawable.image03;
		if (bg.contentEquals("background4"))
			backgroundImageName = R.drawable.image04;
		if (bg.contentEquals("background5"))
			backgroundImageName = R.drawable.image05;
		if (bg.contentEquals("background6"))
			backgroundImageName = R.drawable.image06;
		if (bg.contentEquals("background7"))
			backgroundImageName = R.drawable.image07;
		if (bg.contentEquals("background8"))
			backgroundImageName = R.drawable.image08;
		if (bg.contentEquals("background9"))
			backgroundImageName = R.drawable.image09;
		if (bg.contentEquals("background10"))
			backgroundImageName = R.drawable.image10;
		if (bg.contentEquals("background11"))
			backgroundImageName = R.drawable.image11;
		if (bg.contentEquals("background12"))
			backgroundImageName = R.drawable.image12;
		if (bg.contentEquals("background13"))
			backgroundImageName = R.drawable.image13;
		if (bg.contentEquals("background14"))
			backgroundImageName = R.drawable.image14;
		if (bg.contentEquals("background15"))
			backgroundImageName = R.drawable.image15;

		if (argflake.contentEquals("flakes1"))
			flakeImageName = R.drawable.flake01;
		if (argflake.contentEquals("flakes2"))
			flakeImageName = R.drawable.flake02;
		if (argflake.contentEquals("flakes3"))
			flakeImageName = R.drawable.flake03;

		if (argspeed.contentEquals("high"))
			speed = 10.0f;
		if (argspeed.contentEquals("medium"))
			speed = 6.0f;
		if (argspeed.contentEquals("low"))
			speed = 3.0f;

		// The highest density setting maps to the smallest number: high 30, medium 60, low 100.
		if (argdensity.contentEquals("high"))
			density = 30.0f;
		if (argdensity.contentEquals("medium"))
			density = 60.0f;
		if (argdensity.contentEquals("low"))
			density = 100.0f;
	}
	/**
	 * Ignores pref_key and always reads "snd_pref_true" from the file named by pref_asked. A
	 * missing value gives false, which means the sound plays.
	 */
	public boolean getPrefAsked(String pref_key) {

		SharedPreferences settings = getSharedPreferences(pref_asked,
				Context.MODE_WORLD_READABLE);
		boolean silent = settings.getBoolean("snd_pref_true", false);
		return silent;
	}

	/**
	 * Callers pass pref_asked as the key, so the value written here is the one that getPrefAsked
	 * reads.
	 */
	public void setPrefAsked(String pref_key, boolean value) {

		SharedPreferences settings = getSharedPreferences(pref_asked,
				Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(pref_key, value);
		editor.commit();
	}
}
