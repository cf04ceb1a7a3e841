/*
 * Shows a message through one Toast shared in ToastUtils. On first use it creates that Toast
 * against the activity held in AppContext.currentActivityRef; later runs reuse it and swap the
 * text when the message differs.
 */
package com.getui.gs.ias.device;

import android.widget.Toast;

import com.getui.gs.ias.core.AppContext;

final class ToastTask implements Runnable {

    final String message;

    ToastTask(String message) {
        this.message = message;
    }


    @Override
    public void run() {

        if (ToastUtils.toast == null) {
            ToastUtils.toast = Toast.makeText(AppContext.currentActivityRef.get(), message, Toast.LENGTH_SHORT);
            ToastUtils.toast.show();
            ToastUtils.lastShowTime = System.currentTimeMillis();
        } else {
            ToastUtils.currentTime = System.currentTimeMillis();
            // Shows a repeated message again only when the clock has moved on since lastShowTime.
            if (message.equals(ToastUtils.lastMessage)) {
                if (ToastUtils.currentTime - ToastUtils.lastShowTime > 0) {
                    ToastUtils.toast.show();
                }
            } else {
                ToastUtils.lastMessage = message;
                ToastUtils.toast.setText(message);
                ToastUtils.toast.show();
            }
        }


        ToastUtils.lastShowTime = ToastUtils.currentTime;

    }
}
