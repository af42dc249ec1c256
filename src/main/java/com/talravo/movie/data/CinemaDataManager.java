package com.talravo.movie.data;

import android.app.Activity;
import android.app.Dialog;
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

    public static synchronized CinemaDataManager getInstance() {
        if (instance == null) {
            instance = new CinemaDataManager();
        }
        return instance;
    }

    /** The activity the popup opens on. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setOnScreeningSelectedListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCinemaDetails(CinemaDetailsInfo cinemaDetails) {
        this.cinemaDetails = cinemaDetails;
    }

    public void showScreenings(Activity activity, ArrayList<MoviePlayInfo> playInfos) {
        this.activity = activity;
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
