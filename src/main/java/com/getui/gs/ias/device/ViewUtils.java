/*
 * Static helpers for views, resources, manifest metadata and the "#"-separated path strings kept
 * in AppContext. trimPath and getParentPaths cut such paths at their last "#", one level at a
 * time; trimPath first uses countOccurrences to measure depth against AppContext.baseLevel.
 * Several methods read AppContext.context directly, so that field must be set before they run.
 * getCurrentActivity also stores the activity it finds in AppContext.currentActivityRef, which
 * ToastTask later reads.
 */
package com.getui.gs.ias.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewParent;

import com.getui.gs.ias.core.AppContext;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ViewUtils {


    public static int dpToPx(float dp) {
        final float density = AppContext.context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dp * density + 0.5f);
    }


    /**
     * Cuts the string just past the start of each hit, so overlapping matches count: "aaa" with
     * "aa" gives 2. Returns 0 on any exception.
     */
    public static int countOccurrences(String src, String findStr) {
        int count = 0;

        try {
            while (true) {
                int index = src.indexOf(findStr);
                if (index != -1) {
                    src = src.substring(index + 1);
                    count++;
                } else {
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
            count = 0;
        }
        return count;

    }

    /**
     * Reads ActivityThread's activity records by reflection and returns the first whose paused
     * flag is false. It returns null if none is unpaused or the reflection fails; when several are
     * unpaused, the map's iteration order decides which wins.
     */
    public static Activity getCurrentActivity() {
        Activity activity = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);

            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map activities = (Map) activitiesField.get(activityThread);

            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    // Cached as a weak reference, so this cache does not keep the activity alive.
                    AppContext.currentActivityRef = new WeakReference<>(activity);
                    break;

                }

            }

        } catch (Exception e) {
            Logger.error(e);
        }
        return activity;

    }


    /**
     * When no non-empty string is stored under the key, falls back to the int value in decimal.
     * Bundle.getInt gives 0 for a missing key or another type, so the result is then "0".
     */
    public static String getMetaData(Context ctx, String key) {

        String metaData = "";
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != info) {
                if (null != info.metaData) {
                    metaData = info.metaData.getString(key);

                    if (TextUtils.isEmpty(metaData)) {
                        metaData = Integer.toString(info.metaData.getInt(key));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return metaData;
    }


    /**
     * Drops the deepest "#" segments until at most baseLevel separators remain. Example: "a#b#c#d"
     * has 3; with baseLevel 1, two cuts give "a#b#c" and then "a#b". Paths already at or below
     * baseLevel come back unchanged.
     */
    public static String trimPath(String path) {

        String parentPath = path;
        try {
            int levels = countOccurrences(path, "#");

            int extraLevels = levels - AppContext.baseLevel;
            if (extraLevels <= 0) {
                return parentPath;
            } else {
                for (int i = 0; i < extraLevels; i++) {
                    parentPath = parentPath.substring(0, parentPath.lastIndexOf("#"));
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        return parentPath;

    }


    /**
     * Joins entries as key=value pairs separated by "&", in the Properties iteration order and
     * without encoding; an empty Properties gives "".
     */
    public static String toQueryString(Properties props) {
        StringBuilder queryString = new StringBuilder();

        try {
            Iterator<Map.Entry<Object, Object>> iterator = props.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> entry = iterator.next();

                queryString.append(String.valueOf(entry.getKey()));
                queryString.append("=");
                queryString.append(String.valueOf(entry.getValue()));

                if (iterator.hasNext()) {
                    queryString.append("&");
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return queryString.toString();
    }


    public static boolean isInRecyclerView(ViewParent parent) {
        // parent must be non-null, because getClass is called before any catch.
        return hasAncestor(parent.getClass(), "android.support.v7.widget.RecyclerView");
    }

    public static boolean isInViewPager(ViewParent parent) {
        return hasAncestor(parent.getClass(), "android.support.v4.view.ViewPager");
    }

    /**
     * Walks up the superclass chain comparing canonical names. It stops with false at
     * android.view.ViewGroup or when ancestor is empty; a failure partway through is logged and
     * also gives false.
     */
    private static boolean hasAncestor(Class clazz, String ancestor) {

        boolean res = false;
        try {
            if (!TextUtils.isEmpty(ancestor)) {
                if (clazz.getCanonicalName().equals(ancestor)) {
                    res = true;
                } else {
                    if (!clazz.getCanonicalName().equals("android.view.ViewGroup")) {
                        res = hasAncestor(clazz.getSuperclass(), ancestor);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        return res;

    }


    public static int getStatusBarHeight() {

        int result = 0;
        int resourceId = AppContext.context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");

        // getIdentifier returns 0 when the platform has no such dimension, so the height stays 0.
        if (resourceId > 0) {
            result = AppContext.context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }


    /**
     * Resolves a resource in this app's package by name and type, e.g. ("logo", "drawable"). A
     * missing resource gives 0 from getIdentifier, while -1 comes back only if the lookup throws.
     */
    public static int getResourceId(String name, String defType) {
        int resId = -1;
        try {
            ApplicationInfo appInfo = AppContext.context.getApplicationInfo();
            resId = AppContext.context.getResources().getIdentifier(name, defType, appInfo.packageName);
        } catch (Throwable e) {
            Logger.error(e);
        }
        return resId;
    }

    public static float getScreenWidth() {
        return AppContext.context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight() {
        return AppContext.context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Lists AppContext.path followed by each shorter prefix cut at the last "#", e.g. "a#b#c"
     * gives ["a#b#c", "a#b", "a"]. Returns null instead of a list if this throws, for example when
     * path is null.
     */
    public static List getParentPaths() {
        List parentPaths = new ArrayList();
        try {
            String parentPath = AppContext.path;
            parentPaths.add(parentPath);
            while (parentPath.lastIndexOf("#") != -1) {
                parentPath = parentPath.substring(0, parentPath.lastIndexOf("#"));
                parentPaths.add(parentPath);
            }
        } catch (Throwable e) {
            parentPaths = null;
            Logger.error(e);
        }
        return parentPaths;
    }


}
