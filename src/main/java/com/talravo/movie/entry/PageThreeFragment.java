package com.talravo.movie.entry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.talravo.movie.R;

public class PageThreeFragment extends Fragment {

    private static final String FIRST_KEY="key_frist";

    private View rootView;
    private ImageView imageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null==rootView){
            rootView=inflater.inflate(R.layout.fragment_fragment_three, container,false);
        }
        ViewGroup p=(ViewGroup)rootView.getParent();
        if (p!=null){
            p.removeView(rootView);
        }
        imageView=(ImageView)rootView.findViewById(R.id.splash_frag_three_image);
        return rootView;
    }

    public void setImageVisibility(int show) {
        if (imageView != null) {
            if (show == 0) {
                imageView.setVisibility(View.VISIBLE);
            } else if (show == 1) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void startBounceAnimation(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 25);
        Interpolator interpolator = new LinearInterpolator();
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(400);
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }

}
