/*
 * Stand-in for the ad push service's client, which is not rebuilt here. It keeps the two members
 * that SnowWallpaper calls and shows nothing.
 */
package com.SCIsnmEulj.GRHXqfTvxX124977;

import android.content.Context;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
	}
}
