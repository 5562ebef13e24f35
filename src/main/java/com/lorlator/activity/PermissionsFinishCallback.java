/*
 * One-method callback interface. PermissionsFinishListener implements onDone to initialise YyApi
 * and close its activity.
 */
package com.lorlator.activity;

public interface PermissionsFinishCallback
{
	void onDone();
}
