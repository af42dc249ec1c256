/*
 * Opens the video player for a tapped banner, passing the activity item at that position as the
 * "model" extra.
 */
package com.talravo.movie.fragment;

import android.content.Intent;

import com.talravo.movie.activitys.VideoPlayActivity;
import com.talravo.movie.adapter.BannerCoverFlowAdapter;

import java.io.Serializable;

class VideoPlayClickListener implements BannerCoverFlowAdapter.OnBannerClickListener{

    final MainFragment fragment;

    VideoPlayClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(int position) {
        Intent intent = new Intent(fragment.getActivity(),
                VideoPlayActivity.class);
        // The position indexes activityItems directly, and each item must be Serializable for the
        // cast.
        intent.putExtra("model", (Serializable) fragment.activityItems.get(position));
        fragment.startActivity(intent);
    }
}
