/*
 * Runnable that ends the whole process with exit status 0 when it runs.
 */
package com.syrovia.weida_label.main;

class ExitRunnable implements Runnable {
    final MainActivity activity;

    ExitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
