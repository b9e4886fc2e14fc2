// Stand-in for the B4A runtime class RuntimePermissions: checks and requests dangerous permissions.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;
import android.os.Process;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
	public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

	public boolean Check(String permission) {
		return BA.applicationContext.checkPermission(permission, Process.myPid(), Process.myUid())
				== PackageManager.PERMISSION_GRANTED;
	}

	/** Asks the current activity to request the permission; the answer reaches Activity_PermissionResult. */
	public void CheckAndRequest(BA ba, String permission) {
		ba.sharedProcessBA.activityBA.get().activity.requestPermissions(new String[] { permission }, 1);
	}
}
