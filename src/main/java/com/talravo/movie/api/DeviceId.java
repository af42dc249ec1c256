/*
 * Produces a persistent device UUID, computed at most once per process and kept in a static field
 * shared by all instances. Construction fills the cache if it is empty. It uses the stored prefs
 * value if there is one; otherwise it derives the UUID from the Android ID, then from the
 * telephony device id, and falls back to a random UUID, writing the result to prefs. getId returns
 * null until some instance has been constructed.
 */
package com.talravo.movie.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceId {



    /**
     * Changing this file name or the key makes existing installs compute a fresh id, which differs
     * from the old one whenever the old one was random.
     */
    protected static final String PREFS_FILE = "manman_device_id.xml";

    protected static final String KEY_DEVICE_ID = "device_id";



    protected static UUID cachedUuid;

    public DeviceId(Context context) {
        // The outer test skips the lock once a value is set; the inner test stops a second thread
        // from recomputing and rewriting the id after the first thread has done so.
        if (cachedUuid == null) {
            synchronized (DeviceId.class) {
                if (cachedUuid == null) {
                    // Mode 0 is MODE_PRIVATE.
                    SharedPreferences sharedPrefs = context.getSharedPreferences(

                            PREFS_FILE, 0);

                    String id = sharedPrefs.getString(KEY_DEVICE_ID, null);

                    if (id != null) {

                        // Use the ids previously computed and stored in the
                        // prefs file

                        cachedUuid = UUID.fromString(id);

                    } else {

                        final String androidId = Settings.Secure.getString(
                                context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // Use the Android ID unless it's broken,
                        // in which case fallback on deviceId,
                        // unless it's not available,
                        // then fallback on a random
                        // number which we store
                        // to a prefs file

                        try {

                            // A null Android ID, or one equal to the single value listed here,
                            // falls through to the telephony id.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {

                                // nameUUIDFromBytes gives a name-based, MD5-derived UUID, so the
                                // same id always maps to the same UUID.
                                cachedUuid = UUID.nameUUIDFromBytes(androidId
                                        .getBytes("utf8"));

                            } else {
                            	TelephonyManager tm = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            					
            					String imsi = tm.getDeviceId();
            					String deviceId = null; 
            					if (null != imsi) {  
            						deviceId = imsi; 
            					}
            					
                                // A random UUID is used only when the telephony id is null; it
                                // stays the same across runs only because it is saved to prefs
                                // below.
                                cachedUuid = (deviceId != null) ? UUID

                                        .nameUUIDFromBytes(deviceId
                                                .getBytes("utf8"))

                                        : UUID.randomUUID();

                            }

                        } catch (UnsupportedEncodingException e) {

                            // Wraps the checked encoding exception in an unchecked one, so the
                            // constructor declares no throws.
                            throw new RuntimeException(e);

                        }

                        // Write the value out to the prefs file

                        sharedPrefs.edit()
                                .putString(KEY_DEVICE_ID, cachedUuid.toString())

                                .commit();

                    }

                }

            }

        }

    }



    /**
     * Returns the static value, so every instance gives the same UUID.
     */
    public UUID getId() {
        return cachedUuid;
    }



}
