/*
 * Background task that runs a call on the wrapped open-auth object off the main thread and routes
 * the result to LoginActivity's handler. doInBackground stores a caught exception in a field and
 * returns null, and onPostExecute reads that field afterwards on the main thread. A result that is
 * an instance of the checked library class is stored as xiaomiAuthClient and followed by handler
 * message 1 after 300 ms. Other results are sent as their string form with what equal to type. A
 * null result shows the exception message or a fixed login-error toast.
 */
package com.talravo.movie.activitys;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;
import android.os.Message;

import com.talravo.movie.utils.ToastUtils;

import java.io.IOException;

class LoginOpenAuthTask extends AsyncTask<Void, Void, Object> {

    final LoginActivity activity;

    final com.xiaomi.account.openauth.l task;

    /**
     * Chooses the handler message for a result that is not the checked class. Only 3 and 2 are
     * forwarded, and other values drop the result.
     */
    final int type;

    /**
     * Set only when one of the three caught exception types is thrown, and read back in
     * onPostExecute.
     */
    Exception exception;

    LoginOpenAuthTask(LoginActivity activity, com.xiaomi.account.openauth.l task, int type) {
        this.activity = activity;
        this.task = task;
        this.type = type;
    }

    protected void onPreExecute() {
    }

    protected Object doInBackground(Void... v) {
        Object result = null;
        try {
            result = task.a();
        } catch (IOException e) {
            exception = e;
        } catch (OperationCanceledException e) {
            exception = e;
        } catch (com.xiaomi.account.openauth.j e) {
            exception = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Object result) {
        if (result != null) {
            if (result instanceof com.xiaomi.account.openauth.o) {
                activity.xiaomiAuthClient = (com.xiaomi.account.openauth.o) result;
                activity.handler.sendEmptyMessageDelayed(1, 300);
            } else if (type == 3) {
                Message msg = activity.handler.obtainMessage();
                msg.obj = result.toString();
                msg.what = 3;
                activity.handler.sendMessage(msg);
            } else if (type == 2) {
                Message msg = activity.handler.obtainMessage();
                msg.obj = result.toString();
                msg.what = 2;
                activity.handler.sendMessage(msg);
            }
        } else {
            if (exception != null) {
                ToastUtils.showToast(exception.getMessage());
            } else {
                ToastUtils.showToast("小米登陆出现错误,请重新登陆!");
            }
        }
    }
}
