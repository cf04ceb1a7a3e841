/*
 * Holds the shared Toast state that ToastTask reads and writes, and queues each showToast message
 * as a ToastTask on TaskExecutor.
 */
package com.getui.gs.ias.device;

import android.widget.Toast;

import com.getui.gs.ias.concurrent.TaskExecutor;

public class ToastUtils {


    static Toast toast = null;
    static String lastMessage;
    static long lastShowTime = 0L;
    static long currentTime = 0L;

    public static void showToast(String message) {
        TaskExecutor.getInstance().execute(new ToastTask(message));
    }


}
