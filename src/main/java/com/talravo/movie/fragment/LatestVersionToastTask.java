/*
 * Runnable that shows a short "已是最新版本" (already the latest version) toast through the
 * MovieActivity hosting an AboutFragment.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.activitys.MovieActivity;

class LatestVersionToastTask implements Runnable {
    final AboutFragment fragment;

    LatestVersionToastTask(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((MovieActivity) fragment.getActivity()).showShortToast("已是最新版本");
    }
}
