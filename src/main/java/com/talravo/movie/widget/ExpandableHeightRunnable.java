/*
 * Records how much taller the expandable view is than its content text, as the difference between
 * the two measured heights.
 */
package com.talravo.movie.widget;

class ExpandableHeightRunnable implements Runnable {
    final ExpandableTextView view;
    ExpandableHeightRunnable(ExpandableTextView view) {
        this.view = view;
    }
    @Override
    public void run() {
        view.heightOffset = view.getHeight() - view.contentText.getHeight();
    }
}
