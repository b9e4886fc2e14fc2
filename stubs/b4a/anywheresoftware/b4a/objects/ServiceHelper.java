// Stand-in for the B4A runtime class ServiceHelper: starts the Starter service with the first activity.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** Starts the package's starter service; true: the caller goes on with its layout. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable onStarted, boolean isService) {
			activity.startService(new Intent().setClassName(activity, processBA.packageName + ".starter"));
			return true;
		}
	}
}
