/*
 * Checks the phone-state and storage permissions and asks only for those not yet granted. The
 * finish callback runs at once when none are missing, or after the user answers the request.
 */
package com.lorlator.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that the SDK uses and, once they are answered, hands on to
 * PermissionsFinishListener, which starts init.
 */
public class PermissionsUtilsActivity extends Activity {
	static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private final PermissionsFinishCallback callback = new PermissionsFinishListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			callback.onDone();
		} else {
			requestPermissions(missing.toArray(new String[0]), 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Runs whether the user granted or denied, so init goes on with whatever was allowed; the
		// request code and the results are not read.
		callback.onDone();
	}
}
