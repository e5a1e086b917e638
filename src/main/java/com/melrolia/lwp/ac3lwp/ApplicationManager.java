/*
 * Holds one lazily built instance that keeps the Context first passed to init, and can launch a
 * game activity by action string with a Puzzle attached under PUZZLE_OBJECT. get returns null
 * until init has run, and later init calls keep the first Context.
 */
package com.melrolia.lwp.ac3lwp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ApplicationManager {

	public static final String Tag = "ApplicationManager";
	
	static ApplicationManager mApplicationManager = null;
	public static final String PUZZLE_OBJECT="puzzle_object";
	public Context m_context  = null;
	
	private ApplicationManager(Context ctx)
	{
		Log.e(Tag, "In ApplicationManager Constructor");
		// Runs before m_context is assigned, so this setup step cannot read the field.
		initiateApplicationProcess(ctx);
		m_context = ctx;
	}
	
	public static Boolean init (Context ctx)
	{
		if (mApplicationManager == null)
		{
			mApplicationManager = new ApplicationManager(ctx);
		}
		
		return true;
	}
	
	public static ApplicationManager get()
	{
		return mApplicationManager;
	}
	
	private boolean initiateApplicationProcess(Context ctx)
	{
		
		return true;
		
	}
		
	
	public void startGameActivity(Context context, Puzzle soln)
	{
		Intent intent = new Intent( "com.Coolapps.age_my_face_one.GameActivity");
		intent.putExtra(ApplicationManager.PUZZLE_OBJECT,soln);
		
		context.startActivity(intent);
	}
}
