/*
 * Runs when the filter animation on CinemaListFragment ends. It shows the current location text,
 * then compares the fragment's city with the city held by the host activity. A mismatch asks the
 * activity to switch cities. A match restarts location, which reloads the list. Exceptions from
 * that step are printed and swallowed.
 */
package com.talravo.movie.fragment;

import android.view.animation.Animation;

import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.MovieActivity;

class FilterAnimationListener implements Animation.AnimationListener {
    private final CinemaListFragment fragment;

    FilterAnimationListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null location, the text "null" or an empty location are all shown as an empty label.
        if(fragment.currentLocation == null || fragment.currentLocation.equals("null") || fragment.currentLocation.equals("")){
            fragment.currentLocation = "";
        }
        fragment.locationText.setText(""+fragment.currentLocation);
        // If the host is neither activity type, or the fragment is detached, the name stays empty.
        String name="";
        if(fragment.getActivity() instanceof MovieActivity){
            name = ((MovieActivity)fragment.getActivity()).getCityName();
        }else if(fragment.getActivity() instanceof CinemasActivity){
            name = ((CinemasActivity)fragment.getActivity()).getCityName();
        }
        try {
            if(fragment.cityName!=null && !fragment.cityName.replace("","").equals(name.replace("",""))){

                if(fragment.getActivity() instanceof MovieActivity){
                    // A MovieActivity is asked to change city only while active and not on tab 1.
                    // CinemasActivity is asked without conditions.
                    if(((MovieActivity)fragment.getActivity()).active && ((MovieActivity)fragment.getActivity()).currentTab!=1){
                        ((MovieActivity)fragment.getActivity()).onCityChanged(name);
                    }
                }else if(fragment.getActivity() instanceof CinemasActivity){
                    ((CinemasActivity)fragment.getActivity()).onCityChanged(name);
                }
            }else{
                // Unlike CinemasAnimationListener, this path doesn't reset paging here, and it
                // uses startLocation rather than requestLocation.
                fragment.checkLayoutOfFilterPanel(2);
                fragment.locationHelper.startLocation(fragment.locationListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
