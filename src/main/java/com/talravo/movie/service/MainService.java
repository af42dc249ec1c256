package com.talravo.movie.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service. Bound without an action (MyApplication) it hands out a
 * MainServiceApi binder.
 */
public class MainService extends Service {

	private final MainServiceApi.ServiceStub mainBinder = new MainBinder();

	@Override
	public IBinder onBind(Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return mainBinder;
		}
		return null;
	}

	private static class MainBinder extends MainServiceApi.ServiceStub {
	}
}
