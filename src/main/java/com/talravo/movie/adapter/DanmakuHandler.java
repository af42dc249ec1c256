/*
 * Handler bound to the Looper of the thread that builds it. Message 135 stores a DanmakuTotal on
 * the owner and calls saveDanmakuComment. Message 169 clears handlingEmpty and parses its JSON
 * string on the thread pool through a DanmakuLoadTask.
 */
package com.talravo.movie.adapter;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.models.DanmakuTotal;
import com.talravo.movie.utils.ThreadPoolManager;

class DanmakuHandler extends Handler {
	final FilmListAdapter	owner;

	DanmakuHandler(FilmListAdapter filmListAdapter) {
		super();
		owner = filmListAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 135:
			owner.danmakuTotal = (DanmakuTotal) msg.obj;
			owner.saveDanmakuComment();
			break;
		case 169:
			owner.handlingEmpty = false;
			ThreadPoolManager.getInstance().execute(new DanmakuLoadTask(this, (String) msg.obj));
			break;
		default:
			break;
		}

	}

}
