/*
 * Orders AppInfo objects by app name using String.compareTo, which compares UTF-16 code units, so
 * "Zoo" sorts before "apple". getInstalledApps uses it to sort its result.
 */
package com.getui.gs.ias.device;

import com.getui.gs.ias.entities.AppInfo;

import java.util.Comparator;

final class AppNameComparator implements Comparator {

    public int compareAppNames(AppInfo app1, AppInfo app2) {
        String appName1 = app1.getAppName();
        String appName2 = app2.getAppName();
        if (appName1 != appName2) {
            return appName1.compareTo(appName2);
        }
        return 0;
    }


    @Override
    public int compare(Object lhs, Object rhs) {
        return compareAppNames((AppInfo) lhs, (AppInfo) rhs);
    }
}
