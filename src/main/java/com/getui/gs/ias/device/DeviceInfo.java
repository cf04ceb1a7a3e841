/*
 * Static helpers that read device, app and system details. Each wraps its work in a catch that
 * logs the failure and returns a default ("", 0 or false) instead of throwing. isMemoryAvailable
 * reads AppContext.context rather than the passed Context, so that field must be set before
 * getInstalledApps runs. fetchDeviceId passes a DeviceInfoCallback to DeviceInfoLoader and then
 * reads cachedId, the static field that the callback writes. getInstalledApps scans packages only
 * when isMemoryAvailable allows it, and sorts the non-system apps it finds with AppNameComparator.
 */
package com.getui.gs.ias.device;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.getui.gs.ias.core.AppContext;
import com.getui.gs.ias.entities.AppInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo {

    /**
     * DeviceInfoCallback overwrites this with each non-empty id it receives. It starts as "", so
     * fetchDeviceId returns an empty string until a result has been stored.
     */
    static String cachedId = "";


    /**
     * Reads the versionCode of the host package, or returns 0 if the lookup throws.
     */
    public static int getVersionCode(Context context) {

        int verCode = 0;

        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (Throwable e) {
            Logger.error(e);
        }
        return verCode;
    }

    public static String getOsVersion() {

        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return osVersion;
    }

    /**
     * Does the same lookup as getVersionCode but returns versionName, or "" if the lookup throws.
     */
    public static String getVersionName(Context context) {

        String verName = "";

        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Throwable e) {
            Logger.error(e);

        }
        return verName;
    }

    /**
     * Returns false when the system reports lowMemory. Otherwise it returns true only if the app
     * heap has more than 30 MB left and the system has more than 100 MB free. Any exception also
     * yields false.
     */
    private static boolean isMemoryAvailable() {
        boolean avail = false;
        try {
            ActivityManager am = (ActivityManager) AppContext.context.getSystemService(Context.ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

            am.getMemoryInfo(memInfo);

            // Converts bytes to whole megabytes by integer division, e.g. 157286400 / 1024 / 1024
            // = 150.
            long sysAvail = memInfo.availMem / 1024 / 1024;

            Logger.debug("system available memory = " + sysAvail + "M");

            if (memInfo.lowMemory) {
                Logger.debug("system in lowMemory, available menmory = " + sysAvail + "M");
            } else {

                long maxMemory = Runtime.getRuntime().maxMemory();
                long totalMem = Runtime.getRuntime().totalMemory();
                long freeMem = Runtime.getRuntime().freeMemory();


                Logger.debug("app max heap = " + maxMemory / 1024 / 1024 + "M");

                // Heap still obtainable is the room the heap may grow into (max minus total) plus
                // the free space inside the current heap. Example: max 256 MB, total 64 MB and
                // free 10 MB give 256 - 64 + 10 = 202 MB.
                long selfAvail = (maxMemory - totalMem + freeMem) / 1024 / 1024;

                Logger.debug("app available heap = " + selfAvail + "M");

                // Both thresholds are strict, so exactly 30 MB of heap or exactly 100 MB of system
                // memory still counts as unavailable.
                if (selfAvail > 30 && sysAvail > 100) {
                    avail = true;
                }
            }

        } catch (Throwable e) {
            Logger.error(e);
        }

        return avail;

    }

    /**
     * Returns "" only if the lookup throws; a null from the settings provider is passed through
     * unchanged.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.System.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            Logger.error(e);
        }
        return androidId;
    }


    /**
     * Any failure, such as a missing service or a refused permission, is logged and yields "".
     */
    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Throwable e) {
            Logger.error(e);
        }
        return deviceId;
    }

    public static String getSubscriberId2(Context context) {
        String IMSI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = telephonyManager.getSubscriberId();
            // Turns both null and empty into "", so this method never returns null.
            if (TextUtils.isEmpty(IMSI)) {
                IMSI = "";
            }

        } catch (Throwable e) {
            Logger.error(e);
        }

        return IMSI;
    }


    /**
     * On API 23 and later the address is read from the wlan0 network interface; earlier versions
     * ask WifiManager for the connection's address. The result is "" when no wlan0 interface has a
     * hardware address, or when anything throws.
     */
    public static String getMacAddress2(Context context) {
        String mac = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Enumeration<NetworkInterface> list = NetworkInterface.getNetworkInterfaces();
                while (list.hasMoreElements()) {
                    NetworkInterface iface = list.nextElement();
                    if ("wlan0".equalsIgnoreCase(iface.getName())) {
                        byte[] hardWareAddress = iface.getHardwareAddress();
                        if (hardWareAddress != null && hardWareAddress.length != 0) {
                            StringBuilder buf = new StringBuilder();
                            for (byte b : hardWareAddress) {
                                // Each byte becomes two upper-case hex digits and a colon, e.g.
                                // bytes 0x0A and 0x1B give "0A:1B:". The trailing colon is removed
                                // just below.
                                buf.append(String.format("%02X:", b));
                            }
                            if (buf.length() > 0) {
                                buf.deleteCharAt(buf.length() - 1);
                            }
                            mac = buf.toString();
                            Logger.debug("interfaceName=" + iface.getName() + ", mac=" + mac);
                            // Stops at the first wlan0 interface with a non-empty address; wlan0
                            // entries without one are skipped.
                            break;
                        }
                    }
                }
            } else {
                WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        return mac;
    }


    /**
     * Returns true only when a running process whose name exactly equals this package has
     * IMPORTANCE_FOREGROUND. A null process list or any exception gives false.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isForeground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null)
                return isForeground;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        return isForeground;
    }

    /**
     * Asks AppOpsManager through reflection whether OP_POST_NOTIFICATION is MODE_ALLOWED for this
     * app's uid and package. Below KitKat it reports true without checking.
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean arePushesEnabled = false;
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();

            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // OP_POST_NOTIFICATION is read as a static field, so the argument to get is
                // ignored; the value is unboxed and passed as the op code.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                arePushesEnabled = ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } else {
                arePushesEnabled = true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return arePushesEnabled;

    }


    /**
     * Returns whatever cachedId holds once load returns. That is the new id only if the callback
     * has stored a non-empty id by then; otherwise it is the previously cached value or "".
     */
    public static String fetchDeviceId(Context context) {

        String deviceId = "";
        try {
            DeviceInfoLoader.load(context, new DeviceInfoCallback());
            deviceId = cachedId;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return deviceId;
    }


    /**
     * Returns a new list, which is empty when memory is short. Each package is handled in its own
     * try, so a failing entry is logged and skipped without stopping the scan.
     */
    public static List getInstalledApps(Context context) {

        List apps = new ArrayList();

        if (!isMemoryAvailable()) {
            Logger.debug("memony low, do not scan app list");
        } else {
            Comparator cmp = new AppNameComparator();

            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                try {
                    PackageInfo packageInfo = packageInfos.get(i);
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;

                    // 非系统应用
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        AppInfo appInfo = new AppInfo();

                        String appName = applicationInfo.loadLabel(packageManager).toString();
                        String packageName = applicationInfo.packageName;
                        // Stores versionCode as its decimal string, e.g. 42 becomes "42".
                        String verCode = String.valueOf(packageInfo.versionCode);
                        String verName = packageInfo.versionName;

                        appInfo.setAppName(appName);
                        appInfo.setPackageName(packageName);
                        appInfo.setVersionCode(verCode);
                        appInfo.setVersionName(verName);

                        apps.add(appInfo);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }

            }
            // Sorts by display label only after all entries are collected.
            Collections.sort(apps, cmp);
        }
        return apps;
    }

}
