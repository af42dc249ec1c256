/*
 * Runs once on the background executor started in MyApplication.onCreate: it calls
 * AssetInstaller.copyAdAssets, then CityDao.importCitiesIfEmpty, in that order.
 */
package com.talravo.movie;

import com.talravo.movie.db.CityDao;
import com.talravo.movie.loader.AssetInstaller;

class StartupTask implements Runnable {

    final MyApplication application;

    StartupTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        AssetInstaller.copyAdAssets(MyApplication.instance);
        CityDao.importCitiesIfEmpty();
    }
}
