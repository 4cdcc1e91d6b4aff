/*
 * Checks and requests the storage permission for the running OS level: READ_EXTERNAL_STORAGE on
 * Android 10 (API 29) and later, WRITE_EXTERNAL_STORAGE below that. grantPermission only checks.
 * checkAllPermissions also asks the system when the permission is missing, using request code
 * PERMISSION_ALL; the answer arrives later through the activity's permission-result callback.
 */
package nt.quotes.utils;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionsUtil {
	// Storage Permissions variables
	public static final int PERMISSION_ALL = 1;
	/**
	 * Requested below Android 10.
	 */
	private static final String[] PERMISSIONS = {
			WRITE_EXTERNAL_STORAGE
	};
	private static final String[] PERMISSIONS_GTE_ANDROIDQ = {
			READ_EXTERNAL_STORAGE
	};

	private static boolean gteAndroidQ() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public static boolean grantPermission(final Context context) {
		if (gteAndroidQ())
			return hasPermissions(context, PERMISSIONS_GTE_ANDROIDQ);
		else
			return hasPermissions(context, PERMISSIONS);
	}

	/**
	 * A null context or array, or an empty array, counts as granted; otherwise it returns false at
	 * the first permission not granted.
	 */
	public static boolean hasPermissions(Context context, String[] permissions) {
		if (context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	public static boolean checkAllPermissions(Activity activity) {
		boolean isAllowStorage;
		if (gteAndroidQ()) {
			isAllowStorage = hasPermissions(activity, PERMISSIONS_GTE_ANDROIDQ);
			if (!isAllowStorage) {
				// The request is asynchronous, so this returns false at once; the caller must wait
				// for the result callback with request code 1 before retrying.
				ActivityCompat.requestPermissions(activity, PERMISSIONS_GTE_ANDROIDQ, PERMISSION_ALL);
				return false;
			}
		} else {
			isAllowStorage = hasPermissions(activity, PERMISSIONS);
			if (!isAllowStorage) {
				ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
				return false;
			}
		}
		return true;
	}
}
