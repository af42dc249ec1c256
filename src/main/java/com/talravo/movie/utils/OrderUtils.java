package com.talravo.movie.utils;

import com.talravo.movie.models.NotifyItem;
import com.talravo.movie.models.UserTicketDetailInfo;

import java.util.ArrayList;

/**
 * 弹窗通知的已读记录
 */
public class OrderUtils {

    public static void saveNotifyItem(NotifyItem item) {
        PreferenceUtils.setString("shownNotifyId", item.id);
    }

    public static boolean isNotifyItemShown(NotifyItem item) {
        return item.id.equals(PreferenceUtils.getString("shownNotifyId", ""));
    }

    public static void markOrdersRead(ArrayList<UserTicketDetailInfo> items) {
        StringBuilder ids = new StringBuilder();
        for (UserTicketDetailInfo item : items) {
            ids.append(item.orderid).append(",");
        }
        PreferenceUtils.setString("readNotifyOrders", ids.toString());
    }

    public static boolean hasUnreadOrders(ArrayList<UserTicketDetailInfo> items) {
        String readIds = "," + PreferenceUtils.getString("readNotifyOrders", "");
        for (UserTicketDetailInfo item : items) {
            if (!readIds.contains("," + item.orderid + ",")) {
                return true;
            }
        }
        return false;
    }
}
