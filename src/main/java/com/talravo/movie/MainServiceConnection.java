/*
 * Stores the main service's binder interface on the application once the bind that
 * MyApplication.onCreate starts completes.
 */
package com.talravo.movie;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talravo.movie.service.MainServiceApi;

class MainServiceConnection implements ServiceConnection {

    final MyApplication application;

    MainServiceConnection(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Until this callback runs, mainService stays null.
        application.mainService = MainServiceApi.ServiceStub.asInterface(service);
    }
}
