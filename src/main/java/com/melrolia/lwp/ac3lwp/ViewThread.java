/*
 * Runs a render loop on its own thread that draws a horizontally scrolling background and moving
 * sprites onto a wallpaper surface. While the wait flag is set the loop sleeps on this thread's
 * monitor; pauseThread, resumeThread and stopThread change the flags and notify that monitor. Each
 * frame may spawn a flake, reloads bitmaps if the shared SnowWallpaper settings changed, advances
 * and draws every element, then clears elements that left the screen. Touch handlers add elements
 * to the same ElementArray from the caller's thread. The run flag starts false, so
 * setRunning(true) must come before start or the loop exits at once.
 */
package com.melrolia.lwp.ac3lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

public class ViewThread extends Thread
{
  public int nCount=0;
  private SurfaceHolder surfaceHolder;
  /**
   * mStartTime times the animation step between frames, while mSpawnStartTime separately times the
   * gap between spawned flakes.
   */
  private long mStartTime = System.currentTimeMillis();
  private long mSpawnStartTime = System.currentTimeMillis();
  private boolean wait;
  private boolean run;
  private long mElapsed;
  private long mSpawnElapsed;
  private float offset=0.0f;
  /**
   * These cached copies of the SnowWallpaper settings are compared every frame to detect a change
   * that needs bitmaps reloaded.
   */
  int viewBackgroundImageName=R.drawable.image01;
  int viewFlakeImageName=R.drawable.flake01;
  float viewSpeed=10.0f;
  float viewDensity=30.0f;


  Bitmap background, flakeBitmap;
  Random rand = new Random();

  // A vector to store our reference to all of our "Element" instances.
  ElementArray mElements = new ElementArray();

  // Used to take a particular Element out of the vector.
  Element element;

  Context cont;

  public ViewThread(SurfaceHolder surfaceHolder, Context cont)
  {
    this.surfaceHolder = surfaceHolder;
    this.cont = cont;
    // The thread starts paused, so the loop blocks until resumeThread is called.
    wait = true;

    viewBackgroundImageName=SnowWallpaper.backgroundImageName;
    viewFlakeImageName=SnowWallpaper.flakeImageName;
    viewSpeed=SnowWallpaper.speed;
    viewDensity=SnowWallpaper.density;

    // The flake is decoded here so doTouchEvent has a bitmap even before the first frame runs.
    flakeBitmap = BitmapFactory.decodeResource(cont.getResources(), SnowWallpaper.flakeImageName);
    flakeBitmap = Bitmap.createBitmap(flakeBitmap);
  }

  public void pauseThread() 
  {
    wait = true;
  }

  public void resumeThread() 
  {
    // The flag is cleared before notifying so the woken loop goes on to draw instead of waiting
    // again.
    wait = false;

    synchronized (this) 
    {
      notify();
    }
  }

  public void setRunning(boolean run) 
  {
    this.run = run;
  }

  public void stopThread() 
  {
    this.run = false;
    // Clearing wait and notifying wakes a paused loop, which then sees run is false and returns.
    this.wait = false;

    synchronized (this) 
    {
      notify();
    }
  }

  @Override
  public void run() 
  {
    Canvas c;

    while (run) 
    {
      synchronized (this) 
      {
        if (wait) 
        {
          try 
          {
            wait();
            // Returns without drawing when woken by stopThread.
            if (!run) return;
          } 
          catch (Exception e) {}
        }
      }

      // lockCanvas can return null while the surface is unavailable; the frame is then skipped.
      c = surfaceHolder.lockCanvas();

      if (c != null) 
      {
          doDraw(c);
          surfaceHolder.unlockCanvasAndPost(c);
      }
    }
  }

  private void doDraw(Canvas canvas)
  {
    mSpawnElapsed = System.currentTimeMillis() - mSpawnStartTime;

    // Density acts as the spawn interval in milliseconds. The x position is
    // width*(10+nextInt(80))/100, e.g. width 1080 and nextInt 40 gives 540, so flakes start
    // between 10% and 89% of the width. Horizontal speed falls within plus or minus speed/4,
    // vertical speed from 2 to speed/2+2, and scale from 0.4 to about 0.73.
    if (SnowWallpaperSettings.snowfallPref && mSpawnElapsed > SnowWallpaper.density)
    {
      // Add a new element (snow) to the list.
      mElements.update(new Element(
          flakeBitmap, 
          surfaceHolder.getSurfaceFrame().width() * (10 + rand.nextInt(70 + 10)) / 100, 
		  0,
          SnowWallpaper.speed * (rand.nextFloat() - 0.5f) / 2,
          (SnowWallpaper.speed * rand.nextFloat() / 2) + 2, 
          0.4f + rand.nextFloat() / 3), -1);

      mSpawnStartTime = System.currentTimeMillis();
    }

    // Loads the bitmaps on the first frame only. The background is scaled to twice the surface
    // width so the offset can scroll across it.
    if (nCount==0) 
    {
      flakeBitmap = BitmapFactory.decodeResource(cont.getResources(), SnowWallpaper.flakeImageName);
      flakeBitmap = Bitmap.createBitmap(flakeBitmap);
      background = BitmapFactory.decodeResource(cont.getResources(), SnowWallpaper.backgroundImageName);
      background = Bitmap.createBitmap(background);
      background = Bitmap.createScaledBitmap(background, surfaceHolder.getSurfaceFrame().width() * 2,
          surfaceHolder.getSurfaceFrame().height(), false);
      nCount++;
    }

    if (viewBackgroundImageName!=SnowWallpaper.backgroundImageName || viewFlakeImageName!=SnowWallpaper.flakeImageName || viewSpeed!=SnowWallpaper.speed || viewDensity!=SnowWallpaper.density)
    {
      viewBackgroundImageName=SnowWallpaper.backgroundImageName;
      viewFlakeImageName=SnowWallpaper.flakeImageName;
      viewSpeed=SnowWallpaper.speed;
      viewDensity=SnowWallpaper.density;

      flakeBitmap = BitmapFactory.decodeResource(cont.getResources(), SnowWallpaper.flakeImageName);
      flakeBitmap = Bitmap.createBitmap(flakeBitmap);
      background = BitmapFactory.decodeResource(cont.getResources(), SnowWallpaper.backgroundImageName);
      background = Bitmap.createBitmap(background);
      background = Bitmap.createScaledBitmap(background, surfaceHolder.getSurfaceFrame().width() * 2,
          surfaceHolder.getSurfaceFrame().height(), false);
    }
    
    // Draw the background 
    canvas.drawBitmap(background, -offset * surfaceHolder.getSurfaceFrame().width(),0, null);

    if (mElements.size() > 0)
    {
      // Time since the previous frame ended, so movement in animate scales with frame duration.
      mElapsed = System.currentTimeMillis() - mStartTime;

      // Animate and draw each of the bitmaps (snow) in our vector
      for (int i = 0; i < mElements.size(); i ++)
      {
        mElements.animate(mElapsed, i);

        element = mElements.query(i);

        // The bitmap is drawn centred on the element's position.
        canvas.drawBitmap(element.getmBitmap(),
        element.getX() - (element.getmBitmap().getWidth() / 2),
        element.getY() - (element.getmBitmap().getHeight() / 2), null);
      }
    }

    checkBorder();

    // Reset after drawing so the next elapsed value covers only the gap between frames.
    mStartTime = System.currentTimeMillis();
  }

  // Check boundaries of where the elements are in relation to the canvas and remove
  // them from the vector if they are off of the canvas.
  private void checkBorder()
  {
    if (mElements.size() > 0) 
    {
      int width = surfaceHolder.getSurfaceFrame().width();
      int height = surfaceHolder.getSurfaceFrame().height();

      for (int i = 0; i < mElements.size(); i ++) 
      {
        element = mElements.query(i);

        // An element counts as gone when it is a full bitmap width past either side, a bitmap
        // height above the top, or below the bottom edge.
        if ((element.getX() < -element.getmBitmap().getWidth())
        		|| (element.getX() > width + element.getmBitmap().getWidth())
        		|| (element.getY() < -element.getmBitmap().getHeight())
        		|| (element.getY() > height)) 
        {
          // Clear the slot instead of removing it from the vector.
          mElements.update(null, i);
        }
      }
    }
 }


  public void doTouchEvent(MotionEvent event) 
  {

    // Touch flakes start at the touch point with x speed -2 to 2, y speed 2 or 3 and scale 0.8 to
    // 1.0.
    mElements.update(new Element(flakeBitmap, event.getX(), event.getY(), 
        rand.nextInt(5) - 2, rand.nextInt(2) + 2, 
        .8f + rand.nextFloat() / 5), -1);
  }

  public void doTouchEvent(MotionEvent event,float val_x,float val_y) 
  {
	    // Picks one of the first three weapon bitmaps and moves it with the caller's velocity.
	    mElements.update(new Element(SnowWallpaper.weapon[rand.nextInt(3)], event.getX(), event.getY(), 
    val_x, val_y, .8f + rand.nextFloat() / 5), -1);
	    if(SnowWallpaperSettings.weaponSoundPref)
	    {
	      // Rewinding a playing sound makes each touch restart it from the beginning.
	      if(SnowWallpaper.wp.isPlaying())SnowWallpaper.wp.seekTo(0);
	      SnowWallpaper.wp.start();
	    }
  }

  public void offsetsChanged(float xOffset)
  {
    // The background is drawn at -offset*width, e.g. offset 0.5 on a 720-wide surface draws it at
    // x=-360.
    offset=xOffset;
  }
}
