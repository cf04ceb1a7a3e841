/*
 * Immutable carrier for the device id that DeviceInfoLoader hands to a listener.
 */
package com.getui.gs.ias.device;

final class DeviceInfoResult {

    private final String id;

    DeviceInfoResult(String id) {
        this.id = id;
    }

    String getId() {
        return id;
    }
}
