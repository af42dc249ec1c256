package com.talravo.movie.data;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talravo.movie.R;
import com.talravo.movie.adapter.PlayInfoAdapter;
import com.talravo.movie.models.CinemaDetailsInfo;
import com.talravo.movie.models.MoviePlayInfo;

import java.util.ArrayList;

/**
 * The cinema's screenings of the seat page's film: a popup listing them to switch to.
 */
public class CinemaDataManager {

    private static CinemaDataManager instance;

    private Activity activity;
    private CinemaDetailsInfo cinemaDetails;
    private AdapterView.OnItemClickListener listener;
    private Dialog dialog;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle b) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity destroyed) {
            if (destroyed == activity) {
                refresh();
                destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
                activity = null;
                listener = null;
            }
        }
    };

    private void track(Activity activity) {
        if (this.activity != null) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        this.activity = activity;
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public static synchronized CinemaDataManager getInstance() {
        if (instance == null) {
            instance = new CinemaDataManager();
        }
        return instance;
    }

    /** The activity the popup opens on. */
    public void attach(Activity activity) {
        track(activity);
    }

    public void setOnScreeningSelectedListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCinemaDetails(CinemaDetailsInfo cinemaDetails) {
        this.cinemaDetails = cinemaDetails;
    }

    public void showScreenings(Activity activity, ArrayList<MoviePlayInfo> playInfos) {
        track(activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(new PlayInfoAdapter(activity, playInfos));
        listView.setOnItemClickListener(listener);
        refresh();
        dialog = new Dialog(activity, R.style.alertDialog);
        dialog.setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** Closes the list once a screening is picked. */
    public void refresh() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
