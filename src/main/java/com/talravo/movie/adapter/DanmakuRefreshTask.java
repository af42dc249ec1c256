package com.talravo.movie.adapter;

/**
 * Starts the danmaku view after DanmakuParseTask has added items; it runs on the thread of the
 * handler it is posted to.
 */
class DanmakuRefreshTask implements Runnable{
    final DanmakuParseTask task;

    DanmakuRefreshTask(DanmakuParseTask task) {
        this.task = task;
    }

    public void run() {
        task.handler.fragment.danmakuView.start();
    }
}
