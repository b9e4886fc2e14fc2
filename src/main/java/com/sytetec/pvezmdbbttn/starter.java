package com.sytetec.pvezmdbbttn;

import android.content.Intent;
import android.os.IBinder;

/** The Starter service, started with the first activity; it has no work of its own. */
public class starter extends android.app.Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
