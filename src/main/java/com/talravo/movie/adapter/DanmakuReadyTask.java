/*
 * Starts the owner's danmaku view once DanmakuLoadTask has added items; it runs on owner.handler's
 * thread.
 */
package com.talravo.movie.adapter;

class DanmakuReadyTask implements Runnable {
	final DanmakuLoadTask	task;

	DanmakuReadyTask(DanmakuLoadTask danmakuLoadTask) {
		task = danmakuLoadTask;
	}

	@Override
	public void run() {
		task.handler.owner.danmakuView.start();
	}
}
