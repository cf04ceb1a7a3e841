package com.getui.gs.ias.core;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Plain static fields with no locking; each stays null or zero until something assigns it.
 */
public class AppContext {

    // the application context, set by the app
    public static Context context;

    // the current activity, set by ViewUtils.getCurrentActivity
    public static WeakReference<Activity> currentActivityRef;

    // the number of "#" levels of a view path that ViewUtils.trimPath keeps
    public static int baseLevel;

    // the current view path, levels separated by "#"
    public static String path;
}
