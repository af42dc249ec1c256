/*
 * Click handler that closes the owning ImagePagerAdapter's popupWindow, and does nothing if that
 * field is null when the click arrives.
 */
package com.talravo.movie.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ImagePagerAdapter owner;

    DismissClickListener(ImagePagerAdapter imagePagerAdapter_) {
        owner = imagePagerAdapter_;
    }

    @Override
    public void onClick(View view) {
        if(owner.popupWindow != null) {
           owner.popupWindow.dismiss();
        }
    }
}
