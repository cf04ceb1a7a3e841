/*
 * Mutable bean describing one installed app, filled through setters; the tests read
 * DeviceInfo.getInstalledApps entries as this type, with all four fields held as strings.
 */
package com.getui.gs.ias.entities;

public class AppInfo {

    private String appName;
    private String packageName;
    /**
     * Version code kept as text: a package's integer code 3 is expected back as "3".
     */
    private String versionCode;
    private String versionName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
