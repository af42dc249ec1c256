package com.talravo.movie.entry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talravo.movie.R;

public class PageOneFragment extends Fragment {

    private View rootView;
    private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null==rootView){
            rootView=inflater.inflate(R.layout.fragment_fragment_one, container,false);
        }
        ViewGroup p=(ViewGroup)rootView.getParent();
        if (p!=null){
            p.removeView(rootView);
        }
        imageView=(ImageView)rootView.findViewById(R.id.splash_frag_one_image);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }



}
