// Stand-in for the Baidu location SDK (not served by any registry): a location result; a new one holds no fix.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    public int getLocType() {
        return TypeCriteriaException;
    }

    public String getCity() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
