package com.talravo.movie.pay;

import com.talravo.movie.ext.ticket.impl.HttpClient2;
import com.talravo.movie.models.PayOrderTaskInfo;

/**
 * 执行服务器下发的支付任务（请求任务里的 url），结果交给 callback
 */
public class PayResultHandler {

    public static void startPay(PayOrderTaskInfo task, HttpClient2.HttpCallback callback) {
        handleOrderTask(task, callback);
    }

    public static void handleOrderTask(PayOrderTaskInfo task, HttpClient2.HttpCallback callback) {
        if ("post".equalsIgnoreCase(task.method)) {
            HttpClient2.post(task.url, task.cookie, task.data, task.header, callback);
        } else {
            HttpClient2.get(task.url, task.cookie, callback);
        }
    }
}
