/*
 * Reads a named meta-data value from the app's manifest entry through PackageManager. As a side
 * effect of that same read, it caches the version code, version name and package name in static
 * fields. The instance getters only return those statics, so they stay 0 or null until
 * getMetaString has run once for a package that resolves.
 */
package com.pelviren.finance.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {

    private static int versionCode;
    private static String versionName;

    private static String packageName;

    public static String getMetaString(Context context, String keyname) {

        // Throws ClassCastException if the stored meta-data value is not a String, such as an
        // integer.
        return (String) readAppMetadata(context, keyname);
    }

    private static Object readAppMetadata(Context context, String keyname) {
        Object v = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            v = appInfo.metaData.get(keyname);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            packageName = context.getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the static fields keep whatever an earlier successful call set.
            v = null;
        }
        return v;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

}
