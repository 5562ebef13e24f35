/*
 * Declares the hooks that a service attached to the game activity must provide. These are init
 * with a Context, receiving the game's GLSurfaceView, and one method for each Activity lifecycle
 * or saved-state callback, each named after the Activity method it mirrors.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {

	public abstract void init(Context context);
	/**
	 * Receives the GL view that renders the game.
	 */
	public abstract void setGLSurfaceView(GLSurfaceView glSurfaceView);
	
	public abstract void onResume();
	public abstract void onPause();
	public abstract void onDestroy();
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onNewIntent(Intent intent);
	public abstract void onRestart();
	public abstract void onStop();
	public abstract void onBackPressed();
	public abstract void onConfigurationChanged(Configuration newConfig);
	public abstract void onRestoreInstanceState(Bundle savedInstanceState);
	public abstract void onSaveInstanceState(Bundle outState);
	public abstract void onStart();
}
