/*
 * Robolectric tests of DeviceInfo's static lookups: app and OS version, device identifiers, MAC
 * address, foreground state, notification permission, installed-app listing and the kept device
 * id. Each test seeds the emulated system services through Robolectric shadows and then checks
 * what DeviceInfo reads back. setUp runs before each test, pointing AppContext.context at the test
 * application and granting the phone-state and Wi-Fi-state permissions.
 */
package com.getui.gs.ias.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.getui.gs.ias.core.AppContext;
import com.getui.gs.ias.entities.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Robolectric builds a fresh Application for each test, so the static context is set again
        // here each time rather than once.
        AppContext.context = context;
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    @Test
    public void versionAndOs() {
        // Edits the test app's own package record in place, so DeviceInfo reads version code 7 and
        // name "1.2".
        PackageInfo own = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        own.versionCode = 7;
        own.versionName = "1.2";

        assertEquals(7, DeviceInfo.getVersionCode(context));
        assertEquals("1.2", DeviceInfo.getVersionName(context));
        // No context is passed here, so the expected "15" is tied to the platform the runner
        // emulates.
        assertEquals("15", DeviceInfo.getOsVersion());
    }

    @Test
    public void identifiers() {
        // Stores the value under the ANDROID_ID key that getAndroidId is expected to return.
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("imei-1");
        shadowOf(tm).setSubscriberId("imsi-1");

        assertEquals("android-id", DeviceInfo.getAndroidId(context));
        assertEquals("imei-1", DeviceInfo.getDeviceId2(context));
        assertEquals("imsi-1", DeviceInfo.getSubscriberId2(context));
        // A null subscriber id is expected to come back as an empty string, not null.
        shadowOf(tm).setSubscriberId(null);
        assertEquals("", DeviceInfo.getSubscriberId2(context));
    }

    @Test
    public void macAddressFromWifiManagerBelowApi23() {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to run on API 22 so getMacAddress2 takes its below-23 path, where the MAC set
        // on the WifiManager's connection info is expected back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertEquals("02:11:22:33:44:55", DeviceInfo.getMacAddress2(context));
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests running at API
            // 22.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void appInForeground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        assertTrue(DeviceInfo.isAppInForeground(context));

        // Changes the same object already given to the shadow, without calling setProcesses again;
        // a cached importance is expected to read as not in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertFalse(DeviceInfo.isAppInForeground(context));
    }

    @Test
    public void notificationEnabledFollowsAppOps() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int uid = context.getApplicationInfo().uid;
        // The notification app-op is set for this app's uid and package; MODE_ALLOWED should read
        // as enabled and MODE_IGNORED below as disabled.
        appOps.setMode(AppOpsManager.OP_POST_NOTIFICATION, uid, context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(DeviceInfo.isNotificationEnabled(context));

        appOps.setMode(AppOpsManager.OP_POST_NOTIFICATION, uid, context.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(DeviceInfo.isNotificationEnabled(context));
    }

    @Test
    public void installedAppsAreNonSystemAndSortedByName() {
        // Package com.example.zeta is labelled Beta, so the expected order follows app names, not
        // package names.
        install("com.example.zeta", "Beta", 0);
        install("com.example.alpha", "Alpha", 0);
        // Flagged FLAG_SYSTEM, so it is expected to be left out of the list.
        install("com.example.system", "Settings", ApplicationInfo.FLAG_SYSTEM);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // 1024 * 1024 * 1024 bytes, 1 GiB of free memory, with lowMemory left unset.
        memInfo.availMem = 1024L * 1024 * 1024;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memInfo);

        List apps = DeviceInfo.getInstalledApps(context);

        // Three entries: the two user apps plus the test app itself, whose app name equals its
        // package name and comes after Alpha and Beta.
        assertEquals(3, apps.size());
        AppInfo first = (AppInfo) apps.get(0);
        assertEquals("Alpha", first.getAppName());
        assertEquals("com.example.alpha", first.getPackageName());
        // The install helper gives every package code 3 and name "3.0", read back here as strings.
        assertEquals("3", first.getVersionCode());
        assertEquals("3.0", first.getVersionName());
        assertEquals("Beta", ((AppInfo) apps.get(1)).getAppName());
        assertEquals(context.getPackageName(), ((AppInfo) apps.get(2)).getAppName());

        // With lowMemory set on the same memory info, the listing is expected to be empty.
        memInfo.lowMemory = true;
        shadowOf(am).setMemoryInfo(memInfo);
        assertTrue(DeviceInfo.getInstalledApps(context).isEmpty());
    }

    @Test
    public void fetchDeviceIdKeepsTheLoadedId() {
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        assertEquals("device-1", DeviceInfo.fetchDeviceId(context));

        // Blanking the stored id must not replace the first one: the second call is expected to
        // return "device-1" again.
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals("device-1", DeviceInfo.fetchDeviceId(context));
    }

    /**
     * Registers a package with the shadow PackageManager; the label becomes the app name and the
     * flags decide whether it counts as a system app.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 3;
        info.versionName = "3.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        PackageManager pm = context.getPackageManager();
        shadowOf(pm).installPackage(info);
    }
}
