/*
 * Receives results when DeviceInfo.fetchDeviceId calls DeviceInfoLoader. onResult copies a
 * non-empty id into DeviceInfo.cachedId and otherwise keeps the old value; onFinish does nothing.
 */
package com.getui.gs.ias.device;

import android.text.TextUtils;

final class DeviceInfoCallback implements DeviceInfoListener {

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(DeviceInfoResult result) {

        try {
            String id = result.getId();
            if (!TextUtils.isEmpty(id)) {
                DeviceInfo.cachedId = id;
            }
        } catch (Throwable e) {
            Logger.error(e.toString());
        }
    }

}
