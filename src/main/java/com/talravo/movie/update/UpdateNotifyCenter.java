/*
 * Drives the update notifications: a tip for an available upgrade or a downloaded APK, and an
 * ongoing progress notification during download. register binds the download service. On connect,
 * UpdateNotifyConnection shows the progress notification and attaches UpdateCallback, whose
 * progress values reach UpdateProgressHandler on the main thread. On completion the callback
 * registers TipReceiver, posts the install tip and calls unregister. A tap on either notification
 * broadcasts to one of the two inner receivers. The package-private fields hold the state these
 * helper classes share.
 */
package com.talravo.movie.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.models.UpdateItem;
import com.talravo.movie.service.DownloadService;
import com.talravo.movie.service.IDownloadCallback.DownloadCallbackStub;
import com.talravo.movie.service.MainService;
import com.talravo.movie.utils.AppConstants;
import com.talravo.movie.utils.DeviceUtils;

/**
 * 升级提示中心
 *
 */
public class UpdateNotifyCenter {
    /**
     * This action is carried by tip taps and matched by TipReceiver's filter.
     */
    public static final String NOTIFY_TIP_ACTION = "_update_notify_tip_";
    /**
     * This action is carried by progress-notification taps and matched by ProgressReceiver's
     * filter.
     */
    public static final String NOTIFY_PROGRESS_ACTION = "_update_notify_progress_";

    public static final int TYPE_UPGRADE = 1; // upgrade
    public static final int TYPE_INSTALL = 2; // install

    /**
     * Separate ids let the upgrade, install and progress notifications coexist. Posting again with
     * the same id replaces the earlier notification.
     */
    private static final int NOTIFY_ID_UPGRADE = 10;
    private static final int NOTIFY_ID_INSTALL = 11;
    private static final int NOTIFY_ID_PROGRESS = 12;

    /**
     * getInstance creates this on its first call, without synchronization.
     */
    private static UpdateNotifyCenter instance = null;
    private static NotificationManager notificationManager = null;

    /**
     * Set from the service when the binding connects. onComplete uses its fileName to build the
     * APK path.
     */
    UpdateItem updateItem;
    /**
     * The lowest percent the handler will still display. It rises by 5 with each shown update, and
     * register resets it.
     */
    int progress = 0;

    /**
     * The download service proxy, null until UpdateNotifyConnection connects. unregister does
     * nothing while it or notification is null.
     */
    DownloadService service;
    Notification notification;

    private ProgressReceiver progressReceiver;
    private TipReceiver tipReceiver;
    /**
     * Path from the latest install tip. TipReceiver installs only a path equal to this, so a path
     * from an older tip is ignored.
     */
    private String installPath;
    private ServiceConnection serviceConnection = new UpdateNotifyConnection(this);
    DownloadCallbackStub callback = new UpdateCallback(this);
    /**
     * Bound to the main looper, so progress calls arriving on binder threads update the
     * notification on the main thread.
     */
    Handler handler = new UpdateProgressHandler(this, Looper.getMainLooper());

    public static UpdateNotifyCenter getInstance() {
        if (instance == null) {
            instance = new UpdateNotifyCenter();
        }
        return instance;
    }

    /**
     * 广播通知
     */
    public void showNotifyTip(int type, UpdateItem item, String path) {
        // 应用上下文
        Context context = MyApplication.getContext();
        // 图标
        int smallIcon = 0;
        // 标题
        String title = "";
        String content = "";
        String tickerText = "";
        // Any type other than the two constants leaves icon 0 and empty texts. The bundle then
        // carries no type, and nothing is posted.
        if (type == TYPE_UPGRADE) {
            smallIcon = R.mipmap.notify_icon;
            title = "升级提示";
            content = "新版本已发布";
            tickerText = "点击进行版本更新";
        } else if (type == TYPE_INSTALL) {
            smallIcon = R.mipmap.notify_icon;
            title = "安装提示";
            content = "新版本已下载完成";
            tickerText = "点击进行更新安装";
        }
        // 通知时间
        long when = System.currentTimeMillis();
        // This intent is given to the notification and also wrapped as a broadcast PendingIntent,
        // so a tap delivers NOTIFY_TIP_ACTION to TipReceiver.
        Intent intent = new Intent(NOTIFY_TIP_ACTION);
        Bundle bundle = new Bundle();
        if (type == TYPE_UPGRADE) {
            bundle.putInt("type", type);
            bundle.putParcelable("item", item);
        } else if (type == TYPE_INSTALL) {
            installPath = path;
            bundle.putInt("type", type);
            bundle.putString("path", path);
        }
        // The extras sit in a nested bundle under "realIntent", which TipReceiver reads back with
        // getBundleExtra.
        intent.putExtra("realIntent", bundle);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(context, smallIcon, title, when, content, tickerText, intent);
        // Both tip types use the same action and request code 0, so they share one PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras, so a tap delivers the latest tip's bundle.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        // Auto cancel removes the tip once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (type == TYPE_UPGRADE) {
            notificationManager.notify(NOTIFY_ID_UPGRADE, notification);
        } else if (type == TYPE_INSTALL) {
            notificationManager.notify(NOTIFY_ID_INSTALL, notification);
        }
    }

    /**
     * 创建下载进度通知
     */
    public Notification createProgressNotification() {
        Context context = MyApplication.getContext();
        String tickerText = AppConstants.appName + "正在升级";
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.mipmap.notify_icon, tickerText, when);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.update_notify_tip);
        // The ongoing flag keeps the progress notification from being swiped away.
        // UpdateProgressHandler fills its RemoteViews layout.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // A tap broadcasts NOTIFY_PROGRESS_ACTION, which ProgressReceiver handles.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(NOTIFY_PROGRESS_ACTION), 0);
        notification.contentIntent = pendingIntent;
        notification.contentView = contentView;

        return notification;
    }

    public void showProgressNotification(Notification notification) {
        Context context = MyApplication.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID_PROGRESS, notification);
    }

    public void cancelProgressNotification(Notification notification) {
        Context context = MyApplication.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the fixed progress id, whatever notification is passed in.
        notificationManager.cancel(NOTIFY_ID_PROGRESS);
    }

    public void register() {
        // Resetting progress lets the handler show updates from 0 for a new download.
        progress = 0;
        // The receiver is registered before binding, so a tap on the progress notification shown
        // after connecting has a listener.
        IntentFilter intentFilter = new IntentFilter(UpdateNotifyCenter.NOTIFY_PROGRESS_ACTION);
        progressReceiver = new ProgressReceiver();
        MyApplication.getContext().registerReceiver(progressReceiver, intentFilter);
        bindDownloadService();
    }

    private void bindDownloadService() {
        Intent intent = new Intent(MyApplication.getContext(), MainService.class);
        intent.setAction("_main_service_download_");
        MyApplication.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    final void unregister() {
        // Teardown needs both service and notification, which are set in onServiceConnected. Until
        // then the receiver and binding stay in place.
        if (service != null && notification != null) {
            try {
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                // A RemoteException is logged, and teardown goes on with the receiver, the binding
                // and the notification.
                e.printStackTrace();
            }
            MyApplication.getContext().unregisterReceiver(progressReceiver);
            MyApplication.getContext().unbindService(serviceConnection);
            cancelProgressNotification(notification);
        }
    }

    final void registerTipReceiver() {
        tipReceiver = new TipReceiver();
        IntentFilter intentFilter = new IntentFilter(UpdateNotifyCenter.NOTIFY_TIP_ACTION);
        MyApplication.getContext().registerReceiver(tipReceiver, intentFilter);
    }

    private void unregisterTipReceiver() {
        MyApplication.getContext().unregisterReceiver(tipReceiver);
    }

    /**
     * On a progress-notification tap, calls UpdateController.start(true, null), creating the
     * controller on the first tap, and then tears down the progress listeners.
     */
    class ProgressReceiver extends BroadcastReceiver {
        private UpdateController downloader;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(NOTIFY_PROGRESS_ACTION)) {
                if (downloader == null) {
                    downloader = new UpdateController(MyApplication.getContext());
                }
                downloader.start(true, null);
                unregister();
            }
        }
    }

    /**
     * Handles a tip tap. It installs only when an install-type bundle's path matches installPath,
     * and it unregisters itself after any tip action.
     */
    class TipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(NOTIFY_TIP_ACTION)) {
                Bundle bundle = intent.getBundleExtra("realIntent");
                // A missing bundle gives type -1. Upgrade-type and unknown taps install nothing
                // but still unregister the receiver.
                int type = bundle != null ? bundle.getInt("type", -1) : -1;
                if (type == UpdateNotifyCenter.TYPE_INSTALL) {
                    String path = bundle.getString("path");
                    if (!TextUtils.isEmpty(path) && path.equals(installPath)) {
                        DeviceUtils.installApk(path);
                    }
                }
                unregisterTipReceiver();
            }
        }
    }
}
