/*
 * Callback for the permissions activity that initialises YyApi and then finishes that activity.
 */
package com.lorlator.activity;

import com.lorlator.common.YyApi;

class PermissionsFinishListener implements PermissionsFinishCallback
{
	final PermissionsUtilsActivity activity;
	
	PermissionsFinishListener(PermissionsUtilsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDone()
	{
		// Initialisation runs before finish, while the activity is still open.
		YyApi.init();
		activity.finish();
	}	
}
