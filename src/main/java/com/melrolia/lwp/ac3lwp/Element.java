/*
 * Models one moving sprite as a position, a per-axis speed and a bitmap that is scaled once in the
 * constructor; animate moves the position linearly with elapsed time. The scale field only records
 * the factor, so setScale does not resize the bitmap.
 */
package com.melrolia.lwp.ac3lwp;

import android.graphics.Bitmap;

public class Element {
    private float mX;
    private float mY;
    private float mSpeedX;
    private float mSpeedY;
    private float scale;
    private Bitmap mBitmap;


    public Element(Bitmap bitmap, float x, float y, float speedX, float speedY,float argscale) {
        mX = x;
        mY = y;
        mSpeedX = speedX;
        mSpeedY = speedY;
        scale=argscale;
        // Scaled sizes are truncated to ints, e.g. a 45x45 bitmap at scale 0.5 becomes 22x22.
        mBitmap = Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth()*argscale),
        		(int)(bitmap.getHeight()*argscale),false);
        
             
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    public float getmSpeedX() {
        return mSpeedX;
    }

    public void setmSpeedX(float speedX) {
        mSpeedX = speedX;
    }

    public float getmSpeedY() {
        return mSpeedY;
    }

    public void setmSpeedY(float speedY) {
        mSpeedY = speedY;
    }
    public float getScale() {
        return scale;
    }

    public void setScale(float argscale) {
    	scale = argscale;
    }

    
    public void animate(long elapsedTime) {
        // Speed counts per 20 ms of elapsed time: with speedX 3 and 50 ms elapsed, x grows by 3 *
        // 2.5 = 7.5.
        mX += mSpeedX * (elapsedTime / 20.0f);
        mY += mSpeedY * (elapsedTime / 20.0f);
      
    }


    /**
     * @return the bitmap
     */
    public Bitmap getmBitmap() {
        return mBitmap;
    }
}
