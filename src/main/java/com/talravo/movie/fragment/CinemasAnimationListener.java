/*
 * Runs when an animation ends on CinemaTicketFragment. It decides whether the city chosen in the
 * host activity still matches the fragment's city. If the cities differ, the activity is told to
 * switch city. If they match, the fragment reloads from page 0 after a fresh location request. Any
 * exception in that decision is printed and ignored.
 */
package com.talravo.movie.fragment;

import android.view.animation.Animation;

import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.MovieActivity;

class CinemasAnimationListener implements Animation.AnimationListener {
    private final CinemaTicketFragment fragment;

    CinemasAnimationListener(CinemaTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {


    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // A null address, the text "null" or an empty address all become an empty address.
        if(fragment.address == null || fragment.address.equals("null")||fragment.address.equals("")){
            fragment.address = "";
        }
        // The name stays empty when the fragment is attached to neither activity type, including
        // when getActivity returns null.
        String name="";
        if(fragment.getActivity() instanceof MovieActivity){
            name = ((MovieActivity)fragment.getActivity()).getCityName();
        }else if(fragment.getActivity() instanceof CinemasActivity){
            name = ((CinemasActivity)fragment.getActivity()).getCityName();
        }
        try {
            // A null cityName always takes the reload branch, never the city-change branch.
            if(fragment.cityName!=null && !fragment.cityName.replace("","").equals(name.replace("",""))){

                if(fragment.getActivity() instanceof MovieActivity){
                    // MovieActivity is told of the city change only while active and not on tab 1;
                    // otherwise nothing happens in this branch. CinemasActivity is always told.
                    if(((MovieActivity)fragment.getActivity()).active && ((MovieActivity)fragment.getActivity()).currentTab!=1){
                    ((MovieActivity)fragment.getActivity()).onCityChanged(name);
                    }
                }else if(fragment.getActivity() instanceof CinemasActivity){
                    ((CinemasActivity)fragment.getActivity()).onCityChanged(name);
                }

            }else{
                //定位
                if(fragment.getActivity() instanceof MovieActivity){
                    ((MovieActivity)fragment.getActivity()).updateLocationState(2);
                    // Paging is reset only when a cinema list already exists, and this happens
                    // only for MovieActivity hosts.
                    if(fragment.cinemas!=null){
                        fragment.pageIndex = 0;
                        fragment.loading = true;
                    }
                }
                // This request runs for any host, including when the activity is of neither type.
                fragment.locationHelper.requestLocation(fragment.locationListener);
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
