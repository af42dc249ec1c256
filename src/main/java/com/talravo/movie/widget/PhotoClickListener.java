/*
 * Click handler for photo tiles: it reads the tile's Integer index tag and passes it to the photo
 * view's change listener, and it ignores clicks when none is set.
 */
package com.talravo.movie.widget;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final MoviePhotoView photoView;

    PhotoClickListener(MoviePhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public void onClick(View v) {
        int selectedIndex = (Integer) v.getTag();
        if (photoView.photoChangeListener != null) {
            photoView.photoChangeListener.onPhotoSelected(selectedIndex);
        }
    }
}
