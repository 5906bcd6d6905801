/*
 * Delivers one snapshot map, taken by DeviceMapHandler, to the activity's mergeSearched when the
 * posted runnable runs.
 */
package com.syrovia.view;

import java.util.Map;

class DeviceMapRunnable implements Runnable {

    final DeviceMapHandler owner;
    final Map devices;

    DeviceMapRunnable(DeviceMapHandler owner, Map map) {
        this.owner = owner;
        this.devices = map;
    }

    @Override
    public void run() {
        this.owner.activity.mergeSearched(this.devices);
    }

}
