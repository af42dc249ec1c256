package com.talravo.movie.swipe;

/**
 * Fills the menu of one row; called each time the row is bound, after the menu's view type is set.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
