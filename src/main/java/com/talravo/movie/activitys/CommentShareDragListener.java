/*
 * Drag listener for the comment share screen that ignores every drag event. Returning false means
 * the view receives no further events for that drag.
 */
package com.talravo.movie.activitys;

import android.view.DragEvent;
import android.view.View;

class CommentShareDragListener implements View.OnDragListener {

    final CommentShareActivity activity;

    CommentShareDragListener(CommentShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return false;
    }
}
