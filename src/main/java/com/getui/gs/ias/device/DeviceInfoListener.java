/*
 * Callback that DeviceInfoLoader.load calls synchronously, onResult first and then onFinish.
 */
package com.getui.gs.ias.device;

interface DeviceInfoListener {

    void onFinish();

    void onResult(DeviceInfoResult result);
}
