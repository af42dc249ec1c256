/*
 * Dispatches a movie selection once MainFragment has no selection pending, and while one is
 * pending it polls every 10 ms through the fragment handler. cinemaPageSize holds the last
 * dispatched index, so an unchanged index sends nothing.
 */
package com.talravo.movie.fragment;

class DelayedPageChangeThread extends Thread{

    final MainFragment fragment;

    DelayedPageChangeThread(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (!fragment.selectPending) {
                if (fragment.cinemaPageSize != fragment.currentMovieIndex) {
                    fragment.cinemaPageSize = fragment.currentMovieIndex;
                    // Cancelling first keeps at most one delayed selection queued.
                    fragment.cancelSelectMovie();
                    fragment.sendSelectMovieDelayed(fragment.currentMovieIndex);
                }
            } else {
                // 否则，就延迟10毫秒，继续循环
                fragment.handler.postDelayed(fragment.repeatRunnable, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
