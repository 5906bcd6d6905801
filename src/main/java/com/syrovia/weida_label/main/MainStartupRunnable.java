/*
 * Runnable that opens the settings activity from MainActivity, with a null second argument, when
 * it runs.
 */
package com.syrovia.weida_label.main;

class MainStartupRunnable implements Runnable {
    final MainActivity activity;

    MainStartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SettingsActivity.start(activity, null);
    }
}
