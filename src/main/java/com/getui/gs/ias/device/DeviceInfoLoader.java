package com.getui.gs.ias.device;

import android.content.Context;

final class DeviceInfoLoader {

    // loads the device's id, its Android ID, synchronously: fetchDeviceId reads it as soon as load returns
    static void load(Context context, DeviceInfoListener listener) {
        listener.onResult(new DeviceInfoResult(DeviceInfo.getAndroidId(context)));
        // onFinish always follows onResult, so a listener may treat it as the end.
        listener.onFinish();
    }
}
